/*
 * Names the standard list's listener type without adding any methods.
 */
package au.com.garvovex.android.squeezebox.standard;

import au.com.garvovex.android.squeezebox.base.BaseOnStateChangedListener;

public interface OnStateChangedListener extends BaseOnStateChangedListener {
}
