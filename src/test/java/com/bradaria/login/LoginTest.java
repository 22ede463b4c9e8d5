/*
 * Works every login job end to end from the game activity: password login, cancel, auto-login, the
 * saved-account list, phone registration, tourist login, password reset, WeChat, QQ, switching
 * accounts, changing the bound phone, token refresh, the stored login's format, a broken reply,
 * and screens that are destroyed while a request is open. Results are seen in two ways.
 * SDKManager.login reports to the game as overLogin script strings collected in
 * Cocos2dxJavascriptJavaBridge.scripts, and SimbaSdkAPI calls report through the Calls log.
 * Accounts needed for setup are made with direct HTTP posts, and verify codes are read from
 * backend.
 */
package com.bradaria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradaria.AppTest;
import com.bradaria.android.quickGameBox.SDKManager;
import com.bradaria.android.quickGameBox.wxapi.WXEntryActivity;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.ModifyBindActivity;
import com.bradaria.sdkplay.activity.ModifyBindEnsureActivity;
import com.bradaria.sdkplay.activity.PhoneRegisterActivity;
import com.bradaria.sdkplay.activity.ResetPasswordActivity;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.PasswordUtils;
import com.bradaria.sdkplay.view.AgreementDialog;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.bradaria.sdkplay.view.PrivacyPolicyDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/** The login jobs of issue 6, worked from the game activity against the stand-in login server. */
public class LoginTest extends AppTest {
    private static final String API = "https://login.sdk.example/simba-sdk/api/v1/";
    /**
     * A and B are 11-digit phone numbers that the form accepts. PWD passes the form's password
     * check, while "123456" is rejected in the form tests.
     */
    private static final String A = "13800000001", B = "13900000002", PWD = "secret123";
    /**
     * Every overLogin report is appended here, so overLogin(n) reads the n-th report of the test.
     */
    private static final List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;
    private final Calls calls = new Calls();

    // ------------------------------------------------------------------ helpers

    /** Makes a phone account on the server directly (setup only). */
    private void account(String phone, String password) throws Exception {
        // The server needs a code sent to the phone before it accepts a register request. The code
        // is read back from backend.
        post("send-verify-code?phoneNumber=" + phone, "{}");
        post("register", new JSONObject().put("source", "Simba").put("platformId", phone).put("password", password)
                .put("appId", "demo_client").put("deviceId", "").put("verifyCode", backend.verifyCode(phone)).toString());
    }

    /** The HTTP status the login server gives this phone and password. */
    private static String serverLogin(String phone, String password) throws Exception {
        // post returns "status body", so splitting on a space keeps the status. For example, "200
        // {...}" becomes "200".
        return post("login", new JSONObject().put("source", "Simba").put("platformId", phone)
                .put("password", password).put("appId", "demo_client").toString()).split(" ")[0];
    }

    private static String post(String path, String json) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(API + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build()).execute()) {
            return r.code() + " " + r.body().string();
        }
    }

    private static <T extends Activity> T awaitNext(Class<T> type) {
        // Some screens start only after a server reply, so this waits until an activity is pending
        // before next() takes it.
        waitFor(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** The game's SDKManager.login(): the login screen when no login is saved. */
    private LoginActivity gameLogin() {
        SDKManager.login();
        return next(LoginActivity.class);
    }

    private static void enter(LoginActivity login, String name, String password) {
        type(login, "login_name", name);
        type(login, "login_password", password);
        press(login, "login");
    }

    /** The JSON the game got through window.SDKManager.SDKImpl.overLogin, once it arrives. */
    private static JSONObject overLogin(int count) throws Exception {
        // Waits until at least count reports exist, then takes the last of those count. For
        // example, count 2 reads index 1.
        waitFor("overLogin", () -> scripts.size() >= count);
        String s = scripts.get(count - 1);
        String head = "window.SDKManager.SDKImpl.overLogin('";
        assertTrue(s, s.startsWith(head) && s.endsWith("')"));
        // Strips the call prefix and the trailing "')". For example, the string
        // "…overLogin('{\"a\":1}')" leaves {"a":1}.
        return new JSONObject(s.substring(head.length(), s.length() - 2));
    }

    private void awaitSuccess(int count) {
        // Waits until the count-th callback exists and checks that it was a success.
        waitFor("login callback", () -> calls.log.size() >= count);
        assertEquals("success:0", calls.log.get(count - 1));
    }

    /** SimbaSdkAPI.switchAccount: its dialog, then "switch account" -> the login screen. */
    private LoginActivity switchToLogin() {
        SimbaSDK.getSimbaSdkAPI().switchAccount(game, calls);
        // The switch-account dialog's checkout row leads to the login screen.
        click(dialog(), "rl_switch_checkout");
        return next(LoginActivity.class);
    }

    private static String label(Activity a) {
        // The timer view shows either the countdown seconds or the "get code" label.
        return ((TextView) view(a, "tv_verification_code_timer")).getText().toString();
    }

    /** Moves the main looper's clock on (the 60 s code countdowns). */
    private static void clock(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps "get code" and waits until the server sent one (the countdown shows 60). */
    private String requestCode(Activity a, String phone) {
        click(a, "tv_verification_code_timer");
        // The label shows "60" once the server has accepted the request and the countdown has
        // started. Only then does backend hold the code.
        waitFor("code for " + phone, () -> "60".equals(label(a)));
        return backend.verifyCode(phone);
    }

    // ------------------------------------------------------------------ 1. password login

    @Test
    public void passwordLoginReportsTheServersTokensToTheGame() throws Exception {
        account(A, PWD);
        initSdk();
        LoginActivity login = gameLogin();
        // The server's answer reaches the player, the screen stays for another try, the game hears nothing.
        enter(login, "13812345678", PWD);
        awaitToast("用户不存在");
        enter(login, A, "wrong1234");
        awaitToast("密码错误");
        assertFalse(login.isFinishing());
        assertTrue(scripts.isEmpty());

        enter(login, A, PWD);
        JSONObject js = overLogin(1);
        assertEquals("success", js.getString("loginState"));
        // A is the only account created in this test, and the server gives it id 10001.
        assertEquals("simba_10001", js.getString("subject"));
        // The game receives the SDK access token as "code". The service token under key "*" is
        // sent as both commonToken and recordToken.
        assertEquals(loginService().getSDKAccessToken(), js.getString("code"));
        String common = new JSONObject(loginService().getSdkServiceTokens()).getString("*");
        assertTrue(common.startsWith("st-"));
        assertEquals(common, js.getString("commonToken"));
        assertEquals(common, js.getString("recordToken"));
        assertTrue(js.getString("refreshToken").startsWith("rt-"));
        assertTrue(login.isFinishing());
        // The login is saved under the package's preferences as JSON, with the user name at
        // "userName".
        String saved = game.getSharedPreferences(game.getPackageName(), 0).getString("loginServiceState", "");
        assertEquals(A, new JSONObject(saved).getString("userName"));
    }

    @Test
    public void closeAndBackCancelTheLogin() {
        initSdk();
        LoginActivity login = gameLogin();
        press(login, "close");
        assertTrue(login.isFinishing());
        login = gameLogin();
        // The back key is handled through dispatchKeyEvent. idle() lets the finish and the report
        // run.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(login.isFinishing());
        String close = "window.SDKManager.SDKImpl.overLogin('{\"loginState\":\"close\"}')";
        // Both close and back send the same overLogin "close" report, one each.
        assertEquals(List.of(close, close), scripts);
    }

    // ------------------------------------------------------------------ 2. auto-login

    @Test
    public void aSavedLoginLogsInWithoutTheScreenAfterTheDelay() throws Exception {
        account(A, PWD);
        initSdk();
        enter(gameLogin(), A, PWD);
        String subject = overLogin(1).getString("subject");

        // Re-initializing stands for a restart of the game. The saved login is read back from
        // preferences.
        initSdk();  // the game starts again: the login comes back from storage
        SDKManager.login();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // During auto-login there is no screen, only the loading dialog with its text.
        assertEquals("正在登录", texts(LoadingDialog.getView()));
        assertTrue(dialog().isShowing());
        // One second into the two-second delay, the second report has not come yet.
        Thread.sleep(1000);
        idle();
        assertEquals(1, scripts.size());  // loginSuccess waits 2 s before it reports
        // overLogin(2) then waits for the report. It carries the same subject as the first login.
        assertEquals(subject, overLogin(2).getString("subject"));
        assertFalse(dialog().isShowing());

        // The password was changed elsewhere: the saved one fails, is forgotten, and the screen opens.
        post("send-verify-code?phoneNumber=" + A, "{}");
        // Changes A's password on the server with a fresh code, so the saved password no longer
        // works.
        post("change-password?phoneNumber=" + A + "&verifyCode=" + backend.verifyCode(A) + "&newPassword=other1234", "{}");
        initSdk();
        SDKManager.login();
        // The failed auto-login shows the server's toast and then opens the login screen.
        awaitToast("密码错误");
        awaitNext(LoginActivity.class);
        // The failed login was forgotten. Another start opens the screen at once, and no further
        // overLogin report is made.
        initSdk();
        SDKManager.login();
        next(LoginActivity.class);
        assertEquals(2, scripts.size());
    }

    // ------------------------------------------------------------------ 3. saved accounts

    private static List<String> rows(ListView list) {
        // Builds each row with the adapter and reads its account-name text, so the order seen is
        // the adapter's order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(texts(list.getAdapter().getView(i, null, list).findViewById(
                    CommonUtils.getResourceById(list.getContext(), "tv_account_name"))));
        }
        return names;
    }

    private static ListView accountList(LoginActivity login) {
        // Opens the saved-account dropdown. Its list lives in the dialog that appears.
        press(login, "iv_account_checkout");
        return view(dialog(), "lv_account_select");
    }

    @Test
    public void savedAccountsAreListedNewestFirstTappedAndDeleted() throws Exception {
        account(A, PWD);
        account(B, "secret456");
        initSdk();
        PasswordUtils.saveUsers(new ArrayList<User>());  // its store is cached statically across tests
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        enter(next(LoginActivity.class), A, PWD);
        awaitSuccess(1);
        String userA = calls.user.getUserId();
        enter(switchToLogin(), B, "secret456");
        awaitSuccess(2);

        ListView list = accountList(switchToLogin());
        // The most recent login comes first, so B is listed before A.
        assertEquals(List.of(B, A), rows(list));
        // Tapping position 1, which is A, logs A in directly, without typing.
        list.performItemClick(null, 1, 1);
        awaitSuccess(3);
        assertEquals(userA, calls.user.getUserId());
        assertEquals("Simba", calls.user.getLoginSource());

        LoginActivity login = switchToLogin();
        list = accountList(login);
        // A was used last, so it has moved to the top.
        assertEquals(List.of(A, B), rows(list));
        ListAdapter adapter = list.getAdapter();
        // Deletes the first row, A, which leaves B.
        press(adapter.getView(0, null, list).findViewById(CommonUtils.getResourceById(game, "iv_account_delete")));
        assertEquals(List.of(B), rows(list));
        press(adapter.getView(0, null, list).findViewById(CommonUtils.getResourceById(game, "iv_account_delete")));
        // Deleting B empties the stored users as well as the list.
        assertTrue(PasswordUtils.queryUsers().isEmpty());
        assertEquals(List.of(), rows(accountList(login)));
    }

    // ------------------------------------------------------------------ 4. phone register

    private PhoneRegisterActivity registerScreen() {
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        press(next(LoginActivity.class), "phone_register");
        return next(PhoneRegisterActivity.class);
    }

    private static void register(PhoneRegisterActivity r, String phone, String password, String code) {
        // As this form's fields are wired, uet_phone_password_ensure takes the password and
        // uet_phone_password takes the code.
        type(r, "uet_phone_account", phone);
        type(r, "uet_phone_password_ensure", password);
        type(r, "uet_phone_password", code);
        press(r, "btn_phone_register");
    }

    @Test
    public void phoneRegisterSendsACodeCountsDownAndLogsIn() {
        initSdk();
        PhoneRegisterActivity r = registerScreen();
        type(r, "uet_phone_account", A);
        String code = requestCode(r, A);
        // One second on the main looper's clock takes the countdown from 60 to 59.
        clock(1);
        assertEquals("59", label(r));
        register(r, A, PWD, code);
        awaitSuccess(1);
        assertEquals("Simba", calls.user.getLoginSource());
        // A newly registered phone account logs in with the subject "simba_" plus its user id.
        assertEquals("simba_" + calls.user.getUserId(), calls.user.getSubject());
        assertTrue(r.isFinishing());
    }

    @Test
    public void registerFormChecks() throws Exception {
        account(B, PWD);
        initSdk();
        PhoneRegisterActivity r = registerScreen();
        // Each bad input gets its own toast before anything is sent. The checks run in this order:
        // empty phone, empty password, rejected password, 10-digit phone, rejected 11-digit phone,
        // empty code, code not yet requested.
        register(r, "", "", "");
        assertEquals(string("bradaria_prompt_phone_null"), toast());
        register(r, A, "", "");
        assertEquals(string("bradaria_prompt_password_null"), toast());
        register(r, A, "123456", "");
        assertEquals(string("bradaria_prompt_password_error"), toast());
        register(r, "1380000000", PWD, "");
        assertEquals(string("bradaria_prompt_phone_error"), toast());
        register(r, "12800000000", PWD, "");
        assertEquals(string("bradaria_prompt_phone_illegal"), toast());
        register(r, A, PWD, "");
        assertEquals(string("bradaria_prompt_verifycode_null"), toast());
        register(r, A, PWD, "123456");
        assertEquals("请先获取验证码", toast());
        type(r, "uet_phone_account", "12800000000");
        // Asking for a code checks the phone number too.
        click(r, "tv_verification_code_timer");
        assertEquals(string("bradaria_prompt_phone_illegal"), toast());

        type(r, "uet_phone_account", B);
        String code = requestCode(r, B);
        // The code was sent to B, so registering A with it fails in the form.
        register(r, A, PWD, code);  // a code for another phone
        assertEquals("当前注册的手机号与获取验证码的手机号不一致", toast());
        register(r, B, PWD, code);
        // B already has an account, so the server rejects the registration.
        awaitToast("校验失败：手机号已被使用");
        // Once the 60-second countdown ends, the label returns to "get code" and a new code can be
        // requested.
        clock(60);  // the countdown ends: a new code may be asked for
        assertEquals(string("bradaria_get_verify_code"), label(r));
        type(r, "uet_phone_account", A);
        code = requestCode(r, A);
        // Chooses a code that cannot match the real one. If the real code is 000000, 111111 is
        // used, and otherwise 000000.
        register(r, A, PWD, code.equals("000000") ? "111111" : "000000");
        awaitToast("校验失败：验证码错误或失效，请重新获取");
        // No failure reaches the login callback.
        assertTrue(calls.log.isEmpty());
    }

    // ------------------------------------------------------------------ 5. tourist login

    private void touristLogin(LoginActivity login, int count) {
        press(login, "tourist_login");
        // A message dialog appears after the tourist tap and has to be closed before the login
        // goes on.
        click(dialog(), "messageClose");
        awaitSuccess(count);
        assertEquals("Guest", calls.user.getLoginSource());
    }

    @Test
    public void touristLoginGivesTheSameDeviceTheSameAccount() {
        initSdk();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        touristLogin(next(LoginActivity.class), 1);
        String subject = calls.user.getSubject();
        assertTrue(subject, subject.startsWith("guest_"));

        SimbaSDK.getSimbaSdkAPI().switchAccount(game, calls);
        Dialog d = dialog();
        // A tourist has no phone to rebind, so the bind row is hidden.
        assertEquals(View.GONE, view(d, "rl_switch_bind").getVisibility());  // no phone to rebind
        click(d, "rl_switch_checkout");
        touristLogin(next(LoginActivity.class), 2);
        // The same device gets the same tourist subject again.
        assertEquals(subject, calls.user.getSubject());

        // A name that is not 11 characters logs in as a tourist account.
        User saved = PasswordUtils.queryUsers().get(PasswordUtils.queryUsers().size() - 1);
        assertTrue(saved.getUserName().startsWith("guest"));
        enter(switchToLogin(), saved.getUserName(), saved.getPas());
        awaitSuccess(3);
        assertEquals(subject, calls.user.getSubject());
    }

    // ------------------------------------------------------------------ 6. reset password

    private ResetPasswordActivity resetScreen() {
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        press(next(LoginActivity.class), "forgetPassword");
        return next(ResetPasswordActivity.class);
    }

    private static void reset(ResetPasswordActivity r, String phone, String password, String code) {
        type(r, "uet_phone_account", phone);
        type(r, "uet_phone_password_ensure", password);
        type(r, "uet_phone_password", code);
        press(r, "btn_phone_reset");
    }

    @Test
    public void resetPasswordSetsTheNewPasswordAndLogsIn() throws Exception {
        account(A, PWD);
        initSdk();
        ResetPasswordActivity r = resetScreen();
        type(r, "uet_phone_account", A);
        String code = requestCode(r, A);
        // The new password goes into the ensure field and the code into the password field, as in
        // reset().
        reset(r, A, "newpass12", code);
        awaitToast("修改成功");
        awaitSuccess(1);
        assertEquals("simba_10001", calls.user.getSubject());
        // After the reset, the new password logs in on the server, and both the code and the old
        // password are rejected.
        assertEquals("200", serverLogin(A, "newpass12"));
        assertEquals("400", serverLogin(A, code));
        assertEquals("400", serverLogin(A, PWD));
    }

    @Test
    public void resetFormChecks() throws Exception {
        account(A, PWD);
        initSdk();
        ResetPasswordActivity r = resetScreen();
        reset(r, "", "", "");
        assertEquals(string("bradaria_prompt_phone_null"), toast());
        reset(r, A, "", "");
        assertEquals(string("bradaria_prompt_password_null"), toast());
        reset(r, A, "123456", "");
        assertEquals(string("bradaria_prompt_password_error"), toast());
        reset(r, "1380000000", PWD, "");
        assertEquals(string("bradaria_prompt_phone_error"), toast());
        reset(r, A, PWD, "");
        assertEquals(string("bradaria_prompt_verifycode_null"), toast());
        reset(r, A, PWD, "123456");
        assertEquals("请先获取验证码", toast());

        type(r, "uet_phone_account", A);
        String code = requestCode(r, A);
        // The code was sent to A, so resetting B with it fails in the form.
        reset(r, B, PWD, code);
        assertEquals("当前注册的手机号与获取验证码的手机号不一致", toast());
        reset(r, A, PWD, code.equals("000000") ? "111111" : "000000");
        awaitToast("校验失败：验证码错误或失效，请重新获取");
        // Ends the countdown so that a code for B can be requested.
        clock(60);
        type(r, "uet_phone_account", B);
        code = requestCode(r, B);
        reset(r, B, PWD, code);  // no account has this phone
        awaitToast("校验失败：用户不存在");
        assertTrue(calls.log.isEmpty());
    }

    // ------------------------------------------------------------------ 7. WeChat, 8. QQ

    @Test
    public void weChatLoginThroughTheEntryActivity() throws Exception {
        initSdk();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        LoginActivity login = next(LoginActivity.class);
        press(login, "btn_wechat_login");
        // With no WeChat app, the tap only shows a toast. The login is then completed by the
        // message below.
        assertEquals(string("bradaria_prompt_no_wechat_app"), toast());

        // WeChat answers the auth request by starting <package>.wxapi.WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode1";
        resp.state = "wechat_sdk";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = game.getPackageName();
        args.content = "weixin://sendresp?appid=wx0000demo";
        args.bundle = bundle;
        // send() starts the game's WXEntryActivity with this message.
        assertTrue(MMessageActV2.send(game, args));
        WXEntryActivity entry = next(WXEntryActivity.class);
        // The entry activity finishes once it has passed on the reply.
        assertTrue(entry.isFinishing());
        awaitSuccess(1);
        assertEquals("WeChat", calls.user.getLoginSource());
        assertTrue(calls.user.getSubject(), calls.user.getSubject().startsWith("wechat_"));
        // A WeChat login is marked as a third-party login.
        assertTrue(loginService().isThirdPartLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqLoginThroughTheQqStandIn() {
        initSdk();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        // The QQ login completes without a reply from any app.
        press(next(LoginActivity.class), "btn_qq_login");
        awaitSuccess(1);
        assertEquals("QQ", calls.user.getLoginSource());
        assertTrue(calls.user.getSubject(), calls.user.getSubject().startsWith("qq_"));

        // Switch account after a third-party login: no bind row; close cancels.
        SimbaSDK.getSimbaSdkAPI().switchAccount(game, calls);
        Dialog d = dialog();
        // After a third-party login, the switch dialog hides the bind row. Close dismisses the
        // dialog and reports cancel.
        assertEquals(View.GONE, view(d, "rl_switch_bind").getVisibility());
        click(d, "close");
        assertFalse(d.isShowing());
        assertEquals("cancel", calls.last());
    }

    // ------------------------------------------------------------------ 9. switch account

    @Test
    public void switchAccountDuringAutoLoginLogsInAnotherAccount() throws Exception {
        account(A, PWD);
        account(B, PWD);
        initSdk();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        enter(next(LoginActivity.class), A, PWD);
        awaitSuccess(1);
        String userA = calls.user.getUserId();

        initSdk();
        // The saved login of A starts an auto-login, and the switch is requested while that login
        // is still waiting.
        SimbaSDK.getSimbaSdkAPI().login(game, calls);  // auto-login as A starts ...
        SimbaSDK.getSimbaSdkAPI().switchAccount(game, calls);  // ... and the player switches
        Dialog d = dialog();
        // A phone account shows the bind row.
        assertEquals(View.VISIBLE, view(d, "rl_switch_bind").getVisibility());
        click(d, "rl_switch_checkout");
        assertFalse(d.isShowing());
        LoginActivity login = next(LoginActivity.class);
        // Waits past the two-second auto-login delay. If the cancelled auto-login still reported,
        // the log would hold 2 entries here.
        Thread.sleep(2500);
        idle();
        assertEquals(1, calls.log.size());  // the auto-login reported nothing
        enter(login, B, PWD);
        awaitSuccess(2);
        // The second login is B, not the A of the cancelled auto-login.
        assertNotEquals(userA, calls.user.getUserId());
        assertEquals(2, calls.log.size());
    }

    // ------------------------------------------------------------------ 10. modify bound phone

    @Test
    public void modifyBoundPhoneRebindsOnTheServer() throws Exception {
        account(A, PWD);
        initSdk();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        enter(next(LoginActivity.class), A, PWD);
        awaitSuccess(1);

        SimbaSDK.getSimbaSdkAPI().switchAccount(game, calls);
        Dialog d = dialog();
        click(d, "rl_switch_bind");
        ModifyBindActivity old = next(ModifyBindActivity.class);
        // The old phone is shown masked.
        assertEquals("138****0001", texts(view(old, "oldphone")));
        // The first step proves the old phone with a code sent to it.
        String oldCode = requestCode(old, A);
        type(old, "uet_phone_password", oldCode);
        press(old, "btn_next_step");
        // The confirm screen opens only after the server has accepted the old code, so the test
        // waits for it.
        ModifyBindEnsureActivity ensure = awaitNext(ModifyBindEnsureActivity.class);

        type(ensure, "uet_phone_account", B);
        String newCode = requestCode(ensure, B);
        // Changing the number after the code was sent makes the form refuse it.
        type(ensure, "uet_phone_account", "13700000003");  // not the phone the code went to
        type(ensure, "uet_phone_password", newCode);
        press(ensure, "btn_modify_ensure");
        assertEquals("手机号与获取验证码的手机号不一致", toast());
        type(ensure, "uet_phone_account", B);
        press(ensure, "btn_modify_ensure");
        awaitToast("修改成功");
        // The server now logs in with B and rejects A, and the service remembers B as the bound
        // phone.
        assertEquals("200", serverLogin(B, PWD));
        assertEquals("400", serverLogin(A, PWD));
        assertEquals(B, loginService().getOldPhone());
        click(d, "close");
    }

    // ------------------------------------------------------------------ 11. refresh token

    @Test
    public void refreshTokenGivesNewTokensOnceAndFailsForABadOne() throws Exception {
        account(A, PWD);
        initSdk();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        enter(next(LoginActivity.class), A, PWD);
        awaitSuccess(1);
        String refresh = calls.user.getSdkRefreshToken();

        // A refresh gives a new access token and a new refresh token for the same subject. The
        // service takes over the new access token.
        SimbaSDK.getSimbaSdkAPI().getNewToken(refresh, calls);
        assertEquals("success", calls.last());
        assertEquals(calls.user.getSubject(), calls.token.getSubject());
        assertNotEquals(refresh, calls.token.getNewRefreshToken());
        assertNotEquals(calls.user.getSdkAccessToken(), calls.token.getNewAccessToken());
        assertEquals(calls.token.getNewAccessToken(), loginService().getSDKAccessToken());
        assertTrue(new JSONObject(calls.token.getNewServiceToken()).getString("*").startsWith("st-"));

        // A refresh token works only once. Reusing it fails with -1002.
        SimbaSDK.getSimbaSdkAPI().getNewToken(refresh, calls);  // already used
        assertEquals("fail:-1002:refresh token invalid", calls.last());
    }

    // ------------------------------------------------------------------ 12. stored login, broken replies

    @Test
    public void theSavedLoginHoldsNoPlainPasswordAndAnOlderPlainOneStillLogsIn() throws Exception {
        account(A, PWD);
        initSdk();
        enter(gameLogin(), A, PWD);
        overLogin(1);
        SharedPreferences prefs = game.getSharedPreferences(game.getPackageName(), 0);
        JSONObject saved = new JSONObject(prefs.getString("loginServiceState", ""));
        // The saved JSON must not contain the password text.
        assertFalse(saved.toString(), saved.toString().contains(PWD));

        // A login saved with the password in plain text, as before, still logs in by itself.
        prefs.edit().putString("loginServiceState", saved.put("userPassword", PWD).toString()).commit();
        initSdk();
        SDKManager.login();
        assertEquals("simba_10001", overLogin(2).getString("subject"));
    }

    @Test
    public void aLoginReplyThatBreaksOffFailsTheLogin() throws Exception {
        account(A, PWD);
        initSdk();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        LoginActivity login = next(LoginActivity.class);
        // The SDK's static client is swapped below and put back in finally, so that later tests
        // get the real client.
        OkHttpClient client = com.bradaria.sdkplay.net.OkHttpUtils.okHttpClient;
        // The connection drops while the body of the server's reply is read.
        Source dropped = new Source() {
            @Override public long read(Buffer sink, long byteCount) throws IOException { throw new IOException("connection reset"); }
            @Override public Timeout timeout() { return Timeout.NONE; }
            @Override public void close() { }
        };
        // The interceptor keeps the real status and headers but replaces the body with the failing
        // source. A length of -1 marks it as unknown.
        com.bradaria.sdkplay.net.OkHttpUtils.okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request())
                .newBuilder().body(ResponseBody.create(Okio.buffer(dropped), null, -1)).build()).build();
        try {
            enter(login, A, PWD);
            waitFor("login callback", () -> calls.last() != null);
        } finally {
            com.bradaria.sdkplay.net.OkHttpUtils.okHttpClient = client;
        }
        // The read error reaches the callback as code 1 with the exception's text, and the login
        // screen stays open.
        assertEquals("fail:1:java.io.IOException: connection reset", calls.last());
        assertFalse(login.isFinishing());
    }

    // ------------------------------------------------------------------ issue 20: screens and dialogs that go away

    /** The next screen the app started, with its controller so that it can be destroyed. */
    private static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // Builds the started intent into a controller and runs setup, so that the test can later
        // destroy the screen itself.
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /** Asks for a code and leaves the screen before the reply lands; then the reply lands and the clock runs. */
    private void leaveBeforeTheCode(ActivityController<? extends Activity> screen, String phone) {
        type(screen.get(), "uet_phone_account", phone);
        // The tap goes through performClick directly, and the screen is destroyed right after,
        // before the reply arrives.
        view(screen.get(), "tv_verification_code_timer").performClick();
        screen.pause().stop().destroy();
        // The reply still lands, and then the clock runs past the 60-second countdown of the
        // destroyed screen.
        awaitToast("验证码发送成功");
        clock(61);
    }

    @Test
    public void leavingACodeScreenBeforeTheCodeArrivesKeepsTheGameRunning() {
        initSdk();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        press(next(LoginActivity.class), "forgetPassword");
        leaveBeforeTheCode(started(ResetPasswordActivity.class), A);
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        press(next(LoginActivity.class), "phone_register");
        leaveBeforeTheCode(started(PhoneRegisterActivity.class), B);
        // The test passes if nothing fails and no login callback is made.
        assertTrue(calls.log.isEmpty());
    }

    @Test
    public void privacyAndAgreementDialogsOpenAfterAnEarlierOneWasCollected() {
        initSdk();
        SimbaSDK.getSimbaSdkAPI().login(game, calls);
        LoginActivity login = next(LoginActivity.class);
        // An earlier dialog, held only weakly and never dismissed, has been collected.
        ReflectionHelpers.setStaticField(PrivacyPolicyDialog.class, "mInstance", new WeakReference<PrivacyPolicyDialog>(null));
        press(login, "privacy_policy_agreement");
        assertTrue(dialog() instanceof PrivacyPolicyDialog && dialog().isShowing());
        click(dialog(), "close");

        press(login, "phone_register");
        PhoneRegisterActivity r = next(PhoneRegisterActivity.class);
        // The same setup for the agreement dialog on the registration screen.
        ReflectionHelpers.setStaticField(AgreementDialog.class, "mInstance", new WeakReference<AgreementDialog>(null));
        click(r, "agreement");
        assertTrue(dialog() instanceof AgreementDialog && dialog().isShowing());
    }
}
