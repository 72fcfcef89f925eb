/*
 * The contract a collapse list uses to learn its item count and build each item's body view.
 */
package au.com.garvovex.android.squeezebox.base;

import android.view.View;
import android.view.ViewGroup;

public interface BaseCollapseListViewAdapter {

    int getCount();

    View getBodyForPos(int pos, ViewGroup parent);
}
