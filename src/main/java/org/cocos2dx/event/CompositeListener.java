/*
 * Implements Listener by passing every call to each listener in its list, in list order. The list
 * is private, and the shown code fills it only in the constructor, with one DefaultListener. Void
 * callbacks just forward their arguments, while describe and handle combine the results.
 */
package org.cocos2dx.event;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.event.defaults.DefaultListener;

public class CompositeListener implements Listener
{
    private List<Listener> listeners = new ArrayList<Listener>();

    public CompositeListener()
    {
        listeners.add(new DefaultListener());
    }

    @Override
    public String describe()
    {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins descriptions with commas and no trailing one: two listeners describing "a" and "b"
        // give "a,b", and a single one gives just its own text.
        for (int i = 0; i < listeners.size(); i++)
        {
            stringBuilder.append(listeners.get(i).describe());
            if (i < listeners.size() - 1)
            {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onOffset(float screen, float height)
    {
        for (Listener listener : listeners)
        {
            listener.onOffset(screen, height);
        }
    }

    @Override
    public void onValue(int event, float time, int value)
    {
        for (Listener listener : listeners)
        {
            listener.onValue(event, time, value);
        }
    }

    @Override
    public void onEvent(int id, int scanf_num, int launch_num)
    {
        for (Listener listener : listeners)
        {
            listener.onEvent(id, scanf_num, launch_num);
        }
    }

    @Override
    public void onStage(Listener.Stage stage, int scanf_num, int launch_num)
    {
        for (Listener listener : listeners)
        {
            listener.onStage(stage, scanf_num, launch_num);
        }
    }

    @Override
    public boolean handle(Listener.Event event)
    {
        // There is no early return, so every listener sees the event even after one returns true;
        // the result is true if any listener returned true.
        boolean handled = false;
        for (Listener listener : listeners)
        {
            if (listener.handle(event))
            {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onStart()
    {
        for (Listener listener : listeners)
        {
            listener.onStart();
        }
    }

    @Override
    public void onPause()
    {
        for (Listener listener : listeners)
        {
            listener.onPause();
        }
    }

    @Override
    public void onStop()
    {
        for (Listener listener : listeners)
        {
            listener.onStop();
        }
    }

}
