// Stand-in for androidx.viewbinding.ViewBinding (the viewbinding artifact is not served here); the
// generated bindings only implement getRoot().
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
