/*
 * Builds the app's notifications from RemoteViews layouts. Each clickable element sends a
 * broadcast with action ACTION_BUTTON and an integer under INTENT_BUTTONID_TAG, so one receiver
 * for that action can tell them apart. sendCustomViewNotification posts an ongoing notification
 * with id 1 and five buttons. When notifications are disabled, it may instead show a dialog
 * leading to the app's system settings page. sendAnotherNotification posts a one-button
 * notification that uses the caller's flag as both notification id and button code. On Android 8.0
 * and later, both create the "default" channel before posting.
 */
package com.garvevio.clean.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.cy.dialog.BaseDialog;
import com.garvevio.clean.R;
import com.garvevio.clean.app.App;
import com.garvevio.clean.view.activity.MainActivity;
import com.garvevio.clean.view.dialog.DialogManager;

public class NotificationUtils {
    //Notification栏按钮广播
    public static final String ACTION_BUTTON = "com.notification.intent.action.ButtonClick";
    /**
     * Extra key for the integer button code: 1 close, 14 cpu, 2 clean, 3 power and 8 boost in the
     * custom view, or the caller's flag in sendAnotherNotification.
     */
    public static final String INTENT_BUTTONID_TAG = "ButtonId";

    public void sendCustomViewNotification(final Context context, final NotificationManager notificationManager) {
        // Whether notifications are enabled decides between posting the notification and asking
        // the user for permission.
        if (com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) {
            //点击跳转到主页面
            Intent intent = new Intent(context, MainActivity.class);
            // Tapping the notification body opens MainActivity.
            PendingIntent pendingIntentClick = PendingIntent.getActivity(
                    context, 0, intent, 0);
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_item);
            Intent closeIntent = new Intent(ACTION_BUTTON);
            closeIntent.putExtra(INTENT_BUTTONID_TAG, 1);
            // Each button gets a request code equal to its button code. These intents differ only
            // in extras, so shared request codes would make the system return one PendingIntent,
            // and FLAG_UPDATE_CURRENT would then give every button the same extra.
            PendingIntent close = PendingIntent.getBroadcast(context, 1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent cpuIntent = new Intent(ACTION_BUTTON);
            cpuIntent.putExtra(INTENT_BUTTONID_TAG, 14);
            PendingIntent cpu = PendingIntent.getBroadcast(context, 14, cpuIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent cleanIntent = new Intent(ACTION_BUTTON);
            cleanIntent.putExtra(INTENT_BUTTONID_TAG, 2);
            PendingIntent clean = PendingIntent.getBroadcast(context, 2, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent powerIntent = new Intent(ACTION_BUTTON);
            powerIntent.putExtra(INTENT_BUTTONID_TAG, 3);
            PendingIntent power = PendingIntent.getBroadcast(context, 3, powerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent boostIntent = new Intent(ACTION_BUTTON);
            boostIntent.putExtra(INTENT_BUTTONID_TAG, 8);
            PendingIntent boost = PendingIntent.getBroadcast(context, 8, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Binds each button view in notification_item to its own broadcast.
            mRemoteViews.setOnClickPendingIntent(R.id.close, close);
            mRemoteViews.setOnClickPendingIntent(R.id.cpu, cpu);
            mRemoteViews.setOnClickPendingIntent(R.id.clean, clean);
            mRemoteViews.setOnClickPendingIntent(R.id.power, power);
            mRemoteViews.setOnClickPendingIntent(R.id.boost, boost);
            Notification notification;
            // Android 8.0 and later need a channel. Creating "default" on every call leaves an
            // existing channel's importance unchanged, so editing the importance here does not
            // affect installs that already have it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // setOngoing keeps the notification from being swiped away, and the custom view
                // replaces the standard content.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default").setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Custom notification").setContentText("Demo for custom notification !").setOngoing(true).setShowWhen(true).setContentIntent(pendingIntentClick).setCustomContentView(mRemoteViews);
                NotificationChannel channel = new NotificationChannel("default", context.getString(R.string.channel_default), NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                notification = mBuilder.build();
                // The fixed id 1 makes each call replace the previous custom notification; a
                // sendAnotherNotification call with flag 1 replaces it too.
                notificationManager.notify(1, notification);
            }else {
                // Below 8.0 the platform builder is used, and setContent attaches the RemoteViews
                // as the layout.
                notification = new Notification.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Custom notification").setContentText("Demo for custom notification !").setOngoing(true).setShowWhen(true).setContentIntent(pendingIntentClick).setContent(mRemoteViews).build();
                notificationManager.notify(1, notification);
            }

        }else {
            // The App flag is set before showing, so while it stays true the dialog is not shown
            // again.
            if(App.Companion.isCool() && !App.Companion.getNoticfationshow()){
                App.Companion.setNoticfationshow(true);

                DialogManager dialogManager = new DialogManager();
                // Declared final so the listener below can dismiss it.
                final BaseDialog dialog = dialogManager.getDoublePermissionDialog(context, R.drawable.ic_pic_notify,
                        "In Android 8.0 or above,you must permit notification access to use this function, thanks for your trust");
                dialogManager.setDialogClickListener(new DialogManager.OnDialogClickListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPermit() {
                        Intent intent = new Intent();
                        // NEW_TASK is needed because context may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // On Gingerbread and later, this opens the app-details settings screen for
                        // this package; the FROYO branch uses the older InstalledAppDetails
                        // activity with the package passed as an extra.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                        }
                        // The dialog is closed before leaving for the settings screen.
                        dialog.dismiss();
                        context.startActivity(intent);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Fills notification_another with message, icon and buttontext; tapping the notification
     * broadcasts ACTION_BUTTON with flag as the button code. When notifications are disabled,
     * nothing is posted and no dialog is shown.
     */
    public void sendAnotherNotification(Context context, NotificationManager notificationManager, String message, int icon, String buttontext, int flag) {
        if (com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) {
            Intent notifyIntent = new Intent(ACTION_BUTTON);
            notifyIntent.putExtra(INTENT_BUTTONID_TAG, flag);
            // flag also serves as the request code, so PendingIntents for different flags stay
            // distinct.
            PendingIntent pendingIntentClick = PendingIntent.getBroadcast(context, flag, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews newremoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_another);
            newremoteViews.setTextViewText(R.id.content, message);
            // icon must be a drawable resource id.
            newremoteViews.setImageViewResource(R.id.icon, icon);
            newremoteViews.setTextViewText(R.id.buttontext, buttontext);
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Unlike the custom notification this one is not ongoing, so the user can dismiss
                // it.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default").setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Custom notification").setContentText("Demo for custom notification !").setShowWhen(true).setContentIntent(pendingIntentClick).setCustomContentView(newremoteViews);
                NotificationChannel channel = new NotificationChannel("default", context.getString(R.string.channel_default), NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                notification = mBuilder.build();
                // flag doubles as the notification id, so each flag keeps at most one notification
                // on screen.
                notificationManager.notify(flag, notification);
            }else{
                notification = new Notification.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Custom notification").setContentText("Demo for custom notification !").setShowWhen(true).setContentIntent(pendingIntentClick).setContent(newremoteViews).build();
                notificationManager.notify(flag, notification);
            }
        }
    }
}
