package hu.alnonor.common.util;

import android.os.Build;

public class Utils {

	/**
	 * True from Android 4.1 (Jelly Bean, API 16) on.
	 */
	public static boolean hasJB() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
