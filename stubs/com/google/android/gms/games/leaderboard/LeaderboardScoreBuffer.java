// Stand-in for Google Play Games: the entries a leaderboard load found, best first, until released.
package com.google.android.gms.games.leaderboard;

import java.util.Iterator;
import java.util.List;

public final class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {
    private final List<LeaderboardScore> mScores;

    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        mScores = scores;
    }

    @Override
    public Iterator<LeaderboardScore> iterator() {
        return mScores.iterator();
    }

    public void release() {
        mScores.clear();
    }
}
