/*
 * Each test starts two local gift servers and builds AppActivity, then waits until four gifts and
 * their icons are loaded before driving the static AdvertisementFactory and AppWall_SDK calls.
 * Results are read three ways: from Game.CALLS, the record of calls made into the game; from the
 * dialogs and started activities that Robolectric's shadows keep; and from the ad views in the
 * activity's content. Static state in those bridges, such as the interstitial show count, lives on
 * from test to test, so assertions are written to hold whatever ran before.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.lb.library.progress.CommenProgressDialog;
import com.prisario.adv.R;
import com.prisario.appwall.GiftActivity;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftDisplayDialog;
import com.prisario.appwall.util.GiftUtils;
import com.prisario.privacy.PrivacyPolicyDialog;

import game.ExitTrap;
import game.Game;
import giftserver.GiftServer;

import org.junit.After;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import testing.Waits;

/** The ads, privacy and gift wall calls of the game, through the bridges as AppActivity sets them going. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgesTest {
    /**
     * The shadow of this application queues every activity start, which is how started and
     * closeStartedAd find the screen the code opened.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is made, so tearDown can undo the France locale that the
     * privacy test sets; the default locale is JVM-wide and would otherwise leak into later tests.
     */
    private final Locale locale = Locale.getDefault();
    private GiftServer first;
    private GiftServer second;
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() throws Exception {
        // The servers are made before the activity is built, so the gift loads that its start sets
        // going find them listening.
        first = new GiftServer(GiftServer.FIRST_PORT);
        second = new GiftServer(GiftServer.SECOND_PORT);
        GiftServer.routeVersionHosts(GiftServer.FIRST_PORT);
        // With the choreographer paused, frame callbacks wait for the looper time that Waits lets
        // pass, like every other posted task.
        ShadowChoreographer.setPaused(true);
        // As on a device, a missing icon file decodes to null (so the icon is downloaded).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Game.CALLS is static, so it is cleared before the activity starts; the start test then
        // sees only what the startup itself sent.
        Game.CALLS.clear();
        // setup() runs the activity through create, start, resume and the first layout, as a
        // launch would.
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // The gift count is polled because the list arrives on the app's own threads; later tests
        // count on exactly four gifts.
        Waits.until("the gifts", () -> AppWall_SDK.getNum() == 4);
        // The icon downloads must end here, or one could still be writing files while a test, or
        // the next test, runs.
        Waits.iconsLoaded();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Both servers are stopped so their fixed ports are free for the next test's setUp.
        first.stop();
        second.stop();
    }

    private static void idle(long ms) {
        Waits.idleFor(ms);
    }

    /** The activity that the code started last, created as Android would. */
    private ActivityController<? extends Activity> started(Class<? extends Activity> type) {
        // The intent is taken off the queue, so each call sees the next start; the class check
        // fails the test if the code opened a different screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the intent that was started keeps its extras, which the started screen
        // reads in onCreate.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void close(ActivityController<? extends Activity> activity) {
        activity.get().finish();
        // Running the lifecycle down to destroy is what makes an AdActivity report its close to
        // the ad's listener.
        activity.pause().stop().destroy();
        // The callbacks that the close posts to the main looper run during this wait.
        idle(100);
    }

    private AdView banner() {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // The banner is read as the first child of the last view added to the content, so it
        // depends on the banner's holder being added last.
        return (AdView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void theStartSetsAdsGiftWallAndRewardedVideoGoing() {
        // The rewarded video's load is the only game call the startup makes.
        assertEquals("[RewardedVideoAdvLoaded()]", Game.CALLS.toString());
        assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
        assertEquals(View.VISIBLE, ((View) banner().getParent()).getVisibility());
        // A pause and resume go through the bridges' lifecycle hooks; the test passes if they
        // throw nothing.
        game.pause().resume();
        close(game);
    }

    @Test
    public void theBannerSitsAtTheBottomAndTellsItsHeight() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) banner().getParent()).getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // With the stub AdSize a smart banner on a screen between 400 and 720 dp high is 50 dp, so
        // on a density 1 screen such as Robolectric's default it is 50 px.
        assertEquals(50, AdvertisementFactory.getInstance().getAdSizeHeightInPixel());
    }

    @Test
    public void theRectAndPauseRectDialogsHoldTheRectAd() {
        AdvertisementFactory._showAdvDialog();
        idle(100);
        AdvertisementFactory._showAdvDialog();
        Dialog rect = ShadowDialog.getLatestDialog();
        assertTrue(((ViewGroup) rect.findViewById(R.id.rect_container)).getChildAt(0) instanceof AdView);
        // The exit control closes the rect dialog, so the pause dialog that follows has to be a
        // new one.
        rect.findViewById(R.id.adbanner_exit).performClick();

        idle(100);
        AdvertisementFactory._showPauseRectAdv();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause != rect && pause.isShowing());
        assertTrue(((ViewGroup) pause.findViewById(R.id.rect_container)).getChildAt(0) instanceof AdView);
        // Back alone dismisses the pause dialog; no close control is needed.
        pause.onBackPressed();
        assertTrue(!pause.isShowing());
    }

    /** Closes the ad that the code started last, and tells which it was. */
    private String closeStartedAd() throws Exception {
        // Whatever class the intent names is built and closed, so this works for both the AdMob
        // activity and the gift screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        String type = intent.getComponent().getClassName();
        close(Robolectric.buildActivity(Class.forName(type).asSubclass(Activity.class), intent).setup());
        return type;
    }

    @Test
    public void theInterstitialsShowOneInThreeAsTheGiftAdAndTheGameHearsTheEnd() throws Exception {
        AdvertisementFactory._showEnterfullAdv("level1");
        // A progress dialog shows first and the interstitial follows after a delay, which the wait
        // of 600 ms covers.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommenProgressDialog);
        idle(600);
        List<String> shown = new ArrayList<>();
        shown.add(closeStartedAd());
        // The game's completion call carries back the label it passed in.
        assertEquals("EnterAdvShowCompelete(\"level1\")", Game.CALLS.get(Game.CALLS.size() - 1));

        // Closing the shown interstitial starts the next load, which the stub answers on the next
        // looper turn.
        assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
        AdvertisementFactory._showfullScreenAdv();
        shown.add(closeStartedAd());
        AdvertisementFactory._showEnterAdv();
        // idleFor always runs at least one 10 ms step, so even idle(0) lets the posted show
        // happen.
        idle(0);
        shown.add(closeStartedAd());
        // The show count is static and other tests ask too; any three asks hold one gift turn.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, GiftDisplayActivity.class.getName()));
        assertEquals(2, Collections.frequency(shown, AdActivity.class.getName()));
    }

    @Test
    public void afterTheMainScreenTheEntryAdThenTheGiftDialog() {
        AdvertisementFactory.showInterstitialAfterMain();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommenProgressDialog);
        // The entry ad follows the progress dialog after a delay, covered here by 1000 ms.
        idle(1000);
        close(started(AdActivity.class));
        assertTrue(AdvertisementFactory.isEnterAdvExcuted());

        // After 2000 ms the second ask shows the gift dialog rather than another entry ad; Block
        // Puzzle is the gift at index 0 of the list.
        idle(2000);
        AdvertisementFactory.showInterstitialAfterMain();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof GiftDisplayDialog && gift.isShowing());
        assertEquals("Block Puzzle", ((TextView) gift.findViewById(R.id.appwall_name)).getText().toString());
    }

    @Test
    public void theRewardedVideoRewardsTheGame() {
        assertTrue(AdvertisementFactory.isRewardAdvLoad());
        // Cleared so the checks below see only what this show and close send.
        Game.CALLS.clear();
        AdvertisementFactory._showRewardAdv();
        close(started(AdActivity.class));
        assertTrue(Game.CALLS.contains("RewardedVideoComplete(\"reward\", 1)"));
        assertTrue(Game.CALLS.contains("RewardedVideoClose()"));
        // The close both rewards the game and loads the next video, which answers the game again.
        assertTrue("the next video loads", Game.CALLS.contains("RewardedVideoAdvLoaded()"));
        assertTrue(AdvertisementFactory.isRewardAdvLoad());
    }

    @Test
    public void exitGoesToTheGameThenTheExitInterstitialEndsTheApp() {
        AdvertisementFactory._showExitAdv();
        idle(0);
        // The first exit call only asks the game, and leaves the app running.
        assertTrue(Game.CALLS.contains("Gameexit()"));

        AdvertisementFactory._showExitFullAdv();
        ActivityController<? extends Activity> ad = started(AdActivity.class);
        // While the trap is set, the exit the app makes on the ad's close surfaces as a
        // RuntimeException whose status ExitTrap.find reads; a close that returns fails the test.
        ExitTrap.set();
        try {
            close(ad);
            throw new AssertionError("the app did not exit");
        } catch (RuntimeException e) {
            assertEquals(0, ExitTrap.find(e).status);
        } finally {
            // Cleared in finally so an exit later on behaves normally even when an assertion above
            // fails.
            ExitTrap.clear();
        }
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void thePrivacyDialogAndItsAnswerToTheGame() {
        String answer = "EnterAdvShowCompelete(\"PrivacyPolicy\")";
        AdvertisementFactory.showPrivacyPolicyDialog();
        idle(0);
        // Under the default locale the game gets its answer at once and no dialog is shown.
        assertEquals("outside the EU at once", 1, Collections.frequency(Game.CALLS, answer));

        // In the French locale the dialog is shown, and the answer waits for the agree tap.
        Locale.setDefault(Locale.FRANCE);
        AdvertisementFactory.showPrivacyPolicyDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        dialog.findViewById(R.id.privacy_agree).performClick();
        idle(0);
        assertEquals(2, Collections.frequency(Game.CALLS, answer));
    }

    @Test
    public void theGiftListReachesTheGameWithItsIcons() throws Exception {
        assertEquals(4, AppWall_SDK.getNum());
        AppWall_SDK.loadGiftList();
        // Icons are stored under a local path derived from their download address; this path is
        // what the list must carry.
        String icon = GiftUtils.getImagePath("http://127.0.0.1:18081/giftwall/icons/solitaire.png");
        // Each gift is written as index, name, icon path and an empty field, and each entry ends
        // with a bar.
        assertTrue(AppWall_SDK.getGiftList().startsWith("0,Block Puzzle,"
                + GiftUtils.getImagePath("http://127.0.0.1:18081/giftwall/icons/block_puzzle.png") + ",|1,Solitaire," + icon + ",|"));
        // The split drops the trailing empty string after the last bar, so four gifts give four
        // parts.
        assertEquals(4, AppWall_SDK.getGiftList().split("\\|").length);
        assertTrue(new File(icon).isFile());
    }

    @Test
    public void aGiftTapOpensItsStorePage() {
        AppWall_SDK.loadGiftList();
        // Index 1 is Solitaire, so its store page opens; the tapped gift leaves the list, taking
        // the count from 4 to 3.
        AppWall_SDK.touchApp(1);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=com.example.solitaire&referrer="));
        assertEquals(3, AppWall_SDK.getNum());
    }

    @Test
    public void theGiftWallScreenListsTheGifts() {
        AppWall_SDK.IntentActivity();
        Activity wall = started(GiftActivity.class).get();
        GridView grid = wall.findViewById(R.id.gift_grid_view);
        // Four gifts fill the grid, so the empty view exists but stays hidden.
        assertEquals(4, grid.getAdapter().getCount());
        assertNotNull(wall.findViewById(R.id.gift_empty_view));
        assertEquals(View.GONE, wall.findViewById(R.id.gift_empty_view).getVisibility());
    }
}
