/*
 * Shows saved user accounts as list rows with a name, a formatted last-login time and a delete
 * icon. Rows are recycled through a ViewHolder kept in each row's tag. Each delete icon carries
 * its User as a tag, so one shared listener can remove that user from the caller's list, refresh
 * the rows and persist the rest through PasswordUtils.
 */
package com.bradaria.sdkplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.DateUtils;
import com.bradaria.sdkplay.utils.PasswordUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class UsersAdapter extends BaseAdapter {
    private List<User> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private String lastLoginTimeFormat;

    public UsersAdapter(Context context, List<User> data) {
        this.mContext = context;
        // The format string is read once and reused for every row; its placeholder receives the
        // formatted date in getView.
        this.lastLoginTimeFormat = mContext.getResources().getString(CommonUtils.getResourceByString(mContext,"bradaria_last_login_time"));
        this.mData = data;
        this.mInflater =LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position < 0 || position >= mData.size() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final User user = mData.get(position);
        ViewHolder holder;
        // Only a fresh row pays for inflation and the four id lookups; a recycled row gets its
        // cached holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(CommonUtils.getResourceByLayout(mContext, "bradaria_select_account_item"), null);
            holder.mAccountName = convertView.findViewById(CommonUtils.getResourceById(mContext, "tv_account_name"));
            holder.mAccountDelete = convertView.findViewById(CommonUtils.getResourceById(mContext, "iv_account_delete"));
            holder.mAccountHead = convertView.findViewById(CommonUtils.getResourceById(mContext, "iv_user_head"));
            holder.mLastLoginTime = convertView.findViewById(CommonUtils.getResourceById(mContext, "tv_last_login_time"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mAccountName.setText(user.getUserName());
        // The stored login time goes into new Date as epoch milliseconds before DateUtils formats
        // it.
        String lastLoginTime = String.format(lastLoginTimeFormat, DateUtils.formatTime(new Date(user.getLastLoginTime())));
        holder.mLastLoginTime.setText(lastLoginTime);
        holder.mLastLoginTime.setText(lastLoginTime);
        // Rebinding overwrites the tag, so a recycled row's icon points at the user it now shows.
        holder.mAccountDelete.setTag(user);
        holder.mAccountDelete.setOnClickListener(mDeleteListener);
        return convertView;
    }

    private class ViewHolder {
        TextView mAccountName;
        TextView mLastLoginTime;
        ImageView mAccountDelete;
        ImageView mAccountHead;
    }

    /**
     * The listener reads its target from the clicked view's tag rather than a captured position,
     * which could go stale as rows are recycled or removed.
     */
    private View.OnClickListener mDeleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            User user = (User) v.getTag();
            if (user != null) {
                // Removes the first entry equal to the tagged user from the very list given to the
                // constructor.
                mData.remove(user);
                notifyDataSetChanged();
                // saved list is kept in reverse display order
                ArrayList<User> savedUsers = new ArrayList<>(mData);
                Collections.reverse(savedUsers);
                PasswordUtils.saveUsers(savedUsers);
            }
        }
    };
}
