/*
 * Runs one scripted session of the game in a single Robolectric test and prints each step, with no
 * assertions. It starts the gift server first and waits for the app wall, then plays the enter ad
 * with privacy, a next ad, a leaderboard commit, the app wall and exit. settle() idles the main
 * looper, echoes and clears NativeCalls.calls, so each step prints only its own callbacks.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.prisario.adv.R;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.giftserver.GiftServer;

import org.cocos2dx.ExitTrap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches AppActivity under Robolectric, the host here, with the
 * stand-ins and the gift server, then plays a few of the game's own calls and prints what each
 * did. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCalls.Ads.class, NativeCalls.Rank.class})
public class AppStart
{
    // Every line carries a "[game]" prefix so the script's output stands out from the framework
    // logs.
    private static void say(String what)
    {
        System.out.println("[game] " + what);
    }

    /** Runs the main looper and prints the native callbacks that came back. */
    private static void settle()
    {
        ShadowLooper.idleMainLooper();
        for (String call : NativeCalls.calls)
        {
            say("  native <- " + call);
        }
        NativeCalls.calls.clear();
    }

    @Test
    public void play() throws Exception
    {
        // The server is started before the activity, so the app wall can load gifts during
        // start-up. The finally block stops it even if a step throws.
        GiftServer server = new GiftServer(GiftServer.PORT, GiftServer.DIR);
        server.start();
        try
        {
            AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            // Waits up to 500 × 20 ms, about 10 s, for gifts, idling the looper so loaded results
            // are delivered.
            for (int i = 0; i < 500 && AppWall_SDK.getNum() == 0; i++)
            {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            say("started " + activity.getComponentName().getClassName() + "; app wall holds " + AppWall_SDK.getNum() + " gifts");

            say("enter ad");
            AdvertisementFactory._showEnterfullAdv();
            ShadowLooper.idleMainLooper();
            Dialog privacy = ShadowDialog.getLatestDialog();
            say("  privacy dialog shown: " + privacy.isShowing() + "; the player agrees");
            privacy.findViewById(R.id.privacy_agree).performClick();
            settle();

            say("level 3 done: next ad");
            AdvertisementFactory._showNextfullAdv(3, "fireworks");
            settle();

            say("score 1200 committed");
            // Adds a rival with 1500 before the commit, so the 1200 score has someone ranked above
            // it.
            Games.addScore(RankGoogleServer.SCORE_LEADERBOARD_ID, "rival", "Rival", 1500);
            // Signs in and idles first, so the commit goes straight to the board instead of being
            // stored for later.
            RankGoogleServer.login();
            ShadowLooper.idleMainLooper();
            RankGoogleServer.commit(RankGoogleServer.SCORE_LEADERBOARD_ID, 1200, true);
            settle();

            say("app wall");
            AppWall_SDK.IntentActivity();
            ShadowLooper.idleMainLooper();
            Intent wall = shadowOf(activity).getNextStartedActivity();
            // The wall's intent is only recorded, so the gift screen is built from it by hand.
            GiftDisplayActivity gifts = Robolectric.buildActivity(GiftDisplayActivity.class, wall).setup().get();
            say("  gift screen shows \"" + ((TextView) gifts.findViewById(R.id.gift_display_title)).getText() + "\"; the player closes it");
            gifts.findViewById(R.id.gift_display_close).performClick();

            say("exit");
            AdvertisementFactory._showExitAdv();
            ShadowLooper.idleMainLooper();
            Dialog rate = ShadowDialog.getLatestDialog();
            say("  rate dialog shown: " + rate.isShowing() + "; the player taps exit");
            // The exit runs inside ExitTrap.exits, so the script gets the result as a boolean and
            // goes on to print it.
            boolean exits = ExitTrap.exits(() -> rate.findViewById(R.id.adv_rate_exit).performClick());
            say("  activity finishing: " + activity.isFinishing() + "; the process ends: " + exits);
        }
        finally
        {
            server.stop();
        }
    }
}
