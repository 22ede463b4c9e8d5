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
		if(date != null){
			SimpleDateFormat dFormat=new SimpleDateFormat("yyyy-MM-dd");
			String times = null;
			SimpleDateFormat dFormat_times=new SimpleDateFormat("HH:mm");
			SimpleDateFormat dFormat_appoint_time=new SimpleDateFormat("MM-dd");
			SimpleDateFormat dFormat_year=new SimpleDateFormat("yyyy");
			all = dFormat.format(date);
			times = dFormat_times.format(date);
			String appoint_year = dFormat_year.format(date);
			String appoint_time = dFormat_appoint_time.format(date);

			Long time=System.currentTimeMillis();
			Date curDate=new Date(time);
			String curTime=dFormat_appoint_time.format(curDate);

			String cur_year = dFormat_year.format(curDate);
			if(appoint_year.equals(cur_year)){
				if(appoint_time.equals(curTime)){
					all = times;
				} else {
					all = appoint_time;//month-day
				}

			}
		}
		return all;
	}
}
