// Stand-in for Google Play Games: leaderboard loads and submits, answered by Games.Leaderboards on
// the main looper.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Leaderboards {
    Intent getAllLeaderboardsIntent(GoogleApiClient client);

    Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId);

    void submitScore(GoogleApiClient client, String leaderboardId, long score);

    PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score);

    PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span,
            int leaderboardCollection, int maxResults);

    PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId, int span,
            int leaderboardCollection, int maxResults, boolean forceReload);

    PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection);

    interface SubmitScoreResult {
        ScoreSubmissionData getScoreData();
    }

    /**
     * Unlike Play Games, whose result types also report a status and are released by the caller,
     * these stub results offer only their data.
     */
    interface LoadScoresResult {
        Leaderboard getLeaderboard();

        LeaderboardScoreBuffer getScores();
    }

    interface LoadPlayerScoreResult {
        LeaderboardScore getScore();
    }
}
