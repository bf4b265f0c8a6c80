/*
 * Checks that a CompositeListener forwards onStage, onEvent, onStart and handle to its
 * DefaultListener, in call order, by reading the "DefaultListener" log tag.
 */
package org.cocos2dx.event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** CompositeListener hands each call to its DefaultListener. */
@RunWith(RobolectricTestRunner.class)
public class CompositeListenerTest
{
    @Test
    public void eachCallReachesTheDefaultListener()
    {
        // Clears earlier log lines so that only this test's calls are read.
        ShadowLog.clear();
        CompositeListener listener = new CompositeListener();
        listener.onStage(Listener.Stage.LAUNCH_END, 1, 2);
        listener.onEvent(3, 4, 5);
        listener.onStart();
        // handle gives false for an anonymous event, and describe names the DefaultListener.
        assertFalse(listener.handle(new Listener.Event() {}));
        assertEquals("DefaultListener", listener.describe());
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DefaultListener"))
        {
            // The first word of each log message is the method name. The result shows four calls
            // in order, and describe logs nothing.
            logged.add(item.msg.split(" ")[0]);
        }
        assertEquals("[onStage, onEvent, onStart, handle]", logged.toString());
    }
}
