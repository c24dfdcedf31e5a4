/*
 * Wires up a panel of links to other apps. It finds the panel in the activity, fills its list
 * through an adapter built from the app name and name key, and attaches click actions. These cover
 * social pages, store pages, sharing, rating and support, and the subclass then adds its own.
 * slideUp and slideDown animate the panel in and out. isAnimating makes any call that arrives
 * during a running animation do nothing, and isMoreAppsVisible records whether the panel is shown.
 * openGooglePlayPage tries the store app link first and falls back to the web address when no
 * activity can handle it.
 */
package hu.alnonor.common.moreapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import hu.alnonor.common.R;
import hu.alnonor.common.cutpage.AnimationEndListener;
import hu.alnonor.common.listpage.purchases.facebook.FacebookLikeManager;
import hu.alnonor.common.listpage.purchases.instagram.InstaFollowManager;
import hu.alnonor.common.util.AnimateUtil;
import hu.alnonor.common.util.Constants;

public abstract class MoreAppsPage {
    private final Resources resources;

    /**
     * 
     * @param moreappsLayout the layout of the more apps page
     * @param startActivity the starter activity, connected to the more apps page
     */
    public MoreAppsPage(View moreappsLayout, Activity startActivity) {
        // The panel is looked up by id in the activity and becomes the root for every findViewById
        // below.
        this.moreappsLayout = startActivity.findViewById(R.id.moreappslayout);
        // Must be assigned before the adapter is built, because getAppName and getAppNameKey read
        // these resources.
        resources = startActivity.getResources();

        MoreAppsListAdapter appsListAdapter = new MoreAppsListAdapter(startActivity.getLayoutInflater(), startActivity,
                getAppName(), getAppNameKey());
        ListView list = (ListView) moreappsLayout.findViewById(R.id.moreapps_list);
        list.setAdapter(appsListAdapter);
        // setupListeners ends by calling the abstract setupAdditionalListeners, and click handlers
        // call getPrefsKey. The first runs while this constructor is still executing, so subclass
        // fields are not yet initialized at that point.
        setupListeners(startActivity);
    }

    private void setupListeners(final Activity starterActivity) {
        View followView = moreappsLayout.findViewById(R.id.morepageFollow);
        View likeView = moreappsLayout.findViewById(R.id.morepageLike);
        View meowView = moreappsLayout.findViewById(R.id.morepageMeow);
        View swagView = moreappsLayout.findViewById(R.id.morepageSwag);
        View shareView = moreappsLayout.findViewById(R.id.sharelayout);
        View rateView = moreappsLayout.findViewById(R.id.ratelayout);
        View supportView = moreappsLayout.findViewById(R.id.supportlayout);

        followView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new manager is built on every click from the subclass preferences file. The
                // feed is opened with the same request code that DefaultUnlockFeatureHandler
                // dispatches on.
                SharedPreferences preferences = starterActivity.getSharedPreferences(getPrefsKey(),
                        Context.MODE_PRIVATE);
                InstaFollowManager instaFollowManager = new InstaFollowManager(preferences);
                instaFollowManager.openInstagramFeed(starterActivity, Constants.INSTAGRAM_REQUEST_CODE);
            }
        });

        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This manager is built without preferences and only opens the page; no activity
                // result is requested.
                FacebookLikeManager facebookLikeManager = new FacebookLikeManager();
                facebookLikeManager.openFacebookPage(starterActivity);

            }
        });

        meowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGooglePlayPage(starterActivity, "com.don.meow");
            }
        });

        swagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGooglePlayPage(starterActivity, "com.don.swaganimals");
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAndSupportManager shareAndSupportManager = new ShareAndSupportManager();
                // The share text is the app name followed by " for Android", and the support text
                // below follows the same pattern.
                shareAndSupportManager.share(starterActivity, getAppName() + " for Android");
            }
        });

        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating opens the store page of the running app's own package.
                openGooglePlayPage(starterActivity, Constants.getPackageName(starterActivity));
            }
        });

        supportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAndSupportManager shareAndSupportManager = new ShareAndSupportManager();
                shareAndSupportManager.support(starterActivity, getAppName() + " Android support");
            }
        });

        setupAdditionalListeners(starterActivity);
    }

    public String getAppName() {
        return resources.getString(R.string.app_name);
    }

    public String getAppNameKey() {
        return resources.getString(R.string.app_name_key);
    }

    /**
     * isAnimating guards both slide methods. isMoreAppsVisible turns true as soon as a slide up
     * starts, but turns false only when a slide down has finished.
     */
    private boolean isMoreAppsVisible = false;
    private boolean isAnimating = false;

    protected View moreappsLayout;

    public void slideUp() {
        if (!isAnimating) {
            // The panel is made visible before the animation, so the slide is drawn.
            moreappsLayout.setVisibility(View.VISIBLE);
            AnimateUtil animutil = new AnimateUtil();
            isAnimating = true;
            isMoreAppsVisible = true;
            animutil.slideUp(moreappsLayout, new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    isAnimating = false;
                }
            });
        }
    }

    public void slideDown() {
        if (!isAnimating) {
            AnimateUtil animutil = new AnimateUtil();
            isAnimating = true;
            // During the slide down the panel still counts as visible. It is set to GONE only in
            // the end callback, so it takes no layout space afterwards.
            animutil.slideDown(moreappsLayout, new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    isAnimating = false;
                    isMoreAppsVisible = false;
                    moreappsLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 
     * @param starterActivity starter activity
     * @param appPackage package of target
     */
    public void openGooglePlayPage(Activity starterActivity, String appPackage) {
        try {
            // The market scheme is handled by the store app. If nothing resolves it,
            // ActivityNotFoundException leads to the web URL below, which opens without the custom
            // transition.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
            starterActivity.startActivity(intent);
            // Must follow startActivity to apply the slide animations to this transition.
            starterActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (ActivityNotFoundException anfe) {
            starterActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    public boolean isMoreAppsVisible() {
        return isMoreAppsVisible;
    }

    public void setMoreAppsVisible(boolean isMoreAppsVisible) {
        this.isMoreAppsVisible = isMoreAppsVisible;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * This sets the flag without any guard: true blocks both slide methods until it is reset here
     * or an animation end callback clears it.
     */
    public void setAnimating(boolean isAnimating) {
        this.isAnimating = isAnimating;
    }

    public View getMoreappsLayout() {
        return moreappsLayout;
    }

    /**
     * A replacement panel is used by later slides, but the click listeners stay attached to the
     * views of the panel found in the constructor.
     */
    public void setMoreappsLayout(View moreappsLayout) {
        this.moreappsLayout = moreappsLayout;
    }

    public abstract void setupAdditionalListeners(Activity starterActivity);

    public abstract String getPrefsKey();

}
