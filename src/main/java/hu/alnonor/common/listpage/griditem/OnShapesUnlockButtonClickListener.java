/*
 * Routes a dialog button click to the UnlockFeatureHandler method that matches the group's
 * UnlockType; the dialog and the which-button arguments are ignored.
 */
package hu.alnonor.common.listpage.griditem;

import android.content.DialogInterface;

import hu.alnonor.common.listpage.UnlockType;
import hu.alnonor.common.listpage.purchases.UnlockFeatureHandler;

/**
 * The unlock popup's button: unlocks the group by its own channel.
 */
public class OnShapesUnlockButtonClickListener implements DialogInterface.OnClickListener {

	private final UnlockType unlockType;
	private final UnlockFeatureHandler unlockFeatureHandler;

	public OnShapesUnlockButtonClickListener(UnlockType unlockType, UnlockFeatureHandler unlockFeatureHandler) {
		this.unlockType = unlockType;
		this.unlockFeatureHandler = unlockFeatureHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Example: a group of type VIDEO_AD calls unlockByWatchVideo().
		switch (unlockType) {
		case BUYABLE:
			unlockFeatureHandler.unlockByBuy();
			break;
		case INSTAGRAM:
			unlockFeatureHandler.unlockByInstaFollow();
			break;
		case RATE:
			unlockFeatureHandler.unlockByRate();
			break;
		case VIDEO_AD:
			unlockFeatureHandler.unlockByWatchVideo();
			break;
		case FACEBOOK:
			unlockFeatureHandler.unlockByFacebookLike();
			break;
		// BASIC has no unlock channel, so a click for a BASIC group does nothing.
		default:
		}
	}
}
