package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.viewbinding's ViewBinding (no registry here serves it): a layout's typed
 * view holder, whose root is its layout's root view.
 */
public interface ViewBinding {

    View getRoot();
}
