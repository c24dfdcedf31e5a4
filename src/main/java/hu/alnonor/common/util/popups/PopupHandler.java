/*
 * Shows an unlock dialog or a thanks dialog, each for a given unlock type.
 */
package hu.alnonor.common.util.popups;

import hu.alnonor.common.listpage.UnlockType;

public interface PopupHandler {

	void popupUnlockDialog(UnlockType unlockType);

	void popupThanksDialog(UnlockType unlockType);
}
