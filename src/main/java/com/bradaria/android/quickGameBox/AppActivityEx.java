/*
 * Hosts the Cocos game and adds the native controls for the mini-game mode. onCreate stores the
 * activity in the static app field, measures the screen and hands the activity to NetWorkUtils and
 * SDKManager. It then builds two hidden overlay buttons, back and restart, sized from the screen
 * height. The static isEnterMinGame flag decides what the back key does and whether restart has
 * any effect. Leaving or restarting the mini-game is done by evaluating script on the GL thread
 * against the WebView component under the scene's Canvas node.
 */
package com.bradaria.android.quickGameBox;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.CustomDialog.CustomDialog;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivityEx extends AppActivity {
    /**
     * Static handle to the running activity, used by the static methods. It is null until onCreate
     * runs.
     */
    public static AppActivityEx app;
    private int mwidth = 0;
    private int mheight = 0;

    public static Button backBtn;
    public static Button restartBtn;
    public static boolean ret = false;
    public CustomDialog mDialog;
    public static boolean isEnterMinGame = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be set before createMingameButtons, because isShowMingameButtons posts its
        // work through app.
        app = this;

        // The height must be known before the buttons are built, since their size and margins come
        // from mheight.
        DisplayMetrics dm = new DisplayMetrics();
        app.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mwidth = dm.widthPixels;
        mheight = dm.heightPixels;

        isEnterMinGame = false;
        NetWorkUtils.init(app);
        SDKManager.init(app);

        createMingameButtons();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //按下的如果是BACK，在抬起时弹出对话框
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the down and up events of BACK are consumed. Only the release opens a dialog,
            // so each press shows one dialog.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (isEnterMinGame) {
                    showExitMingameBackDialog();
                } else {
                    ShowExitDialog();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void createMingameButtons() {
        createMingameBackButton();
        createMingameRestartButton();
        isShowMingameButtons(false);
    }

    private void createMingameBackButton() {

        // Square button with a side of mheight / 25. For example, a 2000 px tall screen gives an
        // 80 px button and an 80 px top margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mheight / 25, mheight / 25);

        //放在右侧
        params.gravity = Gravity.END | Gravity.TOP;
        params.topMargin = mheight / 25;
        params.rightMargin = 50;

        backBtn = new Button(this);
        backBtn.setBackgroundResource(R.drawable.exit);
        addContentView(backBtn, params);

        //退出按钮
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showExitMingameBackDialog();
            }
        });
    }

    private void createMingameRestartButton() {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mheight / 25, mheight / 25);

        //放在右侧
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.topMargin = mheight / 25;
        // The button side plus 50 plus 10 puts restart left of back with a 10 px gap. With an 80
        // px side, back spans 50 to 130 px from the right edge and restart spans 140 to 220 px.
        params.rightMargin = mheight / 25 + 50 + 10;

        restartBtn = new Button(this);
        restartBtn.setBackgroundResource(R.drawable.ref);
        addContentView(restartBtn, params);

        //刷新按钮
        restartBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restartWebView();
            }
        });
    }

    /**
     * GONE hides both buttons and frees their layout space. The change is applied through
     * runOnUiThread, so it works when called from a non-UI thread.
     */
    public static boolean isShowMingameButtons(final boolean isShow) {

        ret = false;
        app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isShow) {
                    backBtn.setVisibility(View.VISIBLE);
                    restartBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.GONE);
                    restartBtn.setVisibility(View.GONE);
                }
                ret = true;
            }
        });

        return ret;
    }


    //退出游戏
    @Override
    public void ShowExitDialog() {
        // Any open dialog is dismissed first, so only one dialog is shown at a time.
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }

        mDialog = new CustomDialog(this, "提示", "确定要退出吗？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After finish, the process is killed too, so nothing keeps running in the
                        // background.
                        mDialog.dismiss();
                        app.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, "取消", "是，我要离开");

        mDialog.show();
    }

    //退出阅读
    @Override
    public void showExitMingameBackDialog() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }

        mDialog = new CustomDialog(this, "提示", "确定要退出阅读吗？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close script must run on the GL thread, where the script engine
                        // lives.
                        mDialog.dismiss();
                        AppActivityEx.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("cc.director._scene.getChildByName(\"Canvas\").getComponentInChildren('WebView').closeWebView()");
                            }
                        });
                    }
                }, "点错了", "确定");

        mDialog.show();
    }

    public static void isEnterMinGame(boolean flag) {
        isEnterMinGame = flag;
    }

    public static void restartWebView() {
        // Restarting does nothing unless the mini-game flag is set.
        if (isEnterMinGame) {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.director._scene.getChildByName(\"Canvas\").getComponentInChildren('WebView').restartWebView()");
                }
            });
        }
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value. For example, 300 px at
        // density 2.0 gives 150.5, which becomes 150, and 100 px at density 3.0 gives 33.83, which
        // becomes 33.
        return (int) (pxValue / scale + 0.5f);
    }
}
