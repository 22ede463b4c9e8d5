/*
 * Keeps a list of saved logins (user name, password, last login time, avatar URL) as an
 * AES-encrypted JSON array. The array is stored in the shared config and, when the stored SD-card
 * flag is on, also in a file on external storage. Reads go through doLoad, which prefers the
 * config copy and turns to the file only when that copy decrypts to an empty string. Writes go
 * through saveUsers, which rebuilds the whole array, so checkoutUser and addOneUser load, change
 * and rewrite the full list. Loading the class calls getPackageName for USERS_DIR, so the service
 * manager must already hold an activity.
 */
package com.bradaria.sdkplay.utils;

import android.util.Log;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.open.info.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordUtils {
    //保存在内部的用户密码
    private static final String KEY_PROPERTY_USERS = "bradaria_users";
    //外部存储卡上的目录
    private static final String USERS_DIR = "/Android/data/" + getPackageName() + "/bradaria";
    //存储的外部文件名
    private static final String USERS_FILE_NAME = "/icesimbaconfig.a";

    /**
     * Reads the encrypted id under "login_user_id"; a missing value or any decryption failure ends
     * in an empty string, so callers must treat "" as no logged-in user.
     */
    public static String getLoginUserId() {
        ConfigUtils cu = ConfigUtils.getConfig();
        String id = cu.getPropertyAsString("login_user_id", "");
        try {
            return AesUtils.decryptString(id);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 返回存储的用户
     */
    public static List<User> queryUsers() {
        return doLoad();
    }

    /**
     * 添加一个新的用户
     *
     * @param userName
     * @param password
     */
    public static void checkoutUser(String userName, String password) {
        // Replaces any saved entry with the same user name by a new one stamped with the current
        // time and an empty avatar URL, then writes the whole list back.
        List<User> users = doLoad();

        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserName().equals(userName)) {
                users.remove(i);
            }
        }

        User user = new User();
        user.setUserName(userName);
        user.setPas(password);
        user.setLastLoginTime(System.currentTimeMillis());
        user.setAvatarUrl("");
        users.add(user);
        saveUsers(users);

    }

    /**
     * Builds a new list on each call, so callers may change it freely before passing it to
     * saveUsers.
     */
    private static List<User> doLoad() {
        List<User> users = new ArrayList<User>();
        ConfigUtils configUtils = ConfigUtils.getConfig();
        String userString = decrypt(configUtils.getPropertyAsString(KEY_PROPERTY_USERS, ""));
        // The SD-card file is read only when the config copy is empty or fails to decrypt (decrypt
        // maps failure to "") and the stored permission flag is true.
        if ("".equals(userString) && PasswordUtils.isPermission()) {   //没有内部存储时从SD卡读取
            userString = decrypt(FileUtil.loadFileFromSDCard(USERS_DIR, USERS_FILE_NAME));
        }

        if (userString == null) {
            return users;
        }

        try {
            // An empty string is not valid JSON, so an empty store throws here and is caught
            // below, which leaves the list empty.
            JSONArray jsonArray = new JSONArray(userString);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        User user = new User();
                        if (!"".equals(user.getUserName()) && !"".equals(user.getPas())) {
                            user.setUserName(jsonObject.getString("username"));
                            user.setPas(jsonObject.getString("password"));
                            // getLong and getString throw on a missing key, which ends the loop;
                            // entries parsed before that are kept and returned.
                            user.setLastLoginTime(jsonObject.getLong("lastlogintime"));
                            user.setAvatarUrl(jsonObject.getString("headurl"));
                            users.add(user);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("Save File Exception", e.toString());
        }

        return users;
    }

    /***
     * 保存到内部配置,有权限时同时保存到SD卡
     *
     * @param users
     */
    public static void saveUsers(List<User> users) {
        JSONArray jsonArray = new JSONArray();
        // A null list is ignored entirely, and nothing is written to either store.
        if (users !=null) {

            try {
                for (int i = 0; i < users.size(); i++) {
                    User user = users.get(i);
                    // Entries with an empty name or password are left out of what is saved.
                    if (!"".equals(user.getUserName()) && !"".equals(user.getPas())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("username", user.getUserName());
                        jsonObject.put("password", user.getPas());
                        jsonObject.put("lastlogintime", user.getLastLoginTime());
                        jsonObject.put("headurl", user.getAvatarUrl());
                        jsonArray.put(jsonObject);
                    }
                }

            } catch (JSONException e) {
                Log.e("Save File Exception", e.toString());
            }
            // The config copy is rewritten after the loop with whatever the array holds; if
            // encryption fails, encrypt yields "", which doLoad later reads as no users.
            ConfigUtils.getConfig().setProperty(KEY_PROPERTY_USERS, encrypt(jsonArray.toString()));
            if (PasswordUtils.isPermission()) {
                // The same encrypted text goes to the SD-card file only while the permission flag
                // is set; with the flag off, an existing file is left as it was.
                FileUtil.saveFileToSDCardCustomDir(encrypt(jsonArray.toString()), USERS_DIR, USERS_FILE_NAME);
            }
        }
    }

    /**
     * 添加一个新的用户
     *
     * @param userName
     * @param password
     */
    public static void addOneUser(String userName, String password) {
        checkoutUser(userName, password);
    }

    /**
     * Swallows every exception and returns "", which doLoad treats like an absent value.
     */
    private static String decrypt(String hexText) {
        try {
            return AesUtils.decryptString(hexText);
        } catch (Exception e) {

        }
        return "";
    }

    private static String encrypt(String plainText) {
        try {
            return AesUtils.encryptString(plainText);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Stores the flag that doLoad and saveUsers check before touching the SD-card file; it reads
     * as false until set.
     */
    public static void setPermission(boolean granted) {
        ConfigUtils cu = ConfigUtils.getConfig();
        cu.setProperty("write_to_sd_permission", granted);
    }

    public static boolean isPermission() {
        ConfigUtils cu = ConfigUtils.getConfig();
        return cu.getPropertyAsBool("write_to_sd_permission", false);
    }

    /**
     * Runs during class initialization through USERS_DIR, so if the service manager or its
     * activity is not ready, PasswordUtils fails to initialize.
     */
    private static String getPackageName() {
        SDKServicesManager manager = SDKServicesManager.getInstance();
        return manager.initService().getActivity().getPackageName();
    }
}
