/*
 * Loads version.properties, found beside this class, once, when the class is initialised, and
 * answers every lookup from those properties. getVersion reads the key com.alvator.report.version.
 */
package com.alvator.report.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Version properties of this build, read from version.properties beside this class.
 */
public final class VersionInfo {

    public static String getVersion() {
        return getVersionProperty("com.alvator.report.version");
    }

    public static String getVersionProperty(String key) {
        return m_Props.getProperty(key);
    }

    private static Properties m_Props = new Properties();

    static {
        try {
            InputStream is = VersionInfo.class.getResourceAsStream("version.properties");
            m_Props.load(is);
            is.close();
        }
        catch (IOException ex) {
            System.err.println("VersionInfo: " + ex);
        }
    }
}
