/*
 * Keeps a home-screen widget whose button opens the mode-select dialog. Every broadcast and update
 * to the provider starts WidgetService. The service rebuilds the widget views with a click
 * PendingIntent that restarts itself with BUTTON_CLICK_ACTION, and pushes them to all widget
 * instances. When a start carries that action, it also launches BatteryDoctorModeSelectActivity.
 */
package jp.elvitro.battery_doctor;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

public class BatteryDoctorAppWidgetProvider extends AppWidgetProvider {

    /**
     * Holds the last Context from onReceive or onUpdate, and stays null until a broadcast arrives.
     */
    private static Context context = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches update broadcasts to onUpdate, so an update starts
        // WidgetService both from there and from the call below.
        super.onReceive(context, intent);

        BatteryDoctorAppWidgetProvider.context = context;

        Intent in = new Intent(context, WidgetService.class);
        context.startService(in);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        BatteryDoctorAppWidgetProvider.context = context;

        Intent in = new Intent(context, WidgetService.class);
        context.startService(in);
    }

    public static class WidgetService extends Service {
        /**
         * Marks starts that come from the widget button rather than from the provider.
         */
        private final String BUTTON_CLICK_ACTION = "BUTTON_CLICK_ACTION";

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            
            // A sticky restart by the system delivers a null intent, which is skipped without
            // refreshing the widget.
            if (intent != null) {
                Intent buttonIntent = new Intent(this, WidgetService.class);
                buttonIntent.setAction(BUTTON_CLICK_ACTION);
    
                // Request code 0 and flags 0 return the same PendingIntent on each start.
                PendingIntent pendingIntent = PendingIntent.getService(this, 0, buttonIntent, 0);
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widgetmain);
                remoteViews.setOnClickPendingIntent(R.id.kinai, pendingIntent);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                // Every instance of this provider gets the same views.
                appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(
                        this, BatteryDoctorAppWidgetProvider.class)), remoteViews);
    
                if (BUTTON_CLICK_ACTION.equals(intent.getAction())) {
                    Log.v("WidgetService", "Push Button");
    
                    Intent in = new Intent(this,
                            BatteryDoctorModeSelectActivity.class);
                    // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                }
            }

            // START_STICKY asks the system to restart the service if it is killed.
            return Service.START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Start-only service: binding is not supported.
            return null;
        }
    }
}
