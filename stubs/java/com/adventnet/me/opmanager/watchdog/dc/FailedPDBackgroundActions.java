// Stand-in for the host's watchdog action: no watchdog here.
package com.adventnet.me.opmanager.watchdog.dc;

public class FailedPDBackgroundActions {

    public FailedPDBackgroundActions(String deviceName, Protocols protocol, String action) {
    }
}
