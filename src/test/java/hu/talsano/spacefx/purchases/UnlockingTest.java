/*
 * Robolectric tests of how locked shape groups get unlocked: pro by an in-app purchase through
 * StoreBillingStandIn, the Instagram and rate groups by returning from the page they open, and a
 * promo code. Each test installs a new billing service and opens a list page on a 320x480 screen
 * with a blue photo. Helpers tap grid positions, press dialog buttons and read the latest dialog's
 * message. They also check an item's lock flag and whether the key "space_p_u" is in the app's
 * preferences. Purchases are signed with one RSA key pair that all tests of the class share.
 */
package hu.talsano.spacefx.purchases;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.android.vending.billing.StoreBillingStandIn;

import hu.alnonor.common.BitmapHolder;
import hu.alnonor.common.listpage.griditem.TransformedGridItem;
import hu.alnonor.common.listpage.purchases.inapp.InAppPaymentsManager;
import hu.alnonor.common.listpage.purchases.inapp.InappUI;
import hu.alnonor.common.util.Constants;
import hu.alnonor.common.util.image.BitmapUtil;
import hu.talsano.spacefx.R;
import hu.talsano.spacefx.TestPhotos;
import hu.talsano.spacefx.listpage.SpaceFXListFeaturesActivity;
import hu.talsano.spacefx.purchases.inapp.SpaceFXInAppPaymentsManager;
import hu.talsano.spacefx.util.SpaceFXConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class UnlockingTest {

	// Grid positions (the header is 0): 10 basic, 40 pro, 4 Instagram, 4 rate.
	private static final int PRO = 11, INSTAGRAM = 51, RATE = 55;
	/**
	 * Purchase JSON with an empty developerPayload; sign() signs exactly these bytes.
	 */
	private static final String PRO_PACK = "{\"productId\":\"spacefx_propack\",\"developerPayload\":\"\"}";
	/**
	 * Generated lazily by sign() and kept for the whole class.
	 */
	private static KeyPair keys;

	/**
	 * sell() on it arms only the next buy request.
	 */
	private StoreBillingStandIn store;
	private SpaceFXListFeaturesActivity page;

	@Before
	public void openListPage() throws Exception {
		store = StoreBillingStandIn.install();
		page = open();
	}

	/**
	 * The pro popup offers buy, hides the promo (neutral) button, and "Later" only dismisses it.
	 */
	@Test
	public void proShapeOffersBuyAndLaterButNoPromoCodeToday() {
		AlertDialog popup = tap(PRO);
		assertEquals(page.getString(R.string.unlock_popup_pro), shadowOf(popup).getMessage().toString());
		assertEquals(page.getString(R.string.unlock_buttontext_pro), popup.getButton(BUTTON_POSITIVE).getText());
		assertEquals(View.GONE, popup.getButton(BUTTON_NEUTRAL).getVisibility());
		assertEquals("Later", popup.getButton(BUTTON_NEGATIVE).getText());
		click(popup, BUTTON_NEGATIVE);
		assertFalse(popup.isShowing());
	}

	/**
	 * Each return unlocks only its own group of four; rate stays locked after Instagram. A newly
	 * opened page still shows the last shape of each group (+3) unlocked and pro locked.
	 */
	@Test
	public void instagramAndRatingEachUnlockOnlyTheirGroupOnReturn() throws Exception {
		unlockOnReturn(INSTAGRAM, Constants.INSTAGRAM_REQUEST_CODE, Constants.INSTA_PHOTO_URL,
				R.string.unlock_thxpopup_instagram);
		assertTrue(locked(page, RATE));
		unlockOnReturn(RATE, Constants.RATE_APP_REQUEST_CODE, "market://details?id=hu.talsano.spacefx",
				R.string.unlock_thxpopup_rate);
		SpaceFXListFeaturesActivity again = open();
		assertFalse(locked(again, INSTAGRAM + 3) || locked(again, RATE + 3));
		assertTrue(locked(again, PRO));
	}

	@Test
	public void storeAnsweringUnpaidOrAPurchaseTheAppKeyCannotVerifyLeavesProLocked() throws Exception {
		assertTrue(locked(page, PRO));
		click(tap(PRO), BUTTON_POSITIVE);
		assertTrue(latestMessage().startsWith("Error purchasing"));
		// The app's placeholder key verifies no purchase, even one signed by a real key.
		store.sell(PRO_PACK, sign(PRO_PACK));
		click(tap(PRO), BUTTON_POSITIVE);
		// Feeds the store screen's intent back as RESULT_OK data for the request code of the last
		// purchase screen started.
		shadowOf(page).callOnActivityResult(shadowOf(page).getLastIntentSenderRequest().requestCode,
				Activity.RESULT_OK, storeScreen());
		assertTrue(latestMessage().contains("Signature verification failed"));
		assertTrue(waitIndicatorShownAndOff());
		assertTrue(locked(page, PRO));
		assertFalse(prefs().contains("space_p_u"));
	}

	/**
	 * The subclassed handler builds its payments manager with the test key's X.509 public key,
	 * Base64 without wraps. A canceled result leaves the progress dialog as the latest dialog. A
	 * signature over altered JSON is refused. Only the matching signature unlocks pro, writes the
	 * preference and shows thanks.
	 */
	@Test
	public void onlyAPaidPurchaseSignedWithTheGivenKeyUnlocksPro() throws Exception {
		String signature = sign(PRO_PACK);
		SpaceFXUnlockFeatureHandler handler = new SpaceFXUnlockFeatureHandler(page) {
			@Override
			public InAppPaymentsManager createInAppPAymentsManager(InappUI ui, Context context, SharedPreferences prefs) {
				return new SpaceFXInAppPaymentsManager(ui, context, prefs,
						Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
			}
		};
		// Registers the page to update after a purchase; idle() then runs the setup work the
		// handler posted.
		handler.addPurchaseUpdateUIHook(page);
		idle();
		buy(handler, signature, Activity.RESULT_CANCELED);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		// Changing the payload to "x" gives a valid signature over other JSON, while the store
		// still returns PRO_PACK, so verification fails.
		buy(handler, sign(PRO_PACK.replace("\"\"", "\"x\"")), Activity.RESULT_OK);
		assertTrue(latestMessage().contains("Signature verification failed"));
		assertTrue(waitIndicatorShownAndOff());
		assertTrue(locked(page, PRO));

		buy(handler, signature, Activity.RESULT_OK);
		assertEquals(page.getString(R.string.unlock_thxpopup_pro), latestMessage());
		assertTrue(prefs().contains("space_p_u"));
		assertFalse(locked(page, PRO));
	}

	@Test
	public void wrongPromoCodeIsRefused() {
		// Calls the promo button handler directly; it shows an entry dialog whose view is an
		// EditText.
		new SpaceFXPromoListener(null, page).onClick(null, BUTTON_NEUTRAL);
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(entry).getView()).setText("promo2014");
		click(entry, BUTTON_POSITIVE);
		assertEquals("Wrong promo code!", latestMessage());
		assertFalse(prefs().contains("space_p_u"));
	}

	/**
	 * Presses the unlock button and expects a started-for-result intent with this request code and
	 * an address in its data. It returns RESULT_OK without data, then expects the thanks message
	 * and all four positions from first to first+3 unlocked.
	 */
	private void unlockOnReturn(int first, int requestCode, String address, int thanks) {
		click(tap(first), BUTTON_POSITIVE);
		ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(requestCode, opened.requestCode);
		assertTrue(opened.intent.getDataString().contains(address));
		shadowOf(page).receiveResult(opened.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(page.getString(thanks), latestMessage());
		for (int i = first; i < first + 4; i++) {
			assertFalse(locked(page, i));
		}
	}

	/**
	 * getBuyIntent clears the sale, so each purchase arms the store again. The result is delivered
	 * straight to the handler with the last intent-sender request code.
	 */
	private void buy(SpaceFXUnlockFeatureHandler handler, String signature, int resultCode) {
		store.sell(PRO_PACK, signature);
		handler.unlockByBuy();
		handler.handleActivityResult(shadowOf(page).getLastIntentSenderRequest().requestCode, resultCode, storeScreen());
		idle();
	}

	/**
	 * SHA1withRSA over the string's default-charset bytes, Base64 without line wraps.
	 */
	private static String sign(String data) throws Exception {
		if (keys == null) {
			keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		}
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes());
		return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
	}

	/**
	 * The next activity intent recorded on the application: the purchase screen, with the extras
	 * that getBuyIntent put on it.
	 */
	private static Intent storeScreen() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * True when a ProgressDialog was shown at least once; also asserts that every such dialog is
	 * no longer showing.
	 */
	private static boolean waitIndicatorShownAndOff() {
		boolean shown = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog) {
				assertFalse(dialog.isShowing());
				shown = true;
			}
		}
		return shown;
	}

	/**
	 * The JPEG is decoded with sampling requested at 160x160 before it goes to BitmapHolder. The
	 * loop then waits up to 1000 rounds of 20 ms for the grid's adapter.
	 */
	private static SpaceFXListFeaturesActivity open() throws Exception {
		TestPhotos.screen(320, 480);
		Uri photo = TestPhotos.jpeg(300, 360, Color.BLUE);
		BitmapHolder.setSmallBitmap(BitmapUtil.decodeSampledBitmapFromUri(
				RuntimeEnvironment.getApplication().getContentResolver(), photo, 160, 160));
		SpaceFXListFeaturesActivity page = Robolectric.buildActivity(SpaceFXListFeaturesActivity.class,
				new Intent().putExtra("fileUri", photo).putExtra("pathToImage", photo.getPath())).setup().get();
		GridView grid = page.findViewById(R.id.gridview);
		for (int i = 0; i < 1000 && grid.getAdapter() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		return page;
	}

	/**
	 * Clicks with no view. It returns the latest alert dialog, which is an older one if the tap
	 * opened none.
	 */
	private AlertDialog tap(int position) {
		((GridView) page.findViewById(R.id.gridview)).performItemClick(null, position, position);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Reads the lock flag from the item data, not the lock icon.
	 */
	private static boolean locked(SpaceFXListFeaturesActivity page, int position) {
		return ((TransformedGridItem) ((GridView) page.findViewById(R.id.gridview)).getItemAtPosition(position))
				.isLockFeature();
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private SharedPreferences prefs() {
		return page.getSharedPreferences(SpaceFXConstants.PREFS_KEY, Context.MODE_PRIVATE);
	}

	/**
	 * Runs the tasks already due on the main looper, without moving its clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
