/*
 * Supplies this app's layout measurements to ViewSizeHelper: height reserved for two rows of
 * bottom buttons, no list top margin, and an effect top margin that centers the image vertically.
 */
package hu.talsano.spacefx.util;

import android.content.res.Resources;
import android.view.View;

import hu.alnonor.common.util.Constants;
import hu.alnonor.common.util.ViewSizeHelper;
import hu.talsano.spacefx.R;

public class SpaceFXViewSizeHelper extends ViewSizeHelper {

    @Override
    protected float heightOfOtherUiElements(Resources resources) {
        // 2 row gombok jelenleg, 2 sor esetén
        return resources.getDimensionPixelSize(R.dimen.bottom_buttons_minheight) * 2;
    }

    @Override
    public int getListSizeTopMargin(final View v, int imageHeight,
                                    Resources res) {
        return 0;
    }

    @Override
    public int getEffectSizeTopMargin(View v, int imageHeight,
                                      Resources res) {
        // Half the leftover screen height, for example a 1920 px screen and a 1000 px image give
        // 460; negative when the image is taller than the screen.
        return (int) ((Constants.getScreenHeight() - imageHeight) / 2.0F);
    }

}
