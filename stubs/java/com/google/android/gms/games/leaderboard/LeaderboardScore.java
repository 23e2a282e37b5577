// Stand-in for Google Play Games services (a game's server, not rebuilt here): a player's
// score with its rank.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public final class LeaderboardScore {
    private final Player holder;
    private final long rawScore;
    private final long rank;

    LeaderboardScore(Player holder, long rawScore, long rank) {
        this.holder = holder;
        this.rawScore = rawScore;
        this.rank = rank;
    }

    public Player getScoreHolder() {
        return holder;
    }

    public String getScoreHolderDisplayName() {
        return holder.getDisplayName();
    }

    public Uri getScoreHolderIconImageUri() {
        return holder.getIconImageUri();
    }

    public long getRawScore() {
        return rawScore;
    }

    public long getRank() {
        return rank;
    }
}
