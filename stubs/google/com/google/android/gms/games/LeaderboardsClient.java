// Stand-in for com.google.android.gms.games.LeaderboardsClient (Google Play Games services). No
// network: the leaderboards screen is a plain Intent (nothing answers it), and a submitted score is
// kept, per leaderboard, as the best one submitted in this process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

    private static final Map<String, Long> BEST = new HashMap<>();

    LeaderboardsClient() {}

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (BEST) {
            Long best = BEST.get(leaderboardId);
            if (best == null || score > best) BEST.put(leaderboardId, score);
        }
    }
}
