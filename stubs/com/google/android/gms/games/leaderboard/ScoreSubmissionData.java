// Stand-in for Google Play Games: what a submit reports back.
package com.google.android.gms.games.leaderboard;

public interface ScoreSubmissionData {
    String getLeaderboardId();
}
