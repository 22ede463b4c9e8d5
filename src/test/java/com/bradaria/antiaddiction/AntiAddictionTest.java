/*
 * Drives the anti-addiction features end to end through the public SDK calls and the two timer
 * classes, against the backend AppTest starts: the old and new real-name forms, the holiday check,
 * the tourist and minor play-time limits, the mini timer, error texts and the debug tool. Each
 * test sets up its case through the backend's clock and holiday list, the device's local time via
 * the default time zone, or stored preference values. It then reads the outcome from callback
 * logs, toasts, shown dialogs and those preferences. The @Before/@After pair saves and restores
 * the default zone and both HTTP clients, since several tests replace them with interceptors that
 * fail or answer requests.
 */
package com.bradaria.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.view.WindowManagerGlobal;

import com.bradaria.AppTest;
import com.bradaria.android.quickGameBox.AppActivityEx;
import com.bradaria.android.quickGameBox.SDKManager;
import com.bradaria.antiaddiction.network.OkHttpUtils;
import com.bradaria.antiaddiction.open.IceAntiAddictionMiniTimer;
import com.bradaria.antiaddiction.open.IceAntiAddictionTimer;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.newsdkplay.app.SimbaSdkAPI;
import com.bradaria.newsdkplay.services.AntiAddictionServiceNew;
import com.bradaria.sdkplay.activity.BindGuestActivity;
import com.bradaria.sdkplay.activity.DebugToolActivity;
import com.bradaria.sdkplay.activity.RealnameAuthActivity;
import com.bradaria.sdkplay.view.AntiAddictionTipsDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Issue 9: real-name checks, the holiday check, the play-time timers and the debug tool. */
public class AntiAddictionTest extends AppTest {
    /**
     * Fixed GMT+8 zone. Every instant the tests hand the backend, and every ID birth date, is
     * computed in it, so the days match the zone set in clean.
     */
    private static final ZoneId CN = ZoneId.of("Asia/Shanghai");
    /**
     * Preference key holding the tourist budget in milliseconds. The tests read a positive value
     * as time left and -1 as used up.
     */
    private static final String TOURIST_KEY = "com.bradaria.antiaddiction.tourist.online.timer.mills";
    /**
     * Preference key for the minor allowance. Under the mini timer it is read in seconds: 180 on a
     * holiday, -1 once spent.
     */
    private static final String UNDER_AGE_KEY = "com.bradaria.antiaddiction.under.age.online.timer.mills";

    /**
     * Taken when the test instance is created, before clean changes the default, so restore can
     * put back the zone the JVM started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * The SDK's client as it stood at construction. Tests that swap it through answer or an
     * interceptor get it back in restore.
     */
    private final OkHttpClient sdkClient = com.bradaria.sdkplay.net.OkHttpUtils.okHttpClient;
    /**
     * The vendor package's static client, read by reflection. Tests that wrap it (failing the time
     * host, failing one try) are undone in restore.
     */
    private Object vendorClient;
    private SimbaSdkAPI sdk;

    /**
     * JUnit runs AppTest.startGame before this method, so the game activity is already set up when
     * the zone changes. The zone must be set before any timer starts.
     */
    @Before
    public void clean() {
        vendorClient = ReflectionHelpers.getStaticField(OkHttpUtils.class, "mHttp");
        // The device and the backend agree on the day (the timers read the default zone).
        TimeZone.setDefault(TimeZone.getTimeZone(CN));
        sdk = SimbaSDK.getSimbaSdkAPI();
    }

    /**
     * Runs before AppTest.forgetStatics. Without it, a swapped client or shifted zone would leak
     * into the next test, since all test classes share one sandbox.
     */
    @After
    public void restore() {
        TimeZone.setDefault(zone);
        com.bradaria.sdkplay.net.OkHttpUtils.okHttpClient = sdkClient;
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "mHttp", vendorClient);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void oldRealNameAuthThroughTheFormThenAuthed() throws Exception {
        initSdk();
        String user = loginPhone();
        Calls calls = new Calls();
        sdk.realNameAuth(game, user, calls);
        // The old flow shows the tips dialog first, and only its confirm button opens the form.
        // Closing the form reports cancel to the callback.
        click(shown(AntiAddictionTipsDialog.class), "confirm_btn");
        RealnameAuthActivity form = next(RealnameAuthActivity.class);
        press(form, "close");
        assertEquals("cancel", calls.last());

        sdk.realNameAuth(game, user, calls);
        click(shown(AntiAddictionTipsDialog.class), "confirm_btn");
        form = next(RealnameAuthActivity.class);
        type(form, "bradaria_realname", "张三");
        // Same layout as id(), but the date part is 20231340: month 13, day 40. The form answers
        // with the format-error toast, which arrives asynchronously, hence awaitToast.
        type(form, "bradaria_idnumber", "11010120231340123X");
        press(form, "btn_addiction_ensure");
        awaitToast("身份证号码格式错误！");
        type(form, "bradaria_idnumber", id(30, 3));
        press(form, "btn_addiction_ensure");
        // RealNameAuthCallback.success(boolean, int) is logged as enable:age. The age 30 comes
        // from id(30, 3), which is three days past the thirtieth birthday.
        waitFor("success", () -> "success:true:30".equals(calls.last()));
        assertTrue(form.isFinishing());

        // For a user who is already authed, this entry point only toasts success. It shows no tips
        // dialog.
        SDKManager.SDKRealnameAuth(user);
        assertEquals("实名认证成功", toast());
        assertNull(shown(AntiAddictionTipsDialog.class));
    }

    @Test
    public void newRealNameAuthFormThenPiThenPendingWithHeartbeats() throws Exception {
        // The interval is in minutes, as the trace shows: one heartbeat when the form opens, still
        // one after a minute, the second after two minutes.
        backend.setHeartbeatInterval(2);
        initSdk();
        String user = loginPhone();
        Calls calls = new Calls();
        sdk.newRealNameAuth(game, user, calls);
        RealnameAuthActivity form = next(RealnameAuthActivity.class);
        assertEquals(1, backend.heartbeats(user));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(1, backend.heartbeats(user));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        waitFor("heartbeat", () -> backend.heartbeats(user) == 2);

        type(form, "bradaria_realname", "李四");
        type(form, "bradaria_idnumber", "110101202313401234");
        press(form, "btn_addiction_ensure");
        // The server's rejection of the ID goes straight to the callback as fail:2001 with its
        // message. The form stays open for another try.
        assertEquals("fail:2001:错误信息: idNum invalid--身份证号格式校验失败，请稍候重试", calls.last());
        type(form, "bradaria_idnumber", id(20, 5));
        press(form, "btn_addiction_ensure");
        assertEquals("success:20", calls.last());
        // The new service also reports to the old status service asynchronously. The test waits
        // for that before checking the stored state.
        waitFor("old service", () -> oldAuthed(user));

        // With the user now authed, the call answers at once with the stored age and opens no
        // form. That is why next() is not called here.
        sdk.newRealNameAuth(game, user, calls);
        assertEquals("success:20", calls.last());
        assertEquals(20, SDKServicesManager.getInstance().antiAddictionServiceBS().getUserAge());
        assertNull(shown(MessageDialog.class));

        // A pending review still answers success with the known age, but it also shows a
        // MessageDialog saying verification is in progress.
        backend.setPending(user);
        sdk.newRealNameAuth(game, user, calls);
        assertEquals("success:20", calls.last());
        assertTrue(text(shown(MessageDialog.class)).contains("当前账号正在实名认证中"));
    }

    @Test
    public void holidayCheckFollowsTheBackendList() throws Exception {
        initSdk();
        Calls calls = new Calls();
        // Fixed instants against the backend's holiday list: the first day is on it (legal), the
        // later one is not (not legal).
        backend.setNow(at(LocalDate.of(2026, 10, 1), 12, 0));
        sdk.holidayCheck(calls);
        assertTrue(calls.holiday.isLegal());
        backend.setNow(at(LocalDate.of(2026, 10, 8), 12, 0));
        sdk.holidayCheck(calls);
        assertFalse(calls.holiday.isLegal());
    }

    @Test
    public void touristTimerFirstSessionResumeAndUsedUp() throws Exception {
        initSdk();
        String user = loginTourist().user.getUserId();
        Calls calls = new Calls();
        sdk.realNameAuth(game, user, calls);
        // A tourist is reported as enable false with age 0. The first session's dialog promises
        // the full hour.
        assertEquals("success:false:0", calls.last());
        assertTrue(close(MessageDialog.class).contains("将有1.0个小时的体验时间"));

        // Twenty minutes of looper time leave 40 minutes. This second check also opens the
        // bind-guest screen, which is consumed on the next line.
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        sdk.realNameAuth(game, user, calls);
        assertTrue(close(MessageDialog.class).contains("还剩40分钟的体验时间"));
        next(BindGuestActivity.class);

        // A further 41 minutes puts the total at 61, past the hour. The guest dialog appears and
        // the stored budget is set to -1.
        ShadowLooper.idleMainLooper(41, TimeUnit.MINUTES);
        assertTrue(text(shown(GuestMessageDialog.class)).contains("您的游客时长已经达到了1.0个小时"));
        assertEquals(-1, PreferencesStorageUtil.getLongPref(game, TOURIST_KEY));
    }

    @Test
    public void minorTimerNoticeInsideTheHourThenBlockedAtNine() throws Exception {
        initSdk();
        String user = loginPhone();
        backend.setNow(upcoming(DayOfWeek.SATURDAY, 20, 15));
        Calls calls = new Calls();
        sdk.newRealNameAuth(game, user, calls);
        RealnameAuthActivity form = next(RealnameAuthActivity.class);
        type(form, "bradaria_realname", "王五");
        type(form, "bradaria_idnumber", id(12, 20));
        press(form, "btn_addiction_ensure");
        assertEquals("success:12", calls.last());
        waitFor("notice", () -> shown(MessageDialog.class) != null);
        assertTrue(close(MessageDialog.class).contains("您今日游戏剩余时间45分钟"));

        // Moving the backend to 21:00 and letting a minute pass makes the running timer re-check
        // and show the block dialog.
        backend.setNow(upcoming(DayOfWeek.SATURDAY, 21, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        waitFor("block", () -> shown(MessageDialog.class) != null);
        assertTrue(text(shown(MessageDialog.class)).contains("每周五、周六、周日和法定节假日每日晚20时至21时之外为健康保护时段"));
    }

    @Test
    public void miniTimerTouristMinuteAllowanceAndCurfew() throws Exception {
        initSdk();
        // Tourist, age 0. The mini timer's hour runs out after 61 seconds of looper time, so its
        // allowance passes in seconds.
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 0).start();
        assertTrue(close(MessageDialog.class).contains("将有1.0个小时的体验时间"));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(close(MessageDialog.class).contains("您的游客时长已经达到了1.0个小时"));
        int shows = ShadowDialog.getShownDialogs().size();
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 0).start();
        assertTrue(close(MessageDialog.class).contains("您的游客时长已经达到了1.0个小时"));
        assertEquals("used up is shown once", shows + 1, ShadowDialog.getShownDialogs().size());

        // An empty holiday list makes today a plain day. At 12:30 the 12-year-old gets a short
        // allowance, warned at 60 s and ended at 91 s.
        backend.holidays().clear();
        deviceClock(12, 30);
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 12).start();
        // The allowance is stored only after the network answers on another thread, so the test
        // polls the preference instead of idling once.
        waitFor("allowance", () -> PreferencesStorageUtil.getLongPref(game, UNDER_AGE_KEY) > 0);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(close(MessageDialog.class).contains("您将在30分钟后被迫下线"));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(close(MessageDialog.class).contains("您今天已经在线1.5个小时了"));

        // 23:30 lies inside the 22:00–08:00 curfew. The timer refuses service at once, with no
        // network wait.
        deviceClock(23, 30);
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 12).start();
        assertTrue(close(MessageDialog.class).contains("每日22时至次日8时，本游戏将不能为您提供服务"));
    }

    @Test
    public void debugToolPayFenAndOnlineTime() throws Exception {
        initSdk();
        String user = loginPhone();
        sdk.showDebugTool(game);
        DebugToolActivity tool = next(DebugToolActivity.class);
        type(tool, "et_pay_fen", "600");
        click(tool, "btn_set_pay_fen");
        // Before real-name auth, setting a paid amount fails with a server code shown as a toast.
        // A guest dialog also appears and is closed.
        assertTrue(toast().startsWith("112051:"));
        close(GuestMessageDialog.class);

        Calls calls = new Calls();
        sdk.newRealNameAuth(game, user, calls);
        RealnameAuthActivity form = next(RealnameAuthActivity.class);
        type(form, "bradaria_realname", "赵六");
        type(form, "bradaria_idnumber", id(25, 1));
        press(form, "btn_addiction_ensure");
        assertEquals("success:25", calls.last());
        waitFor("old service", () -> oldAuthed(user));

        sdk.showDebugTool(game);
        tool = next(DebugToolActivity.class);
        type(tool, "et_pay_fen", "600");
        click(tool, "btn_set_pay_fen");
        // After auth, 600 fen is reported to the vendor's payment record. paidFen polls that
        // record until it reads 600.
        assertEquals("设置成功", toast());
        waitFor("report", () -> paidFen(user) == 600);

        sdk.showDebugTool(game);
        tool = next(DebugToolActivity.class);
        // A non-numeric amount and an empty online time are each rejected with an error toast
        // before any request is sent.
        type(tool, "et_pay_fen", "6元");
        click(tool, "btn_set_pay_fen");
        assertTrue(toast().startsWith("设置付费金额出错"));
        type(tool, "et_online_time", "");
        click(tool, "btn_set_online_time");
        assertTrue(toast().startsWith("设置游戏时长出错"));
        type(tool, "et_online_time", "30");
        click(tool, "btn_set_online_time");
        assertEquals("设置成功", toast());
        // The timer starts with age 0, so it runs the tourist budget. It shows the 30 minutes just
        // set through the debug tool.
        new IceAntiAddictionTimer(game, user, true, 0).start();
        assertTrue(close(MessageDialog.class).contains("还剩30分钟的体验时间"));
    }

    // ------------------------------------------------------------------ branches

    @Test
    public void piAndIdAgeRules() throws Exception {
        initSdk();
        AntiAddictionServiceNew service = SDKServicesManager.getInstance().antiAddictionServiceBS();
        assertEquals(20000101, service.getCalculateBirthday$quickGameBox("1hjnoh"));
        assertEquals(20120615, service.getCalculateBirthday$quickGameBox("1i0k5l"));
        assertEquals(20150101, service.getCalculateBirthday$quickGameBox("1i2bln"));
        LocalDate today = LocalDate.now(CN);
        // Birth dates one day and one month either side of the tenth birthday, in the same order
        // as ages. A birthday falling today already counts as 10.
        String[] births = {
                today.minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE),             // birthday today
                today.minusYears(10).plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), // tomorrow
                today.minusYears(10).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE),
                today.minusYears(10).plusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE),
                today.minusYears(10).minusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE)};
        int[] ages = {10, 9, 10, 9, 10};
        for (int i = 0; i < births.length; i++) {
            String pi = Integer.toString(Integer.parseInt(births[i]), 26);
            int fromPi = service.calculateAge$quickGameBox(String.valueOf(service.getCalculateBirthday$quickGameBox(pi)));
            assertEquals(births[i], ages[i], fromPi);
            // The same dates placed inside an 18-digit ID must give the same age as the pi route.
            assertEquals(births[i], ages[i], service.getAge$quickGameBox("110101" + births[i] + "0012"));
        }
    }

    @Test
    public void minorWindowEachSideOfTheHourAndOnHolidays() throws Exception {
        initSdk();
        // TemporalAdjusters.next never returns today, so this is the coming Wednesday. Removing it
        // from the holiday list makes it a plain weekday.
        LocalDate wednesday = LocalDate.now(CN).with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
        backend.holidays().remove(wednesday);
        // A null expectation means the block text must appear. Each case checks one edge: 19:59
        // and 21:00 are blocked, 20:00 leaves 60 minutes, 20:59 leaves 1.
        Object[][] cases = {
                {upcoming(DayOfWeek.FRIDAY, 19, 59), null},
                {upcoming(DayOfWeek.FRIDAY, 20, 0), "剩余时间60分钟"},
                {upcoming(DayOfWeek.SUNDAY, 20, 59), "剩余时间1分钟"},
                {upcoming(DayOfWeek.SATURDAY, 21, 0), null},
                {at(wednesday, 20, 30), null},
                {at(wednesday, 20, 30), "剩余时间30分钟"}};   // the same hour once the day is a holiday
        for (Object[] c : cases) {
            // Identity comparison picks out the last row. The Wednesday becomes a holiday just
            // before it, so the same 20:30 that was blocked now leaves 30 minutes.
            if (c == cases[5]) {
                backend.holidays().add(wednesday);
            }
            backend.setNow((Long) c[0]);
            new IceAntiAddictionTimer(game, "10001", true, 12).start();
            waitFor("dialog", () -> shown(MessageDialog.class) != null);
            String text = close(MessageDialog.class);
            // The block wording must appear exactly when no remaining-time text is expected, so
            // one dialog can never pass both ways.
            assertEquals(text, c[1] == null, text.contains("之外为健康保护时段"));
            assertTrue(text, c[1] == null || text.contains((String) c[1]));
        }
    }

    @Test
    public void timeSyncFallsBackToTheDeviceClock() throws Exception {
        initSdk();
        OkHttpClient vendor = (OkHttpClient) vendorClient;
        // Only requests to the time host fail. The holiday and other vendor requests still reach
        // the backend.
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "mHttp", vendor.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().host().equals("api.vendor.example")) {
                throw new IOException("time host down");
            }
            return chain.proceed(chain.request());
        }).build());
        LocalDate wednesday = LocalDate.now(CN).with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
        backend.holidays().add(wednesday);
        // The backend says a holiday at 10:00, outside the window. The 30 minutes asserted below
        // can only come from the device's 20:30.
        backend.setNow(at(wednesday, 10, 0));   // the server time would block
        deviceClock(20, 30);
        new IceAntiAddictionTimer(game, "10001", true, 12).start();
        waitFor("notice", () -> shown(MessageDialog.class) != null);
        assertTrue(close(MessageDialog.class).contains("您今日游戏剩余时间30分钟"));
    }

    @Test
    public void miniTimerCurfewStartsAtTenAndEndsAtEight() throws Exception {
        initSdk();
        backend.holidays().clear();
        deviceClock(8, 30);
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 12).start();
        waitFor("allowance", () -> PreferencesStorageUtil.getLongPref(game, UNDER_AGE_KEY) > 0);
        assertNull("08:30 is no curfew", shown(MessageDialog.class));

        deviceClock(7, 30);
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 12).start();
        assertTrue(close(MessageDialog.class).contains("本游戏将不能为您提供服务"));

        // At 21:59 the allowance would run past 22:00, so the curfew timer runs instead. Resetting
        // the preference to 0 forces a fresh allowance.
        deviceClock(21, 59);   // the allowance would end after 22:00: the curfew timer runs instead
        PreferencesStorageUtil.setLongPref(game, UNDER_AGE_KEY, 0);
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 12).start();
        waitFor("curfew notice", () -> shown(MessageDialog.class) != null);
        assertTrue(close(MessageDialog.class).contains("请合理安排游戏时间"));
        // Moving the device clock and letting the timer tick shows the check is made on each tick:
        // 08:10 passes, 22:00 blocks.
        deviceClock(8, 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull("08:10 is no curfew", shown(MessageDialog.class));
        deviceClock(22, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(shown(MessageDialog.class)).contains("本游戏将不能为您提供服务"));
    }

    @Test
    public void errorTextsByCode() throws Exception {
        initSdk();
        AntiAddictionServiceNew service = SDKServicesManager.getInstance().antiAddictionServiceBS();
        // Known codes map to fixed texts. Both an unknown code and the empty string fall through
        // to the unknown-error text.
        String[][] cases = {{"0", "请求成功"}, {"1001", "系统错误"}, {"1012", "接口请求报文核验失败"},
                {"2004", "编码已经被占用或者该账号正在认证中"}, {"3010", "PI(用户唯一标识)值无效"},
                {"4003", "测试参数无效"}, {"5000", "其他未知错误"}, {"", "其他未知错误"}};
        for (String[] c : cases) {
            assertEquals(c[1], service.getErrorMsgByCode$quickGameBox(c[0]));
        }
    }

    @Test
    public void realNameFormToastsForBadInputAndServerCodes() throws Exception {
        initSdk();
        String user = loginPhone();
        sdk.realNameAuth(game, user, new Calls());
        click(shown(AntiAddictionTipsDialog.class), "confirm_btn");
        RealnameAuthActivity form = next(RealnameAuthActivity.class);
        // Each row is rejected locally, before any request: empty name, empty ID, a one-character
        // name, and a 17-character ID.
        String[][] inputs = {{"", id(30, 0), "请输入真实姓名"}, {"张三", "", "请输入身份证号"},
                {"张", id(30, 0), "姓名至少为两位"}, {"张三", id(30, 0).substring(1), "身份证号必须为18位"}};
        for (String[] c : inputs) {
            type(form, "bradaria_realname", c[0]);
            type(form, "bradaria_idnumber", c[1]);
            press(form, "btn_addiction_ensure");
            assertEquals(c[2], toast());
        }
        // Server codes and the toast each becomes. The mapped codes get fixed texts; 999 gets
        // "服务器忙", the same text as the reply body's msg.
        String[][] codes = {{"112001", "用户不存在！"}, {"112002", "输入真实姓名格式错误！"}, {"112004", "身份证号码已被使用！"},
                {"112005", "用户已认证！"}, {"112006", "身份证和真实姓名不符！"},
                {"212000", "服务器实名认证失败，请检查网络或者稍后重试！"}, {"999", "服务器忙"}};
        type(form, "bradaria_realname", "张三");
        type(form, "bradaria_idnumber", id(30, 0));
        for (String[] c : codes) {
            // The real-name server answering this error code for the submission.
            com.bradaria.sdkplay.net.OkHttpUtils.okHttpClient = new OkHttpClient.Builder().addInterceptor(chain ->
                    new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(400).message("Bad Request")
                            .body(ResponseBody.create("{\"code\":\"" + c[0] + "\",\"msg\":\"服务器忙\",\"obj\":\"{}\"}",
                                    MediaType.get("application/json"))).build()).build();
            press(form, "btn_addiction_ensure");
            awaitToast(c[1]);
        }
    }

    @Test
    public void touristBudgetStates() throws Exception {
        initSdk();
        // An adult (18) and an unforced account both start no timer. The assertion after them
        // checks that no message dialog appeared.
        new IceAntiAddictionTimer(game, "1", true, 18).start();
        new IceAntiAddictionTimer(game, "1", false, 0).start();
        assertNull("adults and unforced accounts are not timed", shown(MessageDialog.class));

        new IceAntiAddictionTimer(game, "1", true, 0).start();
        close(MessageDialog.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        // One looper minute after a fresh start, the stored budget rounds to 59 minutes. That
        // shows the value is written on each tick, not only at the end.
        assertEquals("minutes left, kept each tick", 59, Math.round(PreferencesStorageUtil.getLongPref(game, TOURIST_KEY) / 60000.0));

        // A stored -1 means used up. The next start goes straight to the forced-logout guest
        // dialog, without the usual message dialog.
        PreferencesStorageUtil.setLongPref(game, TOURIST_KEY, -1);
        new IceAntiAddictionTimer(game, "1", true, 0).start();
        assertTrue(text(shown(GuestMessageDialog.class)).contains("您将被迫下线"));
        assertNull(shown(MessageDialog.class));
    }

    // ------------------------------------------------------------------ helpers

    /** An 18-digit ID of someone born that many years and days ago (GMT+8). */
    private static String id(int years, int days) {
        // The layout is 6 fixed digits, the yyyyMMdd birth date in GMT+8, then 4 fixed digits: 18
        // characters, as the form requires.
        return "110101" + LocalDate.now(CN).minusYears(years).minusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE) + "0012";
    }

    private static long at(LocalDate day, int hour, int minute) {
        // Wall-clock time in Shanghai turned into epoch milliseconds, the form the backend's
        // setNow takes.
        return day.atTime(hour, minute).atZone(CN).toInstant().toEpochMilli();
    }

    private static long upcoming(DayOfWeek day, int hour, int minute) {
        // Always strictly after today. Called on a Saturday for SATURDAY, it gives the following
        // week's Saturday, which keeps cases clear of the current day.
        return at(ZonedDateTime.now(CN).toLocalDate().with(TemporalAdjusters.next(day)), hour, minute);
    }

    /** Makes the device's local time hour:minute now through the default time zone (the clock itself is the JVM's). */
    private static void deviceClock(int hour, int minute) {
        long day = TimeUnit.DAYS.toMillis(1);
        // The offset is the distance from the JVM's current time of day in UTC to the wanted local
        // time. Example: for 20:00 when UTC is 04:00, the raw gap is 16 h.
        long offset = Math.floorMod((hour * 60L + minute) * 60000L - System.currentTimeMillis() % day, day);
        // Gaps over 12 h are taken as negative: the 16 h above becomes −8 h, giving 20:00 on the
        // previous local day. The offset stays within ±12 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "device"));
    }

    /** The newest dialog of that type still showing, or null. */
    private static Dialog shown(Class<? extends Dialog> type) {
        // Idling first lets dialogs posted to the main looper show. Dismissed dialogs stay in the
        // shadow's list, hence the isShowing filter.
        idle();
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return all.get(i);
            }
        }
        return null;
    }

    private static String text(Dialog d) {
        assertNotNull("no dialog", d);
        // Reads the whole decor view, so title, message and button texts all come back joined by
        // '|'.
        return texts(d.getWindow().getDecorView());
    }

    /** Dismisses the dialog shown (as its close button does, without the exit) and returns its text. */
    private static String close(Class<? extends Dialog> type) {
        Dialog d = shown(type);
        String text = text(d);
        // A direct dismiss skips whatever the dialog's own close button also does, so a test can
        // go on with the same activity.
        d.dismiss();
        return text;
    }

    private boolean oldAuthed(String user) {
        JSONObject[] status = new JSONObject[1];
        // Asks the old service's status endpoint. A failure stores an empty object, so optBoolean
        // reads false and waitFor stops instead of timing out.
        com.bradaria.sdkplay.net.vo.RealnameVo.status(user, new com.bradaria.sdkplay.open.callback.Callback() {
            @Override public void succeed(JSONObject obj) { status[0] = obj; }
            @Override public void failed(String code, String msg) { status[0] = new JSONObject(); }
        });
        waitFor("status", () -> status[0] != null);
        return status[0].optBoolean("authed");
    }

    // ------------------------------------------------------------------ server errors

    @Test
    public void oldRealNameAndHolidayChecksReportAServerError() throws Exception {
        initSdk();
        Calls calls = new Calls();
        // A JSON error from the status service is passed on with its HTTP status as the code. The
        // loading dialog must be closed afterwards.
        answer(503, "{\"code\":\"503\",\"msg\":\"busy\",\"obj\":\"{}\"}");
        sdk.realNameAuth(game, "10001", calls);
        assertEquals("fail:503:Get realnameStatus failed", calls.last());
        assertFalse("the loading dialog closed", dialog().isShowing());

        // A non-JSON body turns into code 4 for both the real-name and the holiday check.
        answer(502, "<html><body>502 Bad Gateway</body></html>");   // a proxy's page
        sdk.realNameAuth(game, "10001", calls);
        assertTrue(calls.last(), calls.last().startsWith("fail:4:"));
        assertFalse(dialog().isShowing());
        sdk.holidayCheck(calls);
        assertTrue(calls.last(), calls.last().startsWith("fail:4:"));
    }

    @Test
    public void newRealNameAuthSucceedsOnceWhenTheOldStatusServiceFails() throws Exception {
        initSdk();
        String user = loginPhone();
        // Only the old status service's host gets a 502. The new service and the backend are still
        // reached normally.
        com.bradaria.sdkplay.net.OkHttpUtils.okHttpClient = new OkHttpClient.Builder().addInterceptor(chain ->
                chain.request().url().host().equals("sdk-service.example") ? reply(chain.request(), 502, "<html>502</html>")
                        : chain.proceed(chain.request())).build();
        Calls calls = new Calls();
        sdk.newRealNameAuth(game, user, calls);
        RealnameAuthActivity form = next(RealnameAuthActivity.class);
        type(form, "bradaria_realname", "孙七");
        type(form, "bradaria_idnumber", id(20, 5));
        press(form, "btn_addiction_ensure");
        // Exactly one entry: the old service's failure adds no fail after the success, and the
        // form still finishes.
        assertEquals(List.of("success:20"), calls.log);
        assertTrue(form.isFinishing());

        sdk.newRealNameAuth(game, user, calls);   // now status 0 with a pi
        assertEquals(List.of("success:20", "success:20"), calls.log);
        // The second check is answered from the stored status 0 with its pi. Each check sends one
        // heartbeat, for two in all.
        assertEquals(2, backend.heartbeats(user));
    }

    @Test
    public void heartbeatsKeepOneChainAcrossAuthChecks() throws Exception {
        initSdk();
        String user = loginPhone();
        // Two checks send two immediate heartbeats. One minute later exactly one more arrives, so
        // the second check did not start a second timed chain.
        sdk.newRealNameAuth(game, user, new Calls());
        sdk.newRealNameAuth(game, user, new Calls());
        assertEquals(2, backend.heartbeats(user));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        waitFor("heartbeat", () -> backend.heartbeats(user) >= 3);
        // The pause lets any extra heartbeat request land before the count is checked.
        Thread.sleep(500);
        idle();
        assertEquals(3, backend.heartbeats(user));
    }

    /** Every request through the SDK's client answered with this status and body. */
    private static void answer(int status, String body) {
        // Replaces the SDK's client outright, so every host gets this reply until restore puts the
        // original back.
        com.bradaria.sdkplay.net.OkHttpUtils.okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> reply(chain.request(), status, body)).build();
    }

    private static Response reply(okhttp3.Request request, int status, String body) {
        // The media type follows the body's first character. That way the SDK sees JSON for a JSON
        // body and HTML for a proxy's page.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(status).message("Error")
                .body(ResponseBody.create(body, MediaType.get(body.startsWith("{") ? "application/json" : "text/html"))).build();
    }

    // ------------------------------------------------------------------ issue 20: the tips dialog outliving its activity

    @Test
    public void tipsDialogShowsAgainAfterItsActivityWentAwayWithItOpen() throws Exception {
        initSdk();
        String user = loginPhone();
        // A separate plain activity, so its destruction does not touch the game activity used
        // later.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ShadowSensorManager sensors = shadowOf((SensorManager) first.get().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sdk.realNameAuth(first.get(), user, new Calls());
        Dialog old = shown(AntiAddictionTipsDialog.class);
        assertNotNull(old);
        assertEquals(1, sensors.getListeners().size());
        // Destroyed as Android does it: its windows, the dialog's too, are removed and no dismiss runs.
        IBinder token = first.get().getActivityToken();
        first.pause().stop().destroy();
        // Closing the windows by token mirrors a destroy that removes the dialog's window without
        // calling dismiss.
        WindowManagerGlobal.getInstance().closeAll(token, "first", "Activity");
        ShadowDialog.getShownDialogs().remove(old);  // its window is gone: nothing is left to dismiss
        idle();
        assertEquals(0, sensors.getListeners().size());

        sdk.realNameAuth(game, user, new Calls());
        Dialog tips = shown(AntiAddictionTipsDialog.class);
        // The dialog shown for the game must be attached to a live window, not the one torn down
        // with the first activity.
        assertTrue(tips.getWindow().getDecorView().isAttachedToWindow());
        click(tips, "confirm_btn");
        next(RealnameAuthActivity.class);

        // The old dialog, held only weakly, has been collected.
        ReflectionHelpers.setStaticField(AntiAddictionTipsDialog.class, "mInstance", new WeakReference<AntiAddictionTipsDialog>(null));
        // With the weak reference cleared, the dialog is built again and again attached to a
        // window.
        sdk.realNameAuth(game, user, new Calls());
        assertTrue(shown(AntiAddictionTipsDialog.class).getWindow().getDecorView().isAttachedToWindow());
    }

    // ------------------------------------------------------------------ vendor retry, curfew time, stale dialogs, dates

    @Test
    public void miniTimerHolidayAllowanceWhenTheFirstTryFails() throws Exception {
        initSdk();
        AtomicInteger tries = new AtomicInteger();
        // Only the first vendor request fails. The mini timer must retry before storing the
        // allowance.
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "mHttp", ((OkHttpClient) vendorClient).newBuilder().addInterceptor(chain -> {
            if (tries.getAndIncrement() == 0) {
                throw new IOException("connection reset");
            }
            return chain.proceed(chain.request());
        }).build());
        // Today is on the holiday list at noon, so the stored allowance is the holiday one: 180
        // seconds.
        backend.setNow(at(LocalDate.now(CN), 12, 0));
        backend.holidays().add(LocalDate.now(CN));
        deviceClock(12, 30);
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 12).start();
        waitFor("allowance", () -> PreferencesStorageUtil.getLongPref(game, UNDER_AGE_KEY) > 0);
        assertEquals("the holiday allowance, seconds", 180, Math.round(PreferencesStorageUtil.getLongPref(game, UNDER_AGE_KEY) / 1000.0));
    }

    @Test
    public void miniTimerCurfewPathKeepsTheTimePlayed() throws Exception {
        initSdk();
        backend.holidays().clear();
        deviceClock(21, 59);   // the allowance would end after 22:00: the curfew timer runs
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 12).start();
        waitFor("curfew notice", () -> shown(MessageDialog.class) != null);
        assertTrue(close(MessageDialog.class).contains("请合理安排游戏时间"));
        // Thirty seconds in, 60 seconds are left. After 61 more the stored value is -1, so the
        // curfew path also counts time played.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("seconds left", 60, Math.round(PreferencesStorageUtil.getLongPref(game, UNDER_AGE_KEY) / 1000.0));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("allowance spent", -1, PreferencesStorageUtil.getLongPref(game, UNDER_AGE_KEY));
    }

    @Test
    public void dialogsShowOnTheNewGameScreenAfterTheOldOneIsGone() throws Exception {
        initSdk();
        ActivityController<AppActivityEx> old = Robolectric.buildActivity(AppActivityEx.class).setup();
        // A used-up tourist budget and 23:30 make both timers show their dialogs at once, with no
        // network wait.
        PreferencesStorageUtil.setLongPref(game, TOURIST_KEY, -1);
        deviceClock(23, 30);
        new IceAntiAddictionTimer(old.get(), "1", true, 0).start();
        new IceAntiAddictionMiniTimer(old.get(), "demo_client", "demo_secret", true, 12).start();
        Dialog guest = shown(GuestMessageDialog.class);
        Dialog message = shown(MessageDialog.class);
        assertNotNull(guest);
        assertNotNull(message);
        // Destroying the old screen leaves its dialog instances behind. The next starts must build
        // new ones on the game screen, as the assertNotSame checks show.
        old.destroy();   // the screen is gone without its dialogs being closed

        new IceAntiAddictionTimer(game, "1", true, 0).start();
        new IceAntiAddictionMiniTimer(game, "demo_client", "demo_secret", true, 12).start();
        assertTrue(text(shown(GuestMessageDialog.class)).contains("您的游客时长已经达到了"));
        assertTrue(text(shown(MessageDialog.class)).contains("本游戏将不能为您提供服务"));
        assertNotSame(guest, shown(GuestMessageDialog.class));
        assertNotSame(message, shown(MessageDialog.class));
    }

    @Test
    public void dateComparisonsWithAMalformedDate() {
        // The first argument must be later. Empty input and a differently formatted date both give
        // false.
        assertTrue(com.bradaria.antiaddiction.utils.CommonUtils.isDateOneBigger("2026-01-02", "2026-01-01"));
        assertFalse(com.bradaria.antiaddiction.utils.CommonUtils.isDateOneBigger("", "2026-01-01"));
        assertFalse(com.bradaria.antiaddiction.utils.CommonUtils.isDate2Bigger("2026/01/01", "2026-01-01"));
    }
}
