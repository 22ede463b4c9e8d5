/*
 * Groups static helpers that share one activity reference, which init sets from
 * AppActivityEx.onCreate. init must run before the other methods. The helpers cover SDK setup, the
 * mini-game flag and buttons, toasts, clipboard access, the policy screens, login and real-name
 * checks. SDK and view work is posted to the UI thread. Results go back to the script side through
 * evalString on the GL thread. Login failures, and real-name failures or cancels, retry every 300
 * ms with no limit.
 */
package com.bradaria.android.quickGameBox;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bradaria.newsdkplay.app.LoginCallback;
import com.bradaria.newsdkplay.app.RealNameAuthCallback;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.newsdkplay.app.SimbaSdkConfig;
import com.bradaria.newsdkplay.services.UserResult;
import com.bradaria.sdkplay.activity.PrivacyPolicyActivity;
import com.bradaria.sdkplay.activity.UserAgreementActivity;
import com.bradaria.sdkplay.utils.UiUtil;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
    /**
     * Shared by every method here. It is null until init is called.
     */
    public static AppActivity context;
    /**
     * volatile so the polling loop in readClipboard sees the value written on the UI thread.
     */
    private static volatile String clipboardText;

    //调用这个设置context
    public static void init(AppActivity activity) {
        context = activity;
    }

    public static boolean isNetworkConnected() {
        return NetWorkUtils.isNetworkConnected();
    }

    /**
     * Test mode passes a config with test endpoints, and normal mode passes null. The method
     * returns true in both cases.
     */
    public static boolean initSDK(boolean isTest){
        if (isTest) {
            SimbaSDK.getSimbaSdkAPI().init(context, new SimbaSdkConfig("https://sdk-test.example", "https://pay-test.example", false));
        } else {
            SimbaSDK.getSimbaSdkAPI().init(context, null);
        }
        return true;
    }

    /**
     * Keeps the back-key flag and the visibility of the overlay buttons in step.
     */
    public static void isEnterMinGame(boolean isEnter) {
        AppActivityEx.isEnterMinGame(isEnter);
        AppActivityEx.isShowMingameButtons(isEnter);
    }

    public static void showNativeToast(final String message) {
        // An empty message shows no toast.
        if (message.equals("")) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("OPEN_SHOP", message);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 复制到剪切板
     *
     * @param text 文本内容
     */
    public static void writeClipboard(final String text) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.content.ClipboardManager c = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The same text serves as both the clip label and its content.
                    c.setPrimaryClip(ClipData.newPlainText(text, text));
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(text);
                }

                Toast.makeText(context, "内容已复制", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 读取剪切板，最多等待1秒
     *
     * @return 剪切板文本，读取不到时为空字符串
     */
    public static String readClipboard() {
        // null marks the value as not yet read. Any non-null value, even an empty one, ends the
        // wait below.
        clipboardText = null;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.content.ClipboardManager c = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (c == null
                            || c.getPrimaryClip() == null
                            || c.getPrimaryClip().getItemCount() == 0) {
                        clipboardText = "";
                    } else {
                        if (c.getPrimaryClip().getItemAt(0) == null
                                || c.getPrimaryClip().getItemAt(0).getText() == null) {
                            clipboardText = "";
                        } else {
                            clipboardText = c.getPrimaryClip().getItemAt(0).getText().toString();
                        }
                    }
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardText = c.getText().toString();
                }
            }
        });

        // Polls every 1 ms for about one second. On timeout it returns an empty string. When
        // called on the UI thread, runOnUiThread runs the read at once, so the loop exits straight
        // away.
        long begin = System.currentTimeMillis();
        while (clipboardText == null) {
            if (System.currentTimeMillis() - begin > 1000) {
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (clipboardText == null) {
            clipboardText = "";
        }
        return clipboardText;
    }

    public static void setIsDebug(boolean isDebug) {
    }


    public static void showPrivacyPolicy() {
        Intent intent = new Intent();
        intent.setClass(context, PrivacyPolicyActivity.class);
        context.startActivity(intent);
    }

    public static void showUserAgreement() {
        Intent intent = new Intent();
        intent.setClass(context, UserAgreementActivity.class);
        context.startActivity(intent);
    }


    public static void login() {
        SDKLogin();
    }

    public static void SDKLogin() {
        // The SDK login UI is started from the UI thread.
        context.runOnUiThread(() -> SimbaSDK.getSimbaSdkAPI().login(context, new LoginCallback() {
            @Override
            public void success(@NotNull String code, @NotNull UserResult userResult) {
                UiUtil.showToast("登录成功");
                Log.w("loginWithUI", "succeed======code:" + code);
                try {
                    // The service tokens arrive as a JSON object. The value under "*" is used as
                    // both commonToken and recordToken.
                    String commonToken = new JSONObject(userResult.getSdkServiceTokens()).getString("*");
                    JSONObject data = new JSONObject();
                    data.put("code", userResult.getSdkAccessToken());
                    data.put("commonToken", commonToken);
                    data.put("recordToken", commonToken);
                    data.put("refreshToken", userResult.getSdkRefreshToken());
                    data.put("subject", userResult.getSubject());
                    data.put("loginState", "success");
                    // 转义反斜杠和单引号，保证JSON完整放入JS单引号字符串
                    String json = data.toString().replace("\\", "\\\\").replace("'", "\\'");
                    String finalCallbackStr = "window.SDKManager.SDKImpl.overLogin('" + json + "')";
                    // The result must go to the script engine on the GL thread.
                    context.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(finalCallbackStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(@NotNull String code, @NotNull String msg) {
                UiUtil.showToast("登录失败:" + msg);
                Log.w("loginWithUI", "failed======code：" + code + "||info:" + msg);
                // Starts login again after 300 ms, and keeps doing so until a success or cancel.
                new Handler(Looper.getMainLooper()).postDelayed(() -> SDKLogin(), 300);
            }

            @Override
            public void cancel() {
                Log.w("loginWithUI", "canceled======");
                try {
                    JSONObject data = new JSONObject();
                    data.put("loginState", "close");
                    // This payload is fixed and has no quotes or backslashes, so it needs no
                    // escaping.
                    String finalCallbackStr = "window.SDKManager.SDKImpl.overLogin('" + data.toString() + "')";
                    context.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(finalCallbackStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    public static void SDKRealnameAuth(final String userId) {
        // Success only shows a toast and logs, and nothing is sent to the script side. Fail and
        // cancel both start the check again after 300 ms with the same userId.
        context.runOnUiThread(() -> SimbaSDK.getSimbaSdkAPI().realNameAuth(context, userId, new RealNameAuthCallback() {
            @Override
            public void success(boolean forced, int age) {
                UiUtil.showToast("实名认证成功");
                Log.w("realnameAuth", "onSucc======forced：" + forced + "||age:" + age);
            }

            @Override
            public void fail(@NotNull String code, @NotNull String msg) {
                UiUtil.showToast("实名认证失败:" + msg);
                Log.w("realnameAuth", "onFail======code：" + code + "||msg:" + msg);
                new Handler(Looper.getMainLooper()).postDelayed(() -> SDKRealnameAuth(userId), 300);
            }

            @Override
            public void cancel() {
                UiUtil.showToast("实名认证取消");
                Log.w("realnameAuth", "onCancel======");
                new Handler(Looper.getMainLooper()).postDelayed(() -> SDKRealnameAuth(userId), 300);

            }
        }));
    }

}
