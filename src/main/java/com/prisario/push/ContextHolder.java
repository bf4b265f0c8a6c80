/*
 * Base class that keeps a Context in a protected field for subclasses.
 */
package com.prisario.push;

import android.content.Context;

public class ContextHolder {

    protected Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
