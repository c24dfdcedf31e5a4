/*
 * Holds the current effect choices: a large and a small shape drawable id, the selected filter
 * item and a size mode. It starts from the first basic shape, a FilterNon-based filter item and
 * SMALL.
 */
package hu.alnonor.common.effectpage;

import android.content.res.Resources;

import hu.alnonor.common.R;
import hu.alnonor.common.effectpage.filterchooser.FilterItem;
import hu.alnonor.common.effectpage.filters.FilterNon;

public class ChosenEffects {

    /**
     * EffectManager passes only the large id to the effect task; the small id is kept alongside
     * it.
     */
    private int chosenLargeShapeId = R.drawable.basicshape_01_900;
    private int chosenSmallShapeId = R.drawable.basicshape_01_320;
    /**
     * EffectManager replaces this through setFilterItem when it applies a parked filter.
     */
    protected FilterItem filterItem;
    private TransformSize transformSize = TransformSize.SMALL;


    public ChosenEffects(Resources res) {
        this.filterItem = new FilterItem(new FilterNon(res));
    }

    public int getChosenLargeShapeId() {
        return chosenLargeShapeId;
    }

    public void setChosenLargeShapeId(int chosenShapeId) {
        this.chosenLargeShapeId = chosenShapeId;
    }

    public int getChosenSmallShapeId() {
        return chosenSmallShapeId;
    }

    public void setChosenSmallShapeId(int chosenSmallShapeId) {
        this.chosenSmallShapeId = chosenSmallShapeId;
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public TransformSize getTransformSize() {
        return transformSize;
    }

    public void setTransformSize(TransformSize transformSize) {
        this.transformSize = transformSize;
    }

    /**
     * Both EFFECTPAGE and SAVE count as large; only SMALL does not.
     */
    public boolean isLargeEffectOn() {
        return this.transformSize != TransformSize.SMALL;
    }

    public enum TransformSize {SMALL, EFFECTPAGE, SAVE}


}
