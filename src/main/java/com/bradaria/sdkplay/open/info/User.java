/*
 * Holds one user's profile fields and fills them from a login JSON object through setProperty; the
 * other methods are plain accessors. setProperty first fetches the current Activity from
 * SDKServicesManager to load a localized tourist label. It then copies each key, replacing a JSON
 * null or absent key with an empty string, except nickName, which gets the label. Finally it
 * settles the nickname, falling back in order to nickName, userName, the localized label and the
 * literal text tourist.
 */
package com.bradaria.sdkplay.open.info;

import android.content.Context;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:
 * <p/>
 * <p>1. 用户数据对象.</p>
 */
public class User {

    private String user_id;//用户id
    private String nickname;//昵称
    private String phone;//手机号
    private String avatar_url;//头像url
    private String description;//简介
    private String user_type;//用户类型
    private String user_name;
    private String pas;
    /**
     * Starts at 0 and setProperty never touches it, so it only changes through its setter.
     */
    private long lastLoginTime = 0;
    private int sex;
    private String third_id;

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public void setAvatarUrl(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserType() {
        return user_type;
    }

    public void setUserType(String user_type) {
        this.user_type = user_type;
    }

    public String getPas() {
        return pas;
    }

    public void setPas(String pas) {
        this.pas = pas;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getThirdId() {
        return third_id;
    }

    public void setThirdId(String third_id) {
        this.third_id = third_id;
    }

    @Override
    public String toString() {
        // Labels and values are joined with no separator, so a user with id 7 and nickname x
        // prints as user_id:7nickname:x and so on; only the first six fields appear.
        return "user_id:" + user_id +
                "nickname:" + nickname +
                "phone:" + phone +
                "avatar_url:" + avatar_url +
                "description:" + description +
                "user_type:" + user_type;
    }

    public void setProperty(JSONObject json) {
        // The Activity is fetched before the null check on json, so the service must be
        // initialized even when json is null.
        Context activity = SDKServicesManager.getInstance().initService().getActivity();
        String tourist = activity.getResources()
                .getString(CommonUtils.getResourceByString(activity, "bradaria_text_tourist_login"));
        // A null json leaves every field as it was.
        if (json == null) return;
        try {
            user_id = json.isNull("userId") ? "" : json.getString("userId");
            // An absent or null nickName gets the tourist label right away, so the fallback below
            // only runs when nickName is present but empty.
            nickname = json.isNull("nickName") ? tourist : json.getString("nickName");
            phone = json.isNull("phone") ? "" : json.getString("phone");
            avatar_url = json.isNull("avatorUrl") ? "" : json.getString("avatorUrl");
            description = json.isNull("description") ? "" : json.getString("description");
            user_type = json.isNull("userType") ? "" : json.getString("userType");
            user_name = json.isNull("userName") ? "" : json.getString("userName");
            // Example: nickName is empty and userName is u1, so nickname becomes u1; with both
            // empty it becomes the label, or tourist if the label text is empty.
            if ("".equals(nickname)) {
                if (!"".equals(user_name)) {
                    nickname = user_name;
                } else {
                    if (StringUtils.isNullOrEmpty(tourist)) {
                        nickname = "tourist";
                    }else{
                        nickname = tourist;
                    }
                }
            }
        } catch (JSONException e) {
            // Fields assigned before the exception keep their new values and the rest keep their
            // earlier ones; the same nickname fallback is then applied to what is there.
            if ("".equals(nickname)) {
                if (!"".equals(user_name)) {
                    nickname = user_name;
                } else {
                    if (StringUtils.isNullOrEmpty(tourist)) {
                        nickname = "tourist";
                    }else{
                        nickname = tourist;
                    }
                }
            }
        }
    }

}
