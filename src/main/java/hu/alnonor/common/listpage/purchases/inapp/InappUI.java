/*
 * Shows in-app store feedback on the given activity: at most one progress dialog, plus error
 * alerts that are also logged.
 */
package hu.alnonor.common.listpage.purchases.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;

import hu.alnonor.common.R;

/**
 * What the in-app store shows: a wait indicator while the store works, and its complaints.
 */
public class InappUI {

	private final Activity activity;
	private ProgressDialog waitDialog;

	public InappUI(Activity activity) {
		this.activity = activity;
	}

	public void setWaitScreen(boolean set) {
		// Checking the field makes repeated calls harmless: a second true keeps the one dialog,
		// and a false with no dialog does nothing.
		if (set && waitDialog == null) {
			waitDialog = ProgressDialog.show(activity, null, "Please wait...", true);
		} else if (!set && waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

	public void complain(String message) {
		Log.e("InappUI", message);
		new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(R.string.ok, null).create().show();
	}
}
