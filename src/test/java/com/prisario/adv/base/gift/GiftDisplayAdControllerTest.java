/*
 * Checks the gift ad rotation kept in GiftDisplayAdController's static state. The first test loads
 * the gift list from a local gift server and resets that state. Seven shows must then go through
 * indices 0, 1 and 2 twice each and start over, and index 3 never shows. The second test checks
 * that a gift turn comes every third increment of the show count.
 */
package com.prisario.adv.base.gift;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.AppWallConfiguration;
import com.prisario.appwall.GiftEntity;
import com.prisario.giftserver.GiftServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Which gift shows, and when, against the stand-in gift server's four gifts (indices 0 to 3). */
@RunWith(RobolectricTestRunner.class)
public class GiftDisplayAdControllerTest
{
    @Test
    public void rotatesOverFirstThreeIndicesTwiceEach() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // A local gift server provides the gift list that AppWall loads.
        GiftServer server = new GiftServer(GiftServer.PORT, GiftServer.DIR);
        server.start();
        try
        {
            AppWall.getInstance().init(app, new AppWallConfiguration());
            // Polls up to 500 times at 20 ms, about ten seconds, running the main looper so the
            // load can deliver, until any gift has arrived.
            for (int i = 0; i < 500 && AppWall.getInstance().getAppCount() == 0; i++)
            {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        finally
        {
            // Stopped in finally, so it closes whether or not the load arrived.
            server.stop();
        }
        // Static state carries over between tests, so the rotation is reset to start before index
        // 0.
        GiftDisplayAdController.release();
        ReflectionHelpers.setStaticField(GiftDisplayAdController.class, "sCurrentIndex", -1);
        ReflectionHelpers.setStaticField(GiftDisplayAdController.class, "sTwoCountCompleted", false);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 7; i++)
        {
            assertTrue(GiftDisplayAdController.hasLoaded());
            GiftDisplayAdController.showGiftAd(app, null);
            // Each show starts an activity that carries the shown gift under KEY_GIFT.
            GiftEntity gift = shadowOf(app).getNextStartedActivity().getParcelableExtra("KEY_GIFT");
            shown.append(gift.getIndex());
        }
        // Indices 0, 1 and 2 each appear twice, then the rotation starts over at 0.
        assertEquals("0011220", shown.toString());
    }

    @Test
    public void giftTurnComesEveryThirdCount()
    {
        // Advances to a gift turn first, so the six counts below start from a known phase.
        while (!GiftDisplayAdController.isGiftAdEnabled())
        {
            GiftDisplayAdController.incrementShowCount();
        }
        StringBuilder turns = new StringBuilder();
        for (int i = 0; i < 6; i++)
        {
            GiftDisplayAdController.incrementShowCount();
            turns.append(GiftDisplayAdController.isGiftAdEnabled() ? 'G' : '-');
        }
        // After a gift turn, two counts without a gift come before the next one.
        assertEquals("--G--G", turns.toString());
    }
}
