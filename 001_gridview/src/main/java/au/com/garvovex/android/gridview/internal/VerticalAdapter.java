package au.com.garvovex.android.gridview.internal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import au.com.garvovex.android.gridview.GridPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HorizontalHostFragment per row. Keeps a single shared column and pushes it to every cached
 * row when a column or row changes.
 */
public final class VerticalAdapter extends FragmentPagerAdapter implements
        HorizontalHostFragment.OnColumnChangedListener,
        VerticalViewPager.OnRowChangedListener {

    /**
     * Instance of {@link GridPagerAdapter}
     */
    private GridPagerAdapter mAdapter;

    /**
     * To store the updated column position of the row.
     */
    private int mColumn;

    /**
     * The row that is shown; updateRows leaves its column to the user.
     */
    private int mRow;

    /**
     * Row ids, and so the tags of the row fragments, start here, so that a new adapter does not
     * pick up the rows of the one before it.
     */
    private final long mFirstRowId;

    /**
     * List of {@link ViewPager.OnPageChangeListener} for each {@link HorizontalHostFragment}
     */
    private List<ViewPager.OnPageChangeListener> mHorizontalListenerList = new ArrayList<>();

    /**
     * Map of {@link HorizontalHostFragment}.
     */
    private HashMap<Integer, HorizontalHostFragment> mFragmentMap = new HashMap<>();

    /**
     * @param adapter          instance of {@link GridPagerAdapter}
     * @param listenerList     list {@link android.support.v4.view.ViewPager.OnPageChangeListener}
     * @param adapterCount     adapters that the grid had before this one
     */
    public VerticalAdapter(GridPagerAdapter adapter,
                           List<ViewPager.OnPageChangeListener> listenerList, int adapterCount) {
        super(adapter.getFragmentManager());
        mAdapter = adapter;
        mFirstRowId = (long) adapterCount << 32;
        // Copied; later additions and removals come through add/removeHorizontalListener.
        mHorizontalListenerList.addAll(listenerList);
    }

    @Override
    public final Fragment getItem(int position) {
        HorizontalHostFragment fragment = mFragmentMap.get(position);
        if (fragment == null) {
            fragment = HorizontalHostFragment.newInstance();
            // A new row opens at the column derived from the last one seen: with SAME_COLUMN,
            // mColumn 4 and a 2-column row, it opens at column 1.
            fragment.setAdapter(position, mAdapter.getRowTransitionPos(mColumn, position), mAdapter);
            fragment.setColumnChangedListener(this);

            for (ViewPager.OnPageChangeListener pageChangeListener : mHorizontalListenerList) {
                fragment.addPageChangeListener(pageChangeListener);
            }

            mFragmentMap.put(position, fragment);
        } else {
            // A cached row is moved to the current shared column.
            fragment.setPosition(mAdapter.getRowTransitionPos(mColumn, position));
        }

        return fragment;
    }

    @Override
    public long getItemId(int position) {
        return mFirstRowId + position;
    }

    @Override
    public final int getCount() {
        return mAdapter.getRowCount();
    }

    @Override
    public final void onColumnChanged(int column) {
        // A move to the column already shared changes no row.
        if (column != mColumn) {
            mColumn = column;
            updateRows();
        }
    }

    @Override
    public final void onRowChanged(int row) {
        // The column stays the same; every other cached row is realigned to it.
        mRow = row;
        updateRows();
    }

    /**
     * Add an observer for horizontal scrolling
     *
     * @param listener
     */
    public final void addHorizontalListener(ViewPager.OnPageChangeListener listener) {
        mHorizontalListenerList.add(listener);
        for (HorizontalHostFragment fragment : mFragmentMap.values()) {
            fragment.addPageChangeListener(listener);
        }
    }

    public final void removeHorizontalListener(ViewPager.OnPageChangeListener listener) {
        mHorizontalListenerList.remove(listener);
        for (HorizontalHostFragment fragment : mFragmentMap.values()) {
            fragment.removePageChangeListener(listener);
        }
    }

    /**
     * Every time when column selection is changed all the fragments but the shown row's are
     * updated with the latest column position.
     */
    private void updateRows() {
        // Only rows still in the map are updated, including off-screen ones.
        for (Map.Entry<Integer, HorizontalHostFragment> rowItem : mFragmentMap.entrySet()) {
            if (rowItem.getKey() != mRow) {
                rowItem.getValue().setPosition(mAdapter.getRowTransitionPos(mColumn, rowItem.getKey()));
            }
        }
    }
}
