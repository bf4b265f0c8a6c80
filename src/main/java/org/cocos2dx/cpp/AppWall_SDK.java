/*
 * Static wrapper around the app wall library: init sets up the library and stores the activity,
 * IntentActivity shows the wall on the UI thread, and getNum reports the library's app count.
 */
package org.cocos2dx.cpp;

import android.content.Context;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.AppWallConfiguration;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppWall_SDK
{
    /**
     * Static, yet assigned through the instance method init; IntentActivity throws until init has
     * run.
     */
    private static Cocos2dxActivity activity;
    /**
     * Updated only by setNum; getNum does not read it.
     */
    private static int num = 1;

    private static AppWall_SDK instance = null;

    public AppWall_SDK()
    {
    }

    public static AppWall_SDK getInstance()
    {
        if (AppWall_SDK.instance == null)
        {
            AppWall_SDK.instance = new AppWall_SDK();
        }
        return AppWall_SDK.instance;
    }

    /**
     * The context must be a Cocos2dxActivity, or the cast throws after the library has already
     * been initialised.
     */
    public void init(Context activity)
    {
        AppWall.getInstance().init(activity, new AppWallConfiguration());
        this.activity = (Cocos2dxActivity) activity;
    }

    public static void IntentActivity()
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AppWall.getInstance().showAppWall(activity);
            }
        });
    }

    public static void getTitleNum()
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {

            }
        });
    }

    /**
     * Reads the count from the library each time, not from the num field.
     */
    public static int getNum()
    {
        return AppWall.getInstance().getAppCount();
    }

    public void setNum(int num)
    {
        if (num != AppWall_SDK.num)
        {
            AppWall_SDK.num = num;
        }
    }

}
