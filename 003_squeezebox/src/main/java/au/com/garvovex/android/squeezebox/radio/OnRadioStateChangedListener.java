/*
 * Adds a callback with the clicked item's position and whether it is now selected.
 */
package au.com.garvovex.android.squeezebox.radio;

import au.com.garvovex.android.squeezebox.base.BaseOnStateChangedListener;

public interface OnRadioStateChangedListener extends BaseOnStateChangedListener {

    void onItemSelected(int pos, boolean isSelected);
}
