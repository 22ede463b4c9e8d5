package com.bradaria.sdkplay.utils;

import android.os.Environment;

public class FileDirectoryUtils {

    // Ends with "/" because file names are appended to it.
    public static String PHOTO_SAVE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/";
}
