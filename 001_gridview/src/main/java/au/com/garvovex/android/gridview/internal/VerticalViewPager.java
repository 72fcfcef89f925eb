package au.com.garvovex.android.gridview.internal;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A ViewPager made vertical by swapping touch coordinates and by a page transformer that cancels
 * the horizontal page offset.
 */
public class VerticalViewPager extends ViewPager {

    private final static String TAG = "VerticalViewPager";

    /**
     * Minimum threshold for a swipe to be considered vertical
     */
    private static final float THRESHOLD = 3;

    private float mLastX;
    private float mLastY;

    /**
     * Reflected mActivePointerId field of {@link ViewPager}
     */
    private Field mActivePointerIdField;

    /**
     * Instance {@link OnRowChangedListener}
     */
    private OnRowChangedListener mRowChangedListener;

    /**
     * Constructor with context
     * @param context
     */
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    /**
     * Constructor with context and attribute set
     * @param context
     */
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set page transformer to use vertical transition, swapping x and y
        setPageTransformer(true, new VerticalPageTransformer());
        // Scrolling is still horizontal internally, so an edge effect would appear on the wrong
        // axis.
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mRowChangedListener != null) {
                    mRowChangedListener.onRowChanged(position);
                }
            }
        });

        try {
            // Must match the private field name in the support ViewPager; failure is only logged.
            mActivePointerIdField = ViewPager.class.getDeclaredField("mActivePointerId");
            mActivePointerIdField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.d(TAG, "Accessing mActivePointerId field failed");
        }

    }

    private static class VerticalPageTransformer implements PageTransformer {

        public void transformPage(View view, float position) {
            // Position 1 on a 1080x1920 page shifts X by -1080, back over the pager, and Y by
            // +1920, one screen below.
            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(position * view.getHeight());
        }

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Super must see vertical motion as horizontal to start a page drag.
        swapXY(ev);

        // Return true if the active pointer is missing from the event
        boolean intercepted = sanitisePointerIndex(ev) || super.onInterceptTouchEvent(ev);

        // swap the events back
        swapXY(ev);

        // Coordinates are real again here; swapXY is its own inverse. Raw getAction() means
        // actions carrying pointer-index bits match neither case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float xDiff = Math.abs(x - mLastX);
                float yDiff = Math.abs(y - mLastY);

                // From (100,100) to (102,105): yDiff 5 > 3 and xDiff 2 < 5, so the event is
                // intercepted whatever super returned.
                if (yDiff > THRESHOLD) {
                    // This is vertical swipe, let the view scroll normally
                    intercepted = xDiff < yDiff;
                } else {
                    // While under the threshold the anchor follows the finger, so the 3 px test
                    // applies between consecutive events, not cumulatively.
                    mLastX = x;
                    mLastY = y;
                }

                break;
        }

        return intercepted;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // swap X and Y so the pager handles vertical swipes
        swapXY(ev);
        // Consumed without reaching super when the tracked pointer is missing from the event.
        if (sanitisePointerIndex(ev)) return true;
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    /**
     * Get the child fragment adapter instance
     *
     * @return instance of {@link VerticalAdapter}
     */
    public final VerticalAdapter getTypedAdapter() {
        if (getAdapter() instanceof VerticalAdapter) {
            return (VerticalAdapter) getAdapter();
        } else {
            // Also thrown when no adapter is set.
            throw new IllegalStateException("Adapter is not HorizontalAdapter");
        }
    }

    /**
     * Register an {@link OnRowChangedListener}
     *
     * @param rowChangedListener
     */
    public void setRowChangedListener(OnRowChangedListener rowChangedListener) {
        mRowChangedListener = rowChangedListener;
    }

    /**
     * Swaps the X and Y coordinates of your touch event
     */
    private MotionEvent swapXY(MotionEvent ev) {
        // Maps a point proportionally across axes: on a 1080x1920 view, (540, 480) becomes (270,
        // 960).
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    /**
     * For MOVE events only, returns true when ViewPager's active pointer is not in the event.
     */
    private boolean sanitisePointerIndex(MotionEvent ev) {

        int action = (ev.getAction() & MotionEvent.ACTION_MASK);

        if (action == MotionEvent.ACTION_MOVE) {

            Integer activePointerId = getActivePointerId();

            // Null when the reflective read failed; the event then goes to super unchanged.
            if (activePointerId == null)
                return false;

            if (findPointerIndex(ev, activePointerId) < 0)
                return true;
        }

        return false;
    }

    /**
     * Check {@link android.support.v4.view.MotionEventCompat#findPointerIndex(MotionEvent, int)}
     *
     * @param event
     * @param pointerId
     * @return
     */
    private int findPointerIndex(MotionEvent event, int pointerId) {
        return MotionEventCompat.findPointerIndex(event, pointerId);
    }

    /**
     * Use reflection to access the private field variable as {@link ViewPager}
     * doesn't expose the property.
     */
    private Integer getActivePointerId() {
        Integer value = null;

        // Null when the field lookup failed in the constructor.
        if (mActivePointerIdField == null) {
            return null;
        }

        try {
            value = (Integer) mActivePointerIdField.get(this);
        } catch (IllegalAccessException exception) {
            Log.d(TAG, "getActivePointerId: " + exception);
        }

        return value;
    }


    /**
     * Simple listener to get back row change from {@link VerticalViewPager}
     */
    public interface OnRowChangedListener {
        void onRowChanged(int rowPosition);
    }

}
