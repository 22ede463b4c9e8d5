/*
 * String helpers for input cleanup, integer checks and converting money between fen and yuan.
 * Conversions parse the input as a double, log and return a zero string on bad input, and format
 * yuan with two decimals in the device locale.
 */
package com.bradaria.antiaddiction.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.FROYO)
public class StringUtils {

	public static boolean isNullOrEmpty(String str) {
		// The literal text "null" counts as empty, as well as null and "".
		if (TextUtils.isEmpty(str) || "null".equals(str)) {
			return true;
		}
		return false;
	}

	public static String replaceSpace(String str) {
		String dest = "";
		if (str != null) {
			//手机号码登录时要过滤掉 +86
			if (str.contains("+86")) {
				str = str.replace("+86", "");
			}
			// The character class matches whitespace and also '|'. With the "+86" and '-' removal,
			// "+86 138-0000" becomes "1380000".
			Pattern p = Pattern.compile("[\\s|\t|\r|\n]*");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
			dest = dest.replace("-", "");

		}
		return dest;
	}

	public static String replace(String str) {
		String dest = "";
		if (str != null) {

			// Same cleanup as replaceSpace, but "+86" and '-' are kept.
			Pattern p = Pattern.compile("[\\s|\t|\r|\n]*");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");

		}
		return dest;
	}

	/**
	 * 字符串是否是整数
	 */
	public static boolean isInteger(String string) {
		try {
			// Anything outside int range, decimals, or a null string all give false.
			Integer.parseInt(string);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 将分转换成元、角后两位小数
	 */
	public static String convertToYuan(String money) {
		double focusMoney;

		try {
			focusMoney = Double.parseDouble(money);
		}
		catch (NumberFormatException e) {
			Log.e("StringUtils", "parseDouble(money) exception!");
			return "0.00";
		}

		return convertToYuan(focusMoney);
	}

	public static String convertToYuan(double money) {
		// Fen to yuan: 1234 becomes 12.34, formatted as "12.34".
		money = money * 0.01;

		return yuanFormat(money);
	}

	public static String yuanFormat(double yuanPrice) {
		// The default locale sets the decimal separator, so some locales print a comma.
		return String.format(Locale.getDefault(), "%.2f", yuanPrice);
	}

	public static String convertToFen(String money) {
		double focusMoney;

		try {
			focusMoney = Double.parseDouble(money);
		}
		catch (NumberFormatException e) {
			Log.e("StringUtils", "parseDouble(money) exception!");
			return "0";
		}

		return convertToFen(focusMoney);
	}

	/**
	 * 将元转换成分，对于round采用四舍五入
	 */
	private static String convertToFen(double money) {
		// Yuan to fen, rounding half up for positive values: 12.345 becomes 1234.5, plus 0.5 gives
		// 1235.0, then truncates to "1235".
		money = money * 100;

		int returnMoney = (int) (money + 0.5);
		return String.valueOf(returnMoney);
	}
}
