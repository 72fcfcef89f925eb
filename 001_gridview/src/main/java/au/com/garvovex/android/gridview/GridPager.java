package au.com.garvovex.android.gridview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import au.com.garvovex.android.gridview.internal.VerticalAdapter;
import au.com.garvovex.android.gridview.internal.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * One vertical pager whose pages are rows; each row fragment holds its own horizontal pager of
 * columns.
 */
public class GridPager extends FrameLayout {

    /**
     * Copied into the adapter when setAdapter runs.
     */
    private List<ViewPager.OnPageChangeListener> mHorizontalListenerList = new ArrayList<>();
    private VerticalViewPager mVerticalPager;
    private VerticalAdapter mVerticalAdapter;
    /**
     * Adapters set so far; each one numbers its rows apart from the ones before.
     */
    private int mAdapterCount;

    public GridPager(Context context) {
        this(context, null);
    }

    public GridPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVerticalPager = new VerticalViewPager(context);
        // FragmentPagerAdapter tags and places row fragments by the pager's view id, so the pager
        // needs one.
        mVerticalPager.setId(R.id.vertical_pager);
        addView(mVerticalPager);
    }

    /**
     * Method to add listener for row/column selection change
     * @param pageChangeListener
     */
    public final void addPageChangeListener(OnGridPageChangeListener pageChangeListener) {
        mHorizontalListenerList.add(pageChangeListener.getHorizontalListener());
        mVerticalPager.addOnPageChangeListener(pageChangeListener.getVerticalListener());
        // The adapter took its own copy of the list, so it is told separately; it passes the
        // listener to the rows it made and to those it makes later.
        if (mVerticalAdapter != null) {
            mVerticalAdapter.addHorizontalListener(pageChangeListener.getHorizontalListener());
        }
    }

    /**
     * Remove the grid page selection listener.
     * @param pageChangeListener
     */
    public final void removePageChangeListener(OnGridPageChangeListener pageChangeListener) {
        mHorizontalListenerList.remove(pageChangeListener.getHorizontalListener());
        mVerticalPager.removeOnPageChangeListener(pageChangeListener.getVerticalListener());
        if (mVerticalAdapter != null) {
            mVerticalAdapter.removeHorizontalListener(pageChangeListener.getHorizontalListener());
        }
    }

    /**
     * Set data for Grid Cell based on position
     * @param adapter
     */
    public final void setAdapter(GridPagerAdapter adapter) {
        // A new adapter replaces the old one, and its row fragments start from column positions
        // derived from column 0.
        mVerticalAdapter = new VerticalAdapter(adapter, mHorizontalListenerList, mAdapterCount++);
        mVerticalPager.setAdapter(mVerticalAdapter);
        // The adapter also re-applies the shared column to every other cached row whenever the
        // selected row changes.
        mVerticalPager.setRowChangedListener(mVerticalAdapter);
    }
}
