// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): a plain view
// stands for the game's GL view, and runOnGLThread runs the runnable later on the main looper,
// which stands for the game's GL thread (isOnGLThread tells the game's stand-in that it is there).
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    private final Handler mGLThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        View glView = new View(this);
        glView.setBackgroundColor(0xFF0D47A1);
        setContentView(glView);
    }

    private static boolean sOnGLThread;

    public void runOnGLThread(final Runnable runnable) {
        mGLThread.post(new Runnable() {
            @Override
            public void run() {
                sOnGLThread = true;
                try {
                    runnable.run();
                } finally {
                    sOnGLThread = false;
                }
            }
        });
    }

    /** For the game's stand-in: whether the caller runs in a runnable given to runOnGLThread. */
    public static boolean isOnGLThread() {
        return sOnGLThread;
    }
}
