// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime), which no registry
// serves: sets the layout and binds it with <package>.databinding.<LayoutName>Binding.bind(root),
// the class the data-binding naming convention gives the layout.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        // Binds only the first content child, through a class found by name rather than the
        // library's generated mapper.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder name = new StringBuilder(activity.getPackageName()).append(".databinding.");
        for (String part : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (T) Class.forName(name.append("Binding").toString())
                    .getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
