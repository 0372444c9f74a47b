/*
 * Re-arms the data update alarm through DataUpdateUtils.setUpdateAlarm whenever it receives a
 * non-null intent; the broadcast's action and extras are not examined.
 */
package pl.syranex.grupykonferencje.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.syranex.grupykonferencje.utils.DataUpdateUtils;

/**
 * Handle system reboot and reset alert.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null) {
            DataUpdateUtils.setUpdateAlarm(context);
        }
    }
}
