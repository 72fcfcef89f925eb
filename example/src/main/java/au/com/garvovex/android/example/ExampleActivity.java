/*
 * Builds a demo screen from activity_example: a GridPager fed by an adapter of three rows with 3,
 * 2 and 4 CellFragment cells, and a CollapseRadioListView whose titles and bodies come from the
 * options string array. This code gives no adapter to the gyro named in the class comment.
 */
package au.com.garvovex.android.example;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.garvovex.android.gridview.GridPager;
import au.com.garvovex.android.gridview.GridPagerAdapter;
import au.com.garvovex.android.squeezebox.radio.CollapseRadioListView;
import au.com.garvovex.android.squeezebox.radio.CollapseRadioListViewAdapter;

/**
 * Shows a grid of three rows of 3, 2 and 4 cells, a NoisyGyro and a radio list.
 */
public class ExampleActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);

        ((GridPager) findViewById(R.id.grid)).setAdapter(
                new GridPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public int getRowCount() {
                        return 3;
                    }

                    @Override
                    public int getColumnCount(int row) {
                        // The row indexes a fresh array on each call; getRowCount keeps rows at 0
                        // to 2, and a larger row would throw ArrayIndexOutOfBoundsException.
                        return new int[] {3, 2, 4}[row];
                    }

                    @Override
                    public Fragment getFragment(int rowPos, int columnPos) {
                        // Row and column travel as fragment arguments, which the framework keeps
                        // when it recreates a fragment, not as fields.
                        return CellFragment.newInstance(rowPos, columnPos);
                    }
                });

        // Read once and used for titles, bodies and the count alike, so all three stay in step.
        final String[] options = getResources().getStringArray(R.array.options);
        ((CollapseRadioListView) findViewById(R.id.options)).setAdapter(
                new CollapseRadioListViewAdapter() {
                    @Override
                    public String getTitleForPos(int pos, ViewGroup parent) {
                        return options[pos];
                    }

                    @Override
                    public int getCount() {
                        return options.length;
                    }

                    @Override
                    public View getBodyForPos(int pos, ViewGroup parent) {
                        TextView body = new TextView(parent.getContext());
                        // The body formats option_body with the same option string as the title.
                        body.setText(getString(R.string.option_body, options[pos]));
                        return body;
                    }
                });
    }

    /**
     * One grid cell, showing its row and column.
     */
    public static class CellFragment extends Fragment {

        /**
         * The keys "row" and "column" must match those read in onCreateView.
         */
        static CellFragment newInstance(int row, int column) {
            Bundle args = new Bundle();
            args.putInt("row", row);
            args.putInt("column", column);
            CellFragment fragment = new CellFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            // Formats the cell string with the row and column; the example test expects "Row 0,
            // column 0" for the first cell.
            text.setText(getString(R.string.cell, getArguments().getInt("row"),
                    getArguments().getInt("column")));
            return text;
        }
    }
}
