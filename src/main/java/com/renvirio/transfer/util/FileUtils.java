/*
 * Picks file paths in the app's external storage and writes bitmaps to them as PNG.
 */
package com.renvirio.transfer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String TEMP_ICON_NAME = "share_icon.png";

    /**
     * The path of a new picture file in the app's pictures folder.
     */
    public static String createSavePicPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond timestamp names each file, as IMG_ followed by the time and .jpg; two
        // calls in the same millisecond get the same path.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * The path of the temporary file that an image is saved to before it is shared.
     */
    public static String createDefaultTempPath(Context context) {
        File dir = context.getExternalCacheDir();
        dir.mkdirs();
        // The name never changes, so each share overwrites the previous temporary icon.
        return new File(dir, TEMP_ICON_NAME).getAbsolutePath();
    }

    public static boolean saveImage(Context context, String path, Bitmap bitmap) {
        // try-with-resources closes the stream whether compress succeeds, fails or throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Returns compress's own result; an IOException on opening or closing the file is
            // logged and gives false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.loge(e.getMessage());
            return false;
        }
    }
}
