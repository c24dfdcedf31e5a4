/*
 * Builds a subclass's effect item list on first request and caches it. setResources must be called
 * before the first getEffectItems, because building the items reads resources.
 */
package hu.alnonor.common.effectpage.initializers;

import android.content.res.Resources;

import hu.alnonor.common.effectpage.imageitem.EffectItem;

import java.util.List;

public abstract class EffectItemFactory<T extends EffectItem> {

    protected List<T> effectItems;
    protected Resources resources;

    public List<T> getEffectItems() {
        // A null or empty cache triggers a rebuild, so a factory that returns an empty list
        // rebuilds on every call.
        if (effectItems == null || effectItems.size() == 0) {
            effectItems = createEffectItems();
        }

        return effectItems;
    }

    protected abstract List<T> createEffectItems();

    public void setResources(Resources resources) {
        this.resources = resources;
    }

}
