package com.dallelix.andserver.assets;

import android.content.res.AssetManager;

import com.dallelix.andserver.RequestHandler;
import com.dallelix.andserver.handler.AssetRequestHandler;
import com.dallelix.andserver.loader.AssetLoader;

import java.io.File;
import java.util.Map;

/**
 * Allows you to declare a directory, inside the application's assets,
 * used to serve static files (e.g. pages, scripts, pictures).
 *
 */
public class StaticAssetRoute extends StaticRoute {

    private AssetLoader assetLoader;
    private String rootPath;

    /**
     * @param basePath is the path inside the `assets` in your project,
     *                 for example if you put your files in `/src/main/assets/www`, <code>basePath</code> = "www".
     */
    public StaticAssetRoute(AssetManager assetMgr, String basePath) {
        super(basePath);

        // The super constructor has already derived indexPath from the raw argument, so this null
        // check only affects rootPath.
        basePath = basePath == null ? "" : basePath;
        this.rootPath = trimSlashes(basePath);
        this.assetLoader = new AssetLoader(assetMgr);
    }

    /**
     * Registers the index handler under the root paths and one handler for each asset file.
     */
    @Override
    public void register(Map<String, RequestHandler> routes) {
        // All root forms share one index handler. For an empty base path, "" is put twice and the
        // other keys are "/" and "/index.html".
        RequestHandler handler = new AssetRequestHandler(assetLoader, indexPath);
        routes.put("", handler);
        routes.put(rootPath, handler);
        routes.put(rootPath + File.separator, handler);
        routes.put(rootPath + File.separator + "index.html", handler);
        // add all the files in the directory
        for (String path : assetLoader.scanFiles(rootPath)) {
            // Put after the root keys, so a scanned path equal to one of them replaces the index
            // handler. Each file gets its own handler.
            routes.put(path, new AssetRequestHandler(assetLoader, path));
        }
    }

}
