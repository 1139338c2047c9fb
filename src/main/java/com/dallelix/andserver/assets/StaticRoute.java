package com.dallelix.andserver.assets;

import android.text.TextUtils;

import java.io.File;

/**
 * Base class for all strategies to serve static routes.
 */
public abstract class StaticRoute implements RouteRegistrar {

    protected final String indexPath;

    /**
     * Create a new route whose index path is index.html inside the given directory.
     *
     * @param indexFile directory holding index.html, or empty for the root.
     */
    public StaticRoute(String indexFile) {
        // A null or empty directory gives "index.html"; "www" gives "www/index.html". The
        // directory is joined as given, so trailing slashes are kept.
        this.indexPath = TextUtils.isEmpty(indexFile) ? "index.html" : indexFile + File.separator + "index.html";
    }

    /**
     * Removes all the prepending and appending slashes (/) from the given path.
     *
     * @param path any path.
     * @return path without the slashes.
     */
    public static String trimSlashes(String path) {
        // Strips every leading and trailing separator: "//www/" becomes "www", and a path of only
        // slashes becomes "". A null path throws.
        while (path.startsWith(File.separator))
            path = path.substring(1);
        while (path.endsWith(File.separator))
            path = path.substring(0, path.length() - 1);
        return path;
    }

    /**
     * Add a leading slash to the given path, if it doesn't have one already.
     *
     * @param filePath any path.
     * @return path with a leading slash.
     */
    public static String withLeadingSlash(String filePath) {
        // "www" becomes "/www"; a path that already starts with a separator is returned unchanged.
        if (!filePath.startsWith(File.separator))
            filePath = File.separator + filePath;
        return filePath;
    }

}
