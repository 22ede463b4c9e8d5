/*
 * Captures an activity's window as a bitmap from its decor view's drawing cache and writes it as a
 * PNG named userInfo.png into FileDirectoryUtils.PHOTO_SAVE_DIR, reporting the outcome with a
 * toast.
 */
package com.bradaria.sdkplay.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏
 */

public class ScreenShotUtils {
    private static final String SHOT_FILE_NAME = "userInfo.png";


    /**
     * The cache is built before it is read so it holds the current content, and it is destroyed
     * only after the save has finished.
     */
    public static void takeScreenShot(Activity activity) {
        //获取对应activity的view
        View decorView = activity.getWindow().getDecorView();
        //设置能够获取view的缓存，即能够截屏
        decorView.setDrawingCacheEnabled(true);
        //根据view构造缓存
        decorView.buildDrawingCache();
        //通过view的缓存获取图片
        Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
        //保存图片
        saveImageToGallery(bitmap, SHOT_FILE_NAME);
        //根据view清空缓存
        decorView.destroyDrawingCache();
    }

    /**
     * 保存在SD卡对应的文件夹中
     *
     * @param bmp     Bitmap
     * @param picName String
     */
    private static void saveImageToGallery(Bitmap bmp, String picName) {
        // 首先创建保存目录
        File appDir = new File(FileDirectoryUtils.PHOTO_SAVE_DIR);
        if (!appDir.exists()) {
            // mkdir creates only the last path segment, so a missing parent also ends here with
            // the failure toast and nothing saved.
            boolean created = appDir.mkdir();
            if (!created) {
                UiUtil.showToast("目录创建失败！");
                return;
            }
        }
        // A file of the same name is overwritten on each capture.
        File file = new File(appDir, picName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (bmp != null) {
                // PNG is lossless, so the quality value 80 has no effect; a null bitmap leaves an
                // empty file that is still reported as saved.
                bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
            }
            fos.flush();
            fos.close();
            UiUtil.showToast("图片保存成功！\n" + FileDirectoryUtils.PHOTO_SAVE_DIR + picName);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            UiUtil.showToast("图片保存失败！");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
