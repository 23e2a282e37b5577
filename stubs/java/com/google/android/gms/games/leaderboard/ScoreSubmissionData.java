// Stand-in for Google Play Games services (a game's server, not rebuilt here): what a
// submitted score was for.
package com.google.android.gms.games.leaderboard;

public final class ScoreSubmissionData {
    private final String leaderboardId;

    ScoreSubmissionData(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }
}
