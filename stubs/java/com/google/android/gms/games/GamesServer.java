// Stand-in for Google Play Games services (a game's server, not rebuilt here): the server's
// state in memory, the one local player and each player's best score per leaderboard.
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GamesServer {
    public static final Player LOCAL_PLAYER = new Player("local_player", "You");

    private static final Map<String, Map<Player, Long>> SCORES = new HashMap<>();
    private static final Set<Player> PLAYERS = new LinkedHashSet<>();

    /** Keeps the player's best score on the leaderboard. */
    public static synchronized void submitScore(Player player, String leaderboardId, long score) {
        PLAYERS.add(player);
        Map<Player, Long> board = SCORES.get(leaderboardId);
        if (board == null) {
            board = new LinkedHashMap<>();
            SCORES.put(leaderboardId, board);
        }
        Long best = board.get(player);
        if (best == null || score > best) board.put(player, score);
    }

    /** The leaderboard's players, best first. */
    public static synchronized List<Map.Entry<Player, Long>> ranking(String leaderboardId) {
        List<Map.Entry<Player, Long>> ranking = new ArrayList<>();
        if (SCORES.containsKey(leaderboardId)) ranking.addAll(SCORES.get(leaderboardId).entrySet());
        ranking.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return ranking;
    }

    static synchronized List<Player> players() {
        return new ArrayList<>(PLAYERS);
    }

    /** A test's own call: the server starts empty again. */
    public static synchronized void reset() {
        SCORES.clear();
        PLAYERS.clear();
    }
}
