/*
 * A one-method callback that runs work against a supplied Context.
 */
package com.prisario.push;

import android.content.Context;

public interface ContextTask {
    void execute(Context context);
}
