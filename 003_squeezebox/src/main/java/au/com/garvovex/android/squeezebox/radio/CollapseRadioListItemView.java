/*
 * A collapsible item whose layout also holds an option button and a title text. A click on the
 * option button only reports this item's position to the OptionListener and does not change the
 * selection. The owning list decides the new selection and applies it through setSelected, which
 * stores it in mSelected and mirrors it on the button. The Builder constructs the view and sets
 * the option listener, icon and title, while the base builder sets the body, position and item
 * listener.
 */
package au.com.garvovex.android.squeezebox.radio;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.garvovex.android.squeezebox.R;
import au.com.garvovex.android.squeezebox.ViewUtils;
import au.com.garvovex.android.squeezebox.base.BaseCollapseListItemView;

class CollapseRadioListItemView extends BaseCollapseListItemView {

    /**
     * Implemented by CollapseRadioListView, which turns a button click into a selection change for
     * the reported position.
     */
    interface OptionListener {

        void onOptionSelected(int pos);
    }

    private ImageButton mOptionBtn;
    private TextView mTitleTv;

    private boolean mSelected = false;
    private OptionListener mOptionListener;

    public CollapseRadioListItemView(Context context) {
        this(context, null);
    }

    public CollapseRadioListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapseRadioListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after the base constructor has inflated the layout from the overridden getLayout,
        // which must therefore contain option_btn and title_tv.
        mOptionBtn = ViewUtils.findById(this, R.id.option_btn);
        mTitleTv = ViewUtils.findById(this, R.id.title_tv);

        ViewUtils.applyClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptionListener != null) {
                    mOptionListener.onOptionSelected(getPos());
                }
            }
        }, mOptionBtn);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_collapse_radio_list_item;
    }

    /**
     * super is not called, so only the button and mSelected change; the item view's own selected
     * state stays as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        mOptionBtn.setSelected(selected);
    }

    void setOptionListener(OptionListener optionListener) {
        mOptionListener = optionListener;
    }

    void setIconRes(@DrawableRes int iconRes) {
        // A resource id of 0, as read when the radio_icon attribute is absent, keeps the button's
        // image from the layout.
        if (iconRes > 0) {
            mOptionBtn.setImageResource(iconRes);
        }
    }

    void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public boolean isSelected() {
        return mSelected;
    }

    /**
     * Its setters return Builder, so they have to come before the base setters, which return
     * BaseBuilder.
     */
    static class Builder extends BaseCollapseListItemView.BaseBuilder<CollapseRadioListItemView> {

        public Builder(Context context) {
            super(new CollapseRadioListItemView(context));
        }

        public Builder setOptionListener(OptionListener listener) {
            mCollapseListItemView.setOptionListener(listener);
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            mCollapseListItemView.setIconRes(iconRes);
            return this;
        }

        public Builder setTitle(String title) {
            mCollapseListItemView.setTitle(title);
            return this;
        }
    }
}
