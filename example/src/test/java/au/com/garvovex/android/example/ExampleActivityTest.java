/*
 * Starts ExampleActivity and checks that the grid opens on row 0 with its first cell shown, that
 * the gyro has the expected item selected and that the first option's title is right, taking each
 * library's own R class for the ids inside its views.
 */
package au.com.garvovex.android.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.garvovex.android.noisygyro.NoisyGyro;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    @Test
    public void theThreeViewsShowTheirFirstItems() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Lets the grid's fragment transactions finish before searching for cell text.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager rows = activity.findViewById(au.com.garvovex.android.gridview.R.id.vertical_pager);
        assertEquals(0, rows.getCurrentItem());
        ArrayList<View> cells = new ArrayList<>();
        // Exactly one view in the row pager must carry the first cell's text.
        rows.findViewsWithText(cells, "Row 0, column 0", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, cells.size());
        assertTrue(cells.get(0).isShown());

        NoisyGyro gyro = activity.findViewById(R.id.gyro);
        assertEquals("Slow", ((TextView) gyro.getSelectedView()).getText().toString());

        View options = activity.findViewById(R.id.options);
        // findViewById returns the first match in tree order, which is the title of item 0.
        TextView firstTitle = options.findViewById(au.com.garvovex.android.squeezebox.R.id.title_tv);
        assertEquals("Red", firstTitle.getText().toString());
    }
}
