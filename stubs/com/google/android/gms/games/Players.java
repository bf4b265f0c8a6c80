// Stand-in for Google Play Games: player loads, answered by Games.Players on the main looper.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Players {
    PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload);

    interface LoadPlayersResult {
        PlayerBuffer getPlayers();
    }
}
