/*
 * Merges the row pager's events and the column pagers' events into single callbacks that carry
 * both row and column. The vertical listener stores its position as the row, and the horizontal
 * listener stores its position as the column. Each one fills in the other coordinate from the
 * value the other listener last stored. Both inner listeners are built on first request and then
 * reused, so GridPager can register them and later unregister the same instances.
 */
package au.com.garvovex.android.gridview;

import android.support.v4.view.ViewPager;

public abstract class OnGridPageChangeListener {

    /**
     * Both start at 0, so a column selected before any row event is reported with row 0. For
     * example, selecting column 2 first gives onPageSelected(0, 2).
     */
    private int mColumnPos = 0;
    private int mRowPos = 0;

    // Cached so the same instances can be removed again later
    private ViewPager.OnPageChangeListener mVerticalListener;
    private ViewPager.OnPageChangeListener mHorizontalListener;

    public abstract void onPageScrolled(int rowPos, int columnPos, float posOffset,
                                        int posOffsetPixel);

    public abstract void onPageSelected(int rowPos, int columnPos);

    public abstract void onPageScrollStateChanged(int state);

    /**
     * Get listener for adding to Vertical pager
     * @return OnPageChangeListener for vertical viewpager
     */
    public final ViewPager.OnPageChangeListener getVerticalListener() {
        if (mVerticalListener == null) {
            mVerticalListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The vertical pager's position is the row; the column is whatever the
                    // horizontal listener last stored.
                    mRowPos = position;
                    OnGridPageChangeListener.this.onPageScrolled(position, mColumnPos, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mRowPos = position;
                    OnGridPageChangeListener.this.onPageSelected(position, mColumnPos);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Scroll state from either pager arrives here, with nothing telling which
                    // pager sent it.
                    OnGridPageChangeListener.this.onPageScrollStateChanged(state);
                }
            };
        }
        return mVerticalListener;
    }

    /**
     * Get listener for adding to horizontal list
     * @return OnPageChangeListener for horizontal viewpager on each row
     */
    public final ViewPager.OnPageChangeListener getHorizontalListener() {
        // One instance is added to every row's horizontal pager, so mColumnPos holds whichever row
        // reported last.
        if (mHorizontalListener == null) {
            mHorizontalListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // While dragging, ViewPager reports the first visible page here, so the stored
                    // column can change before any page is selected.
                    mColumnPos = position;
                    OnGridPageChangeListener.this.onPageScrolled(mRowPos, position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mColumnPos = position;
                    OnGridPageChangeListener.this.onPageSelected(mRowPos, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    OnGridPageChangeListener.this.onPageScrollStateChanged(state);
                }
            };
        }
        return mHorizontalListener;
    }
}
