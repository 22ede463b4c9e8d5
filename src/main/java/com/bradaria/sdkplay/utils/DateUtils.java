/*
 * Formats a Date relative to the current clock in the default time zone: the same day prints
 * HH:mm, another day of the same year prints MM-dd, and any other year prints yyyy-MM-dd.
 */
package com.bradaria.sdkplay.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述:
 * <p/>
 * <p>1. 根据date类型传递此方法.</p>
 * <p>2. 当天返回时间,当年返回月-日,否则返回完整日期.</p>
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {
	public static String formatTime(Date date){
		String all = "";
		// A null date returns the empty string.
		if(date != null){
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			String hourMinute = null;
			SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm");
			SimpleDateFormat monthDayFormat=new SimpleDateFormat("MM-dd");
			SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy");
			all = dateFormat.format(date);
			hourMinute = timeFormat.format(date);
			String year = yearFormat.format(date);
			String monthDay = monthDayFormat.format(date);

			Long time=System.currentTimeMillis();
			Date curDate=new Date(time);
			String curMonthDay=monthDayFormat.format(curDate);

			String curYear = yearFormat.format(curDate);
			if(year.equals(curYear)){
				// Same day means same year and same MM-dd, compared as formatted strings.
				if(monthDay.equals(curMonthDay)){
					all = hourMinute;
				} else {
					all = monthDay;//month-day
				}

			}
		}
		return all;
	}
}
