/*
 * Builds the app's dialogs on a BaseDialog, fills in their icon and text, and routes button taps
 * to one shared click handler. Each builder replaces the baseDialog field, so the okok and close
 * actions dismiss whichever dialog this manager built last. Taps on cancle and permit go to the
 * listener given to setDialogClickListener, which must be set before those buttons are tapped. The
 * manager never dismisses those dialogs itself, so the listener must do it.
 */
package com.garvevio.clean.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.blankj.utilcode.util.SPUtils;
import com.cy.dialog.BaseDialog;
import com.garvevio.clean.Config;
import com.garvevio.clean.R;
import com.garvevio.clean.utils.IntentUtil;

public class DialogManager implements View.OnClickListener {
    /**
     * Overwritten by every builder call, so one manager tracks one dialog at a time.
     */
    public BaseDialog baseDialog;
    public OnDialogClickListener dialogClickListener;

    /**
     * An outside touch cannot cancel this dialog. The okok button closes it through the shared
     * onClick.
     */
    public BaseDialog getAvoidDialog(Activity activity) {

        baseDialog = new BaseDialog(activity);
        baseDialog.contentView(R.layout.dialog_avoid_china)
                .canceledOnTouchOutside(false);

        baseDialog.findViewById(R.id.okok).setOnClickListener(this);
        return baseDialog;
    }

    /**
     * An outside touch closes this dialog. Nothing here dismisses it when a rating is chosen.
     */
    public BaseDialog getRatingDialog(Activity activity) {
        baseDialog = new BaseDialog(activity);
        baseDialog.contentView(R.layout.dialog_rating)
                .canceledOnTouchOutside(true);
        AppCompatRatingBar ratingBar = baseDialog.findViewById(R.id.rating);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ignores rating changes made in code, so only a user's touch leads to email or
                // toGoogle.
                if (fromUser) {
                    IntentUtil intentUtil = new IntentUtil();
                    // Three stars or fewer go to feedback email: 3.0 sends an email, while 3.5 or
                    // 4 calls toGoogle.
                    if (rating <= 3) {
                        intentUtil.toEmail(activity, "feedback@mail.example");
                    } else {
                        intentUtil.toGoogle(activity);
                    }

                }
            }
        });
        return baseDialog;
    }


    /**
     * 权限弹窗
     */
    public BaseDialog getPermissionDialog(Activity activity, int imageResource, String content) {

        baseDialog = new BaseDialog(activity);
        baseDialog.contentView(R.layout.dialog_permission)
                .canceledOnTouchOutside(false);

        ImageView imageView = baseDialog.findViewById(R.id.dialog_icon);
        imageView.setImageResource(imageResource);

        TextView tvContent = baseDialog.findViewById(R.id.dialog_content);
        tvContent.setText(content);

        // The close icon shows only when the stored VPNALERTCLOSE flag is true. With no stored
        // value it stays hidden, and permit is the only button left.
        boolean close = SPUtils.getInstance().getBoolean(Config.VPNALERTCLOSE, false);
        if (close) {
            baseDialog.findViewById(R.id.image_close).setVisibility(View.VISIBLE);
        } else {
            baseDialog.findViewById(R.id.image_close).setVisibility(View.GONE);
        }
        // Reads the field at tap time, so it dismisses the dialog this manager built last. That is
        // this dialog only if no other builder has run since.
        baseDialog.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });

        baseDialog.findViewById(R.id.permit).setOnClickListener(this);

        return baseDialog;

    }


    /**
     * 权限弹窗
     */
    public BaseDialog getDoublePermissionDialog(Context context, int imageResource, String message) {

        // Both buttons go to the listener, so the caller decides what permit and cancel do and
        // when the dialog closes.
        baseDialog = new BaseDialog(context);
        baseDialog.contentView(R.layout.dialog_permisson_double)
                .canceledOnTouchOutside(false);

        ImageView imageView = baseDialog.findViewById(R.id.dialog_icon);
        imageView.setImageResource(imageResource);

        TextView textView = baseDialog.findViewById(R.id.text);
        textView.setText(message);

        baseDialog.findViewById(R.id.permit).setOnClickListener(this);
        baseDialog.findViewById(R.id.cancle).setOnClickListener(this);

        return baseDialog;
    }

    /**
     * Uses the same layout as getDoublePermissionDialog but relabels the permit button with
     * permitText.
     */
    public BaseDialog getunistsDialog(Context context, int imageResource, String message, String permitText) {

        baseDialog = new BaseDialog(context);
        baseDialog.contentView(R.layout.dialog_permisson_double)
                .canceledOnTouchOutside(false);

        ImageView imageView = baseDialog.findViewById(R.id.dialog_icon);
        imageView.setImageResource(imageResource);

        TextView textView = baseDialog.findViewById(R.id.text);
        textView.setText(message);

        TextView permit = baseDialog.findViewById(R.id.permit);
        permit.setText(permitText);

        baseDialog.findViewById(R.id.permit).setOnClickListener(this);
        baseDialog.findViewById(R.id.cancle).setOnClickListener(this);

        return baseDialog;
    }

    /**
     * 等待页面弹窗
     */
    public BaseDialog getWatingDialog(Context context, int imageResource, String message) {

        // Only permit is wired.
        baseDialog = new BaseDialog(context);
        baseDialog.contentView(R.layout.dialog_waiting)
                .canceledOnTouchOutside(false);

        ImageView imageView = baseDialog.findViewById(R.id.dialog_icon);
        imageView.setImageResource(imageResource);

        TextView textView = baseDialog.findViewById(R.id.text);
        textView.setText(message);

        baseDialog.findViewById(R.id.permit).setOnClickListener(this);

        return baseDialog;
    }

    /**
     * vpn弹窗
     */
    public BaseDialog getVpnDialog(Context context, String message) {

        // Sets no icon, so dialog_icon shows whatever the layout defines.
        baseDialog = new BaseDialog(context);
        baseDialog.contentView(R.layout.dialog_permisson_double)
                .canceledOnTouchOutside(false);

        TextView textView = baseDialog.findViewById(R.id.text);
        textView.setText(message);
        TextView permit = baseDialog.findViewById(R.id.permit);
        // The Confirm label is fixed here, unlike getunistsDialog, which takes the label from the
        // caller.
        permit.setText("Confirm");

        baseDialog.findViewById(R.id.permit).setOnClickListener(this);
        baseDialog.findViewById(R.id.cancle).setOnClickListener(this);

        return baseDialog;
    }

    /**
     * Uses the waiting layout with permit relabeled Confirm, and it has no cancel button hooked
     * up.
     */
    public BaseDialog getReportDialog(Context context, int imageResource, String message) {
        baseDialog = new BaseDialog(context);
        baseDialog.contentView(R.layout.dialog_waiting)
                .canceledOnTouchOutside(false);

        ImageView imageView = baseDialog.findViewById(R.id.dialog_icon);
        imageView.setImageResource(imageResource);

        TextView textView = baseDialog.findViewById(R.id.text);
        textView.setText(message);
        TextView permit = baseDialog.findViewById(R.id.permit);
        permit.setText("Confirm");

        baseDialog.findViewById(R.id.permit).setOnClickListener(this);

        return baseDialog;
    }


    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }


    @Override
    public void onClick(View v) {
        // Switching on the view id lets one handler serve every dialog. Ids not listed here, such
        // as image_close, either have their own listener or are ignored.
        switch (v.getId()) {
            case R.id.okok: {
                baseDialog.dismiss();
                break;
            }
            case R.id.cancle: {
                // Throws a NullPointerException if no listener was set. The dialog is not
                // dismissed here.
                dialogClickListener.onCancel();
                break;
            }
            case R.id.permit: {
                dialogClickListener.onPermit();
                break;
            }
            default:
                break;
        }
    }


    public interface OnDialogClickListener {
        void onCancel();

        void onPermit();
    }

}
