/*
 * Listener whose every callback writes one debug log line with its name and arguments, under the
 * tag that describe also returns. It keeps no state and changes nothing. handle always returns
 * false, so it never reports an event as handled.
 */
package org.cocos2dx.event.defaults;

import android.util.Log;

import org.cocos2dx.event.Listener;

/**
 * First member of every CompositeListener: logs each call and handles no event.
 */
public class DefaultListener implements Listener
{
    private static final String TAG = "DefaultListener";

    @Override
    public String describe()
    {
        return TAG;
    }

    @Override
    public void onOffset(float screen, float height)
    {
        Log.d(TAG, "onOffset " + screen + " " + height);
    }

    @Override
    public void onValue(int event, float time, int value)
    {
        Log.d(TAG, "onValue " + event + " " + time + " " + value);
    }

    @Override
    public void onEvent(int id, int scanf_num, int launch_num)
    {
        Log.d(TAG, "onEvent " + id + " " + scanf_num + " " + launch_num);
    }

    @Override
    public void onStage(Stage stage, int scanf_num, int launch_num)
    {
        Log.d(TAG, "onStage " + stage + " " + scanf_num + " " + launch_num);
    }

    @Override
    public boolean handle(Event event)
    {
        Log.d(TAG, "handle " + event);
        // false tells the caller this listener did not handle the event.
        return false;
    }

    @Override
    public void onStart()
    {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onPause()
    {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop()
    {
        Log.d(TAG, "onStop");
    }
}
