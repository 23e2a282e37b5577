/*
 * Starts the game's ad, gift-wall and leaderboard helpers when the activity is created, and passes
 * lifecycle changes and sign-in results on to them. onCreate initialises the ad factory and the
 * wall first, then lays a bottom-centred frame over the game view for the banner, and then sets up
 * the rewarded-video listener and the leaderboard helper. onResume, onPause and onDestroy each
 * forward their change to the rewarded video.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it sets the ads, the gift wall and the leaderboards going for the bridges
 * that the game calls.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdvertisementFactory.getInstance().init(this);
        AppWall_SDK.getInstance().init(this);

        // The banner frame is added beside the game's content instead of replacing it. A
        // wrap-content height with bottom gravity keeps it a strip along the lower edge.
        FrameLayout bannerLayout = new FrameLayout(this);
        addContentView(bannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        AdvertisementFactory.getInstance().initBannerAdv(bannerLayout);
        AdvertisementFactory.initRewardedVideoAdListener();
        RankGoogleServer.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled here, and the connecting state is cleared whatever
        // the result. A success without a pending callback calls login. A failure with a pending
        // callback resets the flag and reports fail. A failure without one does nothing more.
        if (requestCode == RankGoogleServer.RC_SIGN_IN) {
            RankGoogleServer.setIsConnecting(false);
            // A sign-in that loginRankCallback asked for gives the game its answer when it ends.
            if (resultCode == RESULT_OK && RankGoogleServer.CallBackFalag == 1) {
                RankGoogleServer.loginRankCallback();
            } else if (resultCode == RESULT_OK) {
                RankGoogleServer.login();
            } else if (RankGoogleServer.CallBackFalag == 1) {
                RankGoogleServer.CallBackFalag = 0;
                RankGoogleServer.LoginCallbackdo("fail");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvertisementFactory.mRewardedVideoAdResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdvertisementFactory.mRewardedVideoAdPause(this);
    }

    @Override
    protected void onDestroy() {
        AdvertisementFactory.mRewardedVideoAdDestroy(this);
        super.onDestroy();
    }
}
