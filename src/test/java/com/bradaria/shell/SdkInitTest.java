/*
 * Checks, on the game activity that AppTest provides, two things. First, initSdk fills InitService
 * and the login and pay services from a freshly emptied SDKServicesManager. Second, MessageDialog
 * shows its text and closes from either close button.
 */
package com.bradaria.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bradaria.AppTest;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Issue 3 item 6: init on the running game reads the manifest and builds every service; issue 2 item 7: MessageDialog. */
public class SdkInitTest extends AppTest {

    @Test
    public void initReadsManifestAndBuildsEveryService() throws Exception {
        SDKServicesManager sdk = SDKServicesManager.getInstance();
        // Empties every instance field of the singleton, so initSdk must build each service again
        // instead of keeping ones left from earlier tests; static fields, such as the instance
        // itself, are kept.
        for (Field f : SDKServicesManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(sdk, null);
            }
        }
        initSdk();

        InitService init = sdk.initService();
        assertTrue(init.isSDKInit());
        assertSame(game, init.getActivity());
        assertEquals("demo_client", init.getClientId());
        assertEquals("demo_secret", init.getClientSecret());
        assertEquals("official", init.getChannel());
        assertEquals("1100000000", init.getQQAppId());
        assertNotNull(init.getWeChatApi());
        assertNotNull(init.getQQPayApi());
        assertTrue(sdk.loginService().getTouristLogin());
        assertTrue(sdk.loginService().getQQLogin());
        assertTrue(sdk.loginService().getWXLogin());
        assertTrue(sdk.payService().getQQPay());
        assertTrue(sdk.payService().getWXPay());
        // The same field walk, now asserting that each field is set; the field name is the failure
        // message, so a service left unbuilt is named.
        for (Field f : SDKServicesManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                assertNotNull(f.getName(), f.get(sdk));
            }
        }
    }

    @Test
    public void messageDialogShowsItsMessageAndCloses() {
        MessageDialog dialog = MessageDialog.InitDialog(game, "实名认证中，请稍后", false);
        dialog.show();
        assertEquals("实名认证中，请稍后", ((TextView) view(dialog, "tv_aa_msg")).getText().toString());
        click(dialog, "close");
        assertFalse(dialog.isShowing());

        // Once closed, the next one is a new dialog with its own message; its second button closes it too.
        MessageDialog next = MessageDialog.InitDialog(game, "今日游戏时间已用完", false);
        // InitDialog returns a new dialog after the first was closed, so the second message is not
        // written into the old one.
        assertNotSame(dialog, next);
        next.show();
        assertEquals("今日游戏时间已用完", ((TextView) view(next, "tv_aa_msg")).getText().toString());
        click(next, "messageClose");
        assertFalse(next.isShowing());
    }
}
