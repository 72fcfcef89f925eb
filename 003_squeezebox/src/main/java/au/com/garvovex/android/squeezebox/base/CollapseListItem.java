/*
 * A title or body view implements this to learn when its item opens or collapses.
 */
package au.com.garvovex.android.squeezebox.base;

public interface CollapseListItem {

    void onStateChanged(BaseCollapseListView.ItemState updated);
}
