/*
 * Gives every grid callback an empty body, so a subclass overrides only the events it needs.
 */
package au.com.garvovex.android.gridview;

public class SimpleOnGridPageChangeListener extends OnGridPageChangeListener {

    @Override
    public void onPageScrolled(int rowPos, int columnPos, float posOffset, int posOffsetPixel) {

    }

    @Override
    public void onPageSelected(int rowPos, int columnPos) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
