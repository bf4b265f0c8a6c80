/*
 * Checks that AdvLayout passes its new width and height to its size listener after a layout.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AdvLayout reports its new size. */
@RunWith(RobolectricTestRunner.class)
public class AdvLayoutTest {

    @Test
    public void tellsItsListenerTheNewSize() {
        AdvLayout layout = new AdvLayout(RuntimeEnvironment.getApplication());
        int[] size = new int[2];
        layout.setOnSizeChangeListener((w, h) -> {
            size[0] = w;
            size[1] = h;
        });
        // Laying out from a zero size to 320 by 50 changes its size, and that change must reach
        // the listener as (320, 50).
        layout.layout(0, 0, 320, 50);
        assertArrayEquals(new int[]{320, 50}, size);
    }
}
