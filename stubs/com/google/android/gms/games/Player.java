// Stand-in for Google Play Games: a player, known by id.
package com.google.android.gms.games;

public final class Player {
    private final String mPlayerId;

    Player(String playerId) {
        mPlayerId = playerId;
    }

    public String getPlayerId() {
        return mPlayerId;
    }
}
