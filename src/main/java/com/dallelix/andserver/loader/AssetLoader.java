package com.dallelix.andserver.loader;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the files that the application ships in its assets.
 */
public class AssetLoader {

    private final AssetManager mAssetManager;

    public AssetLoader(AssetManager assetManager) {
        this.mAssetManager = assetManager;
    }

    /**
     * @return the opened asset, or null when there is no such file.
     */
    public InputStream getInputStream(String path) {
        try {
            return mAssetManager.open(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return the paths of all the files under the directory and its subdirectories.
     */
    public List<String> scanFiles(String dirPath) {
        List<String> files = new ArrayList<>();
        try {
            String[] names = mAssetManager.list(dirPath);
            if (names == null) return files;
            for (String name : names) {
                String path = TextUtils.isEmpty(dirPath) ? name : dirPath + File.separator + name;
                InputStream stream = getInputStream(path);
                if (stream != null) {
                    stream.close();
                    files.add(path);
                } else {
                    files.addAll(scanFiles(path));
                }
            }
        } catch (IOException ignored) {
        }
        return files;
    }

}
