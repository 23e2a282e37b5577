/*
 * Robolectric tests of AdvManager, driven the way the game drives it. Each test initialises the
 * manager with configure, asks a site's manager from at for a banner, an interstitial or gift ad,
 * the rect dialog, the rate dialog or a rewarded video, and then checks what shows, which activity
 * starts and how often the caller's action runs. Loads complete only when the main looper is
 * idled. The manager, the gift controller and the app wall are shared singletons that setUp resets
 * before each test.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lb.library.progress.CommenProgressDialog;
import com.prisario.adv.admob.AdmobBannerFactory;
import com.prisario.adv.admob.AdmobUnitIdProvider;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.RoundTableAlgorithm;
import com.prisario.adv.base.gift.GiftDisplayAdController;
import com.prisario.adv.base.loader.DefaultBannerLoader;
import com.prisario.adv.base.loader.IBannerLoader;
import com.prisario.adv.base.loader.MultipleBannerLoader;
import com.prisario.adv.base.traffic.RandomTrafficStrategy;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.AppWallParams;
import com.prisario.appwall.GiftDisplayActivity;

import giftserver.GiftServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testing.Waits;

@RunWith(RobolectricTestRunner.class)
public class AdvManagerTest {
    /**
     * Site keys under which configure registers each unit id; at(site) picks the site whose ad a
     * manager shows.
     */
    private static final String INTERSTITIAL = "ADMOB_INTERSTITIAL_MAIN";
    private static final String RECT = "ADMOB_RECT_MAIN";
    private static final String BANNER = "ADMOB_BANNER_MAIN";
    private static final String REWARDED = "ADMOB_REWARDED_MAIN";

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    /**
     * Counts runs of action. JUnit makes a new instance for each test, so the count starts at 0
     * every time.
     */
    private int ran;
    private final Runnable action = () -> ran++;

    /** The configuration that AdvertisementFactory.init makes, with the given unit ids. */
    private static AdvConfigure configure(String interstitialId, String bannerId) {
        // Rewarded video and the first shows of the rect and the interstitial are on, and the rate
        // dialog is off. The loading-dialog dismiss delay of 500 is what
        // theLoadingDialogLeadsToTheEntryAd times against. Only the interstitial and banner ids
        // vary between tests.
        return new AdvConfigure().setAdvEnabled(true)
                .setLogEnabled(false).setAdvEnabled(true)
                .setRewardedVideoAdEnabled(true)
                .setShowRateAdv(false).setShowRemindButton(false)
                .setInterstitialRepeatLoadAllowed(true)
                .setRectFirstShow(true).setInterstitialFirstShow(true)
                .setInterstitialRepeatLoadAllowed(true)
                .setInterstitialFirstRepeatLoadAllowed(true)
                .setLoadingDialogDismissDelayTime(500)
                .addUnitProvider(new AdmobUnitIdProvider()
                        .addInterstitialId(INTERSTITIAL, interstitialId)
                        .addRectId(RECT, "YOUR_ADMOB_RECT_UNIT_ID")
                        .addBannerId(BANNER, bannerId)
                        .addRewardedVideoId(REWARDED, "YOUR_ADMOB_REWARDED_UNIT_ID")
                        .addAdvancedNativeId("ADMOB_NATIVE_MAIN", "YOUR_ADMOB_NATIVE_UNIT_ID"));
    }

    private static AdvManager at(String site) {
        return AdvManager.with(new RandomTrafficStrategy().setMainAdSite(site));
    }

    private static void idle() {
        // Robolectric's paused main looper holds posted work such as ad loads and callbacks;
        // idling runs everything that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // The gift controller is released and the app wall re-initialised here, so no test starts
        // with gifts or state left by an earlier one.
        GiftDisplayAdController.release();
        AppWallManager.getInstance().init(app, new AppWallParams());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(String interstitialId, String bannerId) {
        // The idle lets the first loads of the configured units finish before the test asks for an
        // ad.
        AdvManager.with(null).init(app, configure(interstitialId, bannerId));
        idle();
    }

    /** The activity that the code started last, created as Android would. */
    private ActivityController<? extends Activity> startedActivity(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once. setup then drives it through create, start and resume as a real launch
        // would.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void theBannerShowsAfterItsLoadAndStaysHiddenWhenTheLoadFails() {
        init("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "YOUR_ADMOB_BANNER_UNIT_ID");
        FrameLayout container = new FrameLayout(activity);
        // The container stays hidden until the load completes. The idle delivers the load, which
        // shows the container with an AdView as its first child.
        at(BANNER).showBannerAdv(container);
        assertEquals(View.GONE, container.getVisibility());
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);

        // Re-initialising with the second banner id replaces the configuration; that banner never
        // loads, so its container stays hidden.
        init("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "");
        FrameLayout failing = new FrameLayout(activity);
        at(BANNER).showBannerAdv(failing);
        idle();
        assertEquals(View.GONE, failing.getVisibility());
    }

    @Test
    public void aBannerLoaderFailureReachesTheCallerOnlyWhenNoLoaderIsLeft() {
        init("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "YOUR_ADMOB_BANNER_UNIT_ID");
        List<String> heard = new ArrayList<>();
        OnAdLoadListener listener = new OnAdLoadListener() {
            @Override
            public void onLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onFailed(String errorCode) {
                heard.add("failed");
            }
        };
        IBannerLoader failing = new DefaultBannerLoader(new AdmobBannerFactory(app, ""));
        IBannerLoader loading = new DefaultBannerLoader(new AdmobBannerFactory(app, "YOUR_ADMOB_BANNER_UNIT_ID"));
        // The first loader is tried first, and the list holds the next ones with weight 1. Here
        // the first fails and the next loads, so the listener hears only loaded and never the
        // earlier failure.
        new MultipleBannerLoader(failing, Collections.singletonList(new RoundTableAlgorithm.Item<>(loading, 1)), false)
                .loadBannerAD(new FrameLayout(activity), listener);
        idle();
        assertEquals("[loaded]", heard.toString());

        heard.clear();
        // With every loader failing, the listener hears exactly one failed, once nothing is left
        // to try.
        new MultipleBannerLoader(failing, Collections.singletonList(new RoundTableAlgorithm.Item<>(failing, 1)), false)
                .loadBannerAD(new FrameLayout(activity), listener);
        idle();
        assertEquals("[failed]", heard.toString());
    }

    @Test
    public void aReadyInterstitialShowsAndTheActionRunsOnceOnClose() {
        init("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "YOUR_ADMOB_BANNER_UNIT_ID");
        assertTrue(at(INTERSTITIAL).isInterstitialOrGiftLoaded());
        at(INTERSTITIAL).showInterstitialWithGift(activity, false, action);

        ActivityController<? extends Activity> ad = startedActivity(AdActivity.class);
        // The action waits for the ad to close; running the ad activity through to destroy runs it
        // once.
        assertEquals(0, ran);
        ad.pause().stop().destroy();
        assertEquals(1, ran);
    }

    private void loadGifts() throws Exception {
        // Without this, Robolectric would decode missing icon files into bitmaps, and the icons
        // would never be fetched from the server.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        GiftServer server = new GiftServer(GiftServer.FIRST_PORT);
        // The server is needed only until the gifts and their icons arrive. The finally stops it
        // even when a wait fails, so the next test can start a server on the same port.
        try {
            AppWallManager.getInstance().init(app, new AppWallParams());
            Waits.until("the gifts", () -> !AppWallManager.getInstance().getDataSource().isEmpty());
            Waits.iconsLoaded();
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutAnInterstitialTheGiftAdShowsAndTheActionRunsOnceOnClose() throws Exception {
        loadGifts();
        // No interstitial is ready here, so the gift ad that loadGifts prepared is shown instead.
        init("", "YOUR_ADMOB_BANNER_UNIT_ID");
        assertTrue(at(INTERSTITIAL).isInterstitialOrGiftLoaded());
        at(INTERSTITIAL).showInterstitialWithGift(activity, false, action);

        ActivityController<? extends Activity> gift = startedActivity(GiftDisplayActivity.class);
        // Closing from the gift's own button runs the action; destroying the activity afterwards
        // must not run it a second time.
        gift.get().findViewById(R.id.gift_display_close).performClick();
        assertEquals(1, ran);
        gift.pause().stop().destroy();
        assertEquals(1, ran);
    }

    /** One ask with a ready interstitial and a ready gift; the ad that opens is closed. */
    private String askAndClose() throws Exception {
        at(INTERSTITIAL).showInterstitialWithGift(activity, false, action);
        // Whichever ad activity was started is rebuilt from its intent by class name and run to
        // destroy, which closes it. The idle then runs whatever the close posted, before the next
        // ask.
        Intent intent = shadowOf(app).getNextStartedActivity();
        String type = intent.getComponent().getClassName();
        Robolectric.buildActivity(Class.forName(type).asSubclass(Activity.class), intent).setup().pause().stop().destroy();
        idle();
        return type;
    }

    @Test
    public void everyThirdAskTheGiftAdShowsInPlaceOfTheInterstitial() throws Exception {
        loadGifts();
        init("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "YOUR_ADMOB_BANNER_UNIT_ID");
        String gift = GiftDisplayActivity.class.getName();
        String interstitial = AdActivity.class.getName();
        // The show count is static and other tests ask too: at most three asks reach a gift turn.
        int asks = 1;
        // Ask until a gift shows; after that, the next two asks must give interstitials and the
        // third a gift again, so gifts come on every third ask. Each ask runs the action once: if
        // the first gift came on ask 2, asks is 2 and ran ends at 5.
        while (!askAndClose().equals(gift)) {
            assertTrue("a gift turn within three asks", ++asks <= 3);
        }
        assertEquals(interstitial, askAndClose());
        assertEquals(interstitial, askAndClose());
        assertEquals(gift, askAndClose());
        assertEquals(asks + 3, ran);
    }

    @Test
    public void withNothingToShowTheActionRunsAtOnce() {
        init("", "YOUR_ADMOB_BANNER_UNIT_ID");
        assertFalse(at(INTERSTITIAL).isInterstitialOrGiftLoaded());
        // With neither an interstitial nor a gift ready, each call runs the action at once, one
        // through the interstitial path and one through the exit path. So ran is 2 and no activity
        // is started.
        at(INTERSTITIAL).showInterstitialWithGift(activity, false, action);
        at(INTERSTITIAL).showExitInterstitialAdv(activity, action, true);
        assertEquals(2, ran);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLoadingDialogLeadsToTheEntryAd() throws Exception {
        ShadowChoreographer.setPaused(true);
        AdvManager.with(null).init(app, configure("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "YOUR_ADMOB_BANNER_UNIT_ID"));
        // The loading dialog shows at once, and the entry ad is held back while it is up.
        at(INTERSTITIAL).onCreateLoading(activity, 2500);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CommenProgressDialog);
        assertTrue(loading.isShowing());
        assertFalse(AdvManager.with(null).isEnterAdvExcuted());

        // With the configured dismiss delay of 500, the dialog is still up after 400 and gone
        // after 700 in all. Only then is the entry ad shown and its activity started.
        Waits.idleFor(400);
        assertTrue("shown for the dismiss delay", loading.isShowing());
        Waits.idleFor(300);
        assertFalse(loading.isShowing());
        assertTrue(AdvManager.with(null).isEnterAdvExcuted());
        startedActivity(AdActivity.class);
    }

    @Test
    public void theRectDialogHoldsTheRectAd() {
        init("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "YOUR_ADMOB_BANNER_UNIT_ID");
        // Right after init no rect ad is ready, so the first call shows nothing. After the idle,
        // the second call finds one and shows the dialog with it in rect_container.
        at(RECT).showRectAdvDialogSync(activity, false);
        assertNull("none is ready yet", ShadowDialog.getLatestDialog());
        idle();

        at(RECT).showRectAdvDialogSync(activity, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup rect = dialog.findViewById(R.id.rect_container);
        assertTrue(rect.getChildAt(0) instanceof AdView);
        dialog.findViewById(R.id.adbanner_exit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theRateDialogsExitRunsTheActionAndARatingEndsIt() {
        // Only this test turns the rate dialog on. It needs no ad ids and loads nothing, so no
        // idle follows.
        AdvManager.with(null).init(app, configure("", "").setShowRateAdv(true));
        assertTrue(AdvManager.with(null).canShowRateDialog());
        AdvManager.with(null).showRateDialog(activity, action);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Exiting runs the action and closes the dialog but gives no rating, so the dialog may
        // still be offered.
        dialog.findViewById(R.id.adv_rate_exit).performClick();
        assertEquals(1, ran);
        assertFalse(dialog.isShowing());
        assertTrue("not rated yet", AdvManager.with(null).canShowRateDialog());

        AdvManager.with(null).showRateDialog(activity, action);
        ViewGroup stars = ShadowDialog.getLatestDialog().findViewById(R.id.adv_rate_star_container);
        // The fifth star opens the store page for the app's own package and ends further offers.
        // The action is not run again, so ran stays 1.
        stars.getChildAt(4).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(AdvManager.with(null).canShowRateDialog());
        assertEquals(1, ran);
    }

    @Test
    public void theRewardedVideoLoadsAndItsListenerHearsTheReward() {
        init("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "YOUR_ADMOB_BANNER_UNIT_ID");
        List<String> heard = new ArrayList<>();
        RewardedVideoAd video = at(REWARDED).getRewardedVideoAd(activity);
        video.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {
                heard.add("rewarded " + reward.getType() + " " + reward.getAmount());
            }

            @Override
            public void onRewardedVideoAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                heard.add("failed " + errorCode);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                heard.add("left");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                heard.add("opened");
            }

            @Override
            public void onRewardedVideoStarted() {
                heard.add("started");
            }

            @Override
            public void onRewardedVideoCompleted() {
                heard.add("completed");
            }
        });
        at(REWARDED).loadRewardedVideoAd(activity);
        idle();
        assertTrue(video.isLoaded());

        video.show();
        // Running the video's activity to destroy closes it. By then the listener has heard the
        // load, the playback, a reward of type reward and amount 1, and the close, in that order.
        startedActivity(AdActivity.class).pause().stop().destroy();
        assertEquals("[loaded, opened, started, completed, rewarded reward 1, closed]", heard.toString());
    }
}
