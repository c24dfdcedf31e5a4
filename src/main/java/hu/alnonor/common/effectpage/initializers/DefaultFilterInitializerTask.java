/*
 * Filter initializer that uses the plain FilterItemFactory, so the pager gets the no-filter item
 * followed by the eight LUT filters.
 */
package hu.alnonor.common.effectpage.initializers;

import android.view.LayoutInflater;

import hu.alnonor.common.effectpage.ChosenEffects;
import hu.alnonor.common.effectpage.filterchooser.FilterItemFactory;

public class DefaultFilterInitializerTask extends
		FilterInitializerTask2<FilterItemFactory>{

	public DefaultFilterInitializerTask(LayoutInflater inflater,
								 ChosenEffects chosenEffects) {
		super(inflater, chosenEffects);
	}

	@Override
	protected FilterItemFactory createFilterItemFactory() {
		return new FilterItemFactory();
	}
}
