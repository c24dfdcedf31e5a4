/*
 * Builds and shows modal AlertDialogs: the unlock offer, the buy-pro offer, the thank-you after
 * unlocking and the image-saved notice. Unlock texts are found by name at run time: a fixed prefix
 * is joined with the UnlockType's text id and resolved in the Context's package, so each type
 * needs matching string resources. Each method makes a fresh builder and shows the dialog at once.
 * The promo-code listener must be set before showUnlockPopup is called for its button to appear.
 */
package hu.alnonor.common.util.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import hu.alnonor.common.R;
import hu.alnonor.common.listpage.UnlockType;
import hu.alnonor.common.listpage.griditem.OnShapesUnlockButtonClickListener;
import hu.alnonor.common.listpage.griditem.PromoCodeUnlockClickListener;
import hu.alnonor.common.listpage.purchases.UnlockFeatureHandler;
import hu.alnonor.common.listpage.purchases.inapp.InAppPaymentsLockHandler;

public class PopupUtil {

	/**
	 * For a text id "abc" these prefixes give the resource names "unlock_thxpopup_abc",
	 * "unlock_popup_abc" and "unlock_buttontext_abc".
	 */
	private static final String UNLOCK_THXPOPUP_PREFIX = "unlock_thxpopup_";
	private static final String UNLOCK_POPUP_TEXTID_PREFIX = "unlock_popup_";
	private static final String UNLOCK_BUTTONTEXT_PREFIX = "unlock_buttontext_";
	private final Context context;
	private final String packageName;
	private PromoCodeUnlockClickListener promoCodeUnlockClickListener;

	public PopupUtil(Context context) {
		this.context = context;
		packageName = context.getPackageName();
	}
	
	public void setPromoCodeUnlockClickListener(PromoCodeUnlockClickListener promoCodeUnlockClickListener){
		this.promoCodeUnlockClickListener = promoCodeUnlockClickListener;
	}

	/**
	 * getIdentifier returns 0 for a missing name, and getString(0) then throws
	 * Resources.NotFoundException, so both the message string and the button string must exist for
	 * the type. The positive button hands the type and the handler to
	 * OnShapesUnlockButtonClickListener.
	 */
	public void showUnlockPopup(UnlockType unlockType, UnlockFeatureHandler featureHandler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		int alertTextStringId = context.getResources().getIdentifier(UNLOCK_POPUP_TEXTID_PREFIX + unlockType.getTextId(), "string", packageName);
		int buttonStringId = context.getResources().getIdentifier(UNLOCK_BUTTONTEXT_PREFIX + unlockType.getTextId(), "string", packageName);
		String alertText = context.getResources().getString(alertTextStringId);
		String buttonText = context.getResources().getString(buttonStringId);
		builder.setMessage(alertText);
		builder.setPositiveButton(buttonText, new OnShapesUnlockButtonClickListener(unlockType, featureHandler));
		// The promo-code button appears only when a listener is set and it reports being in its
		// interval; the listener handles the click itself.
		if(promoCodeUnlockClickListener != null && promoCodeUnlockClickListener.isInInterval()){
			builder.setNeutralButton("Promo code", promoCodeUnlockClickListener);
		}
		builder.setNegativeButton(R.string.unlock_popup_later, new DialogInterface.OnClickListener() {
			@Override
			  public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			  }
			});
		
		builder.create().show();
	}
	
	/**
	 * Always uses the BUYABLE type's texts, and the positive button calls unlockByBuy. The handler
	 * is final so the anonymous listener can capture it.
	 */
	public void showBuyProPopup(final InAppPaymentsLockHandler inAppPaymentsLockHandler){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		int alertTextStringId = context.getResources().getIdentifier(UNLOCK_POPUP_TEXTID_PREFIX + UnlockType.BUYABLE.getTextId(), "string", packageName);
		int buttonStringId = context.getResources().getIdentifier(UNLOCK_BUTTONTEXT_PREFIX + UnlockType.BUYABLE.getTextId(), "string", packageName);
		String alertText = context.getResources().getString(alertTextStringId);
		String buttonText = context.getResources().getString(buttonStringId);
		builder.setMessage(alertText);
		builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				inAppPaymentsLockHandler.unlockByBuy();
			}
		});
		builder.setNegativeButton(R.string.unlock_popup_later, new DialogInterface.OnClickListener() {
			@Override
			  public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			  }
			});
		
		builder.create().show();
	}
	
	/**
	 * Has a single OK button; setCancelable(true) also lets back dismiss it.
	 */
	public void showThanksPopup(UnlockType unlockType){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		int alertTextStringId = context.getResources().getIdentifier(UNLOCK_THXPOPUP_PREFIX+unlockType.getTextId(), "string", packageName);
		String alertText = context.getResources().getString(alertTextStringId);
		builder.setMessage(alertText);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			  public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			  }
			});
		
		builder.create().show();
	}
	
	/**
	 * The texts here are fixed English literals with the path appended, not resources.
	 */
	public void imageSavedPopup(String pathOfImage){
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			String alertText = "The image is saved to: " + pathOfImage;
			builder.setTitle("Image saved");
			builder.setMessage(alertText);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				  public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				  }
				});
			
			builder.create().show();
		}catch (Exception e){
			
		}
	}
}
