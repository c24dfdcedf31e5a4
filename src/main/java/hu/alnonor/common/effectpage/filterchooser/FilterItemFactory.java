/*
 * Builds the fixed list of filter items for the chooser: a no-filter item first, then eight LUT
 * filters, each made from a pair of drawable resources. The base factory calls createEffectItems
 * on first use and keeps the list it returns.
 */
package hu.alnonor.common.effectpage.filterchooser;

import hu.alnonor.common.R;
import hu.alnonor.common.effectpage.filters.FilterNon;
import hu.alnonor.common.effectpage.filters.LUTFilter;
import hu.alnonor.common.effectpage.initializers.EffectItemFactory;

import java.util.ArrayList;
import java.util.List;

public class FilterItemFactory extends EffectItemFactory<FilterItem> {

    protected List<FilterItem> effectItems;

    public FilterItemFactory() {

    }

    @Override
    protected List<FilterItem> createEffectItems() {
        // The list is built anew on each call, and the base getEffectItems keeps it. resources
        // must be set through setResources before this runs, because every filter here receives
        // it.
        List<FilterItem> effectItems = new ArrayList<FilterItem>();
        // Index 0 is the no-filter item, which postInitEffects chooses as the starting item.
        effectItems.add(new FilterItem(new FilterNon(resources)));

        effectItems.add(new FilterItem(new LUTFilter(resources, R.drawable.filter_lut_01, R.drawable.pnglut_small_1)));
        effectItems.add(new FilterItem(new LUTFilter(resources, R.drawable.filter_lut_02, R.drawable.pnglut_small_2)));
        effectItems.add(new FilterItem(new LUTFilter(resources, R.drawable.filter_lut_03, R.drawable.pnglut_small_3)));
        effectItems.add(new FilterItem(new LUTFilter(resources, R.drawable.filter_lut_04, R.drawable.pnglut_small_4)));
        effectItems.add(new FilterItem(new LUTFilter(resources, R.drawable.filter_lut_05, R.drawable.pnglut_small_5)));
        effectItems.add(new FilterItem(new LUTFilter(resources, R.drawable.filter_lut_06, R.drawable.pnglut_small_6)));
        effectItems.add(new FilterItem(new LUTFilter(resources, R.drawable.filter_lut_07, R.drawable.pnglut_small_7)));
        effectItems.add(new FilterItem(new LUTFilter(resources, R.drawable.filter_lut_08, R.drawable.pnglut_small_8)));
        return effectItems;
    }

}
