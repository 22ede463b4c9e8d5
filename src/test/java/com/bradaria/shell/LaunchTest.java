/*
 * Runs RequestPermissionsActivity under Robolectric from its first screen to the start of
 * AppActivityEx. It covers four paths: agree and grant, agree and deny, agreement already stored
 * with permissions already held, and a launcher recreated while its dialog is open. Each test
 * builds the launcher with setup(), taps the privacy dialog where there is one, then calls
 * askedAt. askedAt pushes the main looper's clock to an absolute uptime and reads the permission
 * request made by then. The stored agreement flag and the app's granted permissions are read by
 * the launcher when it is created, so a test that wants them set writes them before building it.
 */
package com.bradaria.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManagerGlobal;

import com.bradaria.AppTest;
import com.bradaria.android.quickGameBox.AppActivityEx;
import com.bradaria.android.quickGameBox.RequestPermissionsActivity;
import com.bradaria.android.quickGameBox.SDKManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue 5 item 4: the launch from the manifest's launcher, RequestPermissionsActivity, to the game. */
public class LaunchTest extends AppTest {
    /**
     * The exact permissions, in order, that the launcher must request. assertArrayEquals checks
     * the order as well, and the same array is granted through the shadow.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The Robolectric application of this test, used for shared preferences, for granting
     * permissions and, through its shadow, for reading started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agreeThenPermissionsGrantedStartsTheGame() {
        RequestPermissionsActivity launcher = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        Dialog privacy = dialog();
        assertTrue(privacy.isShowing());
        assertTrue(texts(privacy.getWindow().getDecorView()).startsWith("个人信息保护指引"));
        // Taken just before the tap, so the 2 s delay below is measured from the agreement:
        // nothing at agreed + 1999, the request at agreed + 2000.
        long agreed = SystemClock.uptimeMillis();
        click(privacy, "ok_btn");
        assertFalse(privacy.isShowing());
        // Agreement is stored as a boolean whose preferences file and key share one name;
        // agreedBeforeSkipsTheDialog writes the same entry to bypass the dialog.
        assertTrue(app.getSharedPreferences("UserAgreementResult", 0).getBoolean("UserAgreementResult", false));

        // Permissions are asked 2 s after agreeing.
        assertNull(askedAt(launcher, agreed + 1999));
        ShadowActivity.PermissionsRequest request = askedAt(launcher, agreed + 2000);
        assertEquals(1001, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // Granted on the shadow first, so the app's permission state matches the all-granted
        // result delivered next.
        shadowOf(app).grantPermissions(PERMISSIONS);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppActivityEx game = next(AppActivityEx.class);
        assertSame(game, SDKManager.context);
        assertTrue(launcher.isFinishing());
        // No toast when every permission is granted, unlike the denied path.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void permissionsDeniedWarnsAndStartsTheGame() {
        RequestPermissionsActivity launcher = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        click(dialog(), "ok_btn");
        ShadowActivity.PermissionsRequest request = askedAt(launcher, SystemClock.uptimeMillis() + 2000);

        // An answer to another request is not this screen's.
        launcher.onRequestPermissionsResult(7, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Runs anything the wrong-code result posted; with code 7 instead of the request's 1001,
        // no activity may start.
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("部分权限未开启，可能会影响后续功能", toast());
        assertSame(next(AppActivityEx.class), SDKManager.context);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void agreedBeforeSkipsTheDialog() {
        // commit() writes synchronously, so the launcher built below already sees the stored
        // agreement when it is created.
        app.getSharedPreferences("UserAgreementResult", 0).edit().putBoolean("UserAgreementResult", true).commit();
        shadowOf(app).grantPermissions(PERMISSIONS);
        RequestPermissionsActivity launcher = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Permissions already held: nothing is asked and the game starts after the 2 s.
        assertNull(askedAt(launcher, SystemClock.uptimeMillis() + 2000));
        assertSame(next(AppActivityEx.class), SDKManager.context);
        assertTrue(launcher.isFinishing());
    }

    /** Runs the clock to the given uptime; the request made by then, after the system's permission screen it opened. */
    private ShadowActivity.PermissionsRequest askedAt(RequestPermissionsActivity launcher, long uptimeMs) {
        // Advances by the gap between the target and the current uptime, so callers pass absolute
        // times; for example, now + 2000 runs exactly 2 s of posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMs - SystemClock.uptimeMillis()));
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        if (request != null) {
            // A request also starts the system's permission screen. Reading that intent here takes
            // it off the started-activity queue, so the next started activity the test checks is
            // the game's.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        }
        return request;
    }

    @Test
    public void launcherRecreatedWithTheDialogOpenShowsItAgain() {
        ActivityController<RequestPermissionsActivity> first = Robolectric.buildActivity(RequestPermissionsActivity.class).setup();
        Dialog old = dialog();
        assertTrue(old.isShowing());
        // Turned: the old launcher goes as Android does it, its windows (the dialog's too) removed with no dismiss.
        IBinder token = first.get().getActivityToken();
        first.pause().stop().destroy();
        WindowManagerGlobal.getInstance().closeAll(token, "launcher", "Activity");
        ShadowDialog.getShownDialogs().remove(old);  // its window is gone: nothing is left to dismiss
        RequestPermissionsActivity launcher = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        Dialog privacy = dialog();
        // The replacement dialog is really attached to a window, not just flagged as showing.
        assertTrue(privacy.getWindow().getDecorView().isAttachedToWindow());
        click(privacy, "ok_btn");
        assertNotNull(askedAt(launcher, SystemClock.uptimeMillis() + 2000));
    }
}
