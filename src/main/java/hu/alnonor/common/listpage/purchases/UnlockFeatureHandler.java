package hu.alnonor.common.listpage.purchases;

import android.content.Intent;

import hu.alnonor.common.listpage.UnlockType;
import hu.alnonor.common.listpage.purchases.inapp.InAppPaymentsLockHandler;
import hu.alnonor.common.listpage.purchases.inapp.InAppPaymentsManager;

/**
 * Unlocks the locked shape groups, one channel each, and tells which are unlocked.
 */
public interface UnlockFeatureHandler extends InAppPaymentsLockHandler {

	void unlockByInstaFollow();

	void unlockByRate();

	void unlockByWatchVideo();

	void unlockByFacebookLike();

	InAppPaymentsManager getInAppManager();

	void handleActivityResult(int requestCode, int resultCode, Intent data);

	boolean isUnlocked(UnlockType unlockType);
}
