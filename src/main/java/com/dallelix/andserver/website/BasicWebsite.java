/*
 * Base for websites that builds the index page path under an optional root and offers static
 * helpers to normalize request paths.
 */
package com.dallelix.andserver.website;

import android.text.TextUtils;

import java.io.File;

public abstract class BasicWebsite implements WebSite {

    protected final String INDEX_HTML;

    public BasicWebsite(String rootPath) {
        // A null or empty root gives plain "index.html"; root "www" gives "www/index.html" when
        // the separator is "/".
        INDEX_HTML = TextUtils.isEmpty(rootPath) ? "index.html" : rootPath + File.separator + "index.html";
    }

    /**
     * Strips every leading and trailing separator, so "//a/b/" becomes "a/b" and "///" becomes
     * empty.
     */
    public static String trimSlash(String path) {
        while (path.startsWith(File.separator)) {
            path = path.substring(1);
        }

        while (path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    public static String getHttpPath(String path) {
        if (!path.startsWith(File.separator)) {
            path = File.separator + path;
        }
        return path;
    }

}
