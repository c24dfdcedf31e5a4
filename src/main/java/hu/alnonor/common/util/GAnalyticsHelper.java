package hu.alnonor.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not here: each call is written to the Android log
 * under the tag GAnalytics.
 */
public class GAnalyticsHelper {

	private static final String TAG = "GAnalytics";

	public enum Category {
		EffectPage, ListPage
	}

	public enum Action {
		ButtonPressed
	}

	public static void activityStart(Activity activity) {
		Log.i(TAG, "activityStart: " + activity.getClass().getSimpleName());
	}

	public static void trackEvent(Context context, Category category, Action action, String label, Long value) {
		Log.i(TAG, "event: " + category + " / " + action + " / " + label + " / " + value);
	}
}
