/*
 * Item view for the standard collapsible list that only adds a caller-supplied title view. The
 * nested Builder creates a fresh item and forwards each chained setTitle call to that item.
 */
package au.com.garvovex.android.squeezebox.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import au.com.garvovex.android.squeezebox.base.BaseCollapseListItemView;

public class CollapseListItemView extends BaseCollapseListItemView {
    public CollapseListItemView(Context context) {
        this(context, null);
    }

    public CollapseListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapseListItemView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    void setTitle(View view) {
        // Clearing first means a repeated call replaces the earlier title instead of stacking a
        // second view beside it.
        mTitleV.removeAllViews();
        mTitleV.addView(view);
    }

    public static class Builder extends BaseBuilder<CollapseListItemView> {
        public Builder(Context context) {
            super(new CollapseListItemView(context));
        }

        public Builder setTitle(View view) {
            mCollapseListItemView.setTitle(view);
            return this;
        }
    }
}
