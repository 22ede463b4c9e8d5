/*
 * Calls SDKManager's static entry points and AppActivityEx's static buttons and methods the way
 * the game's script does, on the running game from AppTest. It reads the effects through
 * Robolectric shadows: toasts, the clipboard, started activities, dialogs, process kills and the
 * scripts list kept by Cocos2dxJavascriptJavaBridge. Mini-game state is the static
 * AppActivityEx.isEnterMinGame flag, set through SDKManager.isEnterMinGame; it decides both the
 * buttons' visibility and which dialog Back shows. The policy pages, ExitActivity's debounce
 * through CommonUtils.clickTime, the initSDK host switch and the GzipUtils sample program each get
 * their own test.
 */
package com.bradaria.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradaria.AppTest;
import com.bradaria.android.quickGameBox.AppActivityEx;
import com.bradaria.android.quickGameBox.SDKManager;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.activity.ExitActivity;
import com.bradaria.sdkplay.activity.PrivacyPolicyActivity;
import com.bradaria.sdkplay.activity.UserAgreementActivity;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.GzipUtils;
import com.bradaria.sdkplay.utils.GzipUtilsTest;
import com.example.customdialog.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.FutureTask;

/** Issue 10: the game shell's jobs on the running AppActivityEx, called as the game's script calls them. */
public class ShellTest extends AppTest {
    /**
     * The script prefix the shell evaluates on the game's WebView component. Scripts are compared
     * as exact strings, so any change to the shell's script text fails these asserts.
     */
    private static final String WEBVIEW = "cc.director._scene.getChildByName(\"Canvas\").getComponentInChildren('WebView')";

    @Test
    public void isNetworkConnectedFollowsTheActiveNetwork() {
        // The shadow's active network is what isNetworkConnected reads here; each case below swaps
        // it.
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Connected Wi-Fi, marked available by the true argument, counts as connected.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(SDKManager.isNetworkConnected());
        cm.setActiveNetworkInfo(null);
        assertFalse(SDKManager.isNetworkConnected());
        // A network that is there but not available counts as none.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(SDKManager.isNetworkConnected());
    }

    @Test
    public void showNativeToastShowsTextAndNothingForEmpty() {
        SDKManager.showNativeToast("text");
        assertEquals("text", toast());
        // Empty text: idle runs anything posted, and the count stays at the one toast from above,
        // so nothing is shown.
        SDKManager.showNativeToast("");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void clipboardWriteThenRead() throws Exception {
        // A clipboard with nothing copied yet reads as an empty string, not null.
        assertEquals("", SDKManager.readClipboard());
        SDKManager.writeClipboard("邀请码 ABC123");
        assertEquals("内容已复制", toast());
        // Read straight from the system clipboard, so the write is checked apart from
        // readClipboard.
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码 ABC123", SDKManager.readClipboard());

        // The game calls from its own thread: the read is posted to the UI thread and waited for.
        FutureTask<String> read = new FutureTask<>(SDKManager::readClipboard);
        new Thread(read).start();
        // Waits, through AppTest's waitFor, until the background read has finished before taking
        // its value.
        waitFor("readClipboard", read::isDone);
        assertEquals("邀请码 ABC123", read.get());

        // UI thread busy (main looper not run): "" after the 1 s wait.
        FutureTask<String> blocked = new FutureTask<>(SDKManager::readClipboard);
        new Thread(blocked).start();
        // Nothing runs the main looper here, so the posted read never runs. get() returns once
        // readClipboard's own wait gives up, with an empty string.
        assertEquals("", blocked.get());
    }

    @Test
    public void minGameButtonsAndRestart() {
        View content = game.findViewById(android.R.id.content);
        // The back button sits directly in the activity's content view, and both buttons start
        // hidden outside a mini-game.
        assertEquals(content, AppActivityEx.backBtn.getParent());
        assertEquals(View.GONE, AppActivityEx.backBtn.getVisibility());
        assertEquals(View.GONE, AppActivityEx.restartBtn.getVisibility());

        SDKManager.isEnterMinGame(true);
        assertTrue(AppActivityEx.isEnterMinGame);
        assertEquals(View.VISIBLE, AppActivityEx.backBtn.getVisibility());
        assertEquals(View.VISIBLE, AppActivityEx.restartBtn.getVisibility());
        click(AppActivityEx.restartBtn);
        // Worked trace: the button click and the direct call each send one restartWebView script,
        // giving the two equal entries below.
        AppActivityEx.restartWebView();
        assertEquals(List.of(WEBVIEW + ".restartWebView()", WEBVIEW + ".restartWebView()"),
                Cocos2dxJavascriptJavaBridge.scripts);

        SDKManager.isEnterMinGame(false);
        assertFalse(AppActivityEx.isEnterMinGame);
        assertEquals(View.GONE, AppActivityEx.backBtn.getVisibility());
        assertEquals(View.GONE, AppActivityEx.restartBtn.getVisibility());
        // Outside a mini-game neither the hidden button nor the direct call sends a script, so the
        // list stays at the 2 from above.
        click(AppActivityEx.restartBtn);
        AppActivityEx.restartWebView();
        assertEquals(2, Cocos2dxJavascriptJavaBridge.scripts.size());
    }

    @Test
    public void backOutsideMiniGameAsksToLeaveTheApp() {
        // Back acts on release only.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(null, dialog());

        back();
        Dialog exit = dialog();
        assertEquals("提示|确定要退出吗？|取消|是，我要离开", dialogTexts(exit));
        // Cancel only closes the dialog; the game keeps running.
        click(exit.findViewById(R.id.dialog_cancel));
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());

        // Pressed twice, one dialog replaces the other.
        back();
        Dialog first = dialog();
        back();
        Dialog second = dialog();
        assertNotSame(first, second);
        // The replaced dialog is dismissed, so only the second one is on screen.
        assertFalse(first.isShowing());
        // Confirm finishes and kills the process (Robolectric's Process only records the kill).
        click(second.findViewById(R.id.dialog_confirm));
        assertFalse(second.isShowing());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backInsideMiniGameAndExitButtonAskToLeaveIt() {
        // Inside a mini-game, Back asks to leave the page instead of the app.
        SDKManager.isEnterMinGame(true);
        back();
        Dialog leave = dialog();
        assertEquals("提示|确定要退出阅读吗？|点错了|确定", dialogTexts(leave));
        click(leave.findViewById(R.id.dialog_cancel));
        assertFalse(leave.isShowing());
        // Cancel sends no script to the game.
        assertTrue(Cocos2dxJavascriptJavaBridge.scripts.isEmpty());

        click(AppActivityEx.backBtn);
        leave = dialog();
        assertEquals("提示|确定要退出阅读吗？|点错了|确定", dialogTexts(leave));
        click(leave.findViewById(R.id.dialog_confirm));
        assertFalse(leave.isShowing());
        // Confirm sends one closeWebView script and leaves the game activity running.
        assertEquals(List.of(WEBVIEW + ".closeWebView()"), Cocos2dxJavascriptJavaBridge.scripts);
        assertFalse(game.isFinishing());
    }

    @Test
    public void privacyPolicyAndUserAgreementOpenAndClose() {
        SDKManager.showPrivacyPolicy();
        PrivacyPolicyActivity privacy = next(PrivacyPolicyActivity.class);
        // The page's WebView is found by its id name; its shadow keeps the last URL loaded.
        assertEquals("https://sdkweb.example/privacy.html", shadowOf((WebView) view(privacy, "wv_syxy")).getLastLoadedUrl());
        click(privacy, "close_btn");
        assertTrue(privacy.isFinishing());
        // Closing sets result code 888 before finishing.
        assertEquals(888, shadowOf(privacy).getResultCode());

        SDKManager.showUserAgreement();
        UserAgreementActivity agreement = next(UserAgreementActivity.class);
        assertEquals("https://agreement-web.example/userAgreement.html",
                shadowOf((WebView) view(agreement, "wv_yhxy")).getLastLoadedUrl());
        click(agreement, "close_btn");
        assertTrue(agreement.isFinishing());

        // The Back key leaves both pages the same way.
        SDKManager.showPrivacyPolicy();
        privacy = next(PrivacyPolicyActivity.class);
        // onKeyDown is called directly with a Back down event, not dispatched through the window.
        privacy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(privacy.isFinishing());
        SDKManager.showUserAgreement();
        agreement = next(UserAgreementActivity.class);
        agreement.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(agreement.isFinishing());
        // Back on the agreement page sets the same 888 result.
        assertEquals(888, shadowOf(agreement).getResultCode());
    }

    @Test
    public void initSdkTestAndDefaultHosts() {
        SDKServicesManager sdk = SDKServicesManager.getInstance();
        // initSDK(true) points login and pay at the test hosts and turns anti-addiction off.
        assertTrue(SDKManager.initSDK(true));
        assertEquals("https://sdk-test.example", sdk.loginService().getBaseUrl());
        assertEquals("https://pay-test.example", sdk.payService().getBaseUrl());
        assertFalse(sdk.initService().isAntiAddictionEnabled());

        // A second init on the same singleton with false switches to the default hosts and turns
        // anti-addiction back on; the pay host is plain HTTP on port 7001.
        assertTrue(SDKManager.initSDK(false));
        assertEquals("https://login.sdk.example", sdk.loginService().getBaseUrl());
        assertEquals("http://pay.sdk.example:7001", sdk.payService().getBaseUrl());
        assertTrue(sdk.initService().isAntiAddictionEnabled());
    }

    @Test
    public void exitActivityButtonsFinishIt() {
        // A fresh ExitActivity is built per button, since each press finishes it. press comes from
        // AppTest, while the debounce cases below tap with click.
        for (String id : new String[]{"btn_exit_ensure", "btn_exit_cancel", "back", "close"}) {
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            press(exit, id);
            assertTrue(id, exit.isFinishing());
        }
        // Within 500 ms of the last tap, confirm, back and close are ignored; cancel is not debounced.
        for (String id : new String[]{"btn_exit_ensure", "back", "close"}) {
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            // Setting CommonUtils.clickTime to now puts the next tap inside the 500 ms window.
            ReflectionHelpers.setStaticField(CommonUtils.class, "clickTime", System.currentTimeMillis());
            click(exit, id);
            assertFalse(id, exit.isFinishing());
        }
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        ReflectionHelpers.setStaticField(CommonUtils.class, "clickTime", System.currentTimeMillis());
        // Cancel is the exception: the same recent clickTime does not stop it.
        click(exit, "btn_exit_cancel");
        assertTrue(exit.isFinishing());
    }

    @Test
    public void gzipProgramPrintsTheCompressedSample() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // ISO-8859-1 maps each char to one byte and back. The captured text therefore reads as
        // what main printed, as long as the compressed string holds only chars in that range.
        System.setOut(new PrintStream(out, true, "ISO-8859-1"));
        try {
            GzipUtilsTest.main(new String[0]);
        } finally {
            // Restored in finally, so a failing main does not leave System.out redirected for
            // later tests.
            System.setOut(stdout);
        }
        String compressed = GzipUtils.compress("{\"name\":\"张三\",\"age\":24}");
        // main must print the compressed sample as its first line; anything after it is not
        // checked.
        assertTrue(out.toString("ISO-8859-1").startsWith(compressed + System.lineSeparator()));
        // Round trip: uncompress gives back the original JSON text.
        assertEquals("{\"name\":\"张三\",\"age\":24}", GzipUtils.uncompress(compressed));
    }

    private void back() {
        // A full press is sent, down then up, because the shell acts on the release; idle then
        // runs whatever the key posted.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Title, content, cancel and confirm, read through the committed com.example.customdialog.R ids. */
    private static String dialogTexts(Dialog d) {
        // Fails first if the dialog is not showing, so texts are never read from a closed one.
        assertTrue(d.isShowing());
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.dialog_title, R.id.dialog_content, R.id.dialog_cancel, R.id.dialog_confirm}) {
            // Joins with a bar only between items: four texts a, b, c, d give "a|b|c|d", the form
            // the tests compare.
            sb.append(sb.length() > 0 ? "|" : "").append(((TextView) d.findViewById(id)).getText());
        }
        return sb.toString();
    }
}
