// Stand-in for Google Play Games: one time span of a leaderboard.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int getTimeSpan();

    boolean hasPlayerInfo();

    long getNumScores();
}
