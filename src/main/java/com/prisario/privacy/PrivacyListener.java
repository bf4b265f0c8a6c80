/*
 * Callbacks from the privacy dialog: onAgree after consent is saved, onRefuse when the player
 * declines.
 */
package com.prisario.privacy;

public interface PrivacyListener {

    void onAgree();

    void onRefuse();
}
