/*
 * Shows a dialog that asks for a promo code when a view or a dialog button is clicked. It compares
 * the typed text with the code from the subclass. On a match it calls the subclass unlock action
 * and notifies every registered UI hook. In both cases it then shows a result dialog. Both click
 * entry points open the same entry dialog, and only the view click also logs an analytics event.
 */
package hu.alnonor.common.listpage.griditem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import hu.alnonor.common.R;
import hu.alnonor.common.listpage.purchases.PurchaseUpdateUIHook;
import hu.alnonor.common.listpage.purchases.UnlockFeatureHandler;
import hu.alnonor.common.util.GAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class PromoCodeUnlockClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final UnlockFeatureHandler unlockHandler;
    protected final Context context;
    /**
     * Hooks are notified in the order they were added. A hook added twice is notified twice.
     */
    protected final List<PurchaseUpdateUIHook> uiUpdateHooks = new ArrayList<PurchaseUpdateUIHook>();

    public PromoCodeUnlockClickListener(final UnlockFeatureHandler unlockHandler, final Context context) {
        this.unlockHandler = unlockHandler;
        this.context = context;
    }
    
    public void addUiUpdateHook(final PurchaseUpdateUIHook purchaseUpdateUIHook) {
        uiUpdateHooks.add(purchaseUpdateUIHook);
    }

    /**
     * react on promo click.
     */
    @Override
    public void onClick(final View v) {
        GAnalyticsHelper.trackEvent(v.getContext(), GAnalyticsHelper.Category.ListPage, GAnalyticsHelper.Action.ButtonPressed, 
                "Promo clicked ", 
                null);
        showPromoEnterDialog();
    }

    /**
     * Lets this object serve as a button listener on another dialog. Any button, whatever `which`
     * is, reopens the promo entry dialog.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        showPromoEnterDialog();
    }

    private void showPromoEnterDialog() {
        // An exception thrown while the entry dialog is built or shown ends the method with
        // nothing displayed. The Ok callback runs later, outside this try.
        try {
            final EditText input_enterpin = new EditText(context);

            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle("Unlock")
                    .setMessage("Enter Promo code").setView(input_enterpin)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            final String enteredPincode = input_enterpin.getText().toString();

                            // The whole entered text must equal the subclass code exactly,
                            // including case and any surrounding spaces.
                            final boolean isCorrectPromoCode = getPromoCode().equals(enteredPincode);
                            if (isCorrectPromoCode) {
                                // The hooks run only after unlockPro has returned, and only for a
                                // correct code.
                                unlockPro();
                                for (PurchaseUpdateUIHook purchaseUpdateUIHook : uiUpdateHooks) {
                                    purchaseUpdateUIHook.purchaseHappened();
                                }

                            }

                            // The message starts as the failure text and is replaced by the
                            // localized success string only on a match. The result dialog is shown
                            // in both cases.
                            String s = "Wrong promo code!";
                            if (isCorrectPromoCode) {
                                s = context.getResources().getString(R.string.promook);
                            }

                            final AlertDialog infoDialog = new AlertDialog.Builder(context).setTitle("Unlock")
                                    .setMessage(s)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            infoDialog.show();

                        }
                    }).create();
            alertDialog.show();
        }
        catch (final Exception e) {
            return;
        }
    }

    public abstract boolean isInInterval();

    /**
     * The code the entered text must equal exactly.
     */
    protected abstract String getPromoCode();

    /**
     * Called once per correct entry, before the UI hooks are notified.
     */
    protected abstract void unlockPro();

    protected abstract boolean proUnlocked();

}
