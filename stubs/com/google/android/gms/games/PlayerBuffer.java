// Stand-in for Google Play Games: the players a load found.
package com.google.android.gms.games;

import java.util.Iterator;
import java.util.List;

public final class PlayerBuffer implements Iterable<Player> {
    private final List<Player> mPlayers;

    PlayerBuffer(List<Player> players) {
        mPlayers = players;
    }

    public int getCount() {
        return mPlayers.size();
    }

    @Override
    public Iterator<Player> iterator() {
        return mPlayers.iterator();
    }
}
