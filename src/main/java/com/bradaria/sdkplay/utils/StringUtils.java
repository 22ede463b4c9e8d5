/*
 * Static helpers for text: null or empty checks, stripping whitespace (and, for phone numbers,
 * "+86" and hyphens), integer checks, and converting money between fen and yuan as strings with
 * two decimals or as whole fen.
 */
package com.bradaria.sdkplay.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class StringUtils {

	/**
	 * 判断字符串是否为null、空串或"null".
	 * 
	 * @param data
	 *            字符串
	 * @return 如果为null、空串或"null"，则返回true；否则，返回false。
	 */
	public static boolean isNullOrEmpty(String data) {
		// The literal text "null" also counts as empty.
		return TextUtils.isEmpty(data) || "null".equals(data);
	}

	public static String replaceSpace(String data) {
		String ret = "";
		if (data != null) {
			// Every occurrence of "+86" is removed, not only a leading one; e.g. "+86
			// 138-1234-5678" ends as "13812345678" after the later steps.
			if (data.contains("+86")) {
				data = data.replace("+86", "");
			}
			// Inside the brackets '|' is a literal, so pipe characters are removed along with
			// whitespace.
			Pattern p = Pattern.compile("[\\s|\t|\r|\n]*");
			Matcher m = p.matcher(data);
			ret = m.replaceAll("");
			ret = ret.replace("-", "");
		}
		return ret;
	}

	/**
	 * 去除字符串中出现的所有空格和回车等
	 * 
	 * @param str
	 *            源字符串
	 */
	public static String replace(String str) {
		String ret = "";
		if (str != null) {
			Pattern p = Pattern.compile("[\\s|\t|\r|\n]*");
			Matcher m = p.matcher(str);
			ret = m.replaceAll("");
		}
		return ret;
	}

	/**
	 * 处理小数情况。“2.” -> false。
	 * 
	 * @param str
	 */
	@SuppressWarnings("unused")
	public static boolean isInteger(String str) {
		try {
			// Overflowing values such as "3000000000", decimals like "2." and null all raise
			// NumberFormatException and give false.
			int x = Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static String convertToYuan(String money) {
		double fen = 0.0;
		try {
			fen = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			Log.e("StringUtils", "parseDouble(money) exception!");
			// Text that cannot be parsed gives "0.00" instead of an exception.
			return "0.00";
		}
		return convertToYuan(fen);
	}

	/**
	 * 将“分”转换成带两位小数的“元”
	 * 
	 * @param fenInput
	 */
	public static String convertToYuan(double fenInput) {
		// E.g. 1234 fen gives 1234 * 0.01 = 12.34, formatted as "12.34"; the decimal separator
		// follows the default locale, so some locales show a comma.
		return yuanFormat(fenInput * 0.01);
	}

	/**
	 * 保留两位小数显示应用在不同的Locale环境下均正确.
	 * 
	 * @param yuanInput
	 */
	public static String yuanFormat(double yuanInput) {
		//适用于不同Locale
		return String.format(Locale.getDefault(), "%.2f", yuanInput);
	}

	/**
	 * 将“元”转换成“分”的表示
	 * 
	 * @param money
	 */
	public static String convertToFen(String money) {
		double yuan = 0.0;
		try {
			yuan = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			Log.e("StringUtils", "parseDouble(money) exception!");
			// Text that cannot be parsed gives "0".
			return "0";
		}
		return convertToFen(yuan);
	}

	/**
	 * 将‘元’转换成‘分’，四舍五入处理
	 * 
	 * @param yuanInput
	 */
	private static String convertToFen(double yuanInput) {
		// Adding 0.5 and then truncating rounds half up for non-negative amounts: 0.125 yuan gives
		// 12.5 + 0.5 = 13.0, so "13"; the int cast clamps amounts beyond the int range.
		return String.valueOf((int) (yuanInput * 100 + 0.5));
	}

	/**
	 * Maps null to "" and returns any other string unchanged, including "null".
	 */
	public static String trimNull(String data) {
		if (data == null) {
			return "";
		}
		return data;
	}
}
