/*
 * Tests the push reminders: the daily job scheduled at app start, when a wake-up shows a
 * notification, how texts are picked and decoded, where a tap leads, the Lollipop and legacy
 * scheduling strategies, the daemon services each process starts, and reading the process name.
 * State shared with the code under test lives in the "preference_push" preferences: the last-shown
 * time and the daemon switch. Every reminder is looked up under notification id 963852 through the
 * shadow NotificationManager, and wake() runs the job service directly.
 */
package com.prisario.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.prisario.adv.R;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.push.compat.LegacyStrategy;
import com.prisario.push.compat.LollipopStrategy;
import com.prisario.push.service.DaemonJobService;
import com.prisario.push.service.DaemonReceiverFirst;
import com.prisario.push.service.DaemonServiceFirst;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Reminders: scheduling at app start, wake-ups, texts, tap targets, strategies, daemon processes and their names. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * One day and one hour in milliseconds.
     */
    private static final long DAY = 86400000L, HOUR = 3600000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void lastShown(long ago) {
        // commit writes synchronously, so the next wake-up reads the new time.
        app.getSharedPreferences("preference_push", Context.MODE_PRIVATE).edit()
                .putLong("preference_key_last_time", System.currentTimeMillis() - ago).commit();
    }

    private NotificationManager manager() {
        return app.getSystemService(NotificationManager.class);
    }

    private Notification notification() {
        // The id every reminder in these tests is posted under.
        return shadowOf(manager()).getNotification(963852);
    }

    private Notification wake() {
        // Runs the job as a scheduled wake-up would, with null job parameters, and returns
        // whatever notification it left.
        Robolectric.setupService(DaemonJobService.class).onStartJob(null);
        return notification();
    }

    private String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private String show(PushOptions options) {
        new DefaultNotifier().show(app, options);
        return text(notification());
    }

    /**
     * The first pending job, or null when none is scheduled.
     */
    private JobInfo job() {
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        return jobs.isEmpty() ? null : jobs.get(0);
    }

    @Test
    public void appStartSchedulesDailyNougatJob() {
        // Nothing is called here: the job comes from the Application Robolectric creates before
        // the test. It repeats daily with a flex of a quarter day, six hours.
        JobInfo job = job();
        assertEquals(DaemonJobService.class.getName(), job.getService().getClassName());
        assertEquals(DAY, job.getIntervalMillis());
        assertEquals(DAY / 4, job.getFlexMillis());
        assertTrue(job.isPersisted());
    }

    @Test
    public void dueWakeUpShowsOneReminderThatOpensTheApp() {
        // One second short of a day is not yet due, so nothing is shown.
        lastShown(DAY - 1000);
        assertNull(wake());
        lastShown(DAY + 1);
        Notification n = wake();
        assertEquals("Time to play!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your daily shots are waiting \uD83C\uDFC0", text(n));
        assertEquals(AppActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // After the shown reminder is cleared, a second wake-up shows nothing, so the show itself
        // counts as the last time.
        manager().cancelAll();
        assertNull(wake());
    }

    @Test
    public void openingTheAppRestartsTheInterval() {
        lastShown(DAY + 1);
        // Starting the activity resets the interval, so a wake-up that was due shows nothing and
        // the job stays daily.
        Robolectric.buildActivity(AppActivity.class).create().start();
        assertNull(wake());
        assertEquals(DAY, job().getIntervalMillis());
    }

    @Test
    public void sequentialModeWalksTheTextsAndWraps() {
        PushOptions options = new PushOptions().setTextIds(new int[]{R.string.push_text_2, R.string.push_text_3});
        String second = app.getString(R.string.push_text_2), third = app.getString(R.string.push_text_3);
        // The default mode walks the ids in order and wraps from the last to the first.
        assertEquals(Arrays.asList(second, third, second), Arrays.asList(show(options), show(options), show(options)));
    }

    @Test
    public void randomModeShowsEachTextOnceBeforeRepeating() {
        PushOptions options = new PushOptions().setMode(1)
                .setTextIds(new int[]{R.string.push_text_1, R.string.push_text_2, R.string.push_text_3});
        // Four rounds of three shows; each round must show all three texts, so none repeats before
        // all have been shown.
        for (int round = 0; round < 4; round++) {
            Set<String> shown = new HashSet<>();
            for (int i = 0; i < 3; i++)
                shown.add(show(options));
            assertEquals(3, shown.size());
        }
    }

    @Test
    public void escapesAreDecodedAndBadHexKeepsTheText() {
        DefaultNotifier notifier = new DefaultNotifier();
        // Two hex digits in brackets become that character: 41 gives 'A' and 42 gives 'B'.
        assertEquals("aAbBc", notifier.decodeEscapes("a[41]b[42]c"));
        // Brackets without valid hex stay as they are.
        assertEquals("x[zz]", notifier.decodeEscapes("x[zz]"));
    }

    private void assertTap(PushOptions options, Class<?> target, boolean activity) {
        new DefaultNotifier().show(app, options);
        // The tap intent must be an activity intent or a service intent, matching what the target
        // class is.
        ShadowPendingIntent tap = shadowOf(notification().contentIntent);
        assertEquals(activity, tap.isActivityIntent());
        assertEquals(!activity, tap.isServiceIntent());
        assertEquals(target.getName(), tap.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tapOpensTheTargetActivityOrServiceElseTheApp() {
        PushOptions options = new PushOptions().setTextIds(new int[]{R.string.push_text_2});
        assertTap(options.setTargetClass(GiftDisplayActivity.class), GiftDisplayActivity.class, true);
        assertTap(options.setTargetClass(DaemonServiceFirst.class), DaemonServiceFirst.class, false);
        // With no target class the tap opens AppActivity.
        assertTap(options.setTargetClass(null), AppActivity.class, true);
    }

    @Test
    public void lollipopJobReplacesAnotherIntervalKeepsItsOwnAndCancels() {
        LollipopStrategy strategy = new LollipopStrategy();
        PushOptions options = new PushOptions().setIntervalMillis(HOUR);
        // Registering an hourly interval replaces the daily job from app start, with a flex of the
        // full hour.
        strategy.register(app, options);
        JobInfo job = job();
        assertEquals(HOUR, job.getIntervalMillis());
        assertEquals(HOUR, job.getFlexMillis());
        // Registering the same interval again leaves the same job in place.
        strategy.register(app, options);
        assertSame(job, job());
        strategy.unregister(app, options);
        assertNull(job());
    }

    @Test
    public void legacyAlarmWakesTheReceiverAndCancels() {
        LegacyStrategy strategy = new LegacyStrategy();
        PushOptions options = new PushOptions().setIntervalMillis(HOUR);
        // Taken just before registering, so the trigger must fall between this and one hour after
        // the call.
        long before = System.currentTimeMillis() + HOUR;
        strategy.register(app, options);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before && alarm.getTriggerAtMs() <= System.currentTimeMillis() + HOUR);
        assertEquals(HOUR, alarm.getIntervalMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DaemonReceiverFirst.class.getName(), intent.getComponent().getClassName());
        // The receiver's wake-up shows a reminder once one is due, as the job does.
        lastShown(DAY + 1);
        new DaemonReceiverFirst().onReceive(app, intent);
        assertNotNull(notification());
        strategy.unregister(app, options);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    private List<String> services(ShadowApplication shadow, boolean stopped) {
        List<String> names = new ArrayList<>();
        // Drains the shadow's queue of started or stopped service intents, keeping each class name
        // with the package and "Daemon" prefix removed.
        for (Intent i; (i = stopped ? shadow.getNextStoppedService() : shadow.getNextStartedService()) != null; )
            names.add(i.getComponent().getClassName().replace("com.prisario.push.service.Daemon", ""));
        return names;
    }

    private String startIn(String process) {
        // Makes the process list report the given name for this process, then drains both queues
        // so only this onCreate's services are counted.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(process, Process.myPid(), null)));
        ShadowApplication shadow = shadowOf(app);
        services(shadow, false);
        services(shadow, true);
        ((AppApplication) app).onCreate();
        return services(shadow, false) + "/" + services(shadow, true);
    }

    @Test
    public void eachProcessStartsTheDaemons() {
        // Either daemon process starts ServiceFirst, ServiceSecond and ServiceFirst again. The
        // main process starts ServiceFirst twice, any other process once, and nothing is stopped.
        assertEquals("[ServiceFirst, ServiceSecond, ServiceFirst]/[]", startIn("com.prisario.push:daemon1"));
        assertEquals("[ServiceFirst, ServiceSecond, ServiceFirst]/[]", startIn("com.prisario.push:daemon2"));
        assertEquals("[ServiceFirst, ServiceFirst]/[]", startIn("com.prisario.push"));
        assertEquals("[ServiceFirst]/[]", startIn("other"));
        // With the daemon switch off, the main process starts ServiceFirst only once.
        app.getSharedPreferences("preference_push", Context.MODE_PRIVATE).edit()
                .putBoolean("preference_key_daemon", false).commit();
        assertEquals("[ServiceFirst]/[]", startIn("com.prisario.push"));
    }

    @Test
    public void processNameIsReadFromProcWithoutItsNul() throws Exception {
        // A real child process whose /proc entry gives "cat" as its name, read back with no
        // trailing NUL.
        java.lang.Process cat = new ProcessBuilder("cat").start();
        try {
            // The shadowed pid now points at that child.
            ShadowProcess.setPid((int) cat.pid());
            assertEquals("cat", ProcessUtils.getProcessName(app));
        } finally {
            // The reader is closed before the child is destroyed.
            ProcessUtils.closeProcReader();
            cat.destroy();
        }
    }
}
