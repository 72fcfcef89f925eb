/*
 * Drives a GridPager under Robolectric with a test adapter whose three rows hold 3, 2 and 4 cells,
 * then reads back which cell fragment is on screen. Each test sets an adapter through show, moves
 * rows through the vertical ViewPager and columns through the ViewPager that holds the shown cell,
 * and idles the main looper after every move so fragment transactions finish before the check. The
 * shown cell is picked from the fragments the adapter created, so every check depends on Grid
 * recording each cell it hands out. Listener tests use Heard to record selections and scroll
 * states in order.
 */
package au.com.garvovex.android.gridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridPagerTest {

    /** A cell that shows its adapter's name, row and column. */
    public static class Cell extends Fragment {
        /**
         * Set right after construction, before the fragment is added, because onCreateView reads
         * it; a cell made without it would show null text.
         */
        String label;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView text = new TextView(getContext());
            text.setText(label);
            return text;
        }
    }

    /**
     * Adapter whose row count is the length of columns and whose row r holds columns[r] cells;
     * asking for a row past the array throws ArrayIndexOutOfBoundsException.
     */
    static class Grid extends GridPagerAdapter {
        final String name;
        final RowTransition transition;
        final int[] columns;
        /**
         * Every fragment this adapter ever created, in creation order, including ones since
         * destroyed; shownCell filters this list down to the one on screen.
         */
        final List<Cell> cells = new ArrayList<>();

        Grid(FragmentManager manager, String name, RowTransition transition, int... columns) {
            super(manager);
            this.name = name;
            this.transition = transition;
            this.columns = columns;
        }

        @Override
        public int getRowCount() {
            return columns.length;
        }

        @Override
        public int getColumnCount(int row) {
            return columns[row];
        }

        @Override
        public Fragment getFragment(int rowPos, int columnPos) {
            Cell cell = new Cell();
            // The label is the adapter name followed by "row,column", so adapter "a" at row 2,
            // column 3 gives "a2,3", the form the tests compare against.
            cell.label = name + rowPos + "," + columnPos;
            cells.add(cell);
            return cell;
        }

        @Override
        public RowTransition getRowTransition() {
            return transition;
        }
    }

    /** Hears selections as "row,column" and the scroll states. */
    static class Heard extends SimpleOnGridPageChangeListener {
        final List<String> selected = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();

        @Override
        public void onPageSelected(int rowPos, int columnPos) {
            selected.add(rowPos + "," + columnPos);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            states.add(state);
        }

        /**
         * Returns the latest selection, or null when nothing was heard, so a listener that heard
         * no move reads null.
         */
        String last() {
            return selected.isEmpty() ? null : selected.get(selected.size() - 1);
        }
    }

    private FragmentActivity activity;
    private GridPager grid;
    private Grid adapter;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so fragments added later can
        // themselves reach the resumed state.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        grid = new GridPager(activity);
        activity.setContentView(grid);
    }

    private void show(String name, RowTransition transition) {
        // Rows of 3, 2 and 4 columns; the clamping tests rely on row 1 being shorter than rows 0
        // and 2.
        adapter = new Grid(activity.getSupportFragmentManager(), name, transition, 3, 2, 4);
        grid.setAdapter(adapter);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, which lets pending fragment transactions and
        // pager layouts complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cell in the shown column of the shown row. */
    private Cell shownCell() {
        // A cell counts as shown when it is resumed, its own visible hint is set and its parent
        // fragment's hint is set too; the parent check rules out the current column of rows that
        // are off screen. Exactly one cell must match, or the asserts fail.
        Cell shown = null;
        for (Cell cell : adapter.cells) {
            if (cell.isResumed() && cell.getUserVisibleHint()
                    && cell.getParentFragment().getUserVisibleHint()) {
                assertNull("one cell is shown", shown);
                shown = cell;
            }
        }
        assertNotNull("a cell of this adapter is shown", shown);
        return shown;
    }

    private String shown() {
        return shownCell().label;
    }

    private void moveRow(int row) {
        ((ViewPager) grid.findViewById(R.id.vertical_pager)).setCurrentItem(row, false);
        idle();
    }

    private void moveColumn(int column) {
        ((ViewPager) shownCell().getView().getParent()).setCurrentItem(column, false);
        idle();
    }

    /** Drags a finger across the grid, then lets the pagers settle as the window draws. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        // Coordinates are fractions of the grid size, so 0.5, 0.9 to 0.5, 0.1 drags up the middle
        // from near the bottom to near the top.
        float width = grid.getWidth();
        float height = grid.getHeight();
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                fromX * width, fromY * height, 0));
        // Ten steps 10 ms apart: steps 1 to 9 send ACTION_MOVE and step 10 sends ACTION_UP at the
        // end point; for fromY 0.9 and toY 0.1, step 5 lands at y = 0.5 times the height.
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            float x = (fromX + (toX - fromX) * step / 10) * width;
            float y = (fromY + (toY - fromY) * step / 10) * height;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    step < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
        // Sixty frames of 16 ms, about a second, each drawn into an offscreen bitmap, let the
        // released pager scroll on to its target page.
        Canvas canvas = new Canvas(Bitmap.createBitmap((int) width, (int) height,
                Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            grid.draw(canvas);
        }
        idle();
    }

    @Test
    public void showsTheAdaptersCells() {
        show("a", RowTransition.SAME_COLUMN);
        // A fresh adapter opens on row 0, column 0.
        assertEquals("a0,0", shown());
        moveRow(2);
        moveColumn(3);
        assertEquals("a2,3", shown());

        // Replacing the adapter must drop the old position: b opens at 0,0, and only b's cells
        // count as shown.
        show("b", RowTransition.SAME_COLUMN);
        assertEquals("b0,0", shown());
        moveRow(1);
        moveColumn(1);
        assertEquals("b1,1", shown());
    }

    @Test
    public void sameColumnFollowsTheColumnClampedToTheRow() {
        show("a", RowTransition.SAME_COLUMN);
        // SAME_COLUMN trace: column 2 in row 0 clamps to 1 in the two-column row 1, yet row 2
        // opens at 2 again, so the unclamped column is kept; column 3 in row 2 then clamps to 1 in
        // row 1 and to 2 in the three-column row 0.
        moveColumn(2);
        assertEquals("a0,2", shown());
        moveRow(1);
        assertEquals("a1,1", shown());
        moveRow(2);
        assertEquals("a2,2", shown());
        moveColumn(3);
        assertEquals("a2,3", shown());
        moveRow(1);
        assertEquals("a1,1", shown());
        moveRow(0);
        assertEquals("a0,2", shown());
    }

    @Test
    public void startFromZeroOpensOtherRowsAtTheFirstColumn() {
        // Every row move lands on column 0, even the return to row 0 that had been left at column
        // 2.
        show("a", RowTransition.START_FROM_ZERO);
        moveColumn(2);
        assertEquals("a0,2", shown());
        moveRow(1);
        assertEquals("a1,0", shown());
        moveColumn(1);
        assertEquals("a1,1", shown());
        moveRow(0);
        assertEquals("a0,0", shown());
    }

    @Test
    public void retainPositionKeepsEachRowsColumn() {
        // Each row keeps its own column: row 1 first opens at 0, row 0 is found again at 2, and
        // row 1 again at 1.
        show("a", RowTransition.RETAIN_POSITION);
        moveColumn(2);
        moveRow(1);
        assertEquals("a1,0", shown());
        moveColumn(1);
        moveRow(0);
        assertEquals("a0,2", shown());
        moveRow(1);
        assertEquals("a1,1", shown());
    }

    @Test
    public void listenersHearRowAndColumnOfTheRowsThatExist() {
        // early is added before any adapter is set and late after, and both are expected to hear
        // the same "row,column" selections.
        Heard early = new Heard();
        grid.addPageChangeListener(early);
        show("a", RowTransition.SAME_COLUMN);
        Heard late = new Heard();
        grid.addPageChangeListener(late);

        moveColumn(1);
        assertEquals("0,1", early.last());
        assertEquals("0,1", late.last());
        moveRow(1);
        assertEquals("1,1", early.last());
        assertEquals("1,1", late.last());

        // After removal early stays at "1,1" while late hears column 0 and then row 2, landing on
        // 2,0 because SAME_COLUMN carries column 0 into row 2.
        grid.removePageChangeListener(early);
        moveColumn(0);
        moveRow(2);
        assertEquals("1,1", early.last());
        assertEquals("2,0", late.last());

        // Taken off the window and put back, the grid still takes listeners and adapters.
        activity.setContentView(new View(activity));
        activity.setContentView(grid);
        // After re-attachment a new listener hears b's selection, while late, removed just before,
        // hears nothing more.
        Heard again = new Heard();
        grid.addPageChangeListener(again);
        grid.removePageChangeListener(late);
        show("b", RowTransition.SAME_COLUMN);
        moveColumn(1);
        assertEquals("0,1", again.last());
        assertEquals("2,0", late.last());
    }

    @Test
    public void rowsPastTheBoxedIntegerCacheStayAlignedAfterACollection() {
        // Two hundred rows of two columns each reach row numbers above 127, outside the range
        // Integer.valueOf caches, so boxing rows 150 and 151 yields new objects each time.
        int[] columns = new int[200];
        Arrays.fill(columns, 2);
        adapter = new Grid(activity.getSupportFragmentManager(), "a", RowTransition.SAME_COLUMN,
                columns);
        grid.setAdapter(adapter);
        idle();
        moveRow(150);
        // Loops on System.gc until a weakly reachable object is collected, so a collection has
        // surely run before the next moves.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        while (probe.get() != null) {
            System.gc();
        }
        moveColumn(1);
        moveRow(151);
        // SAME_COLUMN carries column 1 from row 150 into row 151.
        assertEquals("a151,1", shown());
    }

    @Test
    public void dragsMoveRowsVerticallyAndColumnsHorizontally() {
        show("a", RowTransition.SAME_COLUMN);
        Heard heard = new Heard();
        grid.addPageChangeListener(heard);

        // An upward swipe over the middle moves down one row to 1,0, and the listener hears
        // dragging, settling and idle exactly once each, in that order; it was added after show,
        // so the first selection is not in its list.
        drag(0.5f, 0.9f, 0.5f, 0.1f);
        assertEquals("a1,0", shown());
        assertEquals("1,0", heard.last());
        assertEquals(Arrays.asList(ViewPager.SCROLL_STATE_DRAGGING,
                ViewPager.SCROLL_STATE_SETTLING, ViewPager.SCROLL_STATE_IDLE), heard.states);

        // A right-to-left swipe then moves one column along, to 1,1.
        drag(0.9f, 0.5f, 0.1f, 0.5f);
        assertEquals("a1,1", shown());
        assertEquals("1,1", heard.last());
    }
}
