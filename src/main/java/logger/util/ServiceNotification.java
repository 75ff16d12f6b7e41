/*
 * Posts a fixed reminder notification whenever the service receives a start command. Binding is
 * refused and creation does no setup. showNotification builds a pending intent that opens
 * MainActivity with the message and title as extras. It posts the notification under id 0, so each
 * call replaces the previous one instead of stacking.
 */
package logger.util;

import activities.MainActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.royalwin.lotto.diamond.R;

public class ServiceNotification extends Service {
	  @Override
	  public IBinder onBind(Intent arg0) {
		return null;
	  }

	  @Override
	  public void onCreate() {

	  }

	  @Override
	  public void onDestroy() {
	    
		super.onDestroy();
	  }

	  @Override
	  public void onStart(Intent intent, int startid) {
		  // Runs on every start command, so starting the service again reposts the same reminder.
		  showNotification(getApplicationContext(),"Please Add The Prize List","LottoApp");
		  
	  }
	  @Override
	  public boolean onUnbind(Intent intent) {
	    return super.onUnbind(intent);
	  }
	  
	  
	  
	 //Custom methods
	  
	  public final void showNotification(Context context, String message, String title) {
		Intent intentNotification = new Intent(context, MainActivity.class);
		intentNotification.putExtra("message", message);
		intentNotification.putExtra("title", title);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
		// extras with the newest message and title.
		PendingIntent notificationAction = PendingIntent.getActivity(
				context, 0, intentNotification,
				PendingIntent.FLAG_UPDATE_CURRENT);
		int iconId = R.drawable.ic_launcher;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		builder.setSmallIcon(iconId).setTicker(message)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(notificationAction).setAutoCancel(true);

		Notification notification = builder.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(0, notification);
		}

}
