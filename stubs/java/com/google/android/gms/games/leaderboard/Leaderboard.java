// Stand-in for Google Play Games services (a game's server, not rebuilt here): a leaderboard.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public final class Leaderboard {
    private final ArrayList<LeaderboardVariant> variants = new ArrayList<>();

    Leaderboard(LeaderboardVariant variant) {
        variants.add(variant);
    }

    public ArrayList<LeaderboardVariant> getVariants() {
        return variants;
    }
}
