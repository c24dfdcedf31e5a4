/*
 * Builds one manager for each unlock route: in-app purchase, Instagram follow, Facebook like,
 * video ad and app rating. All of them share the preferences file named by the subclass. Each
 * unlockBy method forwards to the matching manager together with the start activity. Results of
 * launched activities come back through handleActivityResult, which offers them to the payments
 * manager first and otherwise dispatches by request code and shows a thanks popup. isUnlocked
 * combines each route's own state with the matching bought pack. The promo listener should be set
 * before addPurchaseUpdateUIHook is called, or it will not receive the hooks.
 */
package hu.alnonor.common.listpage.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import hu.alnonor.common.listpage.UnlockType;
import hu.alnonor.common.listpage.griditem.PromoCodeUnlockClickListener;
import hu.alnonor.common.listpage.purchases.facebook.FacebookLikeManager;
import hu.alnonor.common.listpage.purchases.inapp.InAppPaymentsManager;
import hu.alnonor.common.listpage.purchases.inapp.InappUI;
import hu.alnonor.common.listpage.purchases.instagram.InstaFollowManager;
import hu.alnonor.common.listpage.purchases.rating.RateAppManager;
import hu.alnonor.common.listpage.purchases.video.VideoAdManager;
import hu.alnonor.common.util.Constants;
import hu.alnonor.common.util.popups.PopupHandler;
import hu.alnonor.common.util.popups.PopupUtil;

public abstract class DefaultUnlockFeatureHandler implements UnlockFeatureHandler, PopupHandler {

    private final RateAppManager rateAppManager;
    private final FacebookLikeManager facebookLikeManager;
    private final VideoAdManager videoAdManager;
    private final InAppPaymentsManager inAppPaymentsManager;
    Activity startActivity;
    private final InstaFollowManager instaFollowManager;
    private final PopupUtil popupUtil;
    private PromoCodeUnlockClickListener promoCodeUnlockClickListener;

    public DefaultUnlockFeatureHandler(final Activity startActivity) {
        final InappUI inappUI = new InappUI(startActivity);
        this.startActivity = startActivity;

        // getPrefsKey and the two factory methods are called from this constructor. They therefore
        // run before any field initializers of the subclass, so they must not depend on subclass
        // fields.
        final SharedPreferences preferences = startActivity.getSharedPreferences(getPrefsKey(), Context.MODE_PRIVATE);
        inAppPaymentsManager = createInAppPAymentsManager(inappUI, startActivity, preferences);
        // The handler registers itself, so the payments manager can open popups through it.
        inAppPaymentsManager.setPopupHandler(this);

        instaFollowManager = new InstaFollowManager(preferences);
        facebookLikeManager = new FacebookLikeManager(preferences);
        // The overridable factory by default returns a manager with empty zone and app ids that
        // never reports itself unlocked.
        videoAdManager = createVideoAdManager(startActivity, preferences);
        rateAppManager = new RateAppManager(preferences);

        popupUtil = new PopupUtil(this.startActivity);
    }
    
    public void setPromoListener(final PromoCodeUnlockClickListener promoCodeUnlockClickListener) {
        this.promoCodeUnlockClickListener = promoCodeUnlockClickListener;
        // The same listener is handed to the popup helper that builds the unlock popups.
        popupUtil.setPromoCodeUnlockClickListener(promoCodeUnlockClickListener);
    }

    @Override
    public void unlockByBuy() {
        inAppPaymentsManager.onProButtonClicked(startActivity);
    }

    @Override
    public void unlockByInstaFollow() {
        instaFollowManager.openInstagramFeed(startActivity, Constants.INSTAGRAM_REQUEST_CODE);
    }

    @Override
    public void unlockByRate() {
        rateAppManager.openRatePage(startActivity, Constants.RATE_APP_REQUEST_CODE);
    }

    @Override
    public void unlockByWatchVideo() {
        videoAdManager.onVideoWatchButtonClicked();
    }

    @Override
    public InAppPaymentsManager getInAppManager() {
        return inAppPaymentsManager;
    }

    @Override
    public void unlockByFacebookLike() {
        facebookLikeManager.openFacebookPageForResult(startActivity, Constants.FACEBOOK_REQUEST_CODE);
    }

    @Override
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The payments manager gets the first chance and returns true when it consumed the result.
        // Only otherwise is the request code compared. The thanks popup follows for any
        // resultCode. For example, a cancelled rating result still calls
        // rateAppManager.handleActivityResult() and shows the RATE thanks popup. Unknown request
        // codes are ignored.
        if (!inAppPaymentsManager.handleActivityResult(requestCode, resultCode, data)) {
            if (requestCode == Constants.INSTAGRAM_REQUEST_CODE) {
                instaFollowManager.handleActivityResult(requestCode, resultCode, data);
                popupThanksDialog(UnlockType.INSTAGRAM);
            } else if (requestCode == Constants.RATE_APP_REQUEST_CODE) {
                rateAppManager.handleActivityResult();
                popupThanksDialog(UnlockType.RATE);
            } else if (requestCode == Constants.FACEBOOK_REQUEST_CODE) {
                facebookLikeManager.handleActivityResult();
                popupThanksDialog(UnlockType.FACEBOOK);
            }
        } else {
            Log.d("ShapeChooserActivity", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public boolean isUnlocked(final UnlockType unlockType) {
        boolean isUnlocked = false;
        // VIDEO_AD and FACEBOOK share one branch, so either a Facebook like or a watched video
        // unlocks both. BASIC is always unlocked. Any value without a case keeps false.
        switch (unlockType) {
        case INSTAGRAM:
            isUnlocked = instaFollowManager.isInstaFollowUnlocked() || inAppPaymentsManager.isInstagramPackBought();
            break;
        case VIDEO_AD:
        case FACEBOOK:
            isUnlocked = facebookLikeManager.isFacebookUnlocked() || videoAdManager.isVideoAdUnlocked();
            break;
        case BUYABLE:
            isUnlocked = inAppPaymentsManager.isProPackBought();
            break;
        case RATE:
            isUnlocked = rateAppManager.isRateAppUnlocked() || inAppPaymentsManager.isRatePackBought();
            break;
        case BASIC:
            isUnlocked = true;
            break;
        default:
        }

        return isUnlocked;
    }

    @Override
    public void popupUnlockDialog(final UnlockType unlockType) {
        // Passes itself so the popup can call back into the unlock methods.
        popupUtil.showUnlockPopup(unlockType, this);
    }

    @Override
    public void popupThanksDialog(final UnlockType unlockType) {
        popupUtil.showThanksPopup(unlockType);
    }

    public void addPurchaseUpdateUIHook(PurchaseUpdateUIHook purchaseUpdateUIHook) {
        rateAppManager.setPurchaseUpdateUIHook(purchaseUpdateUIHook);
        // The null check covers a createVideoAdManager override that returns null.
        if (videoAdManager != null) {
            videoAdManager.setPurchaseUpdateUIHook(purchaseUpdateUIHook);
        }
        instaFollowManager.setPurchaseUpdateUIHook(purchaseUpdateUIHook);
        // The payments manager receives the hook through an add method, while the other managers
        // use a setter.
        inAppPaymentsManager.addPurchaseUpdateUIHook(purchaseUpdateUIHook);
        facebookLikeManager.setPurchaseUpdateUIHook(purchaseUpdateUIHook);
        // Only a promo listener set before this call gets the hook. setPromoListener does not pass
        // on hooks that were added earlier.
        if (promoCodeUnlockClickListener != null) {
            promoCodeUnlockClickListener.addUiUpdateHook(purchaseUpdateUIHook);
        }

    }

    public abstract String getPrefsKey();

    public abstract InAppPaymentsManager createInAppPAymentsManager(InappUI inappUI, final Context context,
            final SharedPreferences preferences);

    /**
     * Subclasses override this to supply a configured video manager. The preferences passed in are
     * the shared file opened in the constructor.
     */
    protected VideoAdManager createVideoAdManager(Activity startActivity, SharedPreferences preferences) {
        return new VideoAdManager(startActivity, preferences) {
            @Override
            public String getZoneId() {
                return "";
            }
            @Override
            public String getVideoAppId() {
                return "";
            }
            @Override
            public boolean isVideoAdUnlocked() {
                return false;
            }
        };
    }

}
