/*
 * Starts two stateless intents from the given activity: a plain-text ACTION_SEND wrapped in a
 * chooser titled Share, and an ACTION_SENDTO mailto to R.string.support_email with the subject
 * filled in.
 */
package hu.alnonor.common.moreapps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import hu.alnonor.common.R;

/**
 * The more-apps page's Share (a text to any app) and Support (an e-mail draft) links.
 */
public class ShareAndSupportManager {

    public void share(Activity activity, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick a target each time instead of using a saved default.
        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    public void support(Activity activity, String subject) {
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.support_email)));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(mailIntent);
    }
}
