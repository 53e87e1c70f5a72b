/*
 * Formats a month that lies a given number of months from a date as a yyyyMM string, which is used
 * to build monthly index names.
 */
package com.ai.aif.msgframe.extend.es.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {

	/**
	 * 获取与date所在月份相隔spaced个月的月份
	 *
	 * @param date   基准日期
	 * @param spaced 相隔月数，0为当月，1为下月，-1为上月
	 * @return yyyyMM格式的月份
	 */
	public static String getSpacedMonth(Date date, int spaced) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add carries over into the year and clamps the day, so 2026-12-31 plus 1 gives
		// 202701 and 2027-01-31 minus 1 gives 202612.
		calendar.add(Calendar.MONTH, spaced);
		return new SimpleDateFormat("yyyyMM").format(calendar.getTime());
	}
}
