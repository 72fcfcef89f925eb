/*
 * Builds each list item on demand. The base list calls itemBuilder with a position, the adapter
 * supplies the title view for that position, and the view goes into a new standard item.
 */
package au.com.garvovex.android.squeezebox.standard;

import android.content.Context;
import android.util.AttributeSet;

import au.com.garvovex.android.squeezebox.base.BaseCollapseListItemView;
import au.com.garvovex.android.squeezebox.base.BaseCollapseListView;

/**
 * A collapsible list whose item titles are supplied by a {@link CollapseListViewAdapter}.
 */
public class CollapseListView extends BaseCollapseListView<CollapseListViewAdapter, BaseCollapseListItemView, OnStateChangedListener> {
    public CollapseListView(Context context) {
        this(context, null);
    }

    public CollapseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapseListView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected BaseCollapseListItemView.BaseBuilder itemBuilder(int pos) {
        // An adapter must be set before any item is built, so this fails with
        // IllegalStateException instead of a NullPointerException from the call below.
        if (getAdapter() == null) {
            throw new IllegalStateException("Adapter cannot be null");
        }
        // Every call creates a new item view, so none are reused here.
        return new CollapseListItemView.Builder(getContext()).setTitle(getAdapter().getTitleForPos(pos, this));
    }
}
