/*
 * Static helpers for config strings; decodeLong returns 0 for empty or non-numeric input instead
 * of throwing.
 */
package com.prisario.adv.base;

import android.text.TextUtils;

public class Decoder {

	public static String decodeString(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		return str;
	}

	public static long decodeLong(String str) {
		if (TextUtils.isEmpty(str))
			return 0;
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
