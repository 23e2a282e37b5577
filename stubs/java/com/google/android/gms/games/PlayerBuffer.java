// Stand-in for Google Play Games services (a game's server, not rebuilt here): a list of players.
package com.google.android.gms.games;

import java.util.Iterator;
import java.util.List;

public final class PlayerBuffer implements Iterable<Player> {
    private final List<Player> players;

    PlayerBuffer(List<Player> players) {
        this.players = players;
    }

    public int getCount() {
        return players.size();
    }

    /** Frees the buffer's data; it is empty afterwards. */
    public void release() {
        players.clear();
    }

    @Override
    public Iterator<Player> iterator() {
        return players.iterator();
    }
}
