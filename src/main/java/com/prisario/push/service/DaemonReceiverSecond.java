package com.prisario.push.service;

/**
 * Woken at boot, in the second daemon process; does what DaemonReceiverFirst does, so a due
 * reminder shows and a lost alarm is set again.
 */
public class DaemonReceiverSecond extends DaemonReceiverFirst {
}
