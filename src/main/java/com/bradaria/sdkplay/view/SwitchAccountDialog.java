/*
 * Presents account options: switching to the login screen, opening the bind screen, or closing
 * while cancelling the pending login. InitDialog returns the registered instance and creates one
 * only when none is registered; the constructor registers it and dismiss clears it. onCreate
 * closes any loading dialog, inflates the layout and fetches the login service before wiring views
 * and listeners, so initView can already ask the service whether to hide the bind option.
 */
package com.bradaria.sdkplay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.ModifyBindActivity;
import com.bradaria.sdkplay.utils.CommonUtils;

import java.lang.ref.WeakReference;

public class SwitchAccountDialog extends BaseDialog {

    private static WeakReference<SwitchAccountDialog> mInstance;

    public static SwitchAccountDialog InitDialog(Context context) {
        singleInstance(context);
        return mInstance.get();
    }

    private static void singleInstance(Context context) {
        // Only registration is checked, not the context, so while a dialog is registered a call
        // with another context returns the existing one.
        if (mInstance == null) {
            // the constructor registers the new instance in mInstance
            new SwitchAccountDialog(context);
        }
    }

    private Context mContext;
    private RelativeLayout rlCheckoutBtn;
    private RelativeLayout rlBindBtn;
    private Button mCloseBtn;
    private LoginService loginService;

    private SwitchAccountDialog(Context context) {
        super(context);
        mContext=context;
        mInstance = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any dialog held by LoadingDialog is closed before this one builds its content.
        LoadingDialog.close();
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_account_switch_act"));
        // loginService has to be set before initView, which queries it for the bind button's
        // visibility, and before the close listener uses it.
        loginService = SDKServicesManager.getInstance().loginService();
        initView();
        initListener();
    }

    private void initListener() {
        // Both button handlers share this one Intent; each click sets its target class just before
        // starting the activity.
        Intent intent=new Intent();
        // 切换账号按钮
        rlCheckoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext,LoginActivity.class);
                mContext.startActivity(intent);
                // Switching dismisses the dialog after starting the login screen, while the bind
                // handler starts its screen and leaves the dialog open.
                dismiss();
            }
        });
        // 绑定账号按钮
        rlBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext,ModifyBindActivity.class);
                mContext.startActivity(intent);
            }
        });
        // 关闭按钮
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the dialog and cancels the registered login callback when
                // there is one.
                dismiss();
                if(loginService.getLoginCallback()!=null){
                    loginService.getLoginCallback().cancel();
                }
            }
        });
    }

    private void initView() {
        rlCheckoutBtn = findViewById(CommonUtils.getResourceById(mContext, "rl_switch_checkout"));
        rlBindBtn = findViewById(CommonUtils.getResourceById(mContext, "rl_switch_bind"));
        mCloseBtn = findViewById(CommonUtils.getResourceById(mContext, "close"));
        // 如果是第三方登录或游客模式，去掉绑定账号按钮
        if (loginService.isThirdPartLogin() || loginService.isTouristMode()) {
            rlBindBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the reference lets the next InitDialog build a new dialog instead of returning
        // this dismissed one.
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
    }

}
