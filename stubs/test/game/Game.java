// Stand-in for the game's C++ side (the game itself is not in this repository): the bridges'
// native callbacks reach it through the shadows beside it, and it prints each with its arguments.
package game;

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
        CALLS.add(line.toString());
        System.out.println("  native " + line);
    }
}
