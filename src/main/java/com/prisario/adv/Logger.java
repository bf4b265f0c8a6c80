/*
 * Static gate in front of android.util.Log: a message is written only when its level is at least
 * sLogLevel, so LEVEL_DEBUG shows both kinds, LEVEL_ERROR only errors.
 */
package com.prisario.adv;

import android.util.Log;

public class Logger {
	private static final String TAG = "CompanyLibrary";
	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_ERROR = 2;
	public static final int LEVEL_NONE = 3;
	/**
	 * Default LEVEL_NONE silences everything.
	 */
	private static int sLogLevel = LEVEL_NONE;
	
	public static void d(String msg) {
		d(TAG, msg);
	}
	
	public static void d(String tag, String msg) {
		if (LEVEL_DEBUG >= sLogLevel) {
			Log.d(tag, msg);
		}
	}
	
	public static void e(String msg) {
		e(TAG, msg);
	}
	
	public static void e(String tag, String msg) {
		if (LEVEL_ERROR >= sLogLevel) {
			Log.e(tag, msg);
		}
	}
	
	public static void setLogLevel(int logLevel) {
		sLogLevel = logLevel;
	}
}
