/*
 * A collapse list whose items each carry a selectable option button. Every item is built with this
 * view as its OptionListener, the icon from the radio_icon attribute and a title from the adapter.
 * A button click reaches onOptionSelected, which applies the selection rule through
 * updateForSelection and then reports the position and the resulting selection to the listener.
 * Here each item toggles on its own; subclasses override updateForSelection to change the rule.
 */
package au.com.garvovex.android.squeezebox.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import au.com.garvovex.android.squeezebox.R;
import au.com.garvovex.android.squeezebox.base.BaseCollapseListItemView;
import au.com.garvovex.android.squeezebox.base.BaseCollapseListView;

public class CollapseRadioListView
        extends BaseCollapseListView<CollapseRadioListViewAdapter, CollapseRadioListItemView, OnRadioStateChangedListener> implements CollapseRadioListItemView.OptionListener {

    @DrawableRes
    private int mIconRes;

    public CollapseRadioListView(Context context) {
        this(context, null);
    }

    public CollapseRadioListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapseRadioListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CollapseRadioListView, 0, 0);

        try {
            // Stays 0 when the attribute is absent, and setIconRes then leaves the layout's
            // default image.
            mIconRes = typedArray.getResourceId(R.styleable.CollapseRadioListView_radio_icon, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected BaseCollapseListItemView.BaseBuilder itemBuilder(int pos) {
        // The radio builder's setters are chained before the base builder's in populate, which has
        // already checked that the adapter is not null.
        return new CollapseRadioListItemView.Builder(getContext())
                .setOptionListener(this)
                .setIconRes(mIconRes)
                .setTitle(getAdapter().getTitleForPos(pos, this));
    }

    @Override
    public void onOptionSelected(int pos) {
        // The listener is told the state after the update, not the state before the click.
        boolean isSelected = updateForSelection(pos);
        OnRadioStateChangedListener listener = getListener();
        if (listener != null) {
            listener.onItemSelected(pos, isSelected);
        }
    }

    public void setItemSelected(int pos, boolean isSelected) {
        itemAt(pos).setSelected(isSelected);
    }

    public boolean getIsItemSelected(int pos) {
        return itemAt(pos).isSelected();
    }

    /**
     * Rebuilds every item, so all items come back collapsed and unselected.
     */
    public void setRadioIconRes(@DrawableRes int iconRes) {
        mIconRes = iconRes;
        notifyDataSetChanged();
    }

    protected boolean updateForSelection(int pos) {
        CollapseRadioListItemView item = itemAt(pos);
        // Example: an item that is not selected becomes selected and the method returns true; a
        // second click clears it and returns false.
        item.setSelected(!item.isSelected());
        return item.isSelected();
    }
}
