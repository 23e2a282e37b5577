// Stand-in for the cocos2d-x engine's helper (the engine is not rebuilt here): the game's writable
// path is the app's files folder, set when the engine's activity starts.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    private static String sWritablePath;

    static void init(Context context) {
        sWritablePath = context.getFilesDir().getAbsolutePath();
    }

    public static String getCocos2dxWritablePath() {
        return sWritablePath;
    }
}
