/*
 * Receives Firebase data messages, sets a stored flag when the sender ends in "lottoapp", and
 * shows each message's title and body as a notification. onMessageReceived turns the payload map
 * into JSON text and hands it to handleRemoteMessage. That method parses the text, builds the
 * notification and picks the activity to open: SplashAdvanced for the title "Result Published",
 * NotificationActivity otherwise. The full JSON text travels in the "messageValue" extra so the
 * opened screen can parse it again.
 */
package notifications;

import abc.activities.SplashAdvanced;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.royalwin.lotto.diamond.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import offline.db.manage.LoggerDbManager;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            String from = remoteMessage.getFrom();
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().toString());

            // As JSON text: the map's own text form, {key=value, ...}, leaves values unquoted, and
            // JSONObject stops at the first space in them.
            String dataMessage = new JSONObject(remoteMessage.getData()).toString();
            handleRemoteMessage(from, dataMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleRemoteMessage(String from, String dataMessage) {
        try {
            // Compares the last eight characters of the sender. A sender shorter than eight
            // characters makes substring throw, and the catch below absorbs it, so the
            // notification is still shown.
            if (from != null && from.substring(from.length() - 8).equals("lottoapp")) {
                LoggerDbManager.setNotificationBoolean("1", getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (dataMessage != null) {
            try {
                String oldString = "=";
                String newString = ":";
                // Swapping '=' for ':' also turns a map's text form, {key=value, ...}, into text
                // JSONObject can parse when its values have no spaces. An '=' inside a title or
                // body is changed as well.
                dataMessage = dataMessage.replace(oldString, newString);
                System.out.println(dataMessage + "  =======&&======");

                // A payload without a "title" or "body" key throws here, and no notification is
                // shown.
                String title = new JSONObject(dataMessage).getString("title");
                String body = new JSONObject(dataMessage).getString("body");

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                mBuilder.setSmallIcon(R.drawable.ic_launcher);
                mBuilder.setContentTitle(title);
                mBuilder.setContentText(body);
                mBuilder.setAutoCancel(true);
                mBuilder.setSound(soundUri);

                Intent notificationIntent = new Intent(this, NotificationActivity.class);
                if(title.equals("Result Published")){
                	notificationIntent = new Intent(this, SplashAdvanced.class);
                }
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                notificationIntent.putExtra("messageValue", dataMessage);
                // FLAG_ONE_SHOT lets this pending intent fire only once. The request code comes
                // from the current time, so notifications posted in different seconds keep
                // separate intents.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, generateNotificationId(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                mBuilder.setContentIntent(pendingIntent);

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(generateNotificationId(), mBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an id from day of month, hour, minute and second. For example, the 25th at 14:30:07
     * gives "25143007" and the int 25143007, and the largest possible value, 31235959, fits in an
     * int. Ids repeat each month, and two messages in the same second share an id, so the later
     * one replaces the earlier. The value 123 is returned only if formatting or parsing fails.
     */
    public final int generateNotificationId() {
        int notificationId = 123;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss", Locale.US);
            String formattedDate = sdf.format(new Date());
            notificationId = Integer.parseInt(formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationId;
    }
}
