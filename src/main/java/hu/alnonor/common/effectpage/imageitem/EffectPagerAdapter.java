/*
 * ViewPager adapter that inflates one effect element per page, makes a tap scroll the pager to
 * that page, and leaves the drawing to subclasses through loadImageItem. In infinite mode it
 * reports 3000 pages and maps each pager position to an item by modulo, so the items repeat. Each
 * page is kept in visiblePageViews under its pager position until it is destroyed, which lets
 * callers reload the page images. Every page except the last reports a width below the full pager
 * width.
 */
package hu.alnonor.common.effectpage.imageitem;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hu.alnonor.common.R;
import hu.alnonor.common.util.Constants;

import java.util.List;

public abstract class EffectPagerAdapter<T extends EffectItem> extends
        PagerAdapter {
    protected List<T> imageItems;
    protected LayoutInflater layoutInflater;
    protected boolean isProBought = false;
    /**
     * Maps pager position to page view for the pages that exist now. instantiateItem fills it and
     * destroyItem clears it.
     */
    protected SparseArray<View> visiblePageViews;

    public EffectPagerAdapter(List<T> imageItems, LayoutInflater layoutInflater) {
        this.imageItems = imageItems;
        this.layoutInflater = layoutInflater;
        this.visiblePageViews = new SparseArray<View>();

    }

    public int getItemCount() {
        return imageItems.size();
    }

    public boolean isInfinite() {
        return false;
    }

    @Override
    public float getPageWidth(int position) {
        float width;
        // The last page spans the full pager width. In infinite mode that is page 2999.
        if (position == getCount() - 1) {
            width = 1f;
        } else {
            float sizeOfEffectElementPlusPading = Constants.getSizeOfEffectElement();
            // This is half the screen plus half an element, so width = element / (screen/2 +
            // element/2). With a 1080 screen and a 200 element: 200 / (540 + 100) = 0.3125 of the
            // pager.
            float screenWidthWithEmptySpace = Constants.getScreenWidth() - Constants.getScreenWidth() / 2f
                    + sizeOfEffectElementPlusPading / 2f;
            width = sizeOfEffectElementPlusPading / screenWidthWithEmptySpace;
        }
        return width;
    }

    @Override
    public int getCount() {
        // Infinite mode reports 3000 pages whatever the item count.
        return isInfinite() ? 3000 : imageItems.size();
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
        visiblePageViews.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(final ViewGroup collection, final int pagerPosition) {
        // Infinite positions wrap around the items: with 9 items, pager position 1501 shows item
        // 1501 % 9 = 7.
        int position = isInfinite() ? pagerPosition % imageItems.size() : pagerPosition;
        // The view is inflated without a parent and is added to the pager by hand on the next
        // line.
        View v = layoutInflater.inflate(R.layout.effectelement, null);
        ImageView iv = (ImageView) v.findViewById(R.id.image);
        ((ViewPager) collection).addView(v);

        // A tap on the element or on its image scrolls to the raw pager position, not to the item
        // index.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewPager) collection).setCurrentItem(pagerPosition, true);
            }
        };
        v.setOnClickListener(clickListener);
        iv.setOnClickListener(clickListener);
        T imageItem = imageItems.get(position);


        loadImageItem(imageItem, iv);

        // This compares the item index, not the pager position, with the last page index. In the
        // finite case it gives the last item right padding of half the screen minus half an
        // element: a 1080 screen and a 200 element give 440 px.
        if (position == getCount() - 1) {
            float marginHalf = (Constants.getScreenWidth() / 2f)  - Constants.getSizeOfEffectElement() / 2f;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
                    (int) marginHalf, v.getPaddingBottom());
        }
        // Keyed by pager position, the same key that destroyItem removes.
        visiblePageViews.append(pagerPosition, v);
        return v;
    }

    protected abstract void loadImageItem(T imageItem, ImageView pageitemimage);

    public List<T> getImageItems() {
        return imageItems;
    }

    public void setImageItems(List<T> imageItems) {
        this.imageItems = imageItems;
    }

    public void setProBought(boolean isProBought) {
        this.isProBought = isProBought;
    }

    public SparseArray<View> getVisiblePageViews() {
        return visiblePageViews;
    }
}
