/*
 * Shows a fixed block of anti-addiction tips with a single confirm button, reusing one BaseDialog
 * per context. showDialog() stores the caller's callback in a static field. InitDialog() then
 * returns the live instance from the static weak reference, or builds a new one whose constructor
 * registers itself. Confirm calls the stored callback and then dismisses, which clears the
 * reference so the next call builds a fresh dialog.
 */
package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.AntiAddictionTipsCallBack;
import com.bradaria.sdkplay.utils.CommonUtils;

import java.lang.ref.WeakReference;

public class AntiAddictionTipsDialog extends BaseDialog {

    private final Context                       mContext;
    private static WeakReference<AntiAddictionTipsDialog> mInstance;
    /**
     * Static, so each showDialog() call replaces the callback that the confirm button of any
     * instance invokes.
     */
    public static AntiAddictionTipsCallBack antiAddictionTipsCallBack;

    public static void showDialog(Activity activity, AntiAddictionTipsCallBack callBack){
        antiAddictionTipsCallBack = callBack;
        // Reuses the existing instance if one for this activity has not been dismissed yet.
        AntiAddictionTipsDialog.InitDialog(activity).show();
    }

    public static AntiAddictionTipsDialog InitDialog(Context context){
        singleInstance(context);
        return mInstance.get();
    }

    private static void singleInstance(Context context) {
        AntiAddictionTipsDialog dialog = mInstance == null ? null : mInstance.get();
        // Reused only while still referenced and made for the same context; otherwise the new
        // constructor overwrites mInstance.
        if(dialog == null || dialog.mContext != context){
            new AntiAddictionTipsDialog(context);
        }
    }

    private AntiAddictionTipsDialog(Context context){
        super(context);
        mContext = context;
        mInstance = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_antiaddiction_tips_dialog"));
        initView();
        initListener();
    }

    private void initView(){
        TextView text = findViewById(CommonUtils.getResourceById(mContext,"antiaddiction_tips_text"));
        // The tips text is fixed in code here and begins with a blank line.
        text.setText(    "\n" +
                "如果您是未成年人，请在家长监督下填写自己真实的身份证信息，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，对您有以下限制：\n" +
                "游戏登录：\n" +
                "每周五、周六、周日和法定节假日每日晚20时至21时提供1小时网络游戏服务。其他时段将不以任何形式为未成年人提供网络游戏服务。\n" +
                "游戏充值：\n" +
                "1.未满8周岁的用户无法充值。\n" +
                "2.8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。\n" +
                "3.16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。\n" +
                "注意：法定节假日是指“元旦1天，春节3天，清明节1天，劳动节1天，端午节1天，中秋节1天，国庆节3天”共11天假期。\n");
    }

    private void initListener(){
        Button confirm = findViewById(CommonUtils.getResourceById(mContext, "confirm_btn"));
        confirm.setOnClickListener(view -> {
            // The callback runs before dismiss(), while the dialog is still showing.
            antiAddictionTipsCallBack.confirm();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the reference makes the next InitDialog() build a new dialog instead of reusing
        // this dismissed one.
        if(mInstance != null){
            mInstance.clear();
            mInstance = null;
        }
    }
}
