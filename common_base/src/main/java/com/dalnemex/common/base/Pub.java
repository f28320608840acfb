package com.dalnemex.common.base;

/**
 * String helpers shared by all classes.
 */
public class Pub {

    /**
     * @return "" for null, else the trimmed text; never null
     */
    public String trimNull(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * Replaces every occurrence of from in src by to.
     */
    public String replace(String src, String from, String to) {
        return src.replace(from, to);
    }
}
