package logger.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.royalwin.lotto.diamond.R;

import java.util.ArrayList;

import offline.db.manage.LoggerDbManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmrMethods {

    /**
     * The dialog that CustomDialog showed last.
     */
    public static Dialog customDialog;

    /**
     * Shows a dialog with the title, the message and an OK button that closes it, plus a Cancel
     * button when withCancel is true. Returns the OK button, so a caller can give it another
     * action.
     */
    public static Button CustomDialog(Context context, String title, String message, boolean withCancel) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.txtDialogMessage)).setText(message);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        Button ok = dialog.findViewById(R.id.btnDialogOk);
        ok.setOnClickListener(dismiss);
        Button cancel = dialog.findViewById(R.id.btnDialogCancel);
        cancel.setOnClickListener(dismiss);
        cancel.setVisibility(withCancel ? View.VISIBLE : View.GONE);
        customDialog = dialog;
        dialog.show();
        return ok;
    }

    /**
     * The draw numbers of the stored lotteries whose serial is the given one; empty when none.
     */
    public static ArrayList<String> getDrawNumberBySerial(Context context, String serial) throws JSONException {
        ArrayList<String> drawNumbers = new ArrayList<>();
        String lotteries = new LoggerDbManager().getLotteryName(context);
        JSONArray array = new JSONArray(lotteries == null ? "[]" : lotteries);
        for (int i = 0; i < array.length(); i++) {
            JSONObject lottery = array.getJSONObject(i);
            if (lottery.getString("serial").trim().equals(serial.trim()))
                drawNumbers.add(lottery.getString("draw_number").trim());
        }
        return drawNumbers;
    }

    /**
     * After a results message has set the notification flag to "1", starts the prize-list
     * reminder and sets the flag back to "0".
     */
    public static void isTimeToCheck(Context context) {
        if ("1".equals(LoggerDbManager.getNotificationBoolean(context))) {
            context.startService(new Intent(context, ServiceNotification.class));
            LoggerDbManager.setNotificationBoolean("0", context);
        }
    }
}
