/*
 * Tests the game's Play Games leaderboard bridge, RankGoogleServer, against a freshly built
 * AppActivity. Score results come back through the Rank shadow into NativeCalls.calls. Offline
 * commits are kept in shared preferences and trigger a connect. Once connected, loads and commits
 * report in order: own score, the scores around the player, then the top list. The player count is
 * read back from the log.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.prisario.appwall.AppWall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's start and its leaderboard bridge, with the stand-in Play Games service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCalls.Rank.class})
public class RankGoogleServerTest
{
    // Prefix of the avatar URIs in results; the player id is appended to it.
    private static final String ICON = "content://com.google.android.gms.games/images/";
    private AppActivity activity;

    @Before
    public void start()
    {
        // The list is cleared before the activity is built, so start-up would show up here. The
        // offline test checks that it stays empty.
        NativeCalls.calls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    // login only posts its work, so the idle is what completes the sign-in.
    private void signIn()
    {
        RankGoogleServer.login();
        ShadowLooper.idleMainLooper();
        assertTrue(RankGoogleServer.islogin());
    }

    @Test
    public void startSetsEverythingGoing()
    {
        assertNotNull(AppWall.getInstance().getGiftDao());
        assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
        JobScheduler jobs = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Start-up schedules exactly one job.
        assertEquals(1, jobs.getAllPendingJobs().size());
        assertFalse(RankGoogleServer.islogin());
        signIn();
    }

    @Test
    public void offlineCommitKeepsTheBestAndSendsItOnConnect()
    {
        String id = RankGoogleServer.SCORE_LEADERBOARD_ID;
        // Only the best offline score is kept: 700, then 400, leaves 700. A separate board keeps
        // its own 90, and the commit starts a connect.
        RankGoogleServer.commit(id, 700, true);
        RankGoogleServer.commit(id, 400, true);
        RankGoogleServer.commit("offline-other", 90, true);
        assertEquals(700, activity.getSharedPreferences(RankGoogleServer.SAVE_ROOT_NODE, 0).getInt(id, 0));
        assertTrue(RankGoogleServer.is_connecting);
        assertTrue(NativeCalls.calls.isEmpty());
        ShadowLooper.idleMainLooper();
        assertTrue(RankGoogleServer.islogin());
        // On connect, the main board's stored score is sent and removed, so it reads as the
        // default 0. The other board's 90 is left in place. The result reports 700 at rank 1.
        assertEquals(0, activity.getSharedPreferences(RankGoogleServer.SAVE_ROOT_NODE, 0).getInt(id, 0));
        assertEquals(90, activity.getSharedPreferences(RankGoogleServer.SAVE_ROOT_NODE, 0).getInt("offline-other", 0));
        assertTrue(NativeCalls.calls.contains("mySocreReturn(" + id + ",player0,Player," + ICON + "player0,700,1)"));
    }

    @Test
    public void onlineCommitReturnsTheScoresAndSavesTheAvatars()
    {
        signIn();
        Games.addScore("online", "ann", "Ann", 900);
        Games.addScore("online", "bob", "Bob", 300);
        RankGoogleServer.commit("online", 500, true);
        ShadowLooper.idleMainLooper();
        // With ann at 900 and bob at 300, 500 ranks 2. The order is own score, the three around
        // the player with a count of 3, then the top list. Each avatar is saved as <id>.png in the
        // files dir.
        String ann = "ann,Ann," + ICON + "ann,900,1";
        String me = "player0,Player," + ICON + "player0,500,2";
        String bob = "bob,Bob," + ICON + "bob,300,3";
        assertEquals(Arrays.asList("mySocreReturn(online," + me + ")",
                "mySocreCenterReturn(online," + ann + "|" + me + "|" + bob + ",3)",
                "topReturn(online," + ann + "|" + me + "|" + bob + ")"), NativeCalls.calls);
        for (String player : new String[]{"ann", "player0", "bob"})
        {
            assertTrue(new File(activity.getFilesDir(), player + ".png").length() > 0);
        }
        // After a lower commit of 100, getMyScore still reports 500 at rank 2, so the best score
        // stands.
        RankGoogleServer.commit("online", 100, false);
        RankGoogleServer.getMyScore("online");
        ShadowLooper.idleMainLooper();
        assertTrue(NativeCalls.calls.get(3).endsWith(",500,2)"));
        RankGoogleServer.getPlayerCenterScore("unknown");
        ShadowLooper.idleMainLooper();
        // An unknown board gives an empty list and a count of 0.
        assertEquals("mySocreCenterReturn(unknown,,0)", NativeCalls.calls.get(4));
    }

    @Test
    public void loadsWithoutConnectionConnectInstead()
    {
        for (Runnable load : new Runnable[]{
                () -> RankGoogleServer.getAllPlayerScore("none"),
                () -> RankGoogleServer.getMyScore("none"),
                () -> RankGoogleServer.getPlayerCenterScore("none"),
                RankGoogleServer::getAllLeaderboards,
                () -> RankGoogleServer.showLeaderboards("none")})
        {
            // Each load starts offline with no connect in progress. Every load then connects
            // instead of loading, and no load reports a result.
            RankGoogleServer.disconnect();
            RankGoogleServer.setIsConnecting(false);
            load.run();
            ShadowLooper.idleMainLooper();
            assertTrue(RankGoogleServer.islogin());
        }
        assertTrue(NativeCalls.calls.isEmpty());
    }

    @Test
    public void leaderboardScreensStartTheirIntents()
    {
        signIn();
        RankGoogleServer.getAllLeaderboards();
        // Each screen is an activity intent. A single board passes its id in the "leaderboard_id"
        // extra.
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(activity).getNextStartedActivity().getAction());
        RankGoogleServer.showLeaderboards("board");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("board", intent.getStringExtra("leaderboard_id"));
    }

    @Test
    public void signInResultClearsTheFlagAndLogsInOnSuccess()
    {
        // Any sign-in result clears the connecting flag. Only RESULT_OK leads to a login.
        RankGoogleServer.setIsConnecting(true);
        activity.onActivityResult(RankGoogleServer.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertFalse(RankGoogleServer.is_connecting);
        assertFalse(RankGoogleServer.islogin());
        activity.onActivityResult(RankGoogleServer.RC_SIGN_IN, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(RankGoogleServer.islogin());
    }

    // Finds the line "num --- > N" logged after the query. substring(10) skips that 10-character
    // prefix, and -1 means no such line was found.
    private int loggedPlayers()
    {
        ShadowLog.clear();
        assertTrue(RankGoogleServer.getConnectedPlayers());
        ShadowLooper.idleMainLooper();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
        {
            if (item.msg.startsWith("num --- > "))
            {
                return Integer.parseInt(item.msg.substring(10));
            }
        }
        return -1;
    }

    @Test
    public void connectedPlayersAreCountedOnce()
    {
        // A newly scored player raises the count by exactly one, so the test needs no absolute
        // number. After a disconnect the query returns false.
        signIn();
        Games.addScore("players", "carl", "Carl", 10);
        int players = loggedPlayers();
        Games.addScore("players", "dora", "Dora", 10);
        assertEquals(players + 1, loggedPlayers());
        RankGoogleServer.disconnect();
        assertFalse(RankGoogleServer.getConnectedPlayers());
    }
}
