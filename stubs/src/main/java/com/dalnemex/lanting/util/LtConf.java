/*
 * Stand-in for the maker's application settings, which are not served by any registry. It reads
 * the classpath resource app.properties through the thread's context class loader, as a web
 * application does, at each call.
 */
package com.dalnemex.lanting.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LtConf {

    /**
     * @return the value of key in app.properties, or null when the file or the key is absent
     */
    public static String getAppProperty(String key) throws IOException {
        Properties props = new Properties();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("app.properties")) {
            if (in != null) {
                props.load(in);
            }
        }
        return props.getProperty(key);
    }
}
