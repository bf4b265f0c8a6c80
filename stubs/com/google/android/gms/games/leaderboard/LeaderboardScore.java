// Stand-in for Google Play Games: one player's entry on a leaderboard.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public interface LeaderboardScore {
    Player getScoreHolder();

    String getScoreHolderDisplayName();

    Uri getScoreHolderIconImageUri();

    long getRawScore();

    long getRank();
}
