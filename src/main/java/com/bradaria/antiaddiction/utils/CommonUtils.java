/*
 * Static helpers shared by the dialogs and other SDK code. They look up resource ids by name,
 * check the network and foreground state, hash strings with MD5, check names, hide the soft
 * keyboard, compare yyyy-MM-dd dates and throttle repeated clicks. Most methods have no state. The
 * only shared state is the last click time kept for isFastClick.
 */
package com.bradaria.antiaddiction.utils;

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

/*
 * 描述：SDK平台的工具类
 */

public class CommonUtils {
	/**
	 * Starts at class-load time, so a click within 500 ms of that moment already counts as fast.
	 */
	private static long clickTime = System.currentTimeMillis();
	private static final long MIN_CLICK_SPACE = 500;

	/**
	 * Returns 0 when no resource with that name and type exists in the app package, and each typed
	 * helper below passes that 0 through.
	 */
	public static int getResourceByType(Context context, final String name, final String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResourceById(Context context, String name) {
		return getResourceByType(context, name, "id");
	}

	public static int getResourceByString(Context context, String name) {
		return getResourceByType(context, name, "string");
	}

	public static int getResourceByColor(Context context, String name) {
		return getResourceByType(context, name, "color");
	}

	public static int getResourceByLayout(Context context, String name) {
		return getResourceByType(context, name, "layout");
	}

	public static int getResourceByStyle(Context context, String name) {
		return getResourceByType(context, name, "style");
	}

	public static int getResourceByDrawable(Context context, String name) {
		return getResourceByType(context, name, "drawable");
	}

	/**
	 * Returns true as soon as any character is a letter, so "123a" passes, while "" or "123"
	 * returns false.
	 */
	public static boolean isUserName(String userName) {

		for (int i = 0; i < userName.length(); i++) {
			if (Character.isLetter(userName.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNetworkConnected(Context context) {
		// A null context, or no active network, both give false.
		if (context != null) {
			ConnectivityManager connectivityManager =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * MD5加密
	 *
	 * @return hex字符串
	 */
	public static String MD5(String input) {

		byte[] data;

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			data = md5.digest(input.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// won't happen in Android, we are guaranteed to have MD5
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			// won't happen in Android, we are guaranteed to have UTF-8
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Masks the signed byte to 0..255, so a byte of -1 becomes 255, written "ff".
			int i = (b & 0x000000FF);
			// Values below 16 give a single hex digit, so 10 becomes "0" + "a" = "0a".
			if (i < 0x10) {
				sb.append('0'); // pad with a 0 to keep overall length == 32
			}
			sb.append(Integer.toHexString(i));
		}

		return sb.toString();
	}

	/**
	 * 判断是否中文名字
	 * 
	 * @param nickname 用户输入名称
	 * @return true-中文名称，false-数字等
	 */
	public static boolean isChineseText(String nickname) {
		boolean isChinese = false;

		if (!TextUtils.isEmpty(nickname)) {
			// The ^ and $ anchors make find() succeed only when every character of the name lies
			// in the given range, so one digit or Latin letter gives false.
			Pattern p = Pattern.compile("^[\u4d00-\u9fa5]+$");
			Matcher m = p.matcher(nickname);
			isChinese = m.find();
		}
		return isChinese;
	}

	/**
	 * 关闭虚拟键盘
	 */
	public static boolean closeInputboard(Activity context) {

		InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Only hides the keyboard when a view holds focus, because its window token is needed, and
		// returns whether it did.
		if (imm != null && imm.isActive()) {
			View v = context.getCurrentFocus();
			if (v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return true;
			}
		}

		return false;
	}

	public static boolean appIsForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the top running task and compares its base activity package with this
		// app's package, ignoring case.
		List<ActivityManager.RunningTaskInfo> list = am != null ? am.getRunningTasks(1) : null;// 获得运行任务的信息
		if (list != null) {
			String packageName = context.getPackageName();
			if (packageName.equalsIgnoreCase(list.get(0).baseActivity.getPackageName())) {
				return true; // 处于前台运行状态
			}
		}

		return false;
	}

	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		// Updates clickTime on both paths, so the window restarts from the latest click. Clicks at
		// 0, 400 and 800 ms give false, true, true.
		if (currentTime - clickTime < MIN_CLICK_SPACE) {
			clickTime = currentTime;
			return true;
		}
		else {
			clickTime = currentTime;
			return false;
		}
	}

	/**
	 * 比较两个日期，判断dateStr1是否>dateStr2
	 * 
	 * @param dateStr1 yyyy-MM-dd
	 * @param dateStr2 yyyy-MM-dd
	 */
	public static boolean isDateOneBigger(String dateStr1, String dateStr2) {
		// Equal dates return false, as does any string that fails to parse.
		boolean isBigger = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(dateStr1);
			dt2 = sdf.parse(dateStr2);
		} catch (ParseException e) {
			e.printStackTrace();
			return isBigger;
		}
		if (dt1.getTime() > dt2.getTime()) {
			isBigger = true;
		} else if (dt1.getTime() < dt2.getTime()) {
			isBigger = false;
		}
		return isBigger;
	}

	/**
	 * 比较两个日期，判断dateStr1是否<=dateStr2
	 * 
	 * @param dateStr1 yyyy-MM-dd
	 * @param dateStr2 yyyy-MM-dd
	 */
	public static boolean isDate2Bigger(String dateStr1, String dateStr2) {
		// Returns true when dateStr1 is on or before dateStr2. "2020-01-01" against "2020-01-01"
		// gives true, while a parse failure gives false.
		boolean isBigger = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(dateStr1);
			dt2 = sdf.parse(dateStr2);
		} catch (ParseException e) {
			e.printStackTrace();
			return isBigger;
		}
		if (dt1.getTime() > dt2.getTime()) {
			isBigger = false;
		} else if (dt1.getTime() <= dt2.getTime()) {
			isBigger = true;
		}
		return isBigger;
	}
}
