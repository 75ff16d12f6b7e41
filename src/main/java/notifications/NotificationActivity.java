/*
 * Shows the title and body carried in the "messageValue" extra, which is the JSON text set by the
 * messaging service, and can return to the app through the splash screen.
 */
package notifications;

import abc.activities.MasterActivity;
import abc.activities.SplashAdvanced;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.royalwin.lotto.diamond.R;

import org.json.JSONObject;

public class NotificationActivity extends MasterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Notification");
        setContentView(R.layout.notifications);
        TextView txtNotificationHead = findViewById(R.id.txtNotificationHead);
        TextView txtNotificationMessage = findViewById(R.id.txtNotificationMessage);
        try {
            Intent i = getIntent();
            if (i.getStringExtra("messageValue") != null) {
                String messageValue = i.getStringExtra("messageValue");

                String oldString = "=";
                String newString = ":";
                // Repeats the messaging service's '=' to ':' swap so map-form text also parses; on
                // text that service already swapped, it changes nothing.
                messageValue = messageValue.replace(oldString, newString);
                System.out.println(messageValue + "  =======&&======");

                String title = new JSONObject(messageValue).getString("title");
                String body = new JSONObject(messageValue).getString("body");

                txtNotificationHead.setText(title);
                txtNotificationMessage.setText(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickOpenApplication(View view) {
        // Finishing after the start keeps this screen off the back stack.
        Intent i = new Intent(context, SplashAdvanced.class);
        startActivity(i);
        finish();
    }
}
