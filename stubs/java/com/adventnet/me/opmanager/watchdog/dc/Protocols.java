// Stand-in for the host's watchdog protocols: no watchdog here.
package com.adventnet.me.opmanager.watchdog.dc;

public enum Protocols {
}
