/*
 * Drives the SDK's guest-binding flow under Robolectric, where a tourist who is logged in links a
 * phone, WeChat or QQ account. Each test calls initSdk, then loginTourist, then api.bindGuestUser,
 * in that order, before it reads any screen. It then works the bind screen and its branches and
 * checks the bind and login Calls logs, the toasts, the logged-in user and the LoginService state.
 * The helpers at the end fill in the phone form, feed a WeChat reply into WXEntryActivity, edit
 * the InitService's sdkConfig by reflection, and post raw requests to the login server so that
 * accounts already exist before a bind is tried.
 */
package com.bradaria.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.bradaria.AppTest;
import com.bradaria.android.quickGameBox.wxapi.WXEntryActivity;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.newsdkplay.app.SimbaSdkAPI;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.activity.BindGuestActivity;
import com.bradaria.sdkplay.activity.GuestPhoneRegisterActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Issue 7: a logged-in tourist binds a phone, WeChat or QQ account (bind-guest-user). */
public class BindGuestTest extends AppTest {

    /**
     * Taken once per test instance from SimbaSDK's static accessor, so every call in a test goes
     * through the same API object.
     */
    private final SimbaSdkAPI api = SimbaSDK.getSimbaSdkAPI();

    // ------------------------------------------------------------------ jobs

    @Test
    public void bindGuestUserOpensTheBindScreenOnlyForALoggedInUser() throws Exception {
        // At this point no one is logged in, so the first bindGuestUser call reaches the login
        // check.
        initSdk();
        Calls bind = new Calls();
        api.bindGuestUser(game, bind);
        // Calls records each callback as "outcome:code:message", and last() returns the newest
        // entry. Here the outcome is fail with code 3.
        assertEquals("fail:3:用户未登录", bind.last());
        // A failed call must not start any activity. getNextStartedActivity returns null when
        // nothing was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        loginTourist();
        // The user is now logged in, so turning isSDKInit off tests the initialization check alone
        // and yields code 2.
        setConfig("isSDKInit", false);
        api.bindGuestUser(game, bind);
        assertEquals("fail:2:SDK没有完成初始化", bind.last());
        // Restores the flag. Without this line, every later bindGuestUser call in this test would
        // fail with code 2 again.
        setConfig("isSDKInit", true);

        api.bindGuestUser(game, bind);
        BindGuestActivity screen = next(BindGuestActivity.class);
        // When both the WeChat and QQ switches are on, the three rows share weight 3, one unit
        // each.
        assertEquals(3f, ((LinearLayout) view(screen, "all_bind_layout")).getWeightSum(), 0f);
        // Integer division of the container width. For example, a width of 300 gives third = 100.
        int third = view(screen, "all_bind_layout").getWidth() / 3;
        assertTrue(third > 0);
        // The tolerance of 1 pixel allows for rounding when the layout splits the width into
        // three.
        assertEquals(third, phoneRow(screen).getWidth(), 1);
        assertEquals(third, view(screen, "wechat_bind_layout").getWidth(), 1);
        assertEquals(third, view(screen, "qq_bind_layout").getWidth(), 1);
        // Only the two failures were logged. Opening the bind screen adds nothing to the bind log
        // until the player finishes or cancels.
        assertEquals(2, bind.log.size());
    }

    @Test
    public void phoneBindTurnsTheTouristIntoThePhoneAccount() throws Exception {
        initSdk();
        // loginTourist returns the Calls object of the tourist login. Its user supplies the id
        // that must survive the bind.
        Calls login = loginTourist();
        String touristId = login.user.getUserId();
        Calls bind = new Calls();
        api.bindGuestUser(game, bind);
        // Taps the phone row on the bind screen and takes the GuestPhoneRegisterActivity that this
        // tap started.
        GuestPhoneRegisterActivity form = phoneForm(next(BindGuestActivity.class));

        // code() must run before register so that the server has issued a code for this number and
        // backend can return it.
        register(form, "13800138000", code(form, "13800138000"), "secret123");
        // The login log grows from 1 to 2: the first entry is the tourist login and the second is
        // the re-login that follows a successful bind.
        waitFor("bind and login", () -> login.log.size() == 2);
        assertEquals("success:0", bind.last());
        assertEquals("success:0", login.last());
        // The bind keeps the same user id. Only the login source changes to Simba, and the subject
        // becomes "simba_" plus that id.
        assertEquals(touristId, login.user.getUserId());
        assertEquals("Simba", login.user.getLoginSource());
        assertEquals("simba_" + touristId, login.user.getSubject());
        assertFalse(loginService().isTouristMode());
        // The phone form closes itself once the bind succeeds.
        assertTrue(form.isFinishing());
    }

    @Test
    public void phoneBindServerErrorsShowTheirToasts() throws Exception {
        initSdk();
        loginTourist();
        Calls bind = new Calls();
        api.bindGuestUser(game, bind);
        String phone = "13900139000";
        // Registers the phone from another device first, so that the bind below fails with server
        // code 10004.
        post("send-verify-code?phoneNumber=" + phone, "{}");
        post("register", "{\"source\":\"Simba\",\"platformId\":\"" + phone + "\",\"password\":\"other123\",\"appId\":\"demo_client\","
                + "\"deviceId\":\"other\",\"verifyCode\":\"" + backend.verifyCode(phone) + "\"}");
        // Creates a WeChat account with platformId "taken". Its accessToken is used later to get
        // the not-a-guest reply -1002.
        JSONObject wechat = post("login", "{\"source\":\"WeChat\",\"platformId\":\"taken\",\"password\":\"\",\"appId\":\"demo_client\"}");

        BindGuestActivity screen = next(BindGuestActivity.class);
        GuestPhoneRegisterActivity form = phoneForm(screen);
        register(form, phone, code(form, phone), "secret123");        // 10004: phone already registered
        awaitToast("该手机号已经被注册");
        // Waits until the loading dialog of the failed request has closed before the form is
        // opened again.
        waitFor("loading dialog closed", () -> !dialog().isShowing());
        form = phoneForm(screen);
        // Requests a real code for a new number, so that "000000" reaches the server as a wrong
        // code (10003) and not as a code that was never requested.
        code(form, "13700137000");
        register(form, "13700137000", "000000", "secret123");       // 10003: wrong code
        awaitToast("验证码错误或失效");

        LoginService service = loginService();
        // Calls guestBindRegister directly with the current access token as a Bearer header. The
        // server answers 10005 for this WeChat account.
        service.guestBindRegister("{\"source\":\"WeChat\",\"platformId\":\"taken\"}", bearer(service.getSDKAccessToken()), "", "");
        awaitToast("该设备已被其他账号绑定，无法继续绑定新账号");     // 10005

        String token = service.getSDKAccessToken();
        // An unknown token makes the server answer -1001. The service then refreshes its token,
        // which the next assertion checks, and shows the retry toast.
        service.guestBindRegister("{}", bearer("at-expired"), "", "");  // -1001: refresh, then the toast
        awaitToast("绑定失败，请重试");
        // After the -1001 reply, the service holds a new access token.
        assertNotEquals(token, service.getSDKAccessToken());
        token = service.getSDKAccessToken();
        // The WeChat account's own token is not a guest token. The server answers -1002, which
        // also leads to a refresh and the same toast.
        service.guestBindRegister("{}", bearer(wechat.getString("accessToken")), "", "");  // -1002: not a guest
        awaitToast("绑定失败，请重试");
        assertNotEquals(token, service.getSDKAccessToken());
        // None of these failures reaches the bind callback, and the player stays in tourist mode.
        assertEquals(0, bind.log.size());
        assertTrue(service.isTouristMode());
    }

    @Test
    public void wechatBindNeedsTheAppThenLogsInAsTheWeChatAccount() throws Exception {
        initSdk();
        Calls login = loginTourist();
        String touristId = login.user.getUserId();
        Calls bind = new Calls();
        api.bindGuestUser(game, bind);
        BindGuestActivity screen = next(BindGuestActivity.class);
        // The WeChat app is absent under Robolectric, so the tap only shows the no-app toast.
        click(screen, "wechat_bind");
        assertEquals(string("bradaria_prompt_no_wechat_app"), toast());
        // The tap still sets isBindGuest. That flag makes the WXEntryActivity reply below act as a
        // bind, not as a login.
        assertTrue(SDKServicesManager.getInstance().initService().isBindGuest());

        post("login", "{\"source\":\"WeChat\",\"platformId\":\"taken\",\"password\":\"\",\"appId\":\"demo_client\"}");
        // The reply's code is "taken", which matches the WeChat account created just above, so the
        // server refuses the bind.
        wechatAnswers("taken");
        awaitToast("该第三方账户已经注册过游戏，无法使用该账户绑定。");
        // The refused bind does not log the user in again, so only the tourist login is in the
        // log.
        assertEquals(1, login.log.size());

        // A code with no existing account binds. The player is then logged in again as the same
        // user id with source WeChat.
        wechatAnswers("fresh");
        waitFor("bind and login", () -> login.log.size() == 2);
        assertEquals("success:0", bind.last());
        assertEquals(touristId, login.user.getUserId());
        assertEquals("WeChat", login.user.getLoginSource());
        // isBindGuest is cleared after the successful bind, so later WeChat replies are handled as
        // logins again.
        assertFalse(SDKServicesManager.getInstance().initService().isBindGuest());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qqBindGoesThroughTheBindRouteAndNeedsAQqAppId() throws Exception {
        initSdk();
        Calls login = loginTourist();
        String touristId = login.user.getUserId();
        Calls bind = new Calls();
        // With an empty qQAppId, the QQ tap ends at the not-allowed toast.
        setConfig("qQAppId", "");
        api.bindGuestUser(game, bind);
        click(next(BindGuestActivity.class), "qq_bind");
        assertEquals(string("bradaria_prompt_app_not_allow"), toast());

        // Any non-empty app id lets the QQ branch go ahead. In this test it completes without a
        // reply from any app.
        setConfig("qQAppId", "1100000000");
        api.bindGuestUser(game, bind);
        click(next(BindGuestActivity.class), "qq_bind");
        waitFor("bind and login", () -> login.log.size() == 2);
        assertEquals("success:0", bind.last());
        assertEquals(touristId, login.user.getUserId());
        assertEquals("QQ", login.user.getLoginSource());
        // The QQ bind keeps the tourist's id and gives the subject the prefix "qq_".
        assertEquals("qq_" + touristId, login.user.getSubject());
    }

    @Test
    public void wechatAndQqRowsCollapseWhenTheirSwitchesAreOff() throws Exception {
        // This is the application's meta-data Bundle. It is changed before initSdk so that
        // initialization reads the switches as off.
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        meta.putBoolean("wx_login", false);
        meta.putBoolean("qq_login", false);
        initSdk();
        loginTourist();
        api.bindGuestUser(game, new Calls());
        BindGuestActivity screen = next(BindGuestActivity.class);
        // With both switches off, only the phone row keeps a weight, so the weight sum is 1.
        assertEquals(1f, ((LinearLayout) view(screen, "all_bind_layout")).getWeightSum(), 0f);
        assertEquals(0, view(screen, "wechat_bind_layout").getWidth());
        assertEquals(0, view(screen, "qq_bind_layout").getWidth());
        // The phone row then fills the whole container width.
        assertEquals(view(screen, "all_bind_layout").getWidth(), phoneRow(screen).getWidth());
    }

    @Test
    public void closeAndConfirmCancelTheBind() throws Exception {
        initSdk();
        loginTourist();
        Calls bind = new Calls();
        // Each pass opens a new bind screen and taps one button. Both buttons are expected to end
        // the bind the same way.
        for (String button : new String[]{"close", "confirm"}) {
            api.bindGuestUser(game, bind);
            BindGuestActivity screen = next(BindGuestActivity.class);
            click(screen, button);
            assertEquals("cancel", bind.last());
            // The button name is the assertion message, so a failure shows which button left the
            // screen open.
            assertTrue(button, screen.isFinishing());
        }
        // Exactly one cancel per button, so two in all.
        assertEquals(2, bind.log.size());
    }

    @Test
    public void touristTimerAndGuestDialogOpenTheBindScreen() throws Exception {
        initSdk();
        Calls login = loginTourist();
        Calls auth = new Calls();
        // The first real-name check after a tourist login answers success:false:0 and starts no
        // screen.
        api.realNameAuth(game, login.user.getUserId(), auth);    // first session: the hour starts
        assertEquals("success:false:0", auth.last());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The second check opens the bind screen with isExit false, so the game can go on after
        // it.
        api.realNameAuth(game, login.user.getUserId(), auth);    // next session: minutes left, bind offered
        assertFalse(next(BindGuestActivity.class).getIntent().getBooleanExtra("isExit", false));

        // Advances the main looper by 61 minutes, which is past the hour. This brings up the guest
        // dialog, whose guest_go_bind button opens the bind screen with isExit true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));      // the hour runs out
        click(dialog(), "guest_go_bind");
        assertTrue(next(BindGuestActivity.class).getIntent().getBooleanExtra("isExit", false));
    }

    // ------------------------------------------------------------------ helpers

    private static View phoneRow(BindGuestActivity screen) {
        // The width assertions measure the row that holds the phone_bind view, not the view
        // itself.
        return (View) view(screen, "phone_bind").getParent();
    }

    private static GuestPhoneRegisterActivity phoneForm(BindGuestActivity screen) {
        click(screen, "phone_bind");
        return next(GuestPhoneRegisterActivity.class);
    }

    /**
     * Types the phone, taps the timer, then waits for LoginService.isClickVer. Only after that
     * wait is the code read from backend for this phone.
     */
    private String code(GuestPhoneRegisterActivity form, String phone) {
        type(form, "guest_uet_phone_account", phone);
        click(form, "guest_tv_verification_code_timer");
        waitFor("code sent", () -> loginService().isClickVer());
        return backend.verifyCode(phone);
    }

    private static void register(GuestPhoneRegisterActivity form, String phone, String code, String password) {
        // As this form's fields are wired, the code goes into guest_uet_phone_password and the
        // password into guest_uet_phone_password_ensure.
        type(form, "guest_uet_phone_account", phone);
        type(form, "guest_uet_phone_password", code);
        type(form, "guest_uet_phone_password_ensure", password);
        press(form, "guest_btn_phone_register");
    }

    /** What the WeChat app does after the player agrees: WXEntryActivity gets a SendAuth.Resp. */
    private static void wechatAnswers(String code) {
        // errCode 0 reports that the player agreed. The code field is what the SDK sends on to the
        // server.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        // Sets up a fresh WXEntryActivity and hands the reply to onResp directly, the way the
        // WeChat SDK would.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    private static okhttp3.Headers bearer(String token) {
        return okhttp3.Headers.of("Authorization", "Bearer " + token);
    }

    /** Changes the built InitService's config, as another app setup would have it. */
    private static void setConfig(String field, Object value) {
        // Reads the private sdkConfig field of the InitService that the SDK built. Changes to it
        // apply to every later call in the same test.
        Object config = ReflectionHelpers.getField(SDKServicesManager.getInstance().initService(), "sdkConfig");
        ReflectionHelpers.setField(config, field, value);
    }

    /** Another player's request to the stand-in login server, to make accounts that already exist. */
    private static JSONObject post(String route, String json) throws Exception {
        // Requests go to the same base path the SDK uses.
        Request request = new Request.Builder().url("https://login.sdk.example/simba-sdk/api/v1/" + route)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        // try-with-resources closes the response after its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A setup request must answer 200, so a broken setup stops the test here and not at a
            // later assertion.
            assertEquals(200, response.code());
            return new JSONObject(response.body().string());
        }
    }
}
