/*
 * Finds the name of the current process, first from its /proc cmdline entry and, failing that,
 * from the ActivityManager list of running processes matched by pid. The reader for the cmdline
 * file stays in a static field after the call, and callers release it with closeProcReader.
 */
package com.prisario.push;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ProcessUtils {

    private static BufferedReader procReader;

    public static String getProcessName(Context context) {
        String processName = null;
        // Clears the static field first, so closeProcReader acts only on the reader opened by this
        // call.
        procReader = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            procReader = new BufferedReader(new FileReader(file));
            processName = procReader.readLine();
            // the name ends in the NUL characters that pad cmdline
            if (processName != null)
                processName = processName.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // use another method
        if (processName == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (int i = 0; i < runningAppProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo runningProcess = runningAppProcesses.get(i);
                if (pid == runningProcess.pid) {
                    processName = runningProcess.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * Safe to call repeatedly: the field is nulled after closing, and a failed close is only
     * logged.
     */
    public static void closeProcReader() {
        if (procReader != null) {
            try {
                procReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            procReader = null;
        }
    }
}
