package com.prisario.push.service;

/**
 * The second daemon, in its own process; does what DaemonServiceFirst does, so each start
 * registers the schedule again where the system does not keep it.
 */
public class DaemonServiceSecond extends DaemonServiceFirst {
}
