// Stand-in for Google Play Games: the entries a leaderboard load found, best first.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScoreBuffer extends Iterable<LeaderboardScore> {
}
