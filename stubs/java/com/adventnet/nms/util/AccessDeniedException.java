// Stand-in for the host's AccessDeniedException.
package com.adventnet.nms.util;

public class AccessDeniedException extends Exception {
}
