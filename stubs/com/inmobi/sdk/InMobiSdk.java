// Stand-in for the InMobi SDK: init keeps the account id the app starts the SDK with.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    private static String sAccountId;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
        sAccountId = accountId;
    }
}
