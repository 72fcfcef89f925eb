/*
 * Checks CollapseRadioListView and CollapseRadioSingleSelectListView: titles come from the
 * adapter's strings, each item has an option ImageButton whose taps change its selection and
 * report through onItemSelected, and the radio icon can come from an attribute or from
 * setRadioIconRes. show installs a three-item adapter, attaches the list and records every
 * selection as "pos flag" in heard.
 */
package au.com.garvovex.android.squeezebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.garvovex.android.squeezebox.base.BaseCollapseListView.ItemState;
import au.com.garvovex.android.squeezebox.radio.CollapseRadioListView;
import au.com.garvovex.android.squeezebox.radio.CollapseRadioListViewAdapter;
import au.com.garvovex.android.squeezebox.radio.CollapseRadioSingleSelectListView;
import au.com.garvovex.android.squeezebox.radio.OnRadioStateChangedListener;

@RunWith(RobolectricTestRunner.class)
public class CollapseRadioListViewTest {

    private Activity activity;
    /**
     * Filled by the listener that show installs; JUnit makes a new test instance for each test, so
     * it starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the same list it was given, typed as the subclass passed in, after setting the
     * adapter, attaching it and setting the listener.
     */
    private <L extends CollapseRadioListView> L show(L list) {
        list.setAdapter(new CollapseRadioListViewAdapter() {
            @Override
            public String getTitleForPos(int pos, ViewGroup parent) {
                return "option " + pos;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public View getBodyForPos(int pos, ViewGroup parent) {
                return new TextView(parent.getContext());
            }
        });
        activity.setContentView(list);
        list.setOnStateChangedListener(new OnRadioStateChangedListener() {
            @Override
            public void onItemSelected(int pos, boolean isSelected) {
                heard.add(pos + " " + isSelected);
            }

            @Override
            public void onStateChanged(int pos, ItemState updated) {
            }
        });
        return list;
    }

    private static ImageButton option(ViewGroup list, int pos) {
        // Item pos is child pos + 1, as in the plain collapse list.
        return list.getChildAt(pos + 1).findViewById(R.id.option_btn);
    }

    private static int icon(ViewGroup list, int pos) {
        // Reads the resource id Robolectric recorded for the drawable the button shows, so icons
        // are compared by id.
        return shadowOf(option(list, pos).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void optionButtonsToggleEachItemOnItsOwn() {
        CollapseRadioListView list = show(new CollapseRadioListView(activity));
        // Child 3 is item 2, so its title reads "option 2".
        assertEquals("option 2",
                ((TextView) list.getChildAt(3).findViewById(R.id.title_tv)).getText());
        assertEquals(R.drawable.default_radio_icon, icon(list, 0));

        // Taps toggle each item on its own: 0 and 2 go on, then 0 goes off again, and each tap
        // reports the item's new flag.
        option(list, 0).performClick();
        option(list, 2).performClick();
        assertTrue(list.getIsItemSelected(0));
        assertFalse(list.getIsItemSelected(1));
        assertTrue(list.getIsItemSelected(2));
        assertTrue(option(list, 2).isSelected());
        option(list, 0).performClick();
        assertFalse(list.getIsItemSelected(0));
        assertEquals(Arrays.asList("0 true", "2 true", "0 false"), heard);

        // Taken off the window and put back, the list still hears its options.
        activity.setContentView(new View(activity));
        activity.setContentView(list);
        // The fourth entry shows the listener still fires after the list was taken off the window
        // and put back.
        option(list, 0).performClick();
        assertEquals("0 true", heard.get(3));

        // setItemSelected also sets the button's own selected state.
        list.setItemSelected(1, true);
        assertTrue(list.getIsItemSelected(1));
        assertTrue(option(list, 1).isSelected());

        // A new icon applies to buttons that are already shown.
        list.setRadioIconRes(android.R.drawable.star_off);
        assertEquals(android.R.drawable.star_off, icon(list, 1));
    }

    @Test
    public void radioIconAttributeIsShown() {
        CollapseRadioListView list = show(new CollapseRadioListView(activity,
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.radio_icon, "@android:drawable/star_on").build()));
        assertEquals(android.R.drawable.star_on, icon(list, 2));
    }

    @Test
    public void singleSelectKeepsOnlyTheLastTapped() {
        CollapseRadioListView list = show(new CollapseRadioSingleSelectListView(activity));
        // Tapping 1 clears 0, and tapping 1 again keeps it on and reports "1 true" again instead
        // of toggling off; clearing 0 sends no "0 false".
        option(list, 0).performClick();
        option(list, 1).performClick();
        option(list, 1).performClick();
        assertFalse(list.getIsItemSelected(0));
        assertTrue(list.getIsItemSelected(1));
        assertFalse(option(list, 0).isSelected());
        assertEquals(Arrays.asList("0 true", "1 true", "1 true"), heard);
    }
}
