package com.testflightapp.lib;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the TestFlight SDK, which no registry serves: it sends nothing anywhere and only
 * writes the app's calls to the Android log.
 */
public class TestFlight {
	private static final String TAG = "TestFlight";

	/**
	 * The token is ignored, unlike the TestFlight SDK, which uses it to identify the app.
	 */
	public static void takeOff(Application application, String token) {
		Log.i(TAG, "takeOff " + application.getPackageName());
	}

	public static void passCheckpoint(String checkpoint) {
		Log.i(TAG, "checkpoint " + checkpoint);
	}

	public static void log(String message) {
		Log.i(TAG, message);
	}
}
