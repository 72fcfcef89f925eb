/*
 * Adapter contract for the standard list, which adds one title view per position to the base
 * adapter.
 */
package au.com.garvovex.android.squeezebox.standard;

import android.view.View;
import android.view.ViewGroup;

import au.com.garvovex.android.squeezebox.base.BaseCollapseListViewAdapter;

public interface CollapseListViewAdapter extends BaseCollapseListViewAdapter {
    View getTitleForPos(int position, ViewGroup parent);
}
