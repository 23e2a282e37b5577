/*
 * Robolectric tests of the gift wall against two local gift servers. setUp starts both and clears
 * their shared request log, and tearDown stops them, so each test can count the files each server
 * served. load initialises the shared AppWallManager and waits through loaded until the gift list
 * and its icons have arrived and no network load is running. The tests then check order, fallback
 * between the two addresses, the version check, clicks and their storage, installed-package
 * filtering, the wall screen and the gift dialog.
 */
package com.prisario.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prisario.adv.R;
import com.prisario.appwall.entity.GiftVersion;
import com.prisario.appwall.model.DataSource;
import com.prisario.appwall.util.XmlParser;

import giftserver.GiftServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testing.Waits;

@RunWith(RobolectricTestRunner.class)
public class AppWallManagerTest {
    private static final String FIRST = "http://127.0.0.1:18081/giftwall/";
    private static final String SECOND = "http://127.0.0.1:18082/giftwall/";
    /**
     * Referrer query appended to each gift's store url.
     */
    private static final String CAMPAIGN = "&referrer=utm_source%3Dbubble_shooter%26utm_campaign%3Dgiftwall";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWallManager manager = AppWallManager.getInstance();
    private GiftServer first;
    private GiftServer second;

    @Before
    public void setUp() throws Exception {
        GiftServer.LOG.clear();
        // As on a device, a missing icon file decodes to null (so the icon is downloaded).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        first = new GiftServer(GiftServer.FIRST_PORT);
        second = new GiftServer(GiftServer.SECOND_PORT);
        GiftServer.routeVersionHosts(GiftServer.FIRST_PORT);
    }

    @After
    public void tearDown() {
        first.stop();
        second.stop();
    }

    private List<GiftEntity> load() throws Exception {
        manager.init(app, new AppWallParams());
        return loaded();
    }

    private List<GiftEntity> loaded() throws Exception {
        // The list must be filled and no network load may still be running, so the counts and
        // lists checked afterwards are final.
        Waits.until("the gifts", () -> !manager.getDataSource().isEmpty() && !manager.isLoadingFromNet());
        Waits.iconsLoaded();
        return manager.getUninstalledList();
    }

    private static List<String> titles(List<GiftEntity> gifts) {
        List<String> titles = new ArrayList<>();
        // Each gift becomes its index and title, so one string checks both the order and the index
        // each gift carries.
        for (GiftEntity gift : gifts) titles.add(gift.getIndex() + " " + gift.getTitle());
        return titles;
    }

    @Test
    public void aLoadGivesTheGiftsInXmlOrderWithTheirUrls() throws Exception {
        manager.init(app, new AppWallParams());
        assertEquals("new gifts while the list is empty", 5, manager.getNewCount());
        List<GiftEntity> gifts = loaded();

        assertEquals("[0 Block Puzzle, 1 Solitaire, 2 Word Search, 3 Sudoku]", titles(gifts).toString());
        assertEquals(FIRST + "icons/block_puzzle.png", gifts.get(0).getIconPath());
        assertEquals("market://details?id=com.example.blockpuzzle" + CAMPAIGN, gifts.get(0).getMarketUrl());
        // Once loaded, the new count matches the four listed gifts, none of them clicked yet.
        assertEquals(4, manager.getNewCount());
    }

    @Test
    public void whenTheFirstUrlFailsTheSecondServesAndIsTriedFirstNextTime() throws Exception {
        // With the first server down, the gifts come from the second, as the icon path shows.
        // After the first is back, a reload fetches gifts.xml from the second only, so the address
        // that last worked is tried first.
        first.stop();
        GiftEntity gift = load().get(0);
        assertEquals(SECOND + "icons/block_puzzle.png", gift.getIconPath());

        first = new GiftServer(GiftServer.FIRST_PORT);
        GiftServer.LOG.clear();
        manager.getDataSource().loadNetData();
        Waits.until("a second load", () -> second.count("gifts.xml") == 1 && !manager.isLoadingFromNet());
        assertEquals(0, first.count("gifts.xml"));
    }

    @Test
    public void theVersionFileGivesItsIntervalsInMilliseconds() {
        GiftVersion version = XmlParser.parseVersionXml("<config><cur_ver>2</cur_ver>"
                + "<Interval>30</Interval><SubInterval>600</SubInterval></config>");
        // Interval is read in days and SubInterval in hours: 30 days is 2,592,000,000 ms and 600
        // hours is 2,160,000,000 ms. Both exceed the int maximum of 2,147,483,647, which is why
        // the expected values are built from long factors.
        assertEquals(30L * 24 * 60 * 60 * 1000, version.getInterval());
        assertEquals(600L * 60 * 60 * 1000, version.getSubInterval());
    }

    @Test
    public void anUnchangedVersionSkipsTheDownload() throws Exception {
        load();
        assertEquals(1, first.count("config.xml"));
        assertEquals(1, first.count("gifts.xml"));

        // A second load fetches config.xml again but, with the version unchanged, not gifts.xml.
        manager.getDataSource().loadNetData();
        Waits.until("the version check", () -> first.count("config.xml") == 2 && !manager.isLoadingFromNet());
        assertEquals(1, first.count("gifts.xml"));
    }

    @Test
    public void aClickMarksTheGiftIsRememberedAndOpensTheStore() throws Exception {
        GiftEntity gift = load().get(1);
        manager.doClickOperation(gift);

        assertTrue(gift.isHasClicked());
        // One click takes the new count from 4 to 3.
        assertEquals(3, manager.getNewCount());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(gift.getMarketUrl(), store.getDataString());

        // A fresh DataSource reads only local storage, so finding solitaire clicked and sudoku not
        // shows that the click was saved for each gift.
        DataSource again = new DataSource(app);
        again.loadLocalData();
        Waits.until("the stored gifts", () -> !again.isEmpty());
        assertTrue(again.findGiftByPackageName("com.example.solitaire").isHasClicked());
        assertFalse(again.findGiftByPackageName("com.example.sudoku").isHasClicked());
    }

    @Test
    public void whenNoStoreCanOpenTheGiftATipShows() throws Exception {
        GiftEntity gift = load().get(0);
        // With activity checking on, Robolectric throws when no activity resolves the intent, as
        // happens on a device without a store app.
        shadowOf(app).checkActivities(true);
        manager.doClickOperation(gift);

        assertEquals(app.getString(R.string.gift_open_failed), ShadowToast.getTextOfLatestToast());
        // The gift counts as clicked even though the store could not open.
        assertTrue(gift.isHasClicked());
    }

    @Test
    public void installedGiftsAreLeftOut() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.solitaire";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Installed packages drop out, but the others keep their XML index, so Word Search stays
        // 2.
        assertEquals("[0 Block Puzzle, 2 Word Search, 3 Sudoku]", titles(load()).toString());

        // The package-added broadcast reaches the manager later, so the test waits for the list to
        // shrink before checking it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sudoku")));
        Waits.until("the broadcast", () -> manager.getUninstalledList().size() == 2);
        assertEquals("[0 Block Puzzle, 2 Word Search]", titles(manager.getUninstalledList()).toString());
    }

    @Test
    public void theGiftWallListsTheGiftsAndATapOpensTheStore() throws Exception {
        load();
        Activity wall = Robolectric.buildActivity(GiftActivity.class).setup().get();
        GridView grid = wall.findViewById(R.id.gift_grid_view);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Word Search", ((GiftEntity) grid.getAdapter().getItem(2)).getTitle());

        // Position 2 is Word Search, so the click opens its store url.
        grid.performItemClick(null, 2, 2);
        assertEquals("market://details?id=com.example.wordsearch" + CAMPAIGN,
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theGiftDialogShowsTheFirstGiftAtMostTheConfiguredNumberOfTimes() throws Exception {
        load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] callbacks = {0};
        // As the callers do it: shown only while it can be shown.
        for (int tries = 0; tries < 6 && manager.canShowGiftDisplayDialog(); tries++) {
            manager.showGiftDisplayDialog(activity, () -> callbacks[0]++);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Block Puzzle", ((TextView) dialog.findViewById(R.id.appwall_name)).getText().toString());
            dialog.findViewById(R.id.appwall_dialog_button1).performClick();
            Waits.idleFor(0);
        }
        assertEquals(new AppWallParams().getDisplayDialogMaxCount(), ShadowDialog.getShownDialogs().size());
        assertEquals(4, callbacks[0]);
    }
}
