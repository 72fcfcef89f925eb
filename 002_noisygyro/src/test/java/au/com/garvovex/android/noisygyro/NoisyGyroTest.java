/*
 * Checks that a NoisyGyro spinner reports opening when clicked and closing when its window regains
 * focus or when performClosedEvent is called, through its OnStateChangedListener. Focus is lost
 * and regained by dispatching window focus changes on the decor view, and each report is recorded
 * in heard in order.
 */
package au.com.garvovex.android.noisygyro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoisyGyroTest {

    @Test
    public void clickOpensAndRegainedFocusOrClosedEventCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoisyGyro gyro = new NoisyGyro(activity);
        gyro.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                Arrays.asList("one", "two", "three")));
        activity.setContentView(gyro);
        final List<String> heard = new ArrayList<>();
        gyro.setOnStateChangedListener(new NoisyGyro.OnStateChangedListener() {
            @Override
            public void onSpinnerOpened() {
                heard.add("opened");
            }

            @Override
            public void onSpinnerClosed() {
                heard.add("closed");
            }
        });
        View window = activity.getWindow().getDecorView();
        // Lets the attach and layout queued by setContentView run before any focus change is sent.
        shadowOf(Looper.getMainLooper()).idle();

        // Focus coming back while closed tells nothing.
        window.dispatchWindowFocusChanged(true);
        assertEquals(Arrays.asList(), heard);

        assertTrue(gyro.performClick());
        assertTrue(gyro.isOpen());
        assertEquals(Arrays.asList("opened"), heard);

        // Losing focus while open leaves the spinner open; only regaining focus closes it and
        // reports closed.
        window.dispatchWindowFocusChanged(false);
        assertTrue(gyro.isOpen());
        window.dispatchWindowFocusChanged(true);
        assertFalse(gyro.isOpen());
        assertEquals(Arrays.asList("opened", "closed"), heard);

        // A second click reopens it, and performClosedEvent closes it without any focus change,
        // adding a second opened and closed pair.
        gyro.performClick();
        gyro.performClosedEvent();
        assertFalse(gyro.isOpen());
        assertEquals(Arrays.asList("opened", "closed", "opened", "closed"), heard);
    }
}
