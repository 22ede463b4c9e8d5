/*
 * Robolectric tests drive the SDK's pay flow from the game's pay call through the anti-addiction
 * limit check, the pay screen, the Alipay, WeChat and QQ answers, the result screen's server query
 * and the finish screen. Each test hands a Calls log to pay and compares its last entry, written
 * as "kind:code:message". State comes from AppTest helpers such as initSdk, loginPhone, realName,
 * next and the backend, so a test sets up its own login and age. Payments are confirmed by polling
 * paid_fen until a background report changes it.
 */
package com.bradaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.bradaria.AppTest;
import com.bradaria.android.quickGameBox.SDKManager;
import com.bradaria.android.quickGameBox.wxapi.WXPayEntryActivity;
import com.bradaria.antiaddiction.open.IceAntiAddictionPayment;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.newsdkplay.services.AntiAddictionServiceNew;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LocalStorageService;
import com.bradaria.newsdkplay.services.PayService;
import com.bradaria.newsdkplay.services.RemoteServiceBuilder;
import com.bradaria.sdkplay.activity.PayActivity;
import com.bradaria.sdkplay.activity.PayFinishActivity;
import com.bradaria.sdkplay.activity.PayResultActivity;
import com.bradaria.sdkplay.activity.RealnameAuthActivity;
import com.bradaria.sdkplay.open.info.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class PayTest extends AppTest {
    /**
     * Set by openPayActivity after its one init and login; JUnit 4 makes a new instance per test
     * method, so each test starts with it false and inits again.
     */
    private boolean loggedIn;

    // ------------------------------------------------------------------ the jobs

    @Test
    public void payNeedsInitAndLogin() throws Exception {
        initSdk();
        Calls calls = new Calls();
        // The SDK is initialised but nobody has logged in, so pay fails with code 3 before any
        // limit check or screen.
        SimbaSDK.getSimbaSdkAPI().pay(game, payInfo("6.00"), calls);
        assertEquals("fail:3:用户未登录", calls.last());

        // Once any init ran, the SDK keeps initialised services; an InitService as init creates it,
        // before InitService.init, stands for "not initialised".
        LocalStorageService store = new LocalStorageService(game);
        SDKServicesManager m = SDKServicesManager.getInstance();
        // Built directly, not taken from the manager, so it can hold an InitService whose init
        // never ran while reusing the manager's login and anti-addiction services.
        PayService fresh = (PayService) new RemoteServiceBuilder().buildPayService(store.getPayConfig(),
                new InitService(store.getSDKConfig(), store), m.loginService(), m.antiAddictionServiceBS());
        fresh.payWithUI(game, payInfo("6.00"), calls);
        assertEquals("fail:2:SDK没有完成初始化", calls.last());
    }

    @Test
    public void limitCheckGatesPayActivity() throws Exception {
        initSdk();
        String uid = loginPhone();
        Calls calls = new Calls();
        SimbaSDK.getSimbaSdkAPI().pay(game, payInfo("6.00"), calls);   // no real name: age unknown
        assertTrue(calls.last(), calls.last().startsWith("fail:112051:您目前状态为<游客登陆>"));
        Dialog guest = dialog();
        assertTrue(guest instanceof GuestMessageDialog && guest.isShowing());
        assertTrue(texts(view(guest, "guest_tv_aa_msg")).contains("请尽快进行实名认证"));
        guest.dismiss();

        // At age 12, 50.01 yuan (5001 fen) is one fen over the single-payment cap for minors, so
        // the check fails with 112053 and shows a MessageDialog instead of the guest one.
        realName(uid, 12);
        SimbaSDK.getSimbaSdkAPI().pay(game, payInfo("50.01"), calls);
        assertTrue(calls.last(), calls.last().startsWith("fail:112053:"));
        Dialog minor = dialog();
        assertTrue(minor instanceof MessageDialog && minor.isShowing());
        assertTrue(texts(view(minor, "tv_aa_msg")).contains("单次充值金额不得超过50元"));
        minor.dismiss();

        // At age 30 no cap applies, so the pay screen opens and the game gets no callback; the log
        // still holds only the two failures.
        realName(uid, 30);
        SimbaSDK.getSimbaSdkAPI().pay(game, payInfo("648.00"), calls);
        next(PayActivity.class);
        assertEquals(2, calls.log.size());
    }

    @Test
    public void payActivityShowsProductAndPayRows() throws Exception {
        // The metadata is changed before openPayActivity runs init, because init is where these
        // flags are read; flipping them later would not collapse the rows.
        Bundle meta = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData;
        meta.putBoolean("wx_pay", false);   // read by init (the other tests keep both on: rows shown)
        meta.putBoolean("qq_pay", false);
        Calls calls = new Calls();
        PayActivity pay = openPayActivity(calls, "6.5");
        assertTrue(calls.log.isEmpty());   // initSDK(true), no real name: no limit check, straight in
        assertEquals("钻石礼包", texts(view(pay, "itemName")));
        // The price is shown with two decimals: "6.5" becomes ¥6.50.
        assertEquals("¥6.50", texts(view(pay, "pay_cost")));
        assertEquals(0, view(pay, "wechat_pay_layout").getLayoutParams().height);
        assertEquals(0, view(pay, "qq_pay_layout").getLayoutParams().height);
        click(pay, "close");
        assertEquals("cancel", calls.last());
        assertTrue(pay.isFinishing());

        pay = openPayActivity(calls, "6.5");
        // The back key cancels like the close button, adding a second "cancel" to the log.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, calls.log.size());
        assertEquals("cancel", calls.last());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayOrderUnpaidThenPaid() throws Exception {
        Calls calls = new Calls();
        PayActivity pay = openPayActivity(calls, "0.53");
        click(pay, "alipayBtn");
        // With the default Alipay result the order is not paid, so the pay screen closes into
        // PayResultActivity with no callback, keeping the backend's order number as the product
        // order id.
        waitFor("alipay answer", pay::isFinishing);
        next(PayResultActivity.class);
        assertEquals(backend.lastOrderNo(), SDKServicesManager.getInstance().payService().getProductOrderId());
        assertTrue(calls.log.isEmpty());

        PayTask.resultStatus = "9000";   // a test alone may make the billing stand-in pay
        String uid = loginService().getUserId();
        SimbaSDK.getSimbaSdkAPI().pay(game, payInfo("0.53"), calls);
        pay = next(PayActivity.class);
        click(pay, "alipayBtn");
        waitFor("alipay answer", pay::isFinishing);
        assertEquals("success:0:" + backend.lastOrderNo(), calls.last());
        // "0.53" yuan is reported as 53 fen.
        assertEquals(53, paidFenAfter(uid, 0));
    }

    @Test
    public void wechatPay() throws Exception {
        Calls calls = new Calls();
        PayActivity pay = openPayActivity(calls, "0.53");
        assertTrue(view(pay, "wechat_pay_layout").getLayoutParams().height != 0);
        click(pay, "wechatBtn");
        // Taken straight after the click, this is the loading dialog; with no WeChat app installed
        // it must be closed again when the toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(string("bradaria_prompt_no_wechat_app"), toast());
        assertFalse("loading dialog left open", loading.isShowing());
        assertTrue(calls.log.isEmpty());

        String uid = loginService().getUserId();
        // Login and the pay screen carry over from above, so the success reaches the same Calls
        // log and closes the still-open pay screen.
        wechatAnswers(0);   // what the WeChat app hands WXPayEntryActivity after paying
        assertEquals("success:0:null", calls.last());   // no order: WeChat was never reached here
        assertTrue(pay.isFinishing());
        assertEquals(53, paidFenAfter(uid, 0));

        pay = openPayActivity(calls, "6.00");
        // errCode -1 gives failure 3020 and opens the result screen.
        wechatAnswers(-1);
        assertEquals("fail:3020:wechat pay failed", calls.last());
        assertTrue(pay.isFinishing());
        next(PayResultActivity.class);

        pay = openPayActivity(calls, "6.00");
        int before = calls.log.size();
        // errCode -2 adds nothing to the log, yet the pay screen still finishes and the result
        // screen opens.
        wechatAnswers(-2);
        assertEquals(before, calls.log.size());
        assertTrue(pay.isFinishing());
        next(PayResultActivity.class);
    }

    @Test
    public void qqWalletWithoutQq() throws Exception {
        Calls calls = new Calls();
        PayActivity pay = openPayActivity(calls, "6.00");
        assertTrue(view(pay, "qq_pay_layout").getLayoutParams().height != 0);
        click(pay, "qpayBtn");
        assertEquals(string("bradaria_prompt_no_qq_app"), toast());
        // The missing QQ app is found before any order is created, so the backend never sees one.
        assertNull(backend.lastOrderNo());
        assertTrue(calls.log.isEmpty());
    }

    @Test
    public void payResultAsksThePayServer() throws Exception {
        Calls calls = new Calls();
        PayResultActivity result = unpaidAlipay(calls, "0.53");
        // The order is still unpaid, so "finished" queries the server and fails with 3001.
        view(result, "payFinishBtn").performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor("paid query", result::isFinishing);
        assertEquals("fail:3001:Pay check failed.", calls.last());
        assertFalse("loading dialog left open", loading.isShowing());

        result = unpaidAlipay(calls, "0.53");
        // On an unpaid order "pay again" queries the server, then returns to the pay screen
        // without calling back; the log holds only the earlier 3001 failure.
        view(result, "payAgainBtn").performClick();
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor("paid query", result::isFinishing);
        assertFalse(loading.isShowing());
        next(PayActivity.class);
        assertEquals(1, calls.log.size());

        result = unpaidAlipay(calls, "0.53");
        click(result, "close");
        assertEquals("cancel", calls.last());

        String uid = loginService().getUserId();
        result = unpaidAlipay(calls, "0.53");
        // Marking the order paid before the click makes the server query succeed.
        backend.markPaid(backend.lastOrderNo());
        click(result, "payAgainBtn");
        waitFor("paid query", result::isFinishing);
        assertEquals("success:0:Pay check succeed.", calls.last());
        next(PayFinishActivity.class);
        assertEquals(53, paidFenAfter(uid, 0));

        result = unpaidAlipay(calls, "0.53");
        backend.markPaid(backend.lastOrderNo());
        click(result, "payFinishBtn");
        waitFor("paid query", result::isFinishing);
        assertEquals("success:0:Pay check succeed.", calls.last());
        // The second paid order adds to the same user's total: 53 + 53 = 106 fen.
        assertEquals(106, paidFenAfter(uid, 53));
    }

    @Test
    public void payFinishButtonsCloseIt() {
        // Both buttons only finish the screen; no SDK state is needed.
        for (String button : new String[]{"payFinishOKBtn", "close"}) {
            PayFinishActivity finish = Robolectric.buildActivity(PayFinishActivity.class).setup().get();
            click(finish, button);
            assertTrue(button, finish.isFinishing());
        }
    }

    @Test
    public void reportedPaymentRaisesNextLimitCheck() throws Exception {
        initSdk();
        String uid = loginPhone();
        realName(uid, 30);
        PayTask.resultStatus = "9000";
        Calls calls = new Calls();
        // 199.48 yuan is 19948 fen, reported to the anti-addiction server once Alipay answers
        // "9000".
        SimbaSDK.getSimbaSdkAPI().pay(game, payInfo("199.48"), calls);
        PayActivity pay = next(PayActivity.class);
        click(pay, "alipayBtn");
        waitFor("alipay answer", pay::isFinishing);
        assertEquals(19948, paidFenAfter(uid, 0));

        realName(uid, 12);
        // 19948 + 53 > 20000 (a truncating "0.53" -> 52 would pass); with nothing paid it passes
        SimbaSDK.getSimbaSdkAPI().pay(game, payInfo("0.53"), calls);
        assertTrue(calls.last(), calls.last().startsWith("fail:112054:"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void paymentDetectingBranches() throws Exception {
        initSdk();
        String uid = loginPhone();
        // Age unknown gives 112051; age 5 gives 112052 whatever the amount.
        assertEquals("112051", check(uid, 1));
        realName(uid, 5);
        assertEquals("112052", check(uid, 1));

        realName(uid, 12);
        // Age 12: single cap 5000 fen. After reporting 15000, 5000 still passes (15000 + 5000 =
        // 20000), but one more fen gives 15001 + 5000 > 20000 and 112054.
        assertEquals("pass", check(uid, 5000));
        assertEquals("112053", check(uid, 5001));
        report(uid, 15000);
        assertEquals("pass", check(uid, 5000));
        assertEquals("112053", check(uid, 5001));   // the single cap comes first, though the month is over too
        report(uid, 1);
        assertEquals("112054", check(uid, 5000));

        realName(uid, 16);
        // Age 16: single cap 10000 fen. Reports keep adding up for the same uid: 15001 + 15000 =
        // 30001, so 9999 reaches 40000 and passes while 10000 reaches 40001 and fails with 112056.
        assertEquals("pass", check(uid, 10000));
        assertEquals("112055", check(uid, 10001));
        report(uid, 15000);
        assertEquals("pass", check(uid, 9999));
        assertEquals("112056", check(uid, 10000));

        realName(uid, 18);
        // Adults pass any amount, here 10000 yuan.
        assertEquals("pass", check(uid, 1000000));
    }

    // ------------------------------------------------------------------ helpers

    private static PayInfo payInfo(String price) {
        // Every field but the price is fixed, so tests differ only in amount.
        PayInfo info = new PayInfo();
        info.setProductId("gem_pack");
        info.setProductName("钻石礼包");
        info.setProductPrice(price);
        info.setCp_order_id("cp-1");
        info.setNotify_url("https://game.example/notify");
        info.setPay_sign_type("MD5");
        info.setPay_sign("sign");
        info.setPayload("p");
        return info;
    }

    /** SDK initialised with anti-addiction off, logged in, the game has called pay: PayActivity. */
    private PayActivity openPayActivity(Calls calls, String price) throws Exception {
        // Init and login happen once per test; later calls reuse the session, so callbacks and
        // paid totals accumulate across calls.
        if (!loggedIn) {
            SDKManager.initSDK(true);
            idle();
            loginPhone();
            loggedIn = true;
        }
        SimbaSDK.getSimbaSdkAPI().pay(game, payInfo(price), calls);
        return next(PayActivity.class);
    }

    /**
     * Relies on PayTask.resultStatus keeping its default, which leaves the order unpaid and opens
     * the result screen.
     */
    private PayResultActivity unpaidAlipay(Calls calls, String price) throws Exception {
        PayActivity pay = openPayActivity(calls, price);
        click(pay, "alipayBtn");
        waitFor("alipay answer", pay::isFinishing);
        return next(PayResultActivity.class);
    }

    private void wechatAnswers(int errCode) {
        // Built as WeChat would launch it; the entry activity must pass the answer on and finish
        // itself.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // Idling the main looper for 500 ms lets the posted callback, the pay screen's finish and
        // any result screen run before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The new real-name flow sets the age pay limits use: the screen on first use, then the submit
     * the screen makes (N2) with another ID number. Minors get the play-time timer's dialog, closed here.
     */
    private void realName(String uid, int years) throws Exception {
        // The birth date is years back and 40 days earlier, so the birthday has passed and the age
        // is exactly years; it fills the eight date digits of the 18-character ID between the
        // region prefix and the suffix.
        String id = "110101" + LocalDate.now().minusYears(years).minusDays(40)
                .format(DateTimeFormatter.BASIC_ISO_DATE) + "123X";
        AntiAddictionServiceNew aa = SDKServicesManager.getInstance().antiAddictionServiceBS();
        // With no callback yet the first request goes through the screen; later ones call
        // realNameAuth directly with a new ID number so the age changes.
        if (aa.getRealNameAuthCallbackNew() == null) {
            Calls rn = new Calls();
            SimbaSDK.getSimbaSdkAPI().newRealNameAuth(game, uid, rn);
            RealnameAuthActivity screen = next(RealnameAuthActivity.class);
            type(screen, "bradaria_realname", "张三");
            type(screen, "bradaria_idnumber", id);
            press(screen, "btn_addiction_ensure");
            assertEquals("success:" + years, rn.last());
        } else {
            aa.realNameAuth(uid, "张三", id);
        }
        assertEquals(years, aa.getUserAge());
        // For minors the play-time timer shows a MessageDialog that would otherwise be taken for a
        // pay-limit dialog.
        if (years < 18) {
            waitFor("play-time dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /**
     * Records "pass" or the failure code; the callback must have run by the time dismissDialogs
     * returns, or out.get(0) throws.
     */
    private String check(String uid, int fen) throws Exception {
        List<String> out = new ArrayList<>();
        SDKServicesManager.getInstance().payService().paymentDetecting(game, true, "demo_client", "demo_secret",
                uid, fen, new com.bradaria.antiaddiction.open.Callback() {
                    @Override public void onPass() { out.add("pass"); }
                    @Override public void onFail(String code, String msg) { out.add(code); }
                });
        // Failures show a dialog; closing it keeps later dialog lookups from finding a stale one.
        dismissDialogs();
        return out.get(0);
    }

    private void report(String uid, int fen) {
        long before = paidFen(uid);
        IceAntiAddictionPayment.paymentReporting("demo_client", "demo_secret", uid, fen);
        // The server total must grow by exactly fen, waiting for the background report to land.
        assertEquals(before + fen, paidFenAfter(uid, before));
    }

    /** paid_fen once a report sent in the background has changed it from {@code before}. */
    private long paidFenAfter(String uid, long before) {
        // AtomicLong gives the lambda a mutable holder; waitFor keeps polling until the value
        // differs from before, so the returned total is the changed one.
        AtomicLong now = new AtomicLong(before);
        waitFor("payment reported", () -> {
            now.set(paidFen(uid));
            return now.get() != before;
        });
        return now.get();
    }
}
