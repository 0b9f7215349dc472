/*
 * One shared receiver hears battery changes and package removals and writes what it hears into
 * App's companion. register must run once App.context is set. The battery registration at once
 * delivers the last sticky battery state, so the level is known without waiting for a change.
 */
package com.garvevio.clean.broadcasrt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.garvevio.clean.app.App;

/** App-wide receivers: battery level -> App.batter (percent), package removed -> App.unist. */
public class BroadCastManager {
    /**
     * Single instance shared through getBroadCastManager, so register and unregister act on the
     * same receiver.
     */
    private static final BroadCastManager manager = new BroadCastManager();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Level scaled to percent with integer division: 80 of 100 gives 80, 204 of 255
                // gives 80, and 1 of 3 gives 33.
                App.Companion.setBatter(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                        / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
            } else if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // The app is gone, so its package name is all that is left to show.
                App.Companion.setUnist(intent.getData().getSchemeSpecificPart());
            }
        }
    };

    public static BroadCastManager getBroadCastManager() {
        return manager;
    }

    public void register() {
        App.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Removal intents carry the package as package:<name>. A filter with no data scheme would
        // match none of them.
        filter.addDataScheme("package");
        App.context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        // One call drops both filters, since both were registered with the same receiver.
        App.context.unregisterReceiver(receiver);
    }
}
