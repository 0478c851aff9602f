/*
 * Keeps one local player with in-memory achievements, best scores and saves; unlike the real
 * service, signOut only prints.
 */
package com.google.android.gms.games;

import static standin.StandIn.say;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play Games services, which are Google's servers: one local player (named by
 * the system property games.player, "Player" when unset), with the achievements, leaderboards and
 * cloud saves kept in memory, and the service's screens as intents.
 */
public final class Games {
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Players Players = new Players();
    public static final Snapshots Snapshots = new Snapshots();

    /**
     * Returns nothing here, where the real call returns a PendingResult.
     */
    public static void signOut(GoogleApiClient client) {
        say("games: signOut");
    }

    public static class Achievements {
        public final Set<String> unlocked = new HashSet<String>();

        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
            say("games: unlock " + id);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            say("games: achievements screen");
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static class Leaderboards {
        /** The best score submitted to each leaderboard. */
        public final Map<String, Long> best = new HashMap<String, Long>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Keeps the higher score, so a leaderboard that ranks lower scores as better is not
            // modelled.
            best.put(leaderboardId, Math.max(score, best.containsKey(leaderboardId) ? best.get(leaderboardId) : score));
            say("games: submitScore " + leaderboardId + " " + score + ", best " + best.get(leaderboardId));
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            say("games: leaderboards screen");
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }

    public static class Players {
        public Player getCurrentPlayer(GoogleApiClient client) {
            say("games: getCurrentPlayer");
            return new Player();
        }
    }

    public static class Player {
        public String getDisplayName() { return System.getProperty("games.player", "Player"); }
    }
}
