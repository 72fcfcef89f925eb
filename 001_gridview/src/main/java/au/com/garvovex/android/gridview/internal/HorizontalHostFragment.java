package au.com.garvovex.android.gridview.internal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.garvovex.android.gridview.GridPagerAdapter;
import au.com.garvovex.android.gridview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to hold horizontally browsable pages.
 *
 */
public final class HorizontalHostFragment extends Fragment {

    /**
     * Instance of {@link GridPagerAdapter}
     */
    private GridPagerAdapter mAdapter;

    /**
     * {@link ViewPager} that handles navigation between all columns in the row.
     */
    private ViewPager mHorizontalVp;

    /**
     * {@link OnColumnChangedListener} instance.
     */
    private OnColumnChangedListener mColumnChangedListener;

    /**
     * Data field to store position of column
     */
    private int mColumn;

    /**
     * Data field to store position of row
     */
    private int mRow;

    /**
     * Instance of {@link android.support.v4.view.ViewPager.OnPageChangeListener} in case registered
     * before creating view.
     */
    private List<ViewPager.OnPageChangeListener> mPageChangeListenerList = new ArrayList<>();

    /**
     * No arguments are set; row, column and adapter come only from setAdapter, never from
     * arguments or saved state.
     */
    public static HorizontalHostFragment newInstance() {
        return new HorizontalHostFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A new pager is built for each view. Every row uses the same id, but each row has its own
        // child fragment manager, so the column fragment tags do not clash.
        mHorizontalVp = new ViewPager(getContext());
        mHorizontalVp.setId(R.id.horizontal_pager);

        // VerticalAdapter calls setAdapter before the view exists; the stored adapter and column
        // are applied here.
        if (mAdapter != null) {
            mHorizontalVp.setAdapter(createAdapter());
            setPosition(mColumn);

            // listener for column change.
            attachListener();
        }

        // Listeners are re-added because each view creation makes a fresh pager.
        for (ViewPager.OnPageChangeListener pageListener : mPageChangeListenerList) {
            mHorizontalVp.addOnPageChangeListener(pageListener);
        }

        return mHorizontalVp;
    }

    @Override
    public void onDestroy() {
        mAdapter = null;
        mPageChangeListenerList.clear();
        mColumnChangedListener = null;
        super.onDestroy();
    }

    /**
     * Set the currect item that is to be displayed for in {@link #mHorizontalVp}
     *
     * @param position integer corresponding to column
     */
    public final void setPosition(int position) {
        // Negative positions are ignored, so -1 from getRowTransitionPos leaves the row where it
        // is. Without a view, mColumn is not updated here either.
        if (mHorizontalVp != null && position >= 0) {
            mColumn = position;
            // Jumps without animation.
            mHorizontalVp.setCurrentItem(position, false);
        }
    }

    /**
     * Set the updated adapter and related data for the {@link HorizontalHostFragment}
     *
     * @param row          data field to store position of row
     * @param position     integer corresponding to column
     * @param adapter      instance of {@link GridPagerAdapter}
     */
    public final void setAdapter(int row, int position, GridPagerAdapter adapter) {
        // Stored first so onCreateView can apply them if the view does not exist yet.
        mRow = row;
        mColumn = position;
        mAdapter = adapter;

        if (mHorizontalVp != null) {
            mHorizontalVp.setAdapter(createAdapter());
            setPosition(mColumn);
            attachListener();
        }
    }

    /**
     * Set register an {@link OnColumnChangedListener} instance.
     *
     * @param columnChangedListener {@link OnColumnChangedListener} instance.
     */
    public final void setColumnChangedListener(OnColumnChangedListener columnChangedListener) {
        mColumnChangedListener = columnChangedListener;
    }

    /**
     * Register a {@link android.support.v4.view.ViewPager.OnPageChangeListener}. Before creating
     * the view if the listeners are registered they will be added on creation of view instances.
     *
     * @param pageChangeListener instance of
     *                           {@link android.support.v4.view.ViewPager.OnPageChangeListener}
     */
    public final void addPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        mPageChangeListenerList.add(pageChangeListener);
        if (mHorizontalVp != null) {
            mHorizontalVp.addOnPageChangeListener(pageChangeListener);
        }
    }

    public final void removePageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        mPageChangeListenerList.remove(pageChangeListener);
        if (mHorizontalVp != null) {
            mHorizontalVp.removeOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * {@link ViewPager.SimpleOnPageChangeListener} attach to ViewPager that calls for column change
     * {@link OnColumnChangedListener}.
     */
    private void attachListener() {
        // Posted so the listener is attached after the setCurrentItem just made; that call
        // dispatches onPageSelected at once, so the initial positioning is not reported as a
        // column change. Later positioning is not reported either: setPosition stores the column
        // before it moves the pager, so only a user's move differs from mColumn.
        mHorizontalVp.post(new Runnable() {
            @Override
            public void run() {
                mHorizontalVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (position != mColumn && mColumnChangedListener != null) {
                            mColumn = position;
                            mColumnChangedListener.onColumnChanged(position);
                        }
                    }
                });
            }
        });
    }

    /**
     * Create instance of {@link FragmentPagerAdapter}.
     *
     * @return Instance of Horizontal fragment adapter.
     */
    private FragmentPagerAdapter createAdapter() {
        // Column fragments belong to this row's child manager. FragmentPagerAdapter reuses a
        // fragment already stored under the same pager id and position, so getItem runs only for
        // positions not yet created.
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // mAdapter and mRow are read at call time, not captured when the adapter is built.
                return mAdapter.getFragment(mRow, position);
            }

            @Override
            public int getCount() {
                return mAdapter.getColumnCount(mRow);
            }
        };
    }

    /**
     * Simple listener to get back column change in the row from {@link HorizontalHostFragment}.
     */
    public interface OnColumnChangedListener {
        void onColumnChanged(int columnPosition);
    }
}
