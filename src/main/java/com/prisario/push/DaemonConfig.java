/*
 * Immutable description of two daemon processes: each ProcessConfig pairs a process name with the
 * canonical class names of its service and receiver. DaemonCheckTask matches the running process
 * name against these names by prefix. The only constructor leaves the listener null.
 */
package com.prisario.push;

import android.content.Context;

public class DaemonConfig {

    public final ProcessConfig firstProcess, secondProcess;
    public final DaemonListener listener;

    public DaemonConfig(ProcessConfig first, ProcessConfig second) {
        this.firstProcess = first;
        this.secondProcess = second;
        this.listener = null;
    }

    public static class ProcessConfig {
        public final String processName, serviceClassName, receiverClassName;

        public ProcessConfig(String processName, String serviceClassName, String receiverClassName) {
            this.processName = processName;
            this.serviceClassName = serviceClassName;
            this.receiverClassName = receiverClassName;
        }
    }

    public interface DaemonListener {
        void onStart(Context applicationContext);

        void onReady();

        void onStop(Context context);


    }


}
