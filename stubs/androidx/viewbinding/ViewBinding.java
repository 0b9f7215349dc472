// Stand-in for androidx.viewbinding.ViewBinding (viewbinding runtime), which no registry serves.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
