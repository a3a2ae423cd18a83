package id.web.portalpendidikan.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Menjalankan ulang pekerjaan latar notifikasi setelah perangkat dinyalakan ulang. */
public class PortalBootReceiver extends BroadcastReceiver {
    /**
     * Every intent delivered here reschedules the notification job; its action is never checked.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PortalNotificationJobService.schedule(context);
    }
}
