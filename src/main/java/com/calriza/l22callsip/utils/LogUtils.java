package com.calriza.l22callsip.utils;

import android.util.Log;

public class LogUtils {
	
	/**
	 * Logs an error message with the default tag.
	 * @param msg String
	 */
	public static void e(String msg) {
		Log.e("PWDebug", msg);
	}
	
	/**
	 * Logs an error message with the given tag.
	 * @param tag String
	 * @param msg String
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
	
	/**
	 * Logs a debug message with the default tag.
	 * @param msg String
	 */
	public static void d(String msg) {
		Log.d("PWDebug", msg);
	}
	
	/**
	 * Logs a debug message with the given tag.
	 * @param tag String
	 * @param msg String
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
