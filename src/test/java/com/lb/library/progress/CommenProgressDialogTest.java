/*
 * Robolectric tests of the loading dialog and its spinning view, each using an activity that is
 * freshly set up for the test. One test checks that the listener held in the dialog's params hears
 * a dismissal. The other checks that the view animates by itself after layout and keeps an
 * animation that the caller sets.
 */
package com.lb.library.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.animation.RotateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad library's loading dialog: its spinner and its dismissal. */
@RunWith(RobolectricTestRunner.class)
public class CommenProgressDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theDismissListenerOfTheParamsHearsTheDismissal() {
        CommenProgressDialog.CommenProgressParams params = CommenProgressDialog.CommenProgressParams.getDefault(activity);
        int[] heard = {0};
        params.mOnDismissListener = dialog -> heard[0]++;
        CommenProgressDialog dialog = new CommenProgressDialog(activity, params);
        dialog.show();
        dialog.dismiss();
        // The dismissal reaches the listener through a message on the main looper, so the looper
        // is run before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);
    }

    @Test
    public void theSpinnerTurnsWithoutSettingsAndACallersAnimationIsTheOneThatRuns() {
        CommenProgressView view = new CommenProgressView(activity);
        view.layout(0, 0, 56, 56);
        assertTrue("a turn takes time", view.getAnimation().getDuration() > 0);

        // The pivot 28,28 is the centre of the 56×56 layout. Laying out again at 60×60 must not
        // swap the caller's animation for a new one.
        RotateAnimation own = new RotateAnimation(0, 359, 28, 28);
        view.setRotateAnimation(own);
        assertSame(own, view.getAnimation());
        view.layout(0, 0, 60, 60);
        assertSame(own, view.getAnimation());
    }
}
