package com.bradaria.sdkplay.utils;

import android.os.Environment;

public class FileDirectoryUtils {

    // Ends with "/" because file names are appended to it.
    public static String Photo_Save_Dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/";
}
