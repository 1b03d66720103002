package com.bellelia.ymgw.bean;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Image files for the camera and the crop screen, under "ymgw" in external storage. Each call
 * creates a new empty file with a time-stamped name.
 */
public class FileStorage {
    private File iconDir;
    private File cropDir;

    public FileStorage() {
        File root = new File(Environment.getExternalStorageDirectory(), "ymgw");
        iconDir = new File(root, "icon");
        cropDir = new File(root, "crop");
        iconDir.mkdirs();
        cropDir.mkdirs();
    }

    /**
     * A new file for a camera photo.
     */
    public File createIconFile() {
        return create(iconDir, "icon_");
    }

    /**
     * A new file for a crop result.
     */
    public File createCropFile() {
        return create(cropDir, "crop_");
    }

    private File create(File dir, String prefix) {
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
