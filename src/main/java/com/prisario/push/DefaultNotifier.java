/*
 * Builds and posts one notification from PushOptions. show picks a text index, sequentially or at
 * random depending on the mode, reads that string resource and turns bracketed hex codes in it
 * into characters. It then attaches a PendingIntent for the target class or the app's launch
 * activity, carrying the index as an extra. Both pickers keep their progress in the shared
 * "preference_push" preferences, so the rotation continues across calls and restarts.
 */
package com.prisario.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class DefaultNotifier implements Notifier {

    /**
     * Opens the target class of the options, started as the service, activity or receiver it is.
     * Uses the current time cast to int as the request code, so each PendingIntent gets a distinct
     * code. The extra carries the chosen text index.
     */
    private PendingIntent createContentIntent(Context context, int index, PushOptions config) {
        Class<?> clazz = config.getTargetClass();
        PendingIntent contentIntent = null;
        if (clazz != null) {
            if (Service.class.isAssignableFrom(clazz)) {
                Intent intent = new Intent(context, clazz);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction("PUSH_NOTIFICATION_ACTION");
                intent.putExtra("PUSH_NOTIFICATION_DATA", index);
                contentIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, 0);
            } else if (Activity.class.isAssignableFrom(clazz)) {
                Intent intent = new Intent(context, clazz);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction("PUSH_NOTIFICATION_ACTION");
                intent.putExtra("PUSH_NOTIFICATION_DATA", index);
                contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
            } else if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                Intent intent = new Intent(context, clazz);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction("PUSH_NOTIFICATION_ACTION");
                intent.putExtra("PUSH_NOTIFICATION_DATA", index);
                contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, 0);
            }
        }
        // Used when no target class is set or it is not a service, activity or receiver.
        // getLaunchIntentForPackage returns null when the app has no launcher activity; the
        // exception that follows is caught and null is returned, so the notification gets no
        // content intent.
        if (contentIntent == null)
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction("PUSH_NOTIFICATION_ACTION");
                intent.putExtra("PUSH_NOTIFICATION_DATA", index);
                contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return contentIntent;
    }

    /**
     * Mode 1 picks at random without repeats; any other value cycles through the texts in order.
     */
    private int pickIndex(Context context, PushOptions config) {
        // check mode for recycle
        if (config.getMode() == 1) {
            return pickRandomIndex(context, config);
        } else {
            return pickSequentialIndex(context, config);
        }
    }

    private int pickSequentialIndex(Context context, PushOptions config) {
        int[] array = config.getTextIds();
        // check and pick text
        int hash = 0;
        for (int textId : array)
            hash += context.getString(textId).hashCode();
        SharedPreferences prefs = context.getSharedPreferences("preference_push", Context.MODE_PRIVATE);
        // The stored value is the last index plus a hash of all current texts, so this yields the
        // next index. With hash 100 and three texts: stored 101 gives 2 (then stores 102), 102
        // gives 3, out of range so 0 (stores 100), and 100 gives 1. Changing the texts changes the
        // hash, so the stored offset usually falls out of range and the cycle restarts at 0. Int
        // overflow in the sum wraps, and the add and subtract wrap back consistently.
        int index = prefs.getInt("preference_key_recycler_text", 0) - hash + 1;
        if (index < 0 || index >= array.length) {
            index = 0;
        }
        prefs.edit().putInt("preference_key_recycler_text", index + hash).apply();
        return index;
    }

    /**
     * Replaces each "[hex]" group with the character of that code point and keeps the text around
     * the groups. Example: "x[41]y" appends "x" at the '[', 'A' for 0x41 at the ']', then "y"
     * after the loop, giving "xAy". A string without brackets is returned whole; a group that is
     * not valid hex throws, and the original string is returned unchanged.
     */
    public String decodeEscapes(String target) {
        if (target == null)
            return target;
        try {
            StringBuilder builder = new StringBuilder();
            int len = target.length();
            int firstEnd = 0;
            int firstStart = 0;
            for (int i = 0; i < len; ++i) {
                if (target.charAt(i) == '[') {
                    if (i > 0 && i >= firstEnd + 1) builder.append(target.substring(firstEnd == 0 ? 0 : firstEnd + 1, i));
                    firstStart = i;
                } else if (target.charAt(i) == ']') {
                    if (i > firstStart) builder.append(Character.toChars(Integer.valueOf(target.substring(firstStart + 1, i), 16)));
                    firstEnd = i;
                }
            }
            if(firstEnd != 0) firstEnd++;
            if (firstEnd < len) builder.append(target.substring(firstEnd, len));
            return builder.toString();
        } catch (Exception e) {
            return target;
        }
    }

    @Override
    public void show(Context context, PushOptions options) {
        // Null options, null or empty text ids post nothing, which also keeps the pickers from
        // indexing an empty array.
        if (options == null || options.getTextIds() == null)
            return;
        if(options.getTextIds().length == 0)
            return;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // config title
        if (options.getTitleRes() != 0) builder.setContentTitle(context.getString(options.getTitleRes()));
        int index = pickIndex(context, options);
        String content = decodeEscapes(context.getString(options.getTextIds()[index]));
        builder.setContentText(content);
        builder.setTicker(content);
        // config PendingIntent
        PendingIntent contentIntent = createContentIntent(context, index, options);
        builder.setContentIntent(contentIntent);
        // config icon
        if (options.getSmallIcon() != 0) builder.setSmallIcon(options.getSmallIcon());
        if (options.getLargeIconRes() != 0) builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), options.getLargeIconRes()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            builder.setColor(Color.WHITE);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(true);
        builder.setWhen(System.currentTimeMillis());
        // The notify call below always uses one fixed id, so a new notification replaces the
        // previous one instead of stacking.
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(963852, builder.build());
    }

    /**
     * Stores the indices already shown in this round as an "&"-joined string and picks uniformly
     * among the rest. With three texts and record "0&2", only 1 is left, so it returns 1 and
     * stores "0&2&1".
     */
    public int pickRandomIndex(Context context, PushOptions options) {
        int[] array = options.getTextIds();
        SharedPreferences preferences = context.getSharedPreferences("preference_push", Context.MODE_PRIVATE);
        int index;
        String recordStr = preferences.getString("preference_key_random_text", null);
        List<String> checked = new LinkedList<>();
        if (recordStr != null)
            checked.addAll(Arrays.asList(recordStr.split("&")));
        List<Integer> unChecked = new LinkedList<>();
        for (int i = 0; i < array.length; i++)
            if (!checked.contains(String.valueOf(i)))
                unChecked.add(i);
        // Once every index has been shown, the round restarts with all of them, so the next pick
        // may repeat the one just shown.
        if (unChecked.isEmpty()) {
            checked.clear();
            for (int i = 0; i < array.length; i++)
                unChecked.add(i);
        }
        index = unChecked.get(new Random().nextInt(unChecked.size()));
        checked.add(String.valueOf(index));
        StringBuilder newRecordBuilder = new StringBuilder();
        for (int i = 0; i < checked.size(); i++) {
            newRecordBuilder.append(checked.get(i));
            if (i != checked.size() - 1)
                newRecordBuilder.append("&");
        }
        preferences.edit().putString("preference_key_random_text", newRecordBuilder.toString()).apply();
        return index;
    }

}
