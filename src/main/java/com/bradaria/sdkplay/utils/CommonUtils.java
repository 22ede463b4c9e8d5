/*
 * Gathers static Android helpers: resource lookup by name, input checks, network and foreground
 * state, MD5 hex digests, keyboard hiding, click throttling and yyyy-MM-dd date comparison. Each
 * resource getter narrows getResourceByType to one resource type. The only shared state is the
 * static clickTime, which isFastClick reads and rewrites.
 */
package com.bradaria.sdkplay.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @类描述：
 *                  功能描述:1，防止快速点击验证函数
 *                         2，获取资源文件中xml文件的id
 */
public class CommonUtils {
	
	private static final long MIN_CLICK_SPACE = 500;
	private static long clickTime = System.currentTimeMillis();

	/**
	 * 返回自定义资源的Id,供findViewById()等使用
	 */
	public static int getResourceByType(Context context ,String name,String type){
		// getIdentifier returns 0 when no resource with that name and type exists in the app
		// package, so callers get 0 rather than an exception.
		return context.getResources().getIdentifier(name, type,context.getPackageName());
	}
	
	public static int getResourceById(Context context ,String name){
		return getResourceByType(context,name,"id");
	}
	
	public static int getResourceByString(Context context ,String name){
		return getResourceByType(context,name,"string");
	}
	
	public static int getResourceByColor(Context context ,String name){
		return getResourceByType(context, name, "color");
	}
	
	public static int getResourceByLayout(Context context ,String name){
		return getResourceByType(context,name,"layout");
	}
	
	public static int getResourceByStyle(Context context ,String name){
		return getResourceByType(context, name, "style");
	}
	
	
	public static int getResourceByDrawable(Context context ,String name){
		return getResourceByType(context, name, "drawable");
	}
	
	public static boolean isUserName(String userName){
		// Returns true as soon as one character is a letter; an empty name returns false and a
		// null name throws.
		for (int i = 0; i < userName.length(); i++) {
			if(Character.isLetter(userName.charAt(i))){
				return true;
			}
		}
		return false;
	}
	/**
	 * 检查网络
	 * 
	 * @param context
	 * @return 有网络：true;没有网络：false
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network means no connection and falls through to false, as does a null
			// context.
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}
	
	public static String MD5(String msg) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] array = md.digest(msg.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(array.length * 2);
			for (byte item : array) {
				// Masking and zero padding give two hex digits per byte, so the 16-byte digest
				// always prints as 32 lowercase characters.
				int i = (item & 0xff);
				if (i < 0x10) {
					sb.append("0");
				}

				sb.append(Integer.toHexString(i));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}
	
	public static boolean isChineseText(String name){
        boolean blnResult = false;
        if(!TextUtils.isEmpty(name)){
	        // The ^ and $ anchors make find succeed only when every character of the name lies in
	        // the pattern's range; null or empty text returns false without matching.
	        String rex = "^[\u4d00-\u9fa5]+$";
			Pattern pattern = Pattern.compile(rex);
			Matcher matcher = pattern.matcher(name);
	        blnResult = matcher.find();
        }
        return blnResult;
	}
	
	/**
	 * 隐藏键盘板
	 * @param activity
	 * @return
	 */
	public static boolean closeInputboard(Activity activity){
		boolean blnResult = false;
		InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is only hidden when some view holds focus, because its window token is
		// needed; the return value reports whether a hide was requested.
		if (imm != null && imm.isActive()) {
			View view = activity.getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				blnResult = true;
			}
		}
		return blnResult;
	}
	
	public static boolean appIsForeground(Context context) {
	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
	    // Compares the package of the base activity of the single top task with this app's
	    // package.
	    ActivityManager.RunningTaskInfo info = list.get(0);
	    return context.getPackageName().equalsIgnoreCase(info.baseActivity.getPackageName());
	}
	
	public static boolean isFastClick() {
		boolean flag = true;
		long currentClickTime = System.currentTimeMillis();
        // clickTime is updated on every call, including fast ones, so taps 300 ms apart keep
        // returning true. A previous click at 1000 ms and one at 1600 ms give 600 >= 500 and
        // return false. clickTime starts at class load, so a call within 500 ms of that counts as
        // fast.
        if ((currentClickTime - clickTime) >= MIN_CLICK_SPACE) {
            flag = false;
        }
        clickTime = currentClickTime;        
        return flag;
	}
	
	public static boolean isDateOneBigger(String date1, String date2) {
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
         // If either string fails to parse, the method returns false.
         dt1 = sdf.parse(date1);
         dt2 = sdf.parse(date2);
        } catch (ParseException e) {
         e.printStackTrace();
         return isBigger;
        }
        // Only a strictly later date1 gives true; equal days give false.
        if (dt1.getTime() > dt2.getTime()) {
         isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
         isBigger = false;
        }
        return isBigger;
       }

	public static boolean isDate2Bigger(String date1, String date2) {
		boolean isBigger = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(date1);
			dt2 = sdf.parse(date2);
		} catch (ParseException e) {
			e.printStackTrace();
			return isBigger;
		}
		// True when date1 is the same day as date2 or earlier, so equal dates give true here,
		// unlike isDateOneBigger; unparsable input gives false.
		if (dt1.getTime() <= dt2.getTime()) {
			if (dt1.getTime() <= dt2.getTime()) {
				isBigger = true;
			}
		}
		return isBigger;
	}

	
}
