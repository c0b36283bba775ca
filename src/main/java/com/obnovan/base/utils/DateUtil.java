package com.obnovan.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，服务端时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

	private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

	private static Date parse(String time) {
		if (StringUtil.isEmpty(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat(FORMAT_FULL, Locale.CHINA).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(String time, String pattern) {
		Date date = parse(time);
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowDate() {
		return new SimpleDateFormat(FORMAT_FULL, Locale.CHINA).format(new Date());
	}

	/**
	 * date1 所在日期是否晚于 date2 所在日期（按天比较），无法解析时为 true
	 */
	public static boolean compareDate(String date1, String date2) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		if (d1 == null || d2 == null) {
			return true;
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		return day.format(d1).compareTo(day.format(d2)) > 0;
	}

	/**
	 * date1 - date2 的秒数，无法解析时为 0
	 */
	public static long compareSecond(String date1, String date2) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		return (d1.getTime() - d2.getTime()) / 1000;
	}

	/**
	 * 秒数格式化为 HH:mm:ss，例如 3725 为 "01:02:05"
	 */
	public static String GetStringFormat(long seconds) {
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
	}

	/**
	 * 两个时间的间隔，HH:mm:ss
	 */
	public static String betweenTime(String beginTime, String endTime) {
		long seconds = compareSecond(endTime, beginTime);
		if (seconds < 0) {
			seconds = 0;
		}
		return GetStringFormat(seconds);
	}

	/** 年，例如 "2016" */
	public static String fromaterOutStringY(String time) {
		return format(time, "yyyy");
	}

	/** 月日，例如 "05-20" */
	public static String fromaterOutStringMD(String time) {
		return format(time, "MM-dd");
	}

	/** 时分，例如 "13:14" */
	public static String fromaterOutStringHM(String time) {
		return format(time, "HH:mm");
	}

	/**
	 * 距今多久：N分钟前 / N小时前 / N天前
	 */
	public static String getDays(String nowTime, String showTime) {
		long seconds = compareSecond(nowTime, showTime);
		String recent = getRecent(seconds);
		if (recent != null) {
			return recent;
		}
		return seconds / 86400 + "天前";
	}

	/**
	 * 距今多久：一天内为 N分钟前 / N小时前，更早显示日期 MM-dd HH:mm（非今年为 yyyy-MM-dd）
	 */
	public static String getDays2(String nowTime, String showTime) {
		long seconds = compareSecond(nowTime, showTime);
		String recent = getRecent(seconds);
		if (recent != null) {
			return recent;
		}
		if (fromaterOutStringY(nowTime).equals(fromaterOutStringY(showTime))) {
			return format(showTime, "MM-dd HH:mm");
		}
		return format(showTime, "yyyy-MM-dd");
	}

	/**
	 * 距今多久：一天内为 N分钟前 / N小时前，否则按日历天数为 昨天 / 前天 / N天前
	 */
	public static String getDaysBeffor(String nowTime, String showTime) {
		long seconds = compareSecond(nowTime, showTime);
		String recent = getRecent(seconds);
		if (recent != null) {
			return recent;
		}
		Date now = parse(nowTime);
		Date show = parse(showTime);
		if (now == null || show == null) {
			return "";
		}
		long days = dayIndex(now) - dayIndex(show);
		if (days <= 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		}
		return days + "天前";
	}

	private static String getRecent(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		if (seconds < 3600) {
			return seconds / 60 + "分钟前";
		} else if (seconds < 86400) {
			return seconds / 3600 + "小时前";
		}
		return null;
	}

	private static long dayIndex(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		long offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
		return (date.getTime() + offset) / 86400000L;
	}
}
