package org.cocos2dx.cpp;

import android.app.Application;

import com.prisario.adv.R;
import com.prisario.push.DaemonManager;
import com.prisario.push.PushOptions;

/**
 * Starts the daily reminders in every process of the app, the daemon ones included, so each has
 * the options when it wakes.
 */
public class AppApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Application.onCreate runs in each process before its components start, so the daemon
        // services and receivers find these options set.
        DaemonManager.getInstance().init(this, new PushOptions()
                .setTextIds(new int[]{R.string.push_text_1, R.string.push_text_2, R.string.push_text_3})
                .setTitleRes(R.string.push_title)
                .setSmallIcon(R.drawable.push_small_icon)
                .setTargetClass(AppActivity.class)
                .setDaemonEnabled(true));
    }
}
