/*
 * Static view helpers: a lookup that returns a child already cast to the caller's type, and one
 * call that gives several views the same click listener.
 */
package au.com.garvovex.android.squeezebox;

import android.support.annotation.NonNull;
import android.view.View;

public class ViewUtils {

    /**
     * The cast is unchecked, so a wrong type argument only fails where the caller uses the result.
     */
    public static <T extends View> T findById(@NonNull View view,
                                              int resId) {
        //noinspection unchecked
        return (T) view.findViewById(resId);
    }

    public static void applyClick(View.OnClickListener onClickListener,
                                  View... views) {
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }
}
