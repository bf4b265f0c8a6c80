// Stand-in for Google Play Games: the players a load found, until released.
package com.google.android.gms.games;

import java.util.Iterator;
import java.util.List;

public final class PlayerBuffer implements Iterable<Player> {
    private final List<Player> mPlayers;

    PlayerBuffer(List<Player> players) {
        mPlayers = players;
    }

    @Override
    public Iterator<Player> iterator() {
        return mPlayers.iterator();
    }

    public void release() {
        mPlayers.clear();
    }
}
