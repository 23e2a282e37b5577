// Stand-in for Google Play Games services (a game's server, not rebuilt here): the
// leaderboards of the signed-in player, answered from the scores kept in GamesServer. A client
// that is not connected gets empty answers. The leaderboard screens are plain intents.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (client.isConnected()) {
            GamesServer.submitScore(GamesServer.LOCAL_PLAYER, leaderboardId, score);
        }
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        submitScore(client, leaderboardId, score);
        final ScoreSubmissionData data = client.isConnected() ? new ScoreSubmissionData(leaderboardId) : null;
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
            @Override
            public ScoreSubmissionData getScoreData() {
                return data;
            }
        });
    }

    /**
     * The span and leaderboardCollection arguments are ignored here and in the other loads below,
     * so every answer comes from one all-time score per player, whereas the real service answers
     * for the requested time span and for the public or social collection.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        LeaderboardScore own = null;
        for (LeaderboardScore score : ranked(client, leaderboardId)) {
            if (score.getScoreHolder() == GamesServer.LOCAL_PLAYER) own = score;
        }
        final LeaderboardScore result = own;
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public LeaderboardScore getScore() {
                return result;
            }
        });
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
            int span, int leaderboardCollection, int maxResults) {
        List<LeaderboardScore> ranked = ranked(client, leaderboardId);
        return scores(ranked, ranked.subList(0, Math.min(maxResults, ranked.size())));
    }

    /** The page of scores around the player's own, or from the top when the player has none. */
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
            int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        // forceReload is ignored in this stub and each call reads the scores kept in memory,
        // whereas the real service drops its locally cached data and fetches the latest from the
        // server when forceReload is true.
        List<LeaderboardScore> ranked = ranked(client, leaderboardId);
        int own = 0;
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).getScoreHolder() == GamesServer.LOCAL_PLAYER) own = i;
        }
        int from = Math.max(0, Math.min(own - maxResults / 2, ranked.size() - maxResults));
        return scores(ranked, ranked.subList(from, Math.min(from + maxResults, ranked.size())));
    }

    private static List<LeaderboardScore> ranked(GoogleApiClient client, String leaderboardId) {
        List<LeaderboardScore> ranked = new ArrayList<>();
        if (client.isConnected()) {
            for (Map.Entry<Player, Long> entry : GamesServer.ranking(leaderboardId)) {
                ranked.add(new LeaderboardScore(entry.getKey(), entry.getValue(), ranked.size() + 1));
            }
        }
        return ranked;
    }

    private static PendingResult<LoadScoresResult> scores(List<LeaderboardScore> ranked, List<LeaderboardScore> page) {
        boolean hasPlayerInfo = false;
        for (LeaderboardScore score : ranked) {
            hasPlayerInfo |= score.getScoreHolder() == GamesServer.LOCAL_PLAYER;
        }
        final Leaderboard leaderboard = new Leaderboard(new LeaderboardVariant(hasPlayerInfo, ranked.size()));
        final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(new ArrayList<>(page));
        return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
            @Override
            public LeaderboardScoreBuffer getScores() {
                return buffer;
            }

            @Override
            public Leaderboard getLeaderboard() {
                return leaderboard;
            }
        });
    }

    public interface LoadPlayerScoreResult {
        LeaderboardScore getScore();
    }

    public interface LoadScoresResult {
        LeaderboardScoreBuffer getScores();

        Leaderboard getLeaderboard();
    }

    public interface SubmitScoreResult {
        ScoreSubmissionData getScoreData();
    }
}
