/*
 * A vertical list of collapsible items built from an adapter. The inflated layout adds leading
 * children before any item, and POS_OFFSET counts them, so item position p sits at child index p +
 * POS_OFFSET. setAdapter and notifyDataSetChanged remove every item child and rebuild the items
 * through the subclass's itemBuilder. Each item gets this view as its ItemListener, so its state
 * changes reach the registered listener. Per-position getters and setters go through itemAt, which
 * rejects positions at or past the item count.
 */
package au.com.garvovex.android.squeezebox.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import au.com.garvovex.android.squeezebox.R;
import au.com.garvovex.android.squeezebox.ViewUtils;

public abstract class BaseCollapseListView<T extends BaseCollapseListViewAdapter,
        V extends BaseCollapseListItemView,
        L extends BaseOnStateChangedListener> extends
        LinearLayout implements BaseCollapseListItemView.ItemListener {

    public enum ItemState {
        COLLAPSED, OPEN
    }

    /**
     * Number of children that come before the first item; with 1, item 0 is child 1 and length()
     * is getChildCount() - 1.
     */
    protected static final int POS_OFFSET = 1;

    private T mAdapter;
    private L mListener;

    public BaseCollapseListView(Context context) {
        this(context, null);
    }

    public BaseCollapseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCollapseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_collapse_list, this, true);
        setOrientation(VERTICAL);

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CollapseListView, 0, 0);

        try {
            // getColorStateList returns null when the attribute is not set, and setSeparatorColor
            // then leaves the layout's separator colour as it is.
            setSeparatorColor(typedArray.getColorStateList(R.styleable
                    .CollapseListView_separator_color));
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Called once per position during populate, after the adapter is set, so an implementation may
     * read getAdapter().
     */
    protected abstract BaseCollapseListItemView.BaseBuilder itemBuilder(int pos);

    /**
     * Items call this with their own position, so the listener receives the adapter position, not
     * the child index.
     */
    @Override
    public void onStateChanged(int pos,
                               ItemState updated) {
        if (mListener != null) {
            mListener.onStateChanged(pos, updated);
        }
    }

    public void setOnStateChangedListener(L listener) {
        mListener = listener;
    }

    public void setSeparatorColor(@ColorInt int color) {
        setSeparatorColor(ColorStateList.valueOf(color));
    }

    /**
     * Only the default colour of the list is applied; state-dependent colours are dropped.
     */
    public void setSeparatorColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            ViewUtils.<View>findById(this, R.id.separator)
                    .setBackgroundColor(colorStateList.getDefaultColor());
        }
    }

    public void notifyDataSetChanged() {
        // Removes only item children: with 5 children and an offset of 1, removeViews(1, 4) keeps
        // child 0 and the rebuild appends new items after it.
        removeViews(POS_OFFSET, length());
        populate();
    }

    public T getAdapter() {
        return mAdapter;
    }

    /**
     * Replaces any items of an earlier adapter.
     */
    public void setAdapter(T adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    public ItemState getItemState(int pos) {
        return itemAt(pos).getState();
    }

    public void setItemState(int pos,
                             ItemState itemState) {
        setItemState(pos, itemState, true);
    }

    public void setItemState(int pos,
                             ItemState itemState, boolean animate) {
        itemAt(pos).setState(itemState, animate);
    }

    /**
     * Example: with 3 items, pos 2 returns child 3 and pos 3 throws.
     */
    protected V itemAt(int pos) {
        if (pos < length()) {
            //noinspection unchecked
            return (V) getChildAt(pos + POS_OFFSET);
        }
        throw new IllegalArgumentException("Invalid position: " + pos + " length is: " + length());
    }

    protected L getListener() {
        return mListener;
    }

    protected int length() {
        return getChildCount() - POS_OFFSET;
    }

    private void populate() {
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Every call creates a fresh item, so rebuilt items start collapsed and lose any
                // earlier open or selected state; the adapter builds each body with this list as
                // its parent.
                addView(itemBuilder(i).setBody(mAdapter.getBodyForPos(i, this)).setPos(
                        i).setListener(this).build());
            }
        }
    }
}
