/*
 * Shows one account-picker dialog at a time: it lists saved users and logs in with the one tapped.
 * show() closes any earlier dialog first, inflates the layout and list by resource name, and binds
 * the users through UsersAdapter. The dialog is kept in a static field shared with close(). A tap
 * picks a login source from the username length, calls the login service with that user's name and
 * password, passes any exception to the SDK handler, and then closes the dialog.
 */
package com.bradaria.sdkplay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.adapter.UsersAdapter;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.DeviceUtils;

import java.util.List;

public class AccountListDialog {
    /**
     * The only open dialog. show() sets it, and close() or a failed setup resets it to null.
     */
    private static Dialog                  mDialog;

    public static void show(final Context context, final List<User> users) {
        // Closing first means a second call replaces the earlier dialog instead of stacking on it.
        close();
        if (context == null || context.isRestricted()) {
            return;
        }
        try {
            View view = LayoutInflater.from(context).inflate(CommonUtils.getResourceByLayout(context, "bradaria_select_account_dialog"), null);
            ListView listView = view.findViewById(CommonUtils.getResourceById(context, "lv_account_select"));
            UsersAdapter adapter = new UsersAdapter(context, users);
            listView.setAdapter(adapter);
            mDialog = new Dialog(context, CommonUtils.getResourceByStyle(context, "AccountSelectDialog"));
            mDialog.setCancelable(true);
            // Height in dp is 96 when there is at least one user and 0 otherwise, so a null or
            // empty list gives a dialog 270 dp wide and zero high.
            int height = 0;
            if (users != null && users.size() > 0) {
                height = 96;
            }
            mDialog.setContentView(view, new ViewGroup.LayoutParams(DeviceUtils.dp2px(context, 270), DeviceUtils.dp2px(context, height)));
            mDialog.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(users != null){
                        final User user = users.get(position);
                        LoginService service = SDKServicesManager.getInstance().loginService();
                        ExceptionHandler handler = SDKServicesManager.getInstance().exceptionHandler();
                        try {
                            // An 11-character username selects the first source string; any other
                            // length, for example 8, selects "Guest".
                            if(user.getUserName().length() == 11){
                                service.setLoginSource("Simba");
                            }else {
                                service.setLoginSource("Guest");
                            }
                            service.login(user.getUserName(), user.getPas());
                        } catch (Exception e) {
                            handler.handle(e);
                        }
                    }
                    // Reached whether or not login threw, and also when users is null.
                    AccountListDialog.close();
                }
            });
            return;
        } catch (Exception e) {
            // After any failure while building or showing, close() has no reference to dismiss.
            mDialog = null;
            return;
        }
    }

    public static void close() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // In finally so the reference is cleared even if dismiss() throws.
                mDialog = null;
            }
        }
    }
}
