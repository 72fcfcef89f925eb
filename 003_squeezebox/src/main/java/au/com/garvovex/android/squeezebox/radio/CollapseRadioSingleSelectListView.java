/*
 * A radio list where selecting one item clears the selection on every other item.
 */
package au.com.garvovex.android.squeezebox.radio;

import android.content.Context;
import android.util.AttributeSet;

public class CollapseRadioSingleSelectListView extends CollapseRadioListView {

    public CollapseRadioSingleSelectListView(Context context) {
        this(context, null);
    }

    public CollapseRadioSingleSelectListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapseRadioSingleSelectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean updateForSelection(int pos) {
        // The loop also covers the leading child at index 0, whose computed position is -1, so it
        // always receives false.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i - POS_OFFSET == pos);
        }
        // Clicking an item that is already selected keeps it selected: for pos 2, child 3 gets
        // true again and true is returned.
        return itemAt(pos).isSelected();
    }

    /**
     * Selecting an item deselects the others.
     */
    @Override
    public void setItemSelected(int pos, boolean isSelected) {
        if (isSelected) {
            updateForSelection(pos);
        } else {
            // Deselecting affects only that item and leaves the others unchanged.
            super.setItemSelected(pos, false);
        }
    }
}
