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


    public static void myShot(Activity activity) {
        //获取对应activity的view
        View dView = activity.getWindow().getDecorView();
        //设置能够获取view的缓存，即能够截屏
        dView.setDrawingCacheEnabled(true);
        //根据view构造缓存
        dView.buildDrawingCache();
        //通过view的缓存获取图片
        Bitmap bitmap = Bitmap.createBitmap(dView.getDrawingCache());
        //保存图片
        saveImageToGallery(bitmap, SHOT_FILE_NAME);
        //根据view清空缓存
        dView.destroyDrawingCache();
    }

    /**
     * 保存在SD卡对应的文件夹中
     *
     * @param bmp     Bitmap
     * @param picName String
     */
    private static void saveImageToGallery(Bitmap bmp, String picName) {
        // 首先创建保存目录
        File appDir = new File(FileDirectoryUtils.Photo_Save_Dir);
        if (!appDir.exists()) {
            boolean isCreate = appDir.mkdir();
            if (!isCreate) {
                UiUtil.showToast("目录创建失败！");
                return;
            }
        }
        File file = new File(appDir, picName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (bmp != null) {
                bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
            }
            fos.flush();
            fos.close();
            UiUtil.showToast("图片保存成功！\n" + FileDirectoryUtils.Photo_Save_Dir + picName);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            UiUtil.showToast("图片保存失败！");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
