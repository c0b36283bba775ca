/*
 * Formats user location and time values for display. The city methods join a city and a district
 * and fall back to a placeholder when both are empty. The time methods take relative-time text
 * from DateUtil against the current time and turn zero-minute or zero-hour results into "刚刚".
 * isToady parses a timestamp and compares it with the current calendar day. No method reads its
 * Context argument or keeps state.
 */
package com.evvidor.hitlive.base.prefUser;

import android.content.Context;

import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserInfoTrasformUtil {

	public static String getTrasformCityNotNUll(String city, String city_two,
			Context cxt) {
		StringBuilder builder = new StringBuilder();
		// cityType stays true only when both parts are empty, which selects the placeholder.
		// Example: ("A", "B") gives "A B", while (null, "B") gives " B" with a leading space,
		// because the space is added together with the district rather than between the parts.
		boolean cityType = true;
		// 市
		if (!StringUtil.isEmpty(city)) {
			builder.append(city);
			cityType = false;
		}
		// 区
		if (!StringUtil.isEmpty(city_two)) {
			builder.append(" " + city_two);
			cityType = false;
		}
		return cityType == false ? builder.toString() : "未知地区";
	}

	public static String getTrasformCity(String city, String city_two,
			Context cxt) {
		StringBuilder builder = new StringBuilder();
		boolean cityType = true;
		// 市
		if (!StringUtil.isEmpty(city)) {
			builder.append(city);
			cityType = false;
		}
		// 区
		if (!StringUtil.isEmpty(city_two)) {
			builder.append(" " + city_two);
			cityType = false;
		}
		return cityType == false ? builder.toString() : "未知地区";
	}
	/**
	 * Uses the same join as getTrasformCity but falls back to "我的小宇宙" instead of "未知地区".
	 */
	public static String getTrasformCityDefault1(String city, String city_two) {
		StringBuilder builder = new StringBuilder();
		boolean cityType = true;
		// 市
		if (!StringUtil.isEmpty(city)) {
			builder.append(city);
			cityType = false;
		}
		// 区
		if (!StringUtil.isEmpty(city_two)) {
			builder.append(" " + city_two);
			cityType = false;
		}
		return cityType == false ? builder.toString() : "我的小宇宙";
	}

	public static String getTrasformCity2(String city, String city_two,
			Context cxt) {
		StringBuilder builder = new StringBuilder();
		boolean cityType = true;
		// 市
		if (!StringUtil.isEmpty(city)) {
			builder.append(city);
			cityType = false;
		}
		// 区
		if (!StringUtil.isEmpty(city_two)) {
			// Separates the parts with a middle dot instead of a space, so ("A", "B") gives "A·B".
			builder.append("·" + city_two);
			cityType = false;
		}
		return cityType == false ? builder.toString() : "未知地区";
	}

	public static String getShowTime(String showTime, Context cxt) {
		String showTimeStr = DateUtil
				.getDays(DateUtil.getNowDate(), showTime);
		// Both zero cases collapse to "刚刚"; every other DateUtil text is returned unchanged.
		if ("0分钟前".equals(showTimeStr) || "0小时前".equals(showTimeStr)) {
			showTimeStr = "刚刚";
		}
		return showTimeStr;
	}
	public static String getShowTime2(String showTime, Context cxt) {
		String showTimeStr = DateUtil
				.getDays2(DateUtil.getNowDate(), showTime);
		if ("0分钟前".equals(showTimeStr) || "0小时前".equals(showTimeStr)) {
			showTimeStr = "刚刚";
		}
		return showTimeStr;
	}

	public static String getShowTimeFordayBefor(String showTime, Context cxt) {
		String showTimeStr = DateUtil.getDaysBeffor(DateUtil.getNowDate(),
				showTime);
		if ("0分钟前".equals(showTimeStr) || "0小时前".equals(showTimeStr)) {
			showTimeStr = "刚刚";
		}
		return showTimeStr;
	}
	
	/**
	 * Returns true when showTime, in yyyy-MM-dd HH:mm:ss form, is in the current year on a
	 * day-of-year no later than today's. Example: with today as day 100, a showTime on day 100
	 * gives day_ 0 and true, day 99 gives 1 and false, and day 105 of the same year gives -5 and
	 * also true. A different year gives false, and an unparsable string prints its stack trace and
	 * returns false.
	 */
	public static boolean isToady(String showTime, Context cxt) {
		// 比现在的时间小0表示的是今天
		boolean bln = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			//取时间
	    	Date date=sdf.parse(showTime);
	    	if (null!=date) {
	    		Calendar calendar = Calendar.getInstance();
	    		Date date2 = new Date();
	    		calendar.setTime(date2);
				//取今年在年中的天数
	    		int day1 = calendar.get(Calendar.DAY_OF_YEAR);
	    		int year1 = calendar.get(Calendar.YEAR);
				//清除信息
	    		calendar.clear();
				//重置calendar为给定的日期
	    		calendar.setTime(date);
	    		int day2 = calendar.get(Calendar.DAY_OF_YEAR);
	    		int year2 = calendar.get(Calendar.YEAR);
				//用今年的天数-来访时的时间的天数
	    		int day_ = day1 - day2;
				//小于等于0天表示只能是今天
	    		if (day_ <= 0 && year1 == year2) {
					//在今天访问
	    			return true;
	    		}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return bln;

	}
}
