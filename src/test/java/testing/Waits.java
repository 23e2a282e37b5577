package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Lets time pass for the main looper and the app's own threads until a condition holds. */
public final class Waits {
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // There is a 15 s real-time limit. Each round moves the main looper 10 ms, then sleeps 10
        // ms so the app's threads can work.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits until the icons of the loaded gifts are downloaded and their loads have ended, so no
     * load of this test is left running into the next.
     */
    public static void iconsLoaded() throws Exception {
        until("the icons", () -> {
            for (GiftEntity gift : AppWallManager.getInstance().getDataSource().getLocalGifts()) {
                if (!new File(GiftUtils.getImagePath(gift.getIconPath())).isFile()) return false;
            }
            return true;
        });
        // The files can exist before their loads end, so 200 ms more pass.
        idleFor(200);
    }

    /** Time passes, in steps of 10 ms, for the main looper and the app's own threads. */
    public static void idleFor(long ms) {
        long passed = 0;
        // The do-while always takes one step, and ms rounds up to steps of 10: 0 gives 10 ms, 25
        // gives 30. Each step sleeps only 2 ms of real time.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            passed += 10;
        } while (passed < ms);
    }
}
