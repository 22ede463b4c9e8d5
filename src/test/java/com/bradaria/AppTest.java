package com.bradaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bradaria.android.quickGameBox.AppActivityEx;
import com.bradaria.android.quickGameBox.SDKManager;
import com.bradaria.antiaddiction.network.ApiRequest;
import com.bradaria.antiaddiction.network.OkHttpUtils;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.BindGuestCallback;
import com.bradaria.newsdkplay.app.GetNewTokenCallBack;
import com.bradaria.newsdkplay.app.HolidayCheckCallback;
import com.bradaria.newsdkplay.app.LoginCallback;
import com.bradaria.newsdkplay.app.NewRealNameAuthCallback;
import com.bradaria.newsdkplay.app.PayCallback;
import com.bradaria.newsdkplay.app.RealNameAuthCallback;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.newsdkplay.services.HolidayResult;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.newsdkplay.services.TokenResult;
import com.bradaria.newsdkplay.services.UserResult;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.net.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.view.AntiAddictionTipsDialog;
import com.bradaria.stubs.backend.Backend;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import okhttp3.RequestBody;

/**
 * Runs the app as it starts: the stand-in backend, the game activity AppActivityEx, and helpers that
 * work the screens the way a player does (views found by their by-name ids).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    protected AppActivityEx game;
    private int phones;

    @Before
    public void startGame() {
        backend = Backend.start();
        backend.reset();
        game = Robolectric.buildActivity(AppActivityEx.class).setup().get();
        forgetStatics();    // a reply to an earlier test may still have landed
    }

    /**
     * One sandbox runs every test class, so statics outlive a test: shown dialogs, the dialog singletons,
     * the prefs cached from an earlier application, the fast-click guard and the stand-ins' answers.
     */
    @After
    public void forgetStatics() {
        dismissDialogs();
        ReflectionHelpers.setStaticField(MessageDialog.class, "mInstance", null);
        ReflectionHelpers.setStaticField(GuestMessageDialog.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AntiAddictionTipsDialog.class, "mInstance", null);
        ReflectionHelpers.setStaticField(PreferencesStorageUtil.class, "sSharedPref", null);
        ReflectionHelpers.setStaticField(CommonUtils.class, "clickTime", 0L);
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        PayTask.resultStatus = "4000";
    }

    protected static void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    /** What the game's script calls first: SDKManager.initSDK(false), the default hosts. */
    protected void initSdk() {
        SDKManager.initSDK(false);
        idle();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, String id) {
        T v = (T) activity.findViewById(CommonUtils.getResourceById(activity, id));
        assertNotNull(id, v);
        return v;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Dialog dialog, String id) {
        T v = (T) dialog.findViewById(CommonUtils.getResourceById(dialog.getContext(), id));
        assertNotNull(id, v);
        return v;
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static void click(Activity activity, String id) {
        click(view(activity, id));
    }

    protected static void click(Dialog dialog, String id) {
        click(view(dialog, id));
    }

    /** A click on a view guarded by CommonUtils.isFastClick, which drops clicks under 500 ms after the last one. */
    protected static void press(View v) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "clickTime", 0L);
        click(v);
    }

    protected static void press(Activity activity, String id) {
        press(view(activity, id));
    }

    /** The next activity the app started, created as Android would create it. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest toast, plain or built on a custom view. */
    protected static String toast() {
        idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() ? text : texts(t.getView());
    }

    /** Waits for a toast with this text, then forgets it so the next wait needs a new one. */
    protected static void awaitToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
        ShadowToast.reset();
    }

    /** Every TextView text under the view, joined by '|'. */
    protected static String texts(View v) {
        if (v instanceof TextView) {
            return String.valueOf(((TextView) v).getText());
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = texts(g.getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    protected static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(
                CommonUtils.getResourceByString(RuntimeEnvironment.getApplication(), name));
    }

    protected static LoginService loginService() {
        return SDKServicesManager.getInstance().loginService();
    }

    /** The game's login call answered as the phone register screen does: a code, then register. The user id. */
    protected String loginPhone() {
        String phone = "1380000" + String.format("%04d", ++phones);
        Calls calls = new Calls();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        next(LoginActivity.class);
        loginService().sendVerifyCode(phone, new Callback<JSONObject>() {
            @Override public void onSucc(JSONObject data) { }
            @Override public void onFailed(String code, String msg) { }
            @Override public void onNetworkDisconnect() { }
        });
        waitFor("verify code", () -> backend.verifyCode(phone) != null);
        loginService().setLoginSource("Simba");
        loginService().register(phone, "secret123", backend.verifyCode(phone));
        waitFor("login", () -> "success:0".equals(calls.last()));
        return calls.user.getUserId();
    }

    /** The game's login call answered as a player does: the tourist button, then confirm. Its callbacks. */
    protected Calls loginTourist() {
        Calls calls = new Calls();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        press(next(LoginActivity.class), "tourist_login");
        click(dialog(), "messageClose");
        waitFor("tourist login", () -> calls.user != null);
        assertEquals("Guest", calls.user.getLoginSource());
        return calls;
    }

    /** paid_fen of the vendor's payment record (the ledger payment/reporting adds to), read with the SDK's own request. */
    protected static long paidFen(String user) {
        AtomicLong paid = new AtomicLong(-1);
        ApiRequest.paymentRecord(RequestBody.create("{\"game_id\":\"demo_client\",\"game_secret\":\"demo_secret\",\"user_id\":\""
                + user + "\"}", OkHttpUtils.JSON), new com.bradaria.antiaddiction.network.callback.Callback<JSONObject>() {
            @Override public void onSucc(JSONObject data) { paid.set(data.optLong("paid_fen")); }
            @Override public void onFailed(String code, String msg) { paid.set(-2); }
            @Override public void onNetworkDisconnect() { paid.set(-2); }
        });
        waitFor("payment record", () -> paid.get() != -1);
        return paid.get();
    }

    /** Records every SDK callback as a line ("success:0", "fail:3:msg", "cancel"), in order. */
    public static class Calls implements LoginCallback, BindGuestCallback, PayCallback, RealNameAuthCallback,
            NewRealNameAuthCallback, GetNewTokenCallBack, HolidayCheckCallback {
        public final List<String> log = new CopyOnWriteArrayList<>();
        public volatile UserResult user;
        public volatile TokenResult token;
        public volatile HolidayResult holiday;

        @Override public void success(String code, UserResult userResult) { user = userResult; log.add("success:" + code); }
        @Override public void success(String code) { log.add("success:" + code); }
        @Override public void success(String code, String msg) { log.add("success:" + code + ":" + msg); }
        @Override public void success(boolean enable, int age) { log.add("success:" + enable + ":" + age); }
        @Override public void success(int age) { log.add("success:" + age); }
        @Override public void success(TokenResult tokenResult) { token = tokenResult; log.add("success"); }
        @Override public void success(HolidayResult holidayResult) { holiday = holidayResult; log.add("success"); }
        @Override public void fail(String code, String msg) { log.add("fail:" + code + ":" + msg); }
        @Override public void cancel() { log.add("cancel"); }

        public String last() {
            return log.isEmpty() ? null : log.get(log.size() - 1);
        }
    }
}
