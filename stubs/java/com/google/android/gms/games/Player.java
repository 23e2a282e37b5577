// Stand-in for Google Play Games services (a game's server, not rebuilt here): a player.
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getIconImageUri() {
        return Uri.parse("content://com.google.android.gms.games/icons/" + playerId);
    }
}
