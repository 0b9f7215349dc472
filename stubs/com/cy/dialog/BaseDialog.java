// Stand-in for com.cy.dialog.BaseDialog, a dialog library no registry serves: a plain Dialog
// built from a content layout, with chaining setters.
package com.cy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog contentView(int layoutId) {
        setContentView(layoutId);
        return this;
    }

    public BaseDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }
}
