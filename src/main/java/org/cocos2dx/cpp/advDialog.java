package org.cocos2dx.cpp;

import android.app.Activity;

import com.prisario.adv.AdvManager;
import com.prisario.adv.base.traffic.RandomTrafficStrategy;

/**
 * The pause rect dialog: the ad library's rect ad dialog for the game's rect site. The type names
 * the game's place for it (1: pause); the flag lets back close it.
 */
public class advDialog {
    private final Activity activity;
    private final boolean cancelable;

    public advDialog(Activity activity, int type, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public void show() {
        // Each show builds a new strategy with the rect site as main; the dialog appears only when
        // a rect ad is already loaded.
        AdvManager.with(new RandomTrafficStrategy().setMainAdSite(AdvertisementFactory.ADMOB_RECT_MAIN))
                .showRectAdvDialogSync(activity, cancelable);
    }
}
