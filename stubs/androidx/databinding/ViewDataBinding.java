// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime), which no registry
// serves: holds the root view and the lifecycle owner that a binding observes LiveData with.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Only stored; the library also observes this owner's lifecycle for bindings.
        this.lifecycleOwner = lifecycleOwner;
    }
}
