/*
 * Shows a notification for the given options; DefaultNotifier is the fallback.
 */
package com.prisario.push;

import android.content.Context;

public interface Notifier {
    void show(Context context, PushOptions config);
}
