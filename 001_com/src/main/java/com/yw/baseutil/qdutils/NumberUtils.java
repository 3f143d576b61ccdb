/*
 * Formats counts for display. formatCountWithUnit shortens large counts with the resource string
 * ResourceIds.wan for units of 10,000 and ResourceIds.yi for units of 100,000,000, rounding half
 * up in each tier; formatCount and formatCountOrDefault call it with the unit turned on.
 * formatThousands adds digit grouping, and formatDecimal limits the number of fraction digits.
 */
package com.yw.baseutil.qdutils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.ResourceIds;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字类型工具类
 */
public class NumberUtils {

	/**
	 * 获取带万，亿的单位
	 */
	public static String formatCount(Context context,long count) {
		AppMethodBeat.i(112125);
		String s = formatCountWithUnit(context, count, true);
		AppMethodBeat.o(112125);
		return s;
	}
	
	/**
	 * 获取带万，亿的单位，数量不大于0时返回默认值
	 */
	public static String formatCountOrDefault(Context context, long count, String defaultCount) {
		AppMethodBeat.i(112131);
		// Zero and negative counts give defaultCount, or "" when defaultCount is null or empty.
		if (count <= 0) {
			String a = TextUtils.isEmpty(defaultCount) ? "" : defaultCount;
			AppMethodBeat.o(112131);
			return a;
		}
		String s = formatCountWithUnit(context, count, true);
		AppMethodBeat.o(112131);
		return s;
	}

    /**
     * 带万亿单位
     */
    public static String formatCountWithUnit(Context context, long count, boolean hasUnit) {
        AppMethodBeat.i(112171);
		String s = null;
		// Counts up to 9999, negatives included, come back as plain digits. With hasUnit false,
		// the later tiers return bare numbers such as "1.2".
		if (count <= 9999) {
			AppMethodBeat.o(112171);
			return String.valueOf(count);
		} else if (count <= 100000) {
			// a is the count in thousands, rounded half up, and its last digit b becomes one
			// decimal place. For example, 15,500 gives a=16 and "1.6"+wan, while 99,960 gives
			// a=100 and b=0, so the result is "10"+wan.
			long a = (count / 1000);
			if(count % 1000 >= 500){
				a += 1;
			}
			long b = a % 10;
			if (b == 0) {
				s = String.format("%1$d%2$s", a / 10, hasUnit ? context.getString(ResourceIds.wan) : "");
				AppMethodBeat.o(112171);
				return s;
			} else {
				s = String.format("%1$d.%2$d%3$s", a / 10, b, hasUnit ? context.getString(ResourceIds.wan) : "");
				AppMethodBeat.o(112171);
				return s;
			}
		} else if (count <= 99994999) {
			// This tier counts whole units of 10,000: 123,456 gives "12"+wan. 99,994,999 is the
			// largest count that still rounds to 9999, so larger counts move to the yi tiers.
			long a = count / 10000;
			if(count % 10000 >= 5000){
				a += 1;
			}
			//在向下取整是，四舍五入
			s = String.format("%1$d%2$s", a, hasUnit ? context.getString(ResourceIds.wan) : "");
			AppMethodBeat.o(112171);
			return s;
		}else if(count <= 100000000){
			// Every count from 99,995,000 through 100,000,000 shows as "1"+yi.
			s = String.format("%1$d%2$s", 1, hasUnit ? context.getString(ResourceIds.yi) : "");
			AppMethodBeat.o(112171);
			return s;
		}
		else if (count < 1000000000) {
			// a is the count in units of 10,000,000, rounded half up. For example, 123,456,789
			// gives "1.2"+yi, and 999,999,999 gives a=100 and "10"+yi.
			long a = (count / 10000000);
			if(count % 10000000 >= 5000000){
				a += 1;
			}
			long b = a % 10;
			if (b == 0) {
				s = String.format("%1$d%2$s", a / 10, hasUnit ? context.getString(ResourceIds.yi) : "");
				AppMethodBeat.o(112171);
				return s;
			} else {
				s = String.format("%1$d.%2$d%3$s", a / 10, b, hasUnit ? context.getString(ResourceIds.yi) : "");
				AppMethodBeat.o(112171);
				return s;
			}
		} else {
			long a = count / 100000000;
			//在向下取整是，四舍五入
			if(count % 100000000 >= 50000000){
				a += 1;
			}
			s = String.format("%1$d%2$s", a, hasUnit ? context.getString(ResourceIds.yi) : "");
			AppMethodBeat.o(112171);
			return s;
		}
	}
	
	private static DecimalFormat thousandsFormat;

	/**
	 * 获取千位分割的数字
	 */
	public static String formatThousands(long number){
		AppMethodBeat.i(112192);
		if(thousandsFormat == null){
			// The formatter is created on first use and then shared. ",##0" groups digits in
			// threes with the default locale's separator, so 1234567 gives "1,234,567".
			thousandsFormat = new DecimalFormat(",##0");
		}
		String r= thousandsFormat.format(number);
		AppMethodBeat.o(112192);
		return r;
	}
	
	/**
	 * 获取保留N位小数的数字
	 */
	public static String formatDecimal(double number, int maxFractionDigits) {
		AppMethodBeat.i(112198);
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(maxFractionDigits);		
		// A new default-locale instance is made on each call. With maxFractionDigits 2, 3.14159
		// gives "3.14", 2.50 gives "2.5" and 12345.6 gives "12,345.6".
		String s = format.format(number);
		AppMethodBeat.o(112198);
		return s;
	}
}
