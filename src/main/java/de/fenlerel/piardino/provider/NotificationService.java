/*
 * Started by the reminder alarm's PendingIntent, it posts one water-and-fertilize notification
 * with sound and vibration. Tapping the notification opens SplashScreenActivity and dismisses it.
 */
package de.fenlerel.piardino.provider;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.SplashScreenActivity;

public class NotificationService extends Service {

    /**
     * Fixed notification id, so each new reminder replaces the one still shown instead of
     * stacking.
     */
    private static final int ID = 732486234;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Intent openAppIntent = new Intent(this, SplashScreenActivity.class);
        // Always passes the constant 1 as PLANT_ID.
        openAppIntent.putExtra("PLANT_ID", 1L);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,openAppIntent, 0);


        Bitmap icon = ((BitmapDrawable)getResources().
                getDrawable(R.drawable.ic_action_reminder)).getBitmap();

        NotificationCompat.Builder b = new NotificationCompat.Builder(this);
        b.setContentTitle(getText(R.string.piardino) +" "+ getText(R.string.water_and_fertilize_reminder))
                .setContentText(getText(R.string.one_of_your_plants_have_to_be_poured)).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_action_reminder).setLargeIcon(icon).setContentIntent
                (pendingIntent);


        Notification n = b.build();
        n.defaults |= Notification.DEFAULT_SOUND;

        // Vibration pattern in milliseconds: wait 100, vibrate 200, pause 100, vibrate 200.
        long[] pattern = {100,200,100,200};
        n.vibrate = pattern;


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(ID, n);


        // Not restarted if the process is killed; the next alarm starts it again.
        return Service.START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

}
