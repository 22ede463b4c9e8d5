/*
 * Collects a real name and an 18-character ID number, checks them locally, and submits them
 * through one of two real-name flows chosen by the login service. In the older flow the data goes
 * through RealnameVo. A status lookup follows, and its result gives the auth callback of the
 * anti-addiction service a forced flag and an age. It also starts an anti-addiction timer on the
 * host activity's UI thread when the init service enables anti-addiction. In the newer flow the
 * data is handed to the newer anti-addiction service. Back, close and the back key cancel
 * whichever auth callbacks are registered before leaving.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.antiaddiction.open.IceAntiAddictionTimer;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.AntiAddictionService;
import com.bradaria.newsdkplay.services.AntiAddictionServiceNew;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.net.vo.RealnameVo;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.PasswordUtils;
import com.bradaria.sdkplay.utils.StringUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.LoadingDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RealnameAuthActivity extends BaseActivity {

    private EditText realName, idNumber;
    private Button ensure;

    private AntiAddictionService antiAddictionService;
    private AntiAddictionServiceNew antiAddictionServiceNew;
    private InitService initService;
    private LoginService loginService;

    /**
     * User id passed in the launching intent under "user_id". When it is null or empty, both flows
     * fall back to the logged-in user id at submit time, and that fallback is kept for later taps.
     */
    private String userId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_realname_act"));

        userId = getIntent().getStringExtra("user_id");

        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        antiAddictionService = SDKServicesManager.getInstance().antiAddictionService();
        antiAddictionServiceNew = SDKServicesManager.getInstance().antiAddictionServiceBS();

        // initView must run before initListener, because the listener is attached to the button
        // that initView looks up.
        initView();

        initListener();
    }

    private void initView() {
        realName = findViewById(CommonUtils.getResourceById(getApplicationContext(), "bradaria_realname"));
        idNumber = findViewById(CommonUtils.getResourceById(getApplicationContext(), "bradaria_idnumber"));
        ensure = findViewById(CommonUtils.getResourceById(getApplicationContext(), "btn_addiction_ensure"));

    }

    private void initListener() {
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils.isFastClick flags as too quick are dropped, which guards
                // against duplicate submissions.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (isValid()) {
                    // The login service picks the flow: the RealnameVo path unless it asks for the
                    // new real-name auth, in which case the newer service is used.
                    if (!loginService.getUseNewRealnameAuth()) {
                        authenticate();
                    } else {
                        newAuthenticate();
                    }

                }
            }
        });
    }

    private void authenticate() {
        String name = realName.getText().toString();
        // A lowercase x check character is uppercased so the server and getAge see one form; the
        // variable is final because the nested callbacks read it.
        final String idcard = idNumber.getText().toString().replace('x', 'X');
        if (StringUtils.isNullOrEmpty(userId)) {
            userId = PasswordUtils.getLoginUserId();
        }
        LoadingDialog.show(RealnameAuthActivity.this, "正在认证...");
        RealnameVo.auth(name, idcard, userId, new Callback() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // The dialog closes as soon as auth succeeds, so the status lookup that follows
                // runs without it.
                LoadingDialog.close();
                // A successful auth is followed by a status lookup that tells whether the account
                // is authed, whether it is forced, and its age.
                RealnameVo.status(userId, new Callback() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        try {
                            boolean authed = jsonObject.getBoolean("authed");
                            // forced is stored on the service before any callback, because every
                            // success call below reads it back through isForced. If "authed" or
                            // "forced" is missing, the JSONException path runs with the previously
                            // stored forced value.
                            antiAddictionService.setForced(jsonObject.getBoolean("forced"));
                            final int age = jsonObject.getInt("age");
                            // When the server reports the account as authed, its age is used;
                            // otherwise the age is worked out from the ID number the user typed.
                            if (authed) {
                                antiAddictionService.getAuthCallback().success(
                                        antiAddictionService.isForced(), age);
                                // The timer is created on the UI thread of the host activity taken
                                // from the init service, and only when anti-addiction is enabled
                                // there.
                                initService.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (initService.isAntiAddictionEnabled()) {
                                            new IceAntiAddictionTimer(
                                                    initService.getActivity(), userId, true, age)
                                                    .start();
                                        }
                                    }
                                });
                            } else {
                                antiAddictionService.getAuthCallback().success(
                                        antiAddictionService.isForced(), getAge(idcard));

                                initService.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (initService.isAntiAddictionEnabled()) {
                                            new IceAntiAddictionTimer(initService.getActivity(),
                                                    userId, true,  getAge(idcard)).start();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A status reply missing a key is handled like an unauthed one:
                            // success is reported with the age taken from the ID number.
                            e.printStackTrace();

                            antiAddictionService.getAuthCallback().success(
                                    antiAddictionService.isForced(), getAge(idcard));

                            initService.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (initService.isAntiAddictionEnabled()) {
                                        new IceAntiAddictionTimer(initService.getActivity(),
                                                userId, true, getAge(idcard)).start();
                                    }
                                }
                            });
                        }

                        // The activity finishes after any status reply, whichever branch ran.
                        finish();

                    }

                    @Override
                    public void failed(String errorCode, String message) {
                        // The auth request itself succeeded, so a failed status lookup still
                        // reports success. It uses the age from the ID number and the stored
                        // forced flag, and still closes the screen.
                        antiAddictionService.getAuthCallback().success(
                                antiAddictionService.isForced(), getAge(idcard));

                        initService.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (initService.isAntiAddictionEnabled()) {
                                    new IceAntiAddictionTimer(initService.getActivity(),
                                            userId, true, getAge(idcard)).start();
                                }
                            }
                        });

                        finish();
                    }
                });
            }

            @Override
            public void failed(String errorCode, String message) {
                LoadingDialog.close();
                // Known server error codes get a fixed message, and any other code shows the
                // server's message. The screen stays open so the user can correct the input and
                // retry.
                switch (errorCode) {
                    case "112001":
                        UiUtil.showToast("用户不存在！");
                        break;
                    case "112002":
                        UiUtil.showToast("输入真实姓名格式错误！");
                        break;
                    case "112003":
                        UiUtil.showToast("身份证号码格式错误！");
                        break;
                    case "112004":
                        UiUtil.showToast("身份证号码已被使用！");
                        break;
                    case "112005":
                        UiUtil.showToast("用户已认证！");
                        break;
                    case "112006":
                        UiUtil.showToast("身份证和真实姓名不符！");
                        break;
                    case "212000":
                        UiUtil.showToast("服务器实名认证失败，请检查网络或者稍后重试！");
                        break;
                    default:
                        UiUtil.showToast(message);
                        break;
                }
            }
        });
    }

    /**
     * Unlike authenticate, this method neither closes the loading dialog nor finishes the
     * activity; it only passes user id, name and ID number to the newer service.
     */
    private void newAuthenticate() {
        String name = realName.getText().toString();
        String idcard = idNumber.getText().toString().replace('x', 'X');
        if (StringUtils.isNullOrEmpty(userId)) {
            userId = PasswordUtils.getLoginUserId();
        }
        LoadingDialog.show(RealnameAuthActivity.this, "正在认证...");
        antiAddictionServiceNew.realNameAuth(userId, name, idcard);
    }

    /**
     * Checks stop at the first failure with a toast: empty name, empty ID, a name shorter than two
     * characters, an ID whose length is not 18. A null Editable fails without a toast.
     */
    private boolean isValid() {
        if (null == realName.getText() || null == idNumber.getText()) {
            return false;
        }
        String name = realName.getText().toString();
        String idcard = idNumber.getText().toString();
        if ("".equals(name)) {
            UiUtil.showToast(getApplicationContext(), "请输入真实姓名");
            return false;
        }

        if ("".equals(idcard)) {
            UiUtil.showToast(getApplicationContext(), "请输入身份证号");
            return false;
        }

        if (name.length() < 2) {
            UiUtil.showToast(getApplicationContext(), "姓名至少为两位");
            return false;
        }

        if (idcard.length() != 18) {
            UiUtil.showToast(getApplicationContext(), "身份证号必须为18位");
            return false;
        }

        return true;
    }

    /**
     * Reads the birth date using the resident ID layout: characters 6–9 are the year, 10–11 the
     * month and 12–13 the day, so those positions must be digits. The birth year is subtracted
     * from the current year, minus one if the birthday has not come yet this year. Example: birth
     * month 6, day 15 checked on month 6, day 10 gives currentYear - year - 1; on day 15 or later
     * it gives currentYear - year.
     */
    private int getAge(String idcard) {
        int age = 0;
        int year = Integer.parseInt(idcard.substring(6, 10));
        int month = Integer.parseInt(idcard.substring(10, 12));
        int day = Integer.parseInt(idcard.substring(12, 14));
        Date date = new Date();
        // Date counts years from 1900 and months from 0
        int currentYear = date.getYear() + 1900;
        int currentMonth = date.getMonth() + 1;
        int currentDay = date.getDate();

        if (month > currentMonth) {
            age = currentYear - year - 1;
        } else if (month < currentMonth) {
            age = currentYear - year;
        } else if (month == currentMonth) {
            if(day > currentDay) {
                age = currentYear - year - 1;
            } else {
                age = currentYear - year;
            }
        }
        return age;
    }

    /**
     * Back and close both cancel whichever auth callback is registered, so the caller learns the
     * user left. Back finishes only this activity, while close finishes every activity through
     * ActivityManagerImpl.
     */
    @Override
    public void clickHandler(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (v.getId() == CommonUtils.getResourceById(getApplicationContext(),
                "back")) {
            if(antiAddictionService.getAuthCallback() != null) {
                antiAddictionService.getAuthCallback().cancel();
            }
            if(antiAddictionServiceNew.getRealNameAuthCallbackNew() != null) {
                antiAddictionServiceNew.getRealNameAuthCallbackNew().cancel();
            }
            finish();
        } else if (v.getId() == CommonUtils.getResourceById(getApplicationContext(),
                "close")) {
            if(antiAddictionService.getAuthCallback() != null) {
                antiAddictionService.getAuthCallback().cancel();
            }
            if(antiAddictionServiceNew.getRealNameAuthCallbackNew() != null) {
                antiAddictionServiceNew.getRealNameAuthCallbackNew().cancel();
            }
            ActivityManagerImpl.finishAllActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key acts like the back button: registered auth callbacks are cancelled, the
        // activity finishes, and the key is reported as unhandled.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(antiAddictionService.getAuthCallback() != null) {
                antiAddictionService.getAuthCallback().cancel();
            }
            if(antiAddictionServiceNew.getRealNameAuthCallbackNew() != null) {
                antiAddictionServiceNew.getRealNameAuthCallbackNew().cancel();
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
