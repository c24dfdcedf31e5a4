/*
 * Wraps a Filter as a lockable pager item, so the filter chooser can show it, ask it for a
 * readable name and mark it as a locked feature.
 */
package hu.alnonor.common.effectpage.filterchooser;

import hu.alnonor.common.effectpage.filters.Filter;
import hu.alnonor.common.effectpage.imageitem.LockableImageItem;

public class FilterItem extends LockableImageItem {
    private final Filter filter;

    public FilterItem(Filter filter) {
        this.filter = filter;
    }

    public FilterItem(Filter filter, boolean isLockFeature) {
        this(filter);
        setLockFeature(isLockFeature);
    }

    public Filter getFilter() {
        return filter;
    }

    public String getReadableName() {
        return filter.getReadableName();
    }
}
