// Stand-in for Facebook Audience Network: keeps the test devices the app registers.
package com.facebook.ads;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> sTestDevices = new HashSet<>();

    private AdSettings() {
    }

    public static void addTestDevices(Collection<String> deviceIds) {
        // Only stored; nothing in this stub reads them to serve test ads.
        sTestDevices.addAll(deviceIds);
    }
}
