// Stand-in for Google Play Games services (a game's server, not rebuilt here): the players the signed-in player is connected with, the other players the server knows.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public final class Players {
    /**
     * Unlike the SDK, no cache: forceReload is ignored.
     */
    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        final List<Player> players = new ArrayList<>();
        if (client.isConnected()) {
            for (Player player : GamesServer.players()) {
                if (player != GamesServer.LOCAL_PLAYER) players.add(player);
            }
        }
        return new PendingResult<LoadPlayersResult>(new LoadPlayersResult() {
            @Override
            public PlayerBuffer getPlayers() {
                return new PlayerBuffer(players);
            }
        });
    }

    public interface LoadPlayersResult {
        PlayerBuffer getPlayers();
    }
}
