// Stand-in for the host's watchdog: no watchdog here.
package com.adventnet.me.opmanager.watchdog.dc;

public class FailedPDUtil {

    private static final FailedPDUtil INSTANCE = new FailedPDUtil();

    public static boolean isWatchDogEnabled() {
        return false;
    }

    public static FailedPDUtil getInstance() {
        return INSTANCE;
    }

    public void reactForBackgroundAction(FailedPDBackgroundActions action) {
    }
}
