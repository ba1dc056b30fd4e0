// Stand-in for the host's PureUtils: rootDir is the working directory unless "rootDir" is set.
package com.adventnet.nms.util;

import java.io.File;

public class PureUtils {

    public static String rootDir = System.getProperty("rootDir", System.getProperty("user.dir") + File.separator);
}
