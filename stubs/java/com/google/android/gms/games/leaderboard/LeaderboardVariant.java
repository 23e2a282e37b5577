// Stand-in for Google Play Games services (a game's server, not rebuilt here): a leaderboard's
// variant (here only the all-time public one).
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;

    private final boolean hasPlayerInfo;
    private final long numScores;

    LeaderboardVariant(boolean hasPlayerInfo, long numScores) {
        this.hasPlayerInfo = hasPlayerInfo;
        this.numScores = numScores;
    }

    public int getTimeSpan() {
        // Always all-time here, unlike the SDK's variants.
        return TIME_SPAN_ALL_TIME;
    }

    public boolean hasPlayerInfo() {
        return hasPlayerInfo;
    }

    public long getNumScores() {
        return numScores;
    }
}
