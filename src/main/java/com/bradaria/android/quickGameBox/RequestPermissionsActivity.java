/*
 * Gates the start of AppActivityEx behind the SDK privacy dialog and the runtime permissions.
 * Agreeing schedules a check two seconds later on the main looper. On Android M and above, missing
 * permissions are requested, and the result handler moves on whether they were granted or not.
 * Refusing only logs, so the activity stays on its own layout.
 */
package com.bradaria.android.quickGameBox;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bradaria.newsdkplay.app.FirstPrivacyPolicyCallBack;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.sdkplay.activity.BaseActivity;

/**
 * Shows the privacy policy first, then asks for permissions, and opens AppActivityEx whatever the
 * answer.
 */
public class RequestPermissionsActivity extends BaseActivity {

    /**
     * The checks read these by index 0 and 1, so adding an entry means updating both checks.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Results with any other request code are ignored in onRequestPermissionsResult.
     */
    private static final int REQ_PERMISSION_CODE = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_request_permission);
        showPrivacyPolicyDialog();

    }

    private void showPrivacyPolicyDialog() {
        SimbaSDK.getSimbaSdkAPI().showPrivacyPolicyDialog(this, new FirstPrivacyPolicyCallBack() {
            @Override
            public void agree() {
                Log.w("showPrivacyPolicyDialog", "agree======");
                // 同意隐私政策后，等待2s再检查权限
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Below M, permissions are granted at install time, so no runtime request is
                    // made.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkAndRequestPermissions();
                    } else {
                        goNextActivity();
                    }
                }, 2000);
            }

            @Override
            public void refuse() {
                Log.w("showPrivacyPolicyDialog", "refuse======");

            }
        });
    }

    final void checkAndRequestPermissions() {
        // When both are already granted, no system dialog appears.
        if (hasPermission(PERMISSIONS[0]) && hasPermission(PERMISSIONS[1])) {
            goNextActivity();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQ_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CODE) {
            // The actual permission state is queried again rather than reading grantResults. A
            // denial only shows a toast and does not stop the move to the next screen.
            if (!hasPermission(PERMISSIONS[0]) || !hasPermission(PERMISSIONS[1])) {
                Toast.makeText(this, "部分权限未开启，可能会影响后续功能", Toast.LENGTH_SHORT).show();
            }

            goNextActivity();
        }
    }

    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    final void goNextActivity() {
        startActivity(new Intent(this, AppActivityEx.class));
        // Finishing removes this screen, so BACK in AppActivityEx does not return to it.
        finish();
    }
}
