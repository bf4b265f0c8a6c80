/*
 * Replaces the game's native callbacks with Robolectric shadows that write each call into one
 * shared list, which tests and the start script read back. The Ads shadow covers
 * AdvertisementFactory's ad-finished and exit callbacks, and the Rank shadow covers
 * RankGoogleServer's score results.
 */
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the game's native callbacks, which have no C++ side here: each shadow adds
 * "Name(arg,...)" to calls.
 */
public class NativeCalls
{
    /**
     * Static and shared by every shadow and test class. It outlives a test, so each user clears it
     * itself.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * For example, add("NextAdvShowComplete", 5, "boom") gives "NextAdvShowComplete(5,boom)", and
     * add("Gameexit") gives "Gameexit()". Arguments are joined with commas and no spaces.
     */
    static void add(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
        {
            call.append(i == 0 ? "" : ",").append(args[i]);
        }
        calls.add(call.append(')').toString());
    }

    @Implements(AdvertisementFactory.class)
    public static class Ads
    {
        @Implementation
        protected static void StartAdvShowComplete(int levelName)
        {
            add("StartAdvShowComplete", levelName);
        }

        @Implementation
        protected static void ReplayAdvShowComplete(int levelName)
        {
            add("ReplayAdvShowComplete", levelName);
        }

        @Implementation
        protected static void EnterAdvShowCompelete()
        {
            add("EnterAdvShowCompelete");
        }

        @Implementation
        protected static void NextAdvShowComplete(int levelName, String effect)
        {
            add("NextAdvShowComplete", levelName, effect);
        }

        @Implementation
        protected static void Gameexit()
        {
            add("Gameexit");
        }
    }

    @Implements(RankGoogleServer.class)
    public static class Rank
    {
        @Implementation
        protected static void topReturn(String leaderboard, String result)
        {
            add("topReturn", leaderboard, result);
        }

        @Implementation
        protected static void mySocreReturn(String leaderboard, String result)
        {
            add("mySocreReturn", leaderboard, result);
        }

        /**
         * The count is recorded as the last argument, after the joined result string.
         */
        @Implementation
        protected static void mySocreCenterReturn(String leaderboard, String result, long count)
        {
            add("mySocreCenterReturn", leaderboard, result, count);
        }
    }
}
