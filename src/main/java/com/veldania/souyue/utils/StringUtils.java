/*
 * Text helpers for blank checks, chat timestamps and colour lists.
 */
package com.veldania.souyue.utils;

import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtils {
	/** True for null or text that is blank. */
	public static boolean isEmpty(Object o) {
		// Blank means only whitespace after trimming, e.g. "  " is empty but " a " is not; any
		// object is judged by its toString.
		return o == null || o.toString().trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else with the year. */
	public static String formatChatTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		String pattern = "yyyy-MM-dd HH:mm";
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			// Days are only compared inside one calendar year. A time from 31 December seen on 1
			// January therefore gets the full pattern, not 昨天. A later time in the same year gives
			// a negative count and so the MM-dd pattern.
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** Colours written as "#AARRGGBB,#RRGGBB,...". */
	public static List<Integer> parseColors(String s) {
		List<Integer> colors = new ArrayList<Integer>();
		// Each part is trimmed before parsing, e.g. "#FF0000, #00FF00" gives two colours. A part
		// that Color.parseColor cannot read throws IllegalArgumentException out of the whole call.
		for (String part : s.split(",")) {
			colors.add(Color.parseColor(part.trim()));
		}
		return colors;
	}
}
