/*
 * A collapsible list row that inflates a layout with a title group and a body group, and toggles
 * between OPEN and COLLAPSED when either group is clicked. setState records the new state first,
 * then updates the body's visibility, instantly or animated. It then tells the first child of each
 * group about the change if that child implements CollapseListItem, and last reports the position
 * and state to the item listener. Collapsing fades the body out, shrinks its height to zero,
 * restores the layout height and hides it. Opening cancels any pending fade and shows the body at
 * full opacity. BaseBuilder sets the body, position and listener on a constructed item before a
 * list adds it.
 */
package au.com.garvovex.android.squeezebox.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import au.com.garvovex.android.squeezebox.R;
import au.com.garvovex.android.squeezebox.ViewUtils;

public class BaseCollapseListItemView extends FrameLayout {

    /**
     * Looked up by the id title_v, so any layout returned by getLayout must contain a view with
     * that id, as well as one with body_v.
     */
    protected ViewGroup mTitleV;
    protected ViewGroup mBodyV;

    /**
     * Called after every setState with the item's position and new state; BaseCollapseListView
     * implements it to forward to its own listener.
     */
    interface ItemListener {

        void onStateChanged(int pos, BaseCollapseListView.ItemState updated);
    }

    /**
     * Read by the click toggle to pick the opposite state, and by the collapse animation callbacks
     * to detect an item reopened mid-collapse.
     */
    private BaseCollapseListView.ItemState mCurrentState = BaseCollapseListView.ItemState.COLLAPSED;
    private ItemListener mListener;
    /**
     * Index of this item in its list, set through the builder and passed back in every listener
     * and option callback.
     */
    private int mPos;

    public BaseCollapseListItemView(Context context) {
        this(context, null);
    }

    public BaseCollapseListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCollapseListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayout runs here, inside the superclass constructor, so an override must return a
        // constant and not rely on the subclass's own fields, which are not yet assigned.
        LayoutInflater.from(context).inflate(getLayout(), this, true);

        mTitleV = ViewUtils.findById(this, R.id.title_v);
        mBodyV = ViewUtils.findById(this, R.id.body_v);

        ViewUtils.applyClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(mCurrentState == BaseCollapseListView.ItemState.COLLAPSED
                        ? BaseCollapseListView.ItemState.OPEN
                        : BaseCollapseListView.ItemState.COLLAPSED, true);
            }
        }, mTitleV, mBodyV);

        // Hide body
        setState(BaseCollapseListView.ItemState.COLLAPSED, false);
    }

    public BaseCollapseListView.ItemState getState() {
        return mCurrentState;
    }

    /**
     * There is no check against the current state: setting COLLAPSED on a collapsed item reruns
     * the fade and notifies the children and the listener again.
     */
    public void setState(BaseCollapseListView.ItemState updated,
                         boolean animate) {
        mCurrentState = updated;
        changeUiToState(updated, animate);
        notifyStateChanged(updated, mTitleV, mBodyV);
        if (mListener != null) {
            mListener.onStateChanged(mPos, mCurrentState);
        }
    }


    public int getPos() {
        return mPos;
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.view_collapse_list_item;
    }

    /**
     * Removing the old body first keeps exactly one child in the body group, which is the child
     * notifyStateChanged inspects.
     */
    void setBody(View bodyView) {
        mBodyV.removeAllViews();
        mBodyV.addView(bodyView);
    }

    void setPos(int pos) {
        mPos = pos;
    }

    void setListener(ItemListener listener) {
        mListener = listener;
    }

    /**
     * Only child 0 of each group is checked, so a CollapseListItem nested deeper, or added after
     * another view, is never notified.
     */
    private void notifyStateChanged(BaseCollapseListView.ItemState itemState,
                                    ViewGroup... views) {
        for (ViewGroup group : views) {
            if (group.getChildAt(0) instanceof CollapseListItem) {
                ((CollapseListItem) group.getChildAt(0)).onStateChanged(itemState);
            }
        }
    }

    private void changeUiToState(BaseCollapseListView.ItemState updated,
                                 final boolean animate) {
        if (updated == BaseCollapseListView.ItemState.OPEN) {
            // A collapse still pending or fading is stopped, so it does not hide the body again.
            mBodyV.animate().cancel();
            mBodyV.setAlpha(1);
            mBodyV.setVisibility(View.VISIBLE);
        } else {
            // The fade lasts 200 ms and the shrink 300 ms; with animate false both durations are
            // 0, but the hiding still happens in the animator callbacks rather than inline.
            mBodyV.animate().alpha(0).setDuration(animate ? 200 : 0).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // A click that reopened the item during the fade has already restored
                            // alpha and visibility, so the shrink is skipped.
                            if (mCurrentState == BaseCollapseListView.ItemState.OPEN) {
                                return;
                            }
                            // The shown height is shrunk, and the layout height is restored
                            // afterwards; the body must sit in a LinearLayout for the casts below.
                            final int cachedHeight = mBodyV.getHeight();
                            // May be a constant such as WRAP_CONTENT (-2) rather than pixels; it
                            // is put back unchanged once the shrink ends.
                            final int layoutHeight = mBodyV.getLayoutParams().height;
                            // Only the animated fraction from 0 to 1 is used; the animated value
                            // itself is ignored.
                            ValueAnimator va = ValueAnimator.ofFloat(1);
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    LinearLayout.LayoutParams params =
                                            (LinearLayout.LayoutParams) mBodyV.getLayoutParams();
                                    // For a body 120 px high, a fraction of 0.25 gives (1 - 0.25)
                                    // * 120 = 90 px, and a fraction of 1 gives 0.
                                    params.height = (int) ((1 - animation.getAnimatedFraction()) *
                                            cachedHeight);
                                    mBodyV.setLayoutParams(params);
                                }
                            });
                            va.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Restoring the height before hiding lets the next open show
                                    // the body at full size; an item opened meanwhile stays shown.
                                    LinearLayout.LayoutParams params =
                                            (LinearLayout.LayoutParams) mBodyV.getLayoutParams();
                                    params.height = layoutHeight;
                                    mBodyV.setLayoutParams(params);
                                    if (mCurrentState == BaseCollapseListView.ItemState.COLLAPSED) {
                                        mBodyV.setVisibility(View.GONE);
                                    }
                                }
                            });
                            va.setDuration(animate ? 300 : 0);
                            va.start();
                        }
                    });
        }
    }

    /**
     * Wraps an already constructed item. Its setters return the raw BaseBuilder, so a subclass's
     * own setters must be chained before these.
     */
    public static class BaseBuilder<T extends BaseCollapseListItemView> {

        protected T mCollapseListItemView;

        public BaseBuilder(T collapseListItemView) {
            mCollapseListItemView = collapseListItemView;
        }

        public BaseBuilder setBody(View bodyView) {
            mCollapseListItemView.setBody(bodyView);
            return this;
        }

        public BaseBuilder setPos(int pos) {
            mCollapseListItemView.setPos(pos);
            return this;
        }

        public BaseBuilder setListener(ItemListener listener) {
            mCollapseListItemView.setListener(listener);
            return this;
        }

        /**
         * Returns the same instance each time; a builder configures exactly one view.
         */
        public T build() {
            return mCollapseListItemView;
        }
    }
}
