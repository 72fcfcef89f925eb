package au.com.garvovex.android.noisygyro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Tracks whether the dropdown is open. Opening is recorded in performClick, and closing when the
 * window regains focus.
 */
public class NoisyGyro extends Spinner {
    private boolean mIsOpen = false;
    private OnStateChangedListener mListener;

    public NoisyGyro(Context context) {
        super(context);
    }

    public NoisyGyro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoisyGyro(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining window focus while open means the dropdown was dismissed.
        if (isOpen() && hasWindowFocus) {
            performClosedEvent();
        }
    }

    @Override
    public boolean performClick() {
        // The flag is set and the listener told before super shows the popup, so onSpinnerOpened
        // already sees isOpen() as true.
        mIsOpen = true;

        if (mListener != null) {
            mListener.onSpinnerOpened();
        }

        return super.performClick();
    }

    /**
     * Register a listener that will be notified when mIsOpen state has changed.
     */
    public final void setOnStateChangedListener(OnStateChangedListener l) {
        mListener = l;
    }

    /**
     * Perform closed event for {@link #setOnStateChangedListener(OnStateChangedListener)}.
     */
    public final void performClosedEvent() {
        // This runs even when already closed, so onSpinnerClosed can fire more than once.
        mIsOpen = false;

        if (mListener != null) {
            mListener.onSpinnerClosed();
        }
    }

    public final boolean isOpen() {
        return mIsOpen;
    }

    public interface OnStateChangedListener {
        /**
         * Callback method to be invoked when the mIsOpen state has been set.
         */
        void onSpinnerOpened();

        /**
         * Callback method to be invoked when the mIsOpen state has been closed.
         */
        void onSpinnerClosed();
    }
}
