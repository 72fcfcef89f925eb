/*
 * Exercises CollapseListView with an adapter of three items whose bodies are 120-pixel TextViews,
 * checking the separator color, title and body taps, the state changes heard by the list's
 * listener and by each body, and the open and collapse animations. Items are looked up at child
 * position plus one, and the child count is one more than the item count, so the list's first
 * child is not an item. Animations are run out by moving the looper clock: settle jumps three
 * seconds and frames steps 15 ms at a time.
 */
package au.com.garvovex.android.squeezebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import au.com.garvovex.android.squeezebox.base.BaseCollapseListView.ItemState;
import au.com.garvovex.android.squeezebox.base.CollapseListItem;
import au.com.garvovex.android.squeezebox.standard.CollapseListView;
import au.com.garvovex.android.squeezebox.standard.CollapseListViewAdapter;
import au.com.garvovex.android.squeezebox.standard.OnStateChangedListener;

@RunWith(RobolectricTestRunner.class)
public class CollapseListViewTest {

    /** A body that keeps the states its item told it. */
    static class Body extends TextView implements CollapseListItem {
        /**
         * States in the order the list passed them to this body's onStateChanged.
         */
        final List<ItemState> told = new ArrayList<>();

        Body(Context context) {
            super(context);
            // A fixed height gives the open animation a known target, 120, which the tests compare
            // against.
            setHeight(120);
        }

        @Override
        public void onStateChanged(ItemState updated) {
            told.add(updated);
        }
    }

    static class Adapter implements CollapseListViewAdapter {
        /**
         * Mutable so a test can shrink the adapter before calling notifyDataSetChanged.
         */
        int count = 3;
        final List<Body> bodies = new ArrayList<>();

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public View getBodyForPos(int pos, ViewGroup parent) {
            Body body = new Body(parent.getContext());
            bodies.add(body);
            return body;
        }

        @Override
        public View getTitleForPos(int position, ViewGroup parent) {
            TextView title = new TextView(parent.getContext());
            title.setText("title " + position);
            return title;
        }
    }

    static void settle() {
        // Three one-second idles, so animation frames and delayed tasks queued one after another
        // all get to run.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Moves the clock on frame by frame. */
    static void frames(int millis) {
        // Steps in 15 ms frames until the total reaches millis, so 100 gives seven frames, 105 ms.
        for (int time = 0; time < millis; time += 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
    }

    static View part(ViewGroup list, int pos, int id) {
        // Item pos is child pos + 1; id then picks the title or body container within that item.
        return list.getChildAt(pos + 1).findViewById(id);
    }

    @Test
    public void titleTapTogglesBodyAndEveryoneHearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The separator color comes from an attribute here and is changed in code further down,
        // and both must reach the separator's background.
        CollapseListView list = new CollapseListView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.separator_color, "#FF0000FF").build());
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        final List<String> heard = new ArrayList<>();
        list.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onStateChanged(int pos, ItemState updated) {
                heard.add(pos + " " + updated);
            }
        });
        // Lets layout finish before the checks.
        settle();

        View separator = list.findViewById(R.id.separator);
        assertEquals(Color.BLUE, ((ColorDrawable) separator.getBackground()).getColor());
        list.setSeparatorColor(Color.RED);
        assertEquals(Color.RED, ((ColorDrawable) separator.getBackground()).getColor());

        for (int pos = 0; pos < 3; pos++) {
            assertEquals(ItemState.COLLAPSED, list.getItemState(pos));
            assertEquals(View.GONE, part(list, pos, R.id.body_v).getVisibility());
        }

        // Tapping title 1 opens that item: the body is visible at its full 120 height, and only
        // the body at position 1 is told OPEN.
        part(list, 1, R.id.title_v).performClick();
        settle();
        View body = part(list, 1, R.id.body_v);
        assertEquals(ItemState.OPEN, list.getItemState(1));
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(120, body.getHeight());
        assertEquals(Arrays.asList(ItemState.OPEN), adapter.bodies.get(1).told);

        // Tapping the open body collapses it as well: it is hidden after settling and hears
        // COLLAPSED after OPEN.
        body.performClick();
        settle();
        assertEquals(ItemState.COLLAPSED, list.getItemState(1));
        assertEquals(View.GONE, body.getVisibility());
        assertEquals(Arrays.asList(ItemState.OPEN, ItemState.COLLAPSED), adapter.bodies.get(1).told);

        // No settle before the check: setItemState reports to the list listener at once, so it has
        // heard all three changes in order.
        list.setItemState(2, ItemState.OPEN);
        assertEquals(ItemState.OPEN, list.getItemState(2));
        assertEquals(Arrays.asList("1 OPEN", "1 COLLAPSED", "2 OPEN"), heard);

        // Taken off the window and put back, the list still hears its items.
        activity.setContentView(new View(activity));
        activity.setContentView(list);
        // Again no settle: the listener must fire at the tap itself, after the list was taken off
        // the window and put back.
        part(list, 0, R.id.title_v).performClick();
        assertEquals("0 OPEN", heard.get(3));

        // Shrinking to two items and refreshing rebuilds them: the first child plus two items, all
        // collapsed.
        adapter.count = 2;
        list.notifyDataSetChanged();
        assertEquals(1 + 2, list.getChildCount());
        assertEquals(ItemState.COLLAPSED, list.getItemState(1));
        // The title container holds the adapter's title view as its first child.
        assertEquals("title 1", ((TextView) ((ViewGroup) part(list, 1, R.id.title_v)).getChildAt(0)).getText());
        // Bodies 0 to 2 were made first and 3 and 4 by the rebuild, so index 4 is position 1's new
        // body, which must sit directly in that item's body container.
        assertSame(part(list, 1, R.id.body_v), adapter.bodies.get(4).getParent());
    }

    @Test
    public void itemsOpenedAtOnceOrMidCollapseShowTheirWholeBody() {
        // Frames come only as the clock is moved on, so an animation can be caught midway.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollapseListView list = new CollapseListView(activity);
        activity.setContentView(list);
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        // Opened before any frame or layout has run, the body must still reach its full height.
        list.setItemState(0, ItemState.OPEN);
        settle();
        View body = part(list, 0, R.id.body_v);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(120, body.getHeight());

        // Reopened while fading out, the body stays whole.
        list.setItemState(0, ItemState.COLLAPSED);
        // frames(100) runs seven frames, 105 ms, before the reopen, and frames(150) ten more.
        frames(100);
        list.setItemState(0, ItemState.OPEN);
        frames(150);
        assertEquals(1f, body.getAlpha(), 0);
        assertEquals(120, body.getHeight());

        // Reopened while shrinking, it is shown whole once the shrink ends.
        list.setItemState(0, ItemState.COLLAPSED);
        // frames(350) runs 24 frames, 360 ms, before the reopen.
        frames(350);
        list.setItemState(0, ItemState.OPEN);
        settle();
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(120, body.getHeight());

        // A body that grew while collapsed opens at its new height.
        list.setItemState(0, ItemState.COLLAPSED);
        settle();
        // The inner Body is resized, while the height checked is that of the body container found
        // by id.
        adapter.bodies.get(0).setHeight(200);
        list.setItemState(0, ItemState.OPEN);
        settle();
        assertEquals(200, body.getHeight());

        // A new adapter replaces the items.
        list.setAdapter(new Adapter());
        assertEquals(1 + 3, list.getChildCount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void positionPastTheItemsIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollapseListView list = new CollapseListView(activity);
        list.setAdapter(new Adapter());
        list.getItemState(3);
    }
}
