/*
 * Each test resets the games stub, makes the next connection succeed, starts AppActivity and
 * clears Game.CALLS, and only then drives the static RankGoogleServer calls. Results are read from
 * the calls made into the game, from the pending scores in shared preferences, from the screens
 * started for a result, and from toasts. GoogleApiClient.setConnectionResult decides how the next
 * connection attempt ends, so tests that want a failure or a sign-in screen set it before calling
 * login or loginRankCallback.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboards;

import game.Game;
import giftserver.GiftServer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.Waits;

/** Sign-in, scores and leaderboard screens and the rules they rest on, through RankGoogleServer as AppActivity sets it going. */
@RunWith(RobolectricTestRunner.class)
public class RankGoogleServerTest {
    private static final String BOARD = "CgkI0cTowp0MEAIQAA";
    private static final String ICONS = "content://com.google.android.gms.games/icons/";
    /**
     * The signed-in player's record up to the score: id, name, icon address and a trailing comma;
     * the score and the rank follow, as in MINE + "1500,1".
     */
    private static final String MINE = "local_player,You," + ICONS + "local_player,";

    private AppActivity game;

    @Before
    public void setUp() {
        GiftServer.routeVersionHosts(GiftServer.FIRST_PORT);
        GamesServer.reset();
        // Success is the default here; the tests that need something else set it again before
        // connecting.
        GoogleApiClient.setConnectionResult(ConnectionResult.SUCCESS);
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Waits.idleFor(100);
        // Cleared after the start, so each test sees only the game calls its own steps make.
        Game.CALLS.clear();
    }

    private static int stored() {
        // Scores kept while signed out sit under the board id; 0 is the default and stands for
        // nothing pending.
        return RankGoogleServer.context.getSharedPreferences(RankGoogleServer.SAVE_ROOT_NODE, 0).getInt(BOARD, 0);
    }

    @Test
    public void signInWithAndWithoutAnAnswerToTheGame() {
        assertFalse(RankGoogleServer.islogin());
        RankGoogleServer.login();
        // The connection answers on the main looper, so time has to pass before islogin turns
        // true.
        Waits.idleFor(50);
        assertTrue(RankGoogleServer.islogin());

        RankGoogleServer.disconnect();
        assertFalse(RankGoogleServer.islogin());
        RankGoogleServer.loginRankCallback();
        Waits.idleFor(50);
        assertTrue(RankGoogleServer.islogin());
        // The list holds one call, so the login() at the start of this test sent nothing to the
        // game.
        assertEquals("[loginCallback(\"success\")]", Game.CALLS.toString());
    }

    @Test
    public void scoresReachTheGame() {
        RankGoogleServer.login();
        Waits.idleFor(50);
        RankGoogleServer.commit(BOARD, 1500, true, true);
        Waits.idleFor(100);
        // A record of 1500 at rank 1 means the lone submitted score tops the board.
        assertTrue(Game.CALLS.contains("mySocreReturn(\"" + BOARD + "\", \"" + MINE + "1500,1\")"));
        assertTrue(Game.CALLS.contains("topReturn(\"" + BOARD + "\", \"" + MINE + "1500,1\")"));
        assertTrue(RankGoogleServer.getConnectedPlayers());
    }

    @Test
    public void theLeaderboardScreensOpenForAResult() {
        RankGoogleServer.login();
        Waits.idleFor(50);
        ShadowActivity activity = shadowOf(game);
        RankGoogleServer.showLeaderboards(BOARD);
        ShadowActivity.IntentForResult one = activity.getNextStartedActivityForResult();
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARD, one.intent.getAction());
        assertEquals(BOARD, one.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
        // Both screens are started for a result; a single board uses request code 10001.
        assertEquals(10001, one.requestCode);

        RankGoogleServer.getAllLeaderboards();
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, activity.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aScoreCommittedSignedOutIsKeptOnlyWhenHigherAndSentOnTheNextConnect() {
        RankGoogleServer.commit(BOARD, 900, true, false);
        RankGoogleServer.commit(BOARD, 700, true, false);
        Waits.idleFor(50);
        assertFalse("no connect without autoConnect", RankGoogleServer.islogin());
        // 700 arrives after 900 and is lower, so the stored value stays at 900.
        assertEquals(900, stored());

        RankGoogleServer.login();
        Waits.idleFor(100);
        assertEquals(Long.valueOf(900), GamesServer.ranking(BOARD).get(0).getValue());
        // Once sent on connecting, the pending score is removed, so the stored value reads 0
        // again.
        assertEquals(0, stored());
        assertTrue(Game.CALLS.contains("mySocreReturn(\"" + BOARD + "\", \"" + MINE + "900,1\")"));
    }

    @Test
    public void onlyLoginRankCallbackAnswersTheGameAndAFailedConnectionAnswersFail() {
        GoogleApiClient.setConnectionResult(ConnectionResult.SERVICE_MISSING);
        RankGoogleServer.login();
        Waits.idleFor(50);
        assertTrue(Game.CALLS.isEmpty());
        // A missing service gives a toast and no game call when the connect came from login().
        assertEquals("This device is not installed google server", ShadowToast.getTextOfLatestToast());

        RankGoogleServer.loginRankCallback();
        Waits.idleFor(50);
        // The failed connection answers fail, but only because the call came from
        // loginRankCallback.
        assertEquals("[loginCallback(\"fail\")]", Game.CALLS.toString());
        assertFalse(RankGoogleServer.islogin());
    }

    /** The sign-in screen that a connection needs, and what the user does on it. */
    private void signIn(int resultCode) {
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ConnectionResult.ACTION_SIGN_IN, signIn.intent.getAction());
        // Success is set before the result comes back, so the reconnect that follows the sign-in
        // screen succeeds.
        GoogleApiClient.setConnectionResult(ConnectionResult.SUCCESS);
        shadowOf(game).receiveResult(signIn.intent, resultCode, new Intent());
        Waits.idleFor(50);
    }

    @Test
    public void aSignInTheUserCompletesConnectsAndOnlyThenAnswersTheGame() {
        GoogleApiClient.setConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
        RankGoogleServer.login();
        Waits.idleFor(50);
        signIn(Activity.RESULT_OK);
        assertTrue(RankGoogleServer.islogin());

        RankGoogleServer.disconnect();
        GoogleApiClient.setConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
        RankGoogleServer.loginRankCallback();
        Waits.idleFor(50);
        // The game gets no answer while the sign-in screen is open; it is answered only once the
        // result arrives.
        assertTrue("no answer while the user signs in", Game.CALLS.isEmpty());
        signIn(Activity.RESULT_OK);
        assertEquals("[loginCallback(\"success\")]", Game.CALLS.toString());

        RankGoogleServer.disconnect();
        Game.CALLS.clear();
        GoogleApiClient.setConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
        RankGoogleServer.loginRankCallback();
        Waits.idleFor(50);
        signIn(Activity.RESULT_CANCELED);
        // A canceled sign-in answers fail and leaves the player signed out.
        assertEquals("[loginCallback(\"fail\")]", Game.CALLS.toString());
        assertFalse(RankGoogleServer.islogin());
    }

    @Test
    public void theTopListJoinsRecordsInRankOrderAndSavesEachIcon() {
        GamesServer.submitScore(new Player("p2", "Ann"), BOARD, 3000);
        GamesServer.submitScore(new Player("p3", "Bob"), BOARD, 1000);
        RankGoogleServer.login();
        Waits.idleFor(50);
        RankGoogleServer.commit(BOARD, 2000, false, true);
        RankGoogleServer.getAllPlayerScore(BOARD);
        Waits.idleFor(100);

        // The three scores are joined in board order: 3000 is rank 1, the player's own 2000 is
        // rank 2 and 1000 is rank 3, with the records separated by bars.
        assertEquals("topReturn(\"" + BOARD + "\", \"p2,Ann," + ICONS + "p2,3000,1|" + MINE + "2000,2|p3,Bob,"
                + ICONS + "p3,1000,3\")", Game.CALLS.get(Game.CALLS.size() - 1));
        for (String id : new String[]{"p2", "local_player", "p3"}) {
            // Each player's icon is saved as the player id with .png in the writable folder.
            assertTrue(id, new File(Cocos2dxHelper.getCocos2dxWritablePath(), id + ".png").isFile());
        }
    }

    @Test
    public void aPlayerWithNoScoreGetsNothingBack() {
        RankGoogleServer.login();
        Waits.idleFor(50);
        RankGoogleServer.getMyScore(BOARD);
        Waits.idleFor(50);
        // With no score on the board, getMyScore makes no game call at all.
        assertTrue(Game.CALLS.isEmpty());
    }
}
