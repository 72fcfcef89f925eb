/*
 * Receives a list item's position and its new open or collapsed state.
 */
package au.com.garvovex.android.squeezebox.base;

public interface BaseOnStateChangedListener {

    void onStateChanged(int pos, BaseCollapseListView.ItemState updated);
}
