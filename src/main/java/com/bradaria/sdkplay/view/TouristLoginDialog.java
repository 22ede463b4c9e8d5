/*
 * Shows a message dialog with two buttons and, when the user confirms, performs a guest login
 * against the server. The confirm button dismisses the dialog, shows a loading dialog on the SDK
 * activity, records the login source as Guest and calls uniqueTouristLogin, which posts device,
 * channel and game identifiers. On success the server's username and password become guest
 * credentials handed to the login service's guestRegister. A failed request, an unreadable
 * response or a lost connection instead closes the loading dialog and reports to the login
 * callback. A static weak reference holds the registered instance from construction until dismiss.
 */
package com.bradaria.sdkplay.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.net.ApiRequest;
import com.bradaria.sdkplay.net.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.DeviceUtils;
import com.bradaria.sdkplay.utils.ChannelUtils;
import com.bradaria.sdkplay.utils.StringUtils;
import com.bradaria.sdkplay.utils.UiUtil;

import java.lang.ref.WeakReference;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TouristLoginDialog extends BaseDialog {

    private final Context mContext;
    /**
     * The message is fixed at construction; because InitDialog reuses a registered instance, a
     * later call with a different msg still shows the first message until this dialog is
     * dismissed.
     */
    private final String mMsgStr;

    private static WeakReference<TouristLoginDialog> mInstance;

    private LoginService loginService;
    private ExceptionHandler exceptionHandler;
    private InitService initService;

    public static TouristLoginDialog InitDialog(Context context, String msg) {
        singleInstance(context, msg);
        return mInstance.get();
    }

    private static void singleInstance(Context context, String msg) {
        // Only registration is checked, so the context and msg of later calls are ignored while a
        // dialog is registered.
        if (mInstance == null) {
            // the constructor registers the new instance in mInstance
            new TouristLoginDialog(context, msg);
        }
    }

    private TouristLoginDialog(Context context, String msg) {
        super(context);
        mContext = context;
        mMsgStr = msg;
        mInstance = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_message_dialog"));
        // These fields are filled only when onCreate runs on first show; uniqueTouristLogin
        // fetches the services again itself.
        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();
        initView();
        initListener();
    }

    private void initView() {
        TextView msgView = findViewById(CommonUtils.getResourceById(mContext, "tv_aa_msg"));
        msgView.setText(mMsgStr);
    }

    private void initListener() {
        Button close = findViewById(CommonUtils.getResourceById(mContext, "close"));
        Button messageClose = findViewById(CommonUtils.getResourceById(mContext, "messageClose"));
        // The close button only dismisses: no login is attempted and no callback is notified.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        messageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, and the loading dialog is
                // shown on the activity held by the init service rather than on this dialog's
                // context.
                dismiss();
                LoadingDialog.show(initService.getActivity(),
                        CommonUtils.getResourceByString(initService.getActivity(), "bradaria_hint_tourist_login"));
                loginService.setLoginSource("Guest");
                // 游客登陆
                uniqueTouristLogin();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
    }


    /**
     * 游客登录
     */
    public synchronized void uniqueTouristLogin() {
        // A local initService shadows the field, and loginService and exceptionHandler are
        // refetched, so the request and its callbacks have services even if onCreate never ran;
        // synchronized only serialises calls on this one instance.
        InitService initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();

        // The device token goes out twice: trimmed with trimNull as the device_id form field, and
        // untrimmed as a separate argument to createUniqueTourist.
        ApiRequest.createUniqueTourist(new FormBody.Builder()
                        .add("device_id", StringUtils.trimNull(DeviceUtils.getDeviceToken(initService.getActivity())))
                        .add("channel", StringUtils.trimNull(ChannelUtils.getChannelName(initService.getActivity())))
                        .add("login_type", "stang_alone")     // 单机游戏
                        .add("game_id", StringUtils.trimNull(initService.getClientId()))  // 游戏id
                        .build(), DeviceUtils.getDeviceToken(initService.getActivity()),
                new Callback<JSONObject>() {

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // A failed request closes the loading dialog, passes errCode and errMsg to
                        // the login callback when one is set, and shows errCode to the user.
                        LoadingDialog.close();
                        if (loginService.getLoginCallback() != null) {
                            loginService.getLoginCallback().fail(errCode, errMsg);
                        }
                        UiUtil.showToUser(initService.getActivity(), errCode);
                    }

                    @Override
                    public void onSucc(JSONObject response) {
                        String username;
                        String password;
                        try {
                            // 游客登录成功
                            username = "guest" + response.getString("username");
                            password = "guest" + response.getString("password");
                            // An exception from guestRegister goes to the exception handler only;
                            // the loading dialog and login callback are touched only on the JSON
                            // error path below.
                            try {
                                loginService.guestRegister(username, password);
                            } catch (Exception e) {
                                exceptionHandler.handle(e);
                            }
                        } catch (JSONException e) {
                            // A response missing username or password closes the loading dialog
                            // and fails the login callback.
                            LoadingDialog.close();
                            if (loginService.getLoginCallback() != null) {
                                loginService.getLoginCallback().fail(initService.getJSON_EXCEPTION(), e.toString());
                            }
                        }
                    }

                    @Override
                    public void onNetworkDisconnect() {
                        // A lost connection reports the unknown-host code with the
                        // network-unavailable message to the callback and shows the same message
                        // as a toast.
                        LoadingDialog.close();
                        if (loginService.getLoginCallback() != null) {
                            loginService.getLoginCallback().fail(initService.getUNKNOWN_HOST_EXCEPTION(), SDKStringConfig.NETWORK_UNAVAILABLE);
                        }
                        UiUtil.showToast(initService.getActivity(), SDKStringConfig.NETWORK_UNAVAILABLE);
                    }
                });
    }

}
