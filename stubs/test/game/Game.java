// Stand-in for the game's C++ side (the game itself is not in this repository): the bridges'
// native callbacks reach it through the shadows beside it, and it prints each with its arguments,
// marking one that does not reach it on its GL thread.
package game;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Game {
    /** Every native call received, in order; nothing clears it but the caller. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    static void call(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) line.append(", ");
            line.append(args[i] instanceof String ? "\"" + args[i] + "\"" : String.valueOf(args[i]));
        }
        line.append(')');
        // The game's scenes are not thread safe: a call that does not come through runOnGLThread
        // would race with them, so it is marked.
        if (!Cocos2dxActivity.isOnGLThread()) line.append(" off the GL thread");
        CALLS.add(line.toString());
        System.out.println("  native " + line);
    }
}
