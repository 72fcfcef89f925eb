/*
 * Extends the collapse list adapter with a title string for each position, which is set on each
 * radio item as it is built.
 */
package au.com.garvovex.android.squeezebox.radio;

import android.view.ViewGroup;

import au.com.garvovex.android.squeezebox.base.BaseCollapseListViewAdapter;

public interface CollapseRadioListViewAdapter extends BaseCollapseListViewAdapter{

    String getTitleForPos(int pos, ViewGroup parent);
}
