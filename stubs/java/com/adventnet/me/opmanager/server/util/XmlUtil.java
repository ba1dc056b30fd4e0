// Stand-in for the host's XmlUtil: parses a file into a DOM document.
package com.adventnet.me.opmanager.server.util;

import org.w3c.dom.Document;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;

public class XmlUtil {

    public static Document parseXML(String filePath) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath));
    }
}
