package au.com.garvovex.android.gridview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Adapter for {@link GridPager} extend this class to populate data for the cell.
 */
public abstract class GridPagerAdapter {

    /**
     * Instance of {@link FragmentManager}
     */
    private FragmentManager mFragmentManager;

    /**
     * Constructor to provide Fragment manager for the single pager host fragment
     * @param fragmentManager {@link FragmentManager}
     */
    public GridPagerAdapter(FragmentManager fragmentManager) {
        // Used by the vertical adapter to host the row fragments.
        mFragmentManager = fragmentManager;
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Method to return number of rows
     * @return integer value
     */
    public abstract int getRowCount();

    /**
     * Method to return number of columns for particular row
     * @param row row
     * @return reutn total number of columns for the row.
     */
    public abstract int getColumnCount(int row);

    /**
     * Return fragment in {@link GridPager} for each row and column. Recycling of row data is
     * take care by the framework.
     * NOTE : We are not managing column data. It will be on user base as per the scenario
     *
     * @param rowPos row index starting from 0 - (rowCount - 1)
     * @param columnPos current column position in current row to be displayed.
     */
    public abstract Fragment getFragment(int rowPos, int columnPos);

    /**
     * Method to figure out which column should be selected when the user is moving across the row
     * @param currentColumn
     * @param row
     * @return
     */
    public final int getRowTransitionPos(int currentColumn, int row) {
        // SAME_COLUMN clamps to the row's last column: column 4 on a 3-column row gives 2.
        // RETAIN_POSITION gives -1, which HorizontalHostFragment.setPosition ignores, so that row
        // keeps its column. An empty row also yields -1 under SAME_COLUMN.
        switch(getRowTransition()) {
            case SAME_COLUMN:
                return currentColumn < getColumnCount(row) ?
                        currentColumn : getColumnCount(row) - 1;
            case START_FROM_ZERO:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Method to calculate the position of the column to shift during row change.
     * @return {@link RowTransition} based on nature of data and fragment.
     */
    public RowTransition getRowTransition() {
        // Override to choose another RowTransition; this one is read on every transition, not
        // cached.
        return RowTransition.SAME_COLUMN;
    }
}
