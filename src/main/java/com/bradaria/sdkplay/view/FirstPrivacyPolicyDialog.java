/*
 * Asks once for consent to the user agreement and privacy policy and remembers the answer in
 * private shared preferences. showDialog() reads the stored flag. If it is true, the callback's
 * agree() is called at once; otherwise the dialog is built or reused through the static weak
 * reference and shown on the UI thread. The tip text links to the agreement and policy activities.
 * Agreeing calls agree(), stores true and dismisses, while either close button calls refuse() and
 * then ends the process.
 */
package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.FirstPrivacyPolicyCallBack;
import com.bradaria.sdkplay.activity.PrivacyPolicyActivity;
import com.bradaria.sdkplay.activity.UserAgreementActivity;
import com.bradaria.sdkplay.utils.CommonUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class FirstPrivacyPolicyDialog extends BaseDialog {

    private final Context                       mContext;
    private static WeakReference<FirstPrivacyPolicyDialog> mInstance;
    /**
     * Static and shared by all instances, so the last showDialog() call decides which callback the
     * buttons use.
     */
    public static FirstPrivacyPolicyCallBack firstPrivacyPolicyCallBack;
    /**
     * Both static fields are set only in showDialog(), so the buttons rely on it having run before
     * the dialog is shown.
     */
    public static SharedPreferences sharedPreferences;

    public static void showDialog(Activity activity, FirstPrivacyPolicyCallBack callBack){
        firstPrivacyPolicyCallBack = callBack;
        sharedPreferences = activity.getSharedPreferences("UserAgreementResult", Context.MODE_PRIVATE);
        // File and key share the same name. A missing key reads as false, so on a first run the
        // dialog is shown.
        if(sharedPreferences.getBoolean("UserAgreementResult", false) == false){
            // Dialogs must be shown on the UI thread, so building and showing are posted there;
            // the agree() branch runs on the caller's thread.
            activity.runOnUiThread(() -> FirstPrivacyPolicyDialog.InitDialog(activity).show());
        }else {
            firstPrivacyPolicyCallBack.agree();
        }
    }

    public static FirstPrivacyPolicyDialog InitDialog(Context context){
        singleInstance(context);
        return mInstance.get();
    }

    private static void singleInstance(Context context) {
        FirstPrivacyPolicyDialog dialog = mInstance == null ? null : mInstance.get();
        // Builds a new dialog when none is held, it was collected, or the held one was made for
        // another context.
        if(dialog == null || dialog.mContext != context){
            new FirstPrivacyPolicyDialog(context);
        }
    }

    private FirstPrivacyPolicyDialog(Context context){
        super(context);
        mContext = context;
        mInstance = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_first_privacy_policy_dialog"));
        initView();
        initListener();
    }

    private void initView(){
        TextView text = findViewById(CommonUtils.getResourceById(mContext,"privacy_policy_tip_text"));
        // Each link text is 10 characters including both brackets, so the span range 0 to 10
        // covers the whole string.
        SpannableString spannableString1 = new SpannableString("《示例科技用户协议》");
        spannableString1.setSpan(
                new ClickableSpan() {
                    // Draws the link blue and underlined on top of the default link style.
                    @Override
                    public void updateDrawState(@NotNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(@NotNull View widget) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, UserAgreementActivity.class);
                        mContext.startActivity(intent);
                    }
                }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannableString2 = new SpannableString("《示例科技隐私政策》");
        spannableString2.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NotNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(@NotNull View widget) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PrivacyPolicyActivity.class);
                        mContext.startActivity(intent);
                    }
                }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each occurrence gets its own span object, because setting one span instance a second
        // time moves it rather than copying it.
        SpannableString spannableString3 = new SpannableString("《示例科技用户协议》");
        spannableString3.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NotNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(@NotNull View widget) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, UserAgreementActivity.class);
                        mContext.startActivity(intent);
                    }
                }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannableString4 = new SpannableString("《示例科技隐私政策》");
        spannableString4.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NotNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(@NotNull View widget) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PrivacyPolicyActivity.class);
                        mContext.startActivity(intent);
                    }
                }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Plain text and the four links alternate: agreement then policy in the first paragraph,
        // and again in the second.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append("我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在使用我们的服务前，请您务必审慎阅读，充分理解");
        spannableStringBuilder.append(spannableString1);
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(spannableString2);
        spannableStringBuilder.append("各条款，了解我们对您个人信息的处理规则。同时，您应特别注意前述协议中免除或限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。\n\n如您已详细阅读并同意");
        spannableStringBuilder.append(spannableString3);
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(spannableString4);
        spannableStringBuilder.append("，请点击【同意】开始使用我们的服务。");

        text.setText(spannableStringBuilder);
        // LinkMovementMethod routes taps on the ClickableSpans to their onClick(); without it the
        // links only look clickable.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener(){
        Button close = findViewById(CommonUtils.getResourceById(mContext, "close"));
        Button bottomClose = findViewById(CommonUtils.getResourceById(mContext, "close_btn"));
        Button ok = findViewById(CommonUtils.getResourceById(mContext, "ok_btn"));

        // Calls refuse() first, then System.exit(0) ends the process. No answer is stored, so the
        // dialog appears again the next time showDialog() runs.
        close.setOnClickListener(view -> {
            firstPrivacyPolicyCallBack.refuse();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            dismiss();
        });

        // Behaves the same as the top close button.
        bottomClose.setOnClickListener(view -> {
            firstPrivacyPolicyCallBack.refuse();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            dismiss();
        });

        ok.setOnClickListener(view -> {
            firstPrivacyPolicyCallBack.agree();
            // apply() writes asynchronously. Once the value is stored, later showDialog() calls go
            // straight to agree() without showing the dialog.
            sharedPreferences.edit().putBoolean("UserAgreementResult", true).apply();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the reference makes the next InitDialog() build a new dialog.
        if(mInstance != null){
            mInstance.clear();
            mInstance = null;
        }
    }
}
