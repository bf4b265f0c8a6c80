/*
 * Fluent options for the notifier and daemon manager: each setter returns this so calls chain.
 * DaemonManager.init reads the interval and daemon flag, and DefaultNotifier reads the texts,
 * icons, title, mode and target class when it builds a notification. The fields keep Java defaults
 * until set, so resource ids start at 0, meaning unset, and the daemon flag starts off.
 */
package com.prisario.push;

public class PushOptions {

    /**
     * String resource ids to rotate through; null or empty means no notification is shown.
     */
    private int[] textIds;

    private int largeIconRes;
    private int smallIcon;
    private int titleRes;

    /**
     * 1 selects random order without repeats; any other value, including the default 0, selects
     * sequential order.
     */
    private int mode;
    /**
     * Zero or negative is replaced with one day in DaemonManager.init.
     */
    private long intervalMillis;

    /**
     * A Service, Activity or BroadcastReceiver subclass; anything else, or null, opens the app's
     * launch activity instead.
     */
    private Class<?> targetClass;

    private boolean daemonEnabled;

    private Notifier handler;

    private boolean sticky;

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public PushOptions setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PushOptions setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public PushOptions setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public PushOptions setDaemonEnabled(boolean daemonEnabled) {
        this.daemonEnabled = daemonEnabled;
        return this;
    }

    public PushOptions setTextIds(int[] textIds) {
        this.textIds = textIds;
        return this;
    }

    public PushOptions setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public PushOptions setSticky(boolean sticky) {
        this.sticky = sticky;
        return this;
    }

    public int[] getTextIds() {
        return textIds;
    }

    public int getMode() {
        return mode;
    }

    public PushOptions setLargeIconRes(int largeIconRes) {
        this.largeIconRes = largeIconRes;
        return this;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public PushOptions setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public int getLargeIconRes() {
        return largeIconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isDaemonEnabled() {
        return daemonEnabled;
    }
    public boolean isSticky() {
        return sticky;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public Notifier getHandler() {
        return handler;
    }

}
