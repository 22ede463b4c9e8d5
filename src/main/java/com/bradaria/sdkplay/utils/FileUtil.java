/*
 * Writes and reads UTF-8 text files in a directory resolved against external storage when it is
 * mounted, otherwise against the device data directory. getSavePath builds that directory string,
 * always ending in a separator, and can create the directory. The save and load methods both go
 * through it with directory creation turned on. Saving returns without writing when external
 * storage is not mounted. Errors are printed and swallowed, and load returns null for a missing
 * file or a failed read.
 */
package com.bradaria.sdkplay.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static final String FILE_BYTE_ENCODING_TYPE = "utf-8";

    /** 保存文件到SD卡的指定目录 */
    public static void saveFileToSDCardCustomDir(String fileContent, String path,
            String fileName) {
        BufferedOutputStream bos = null;
        try {
            // Saving stops here unless external storage is mounted, so the path built below is
            // normally rooted on external storage.
            if (isSDCardExists() == false) {
                return;
            }
            String savePath = getSavePath(path, true);
            File dir = new File(savePath);
            File file = new File(dir, fileName);
            if (!file.exists()) {
                dir.createNewFile();
            } else {
                dir.delete();
                dir.createNewFile();
            }
            // FileOutputStream truncates an existing file, so the new content replaces the old
            // content rather than being appended.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(fileContent.getBytes(FILE_BYTE_ENCODING_TYPE));
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // bos stays null if opening the file threw, so the null check keeps the close from
            // failing in that case.
            if (bos != null)
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static String loadFileFromSDCard(String path, String fileName) {
        File file;
        ByteArrayOutputStream baos;
        BufferedInputStream bis = null;
        // Passing true means a load also creates the directory when it is missing, even when the
        // file itself then turns out not to exist.
        String savePath = getSavePath(path, true);
        File dir = new File(savePath);
        file = new File(dir, fileName);

        if (file.exists()) {
            baos = new ByteArrayOutputStream();
            try {
                int readLength;
                bis = new BufferedInputStream(new FileInputStream(file));
                // The whole file is collected as bytes and decoded once at the end, so a
                // multi-byte UTF-8 character split across two 8192-byte chunks still decodes
                // correctly.
                byte[] buffer = new byte[8192];
                while ((readLength = bis.read(buffer)) != -1) {
                    baos.write(buffer, 0, readLength);
                    baos.flush();
                }
                return new String(baos.toByteArray(), FILE_BYTE_ENCODING_TYPE);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                    if (bis != null)
                        bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after an exception, since a successful read returns inside the try.
            return null;
        } else {
            return null;
        }
    }

    public static String getSDCardBaseDir() {
        if (isSDCardExists())
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        else
            return null;
    }

    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as absent.
     */
    public static boolean isSDCardExists() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    /**
     * Example: with root "/sdcard" and path "/logs", the leading separator is dropped and the
     * result is "/sdcard/logs/"; a null or empty path gives just "/sdcard/".
     */
    public static String getSavePath(String path, boolean isAutoCreateDirs) {
        String savePath;
        if (isSDCardExists()) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            savePath = Environment.getDataDirectory().getAbsolutePath();
        }
        // Ensures a separator sits between the root and the appended path.
        if (!savePath.endsWith(File.separator))
            savePath += File.separator;
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith(File.separator)) {
                savePath += path.substring(1);
            } else {
                savePath += path;
            }
            if (!savePath.endsWith(File.separator))
                savePath += File.separator;
        }
        // mkdirs also creates any missing parent directories.
        if (isAutoCreateDirs) {
            File dir = new File(savePath);
            if (!dir.exists())
                dir.mkdirs();
        }
        return savePath;
    }

}
