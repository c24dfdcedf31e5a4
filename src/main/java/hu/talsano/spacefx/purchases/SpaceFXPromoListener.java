/*
 * Ties the shared promo-code unlock listener to this app. unlockPro writes a marker string to the
 * app's private preferences, proUnlocked reads it back, and isInInterval gates the offer through
 * TaldaviaUnlockTools.inTimeFrame.
 */
package hu.talsano.spacefx.purchases;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldavia.tools.TaldaviaUnlockTools;

import hu.alnonor.common.listpage.griditem.PromoCodeUnlockClickListener;
import hu.alnonor.common.listpage.purchases.UnlockFeatureHandler;
import hu.talsano.spacefx.util.SpaceFXConstants;

public class SpaceFXPromoListener extends PromoCodeUnlockClickListener {

	/**
	 * Preferences key for the pro marker, read and written by both unlockPro and proUnlocked.
	 */
	private static final String PRO_UNLOCKED = "space_p_u";
	
	public SpaceFXPromoListener(UnlockFeatureHandler unlockFeatureHandler, Context context) {
		super(unlockFeatureHandler, context);
	}
	
	@Override
	protected void unlockPro() {
		SharedPreferences.Editor editor = context.getSharedPreferences(SpaceFXConstants.PREFS_KEY, Context.MODE_PRIVATE).edit();
		editor.putString(PRO_UNLOCKED, "turbo_spfx_oj2");
		// commit writes synchronously, so a later proUnlocked call sees the new value. Its boolean
		// result is ignored.
		editor.commit();
	}
	
	@Override
	protected boolean proUnlocked() {
		// A missing key reads as "-", which matches none of the three accepted values, so the
		// default is locked. The value that unlockPro writes is one of the three.
		String isUnlocked = context.getSharedPreferences(SpaceFXConstants.PREFS_KEY, Context.MODE_PRIVATE).getString(PRO_UNLOCKED, "-");
		return isUnlocked.equals("dd_sp_s91$ace") || isUnlocked.equals("turbo_spfx_oj") || isUnlocked.equals("turbo_spfx_oj2");
	}
	
	@Override
	protected String getPromoCode() {
		return "promo2015";
	}
	
	@Override
	public boolean isInInterval() {
		// The promo offer applies only while TaldaviaUnlockTools reports being inside its time
		// frame.
		return TaldaviaUnlockTools.inTimeFrame();
	}
}
