/*
 * Refreshes local data from the server in the background and routes the user by the outcome.
 * onPreExecute creates the LoggerDbManager that doInBackground needs and, on Dashboard only, shows
 * a blocking progress dialog. doInBackground posts the app version and the last stored prize id.
 * When the reply holds all three data keys, it saves user, lottery and prize data and returns
 * "SUCCESS"; otherwise it returns the raw reply or null. onPostExecute maps that result and the
 * shared response field to an update prompt, a toast or opening Dashboard, and finishes a
 * SplashAdvanced screen on failures.
 */
package unnamed;

import abc.activities.Dashboard;
import abc.activities.ManageButtonTimer;
import abc.activities.SplashAdvanced;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import logger.util.SendRequestServer;

import offline.db.manage.DbManager;
import offline.db.manage.LoggerDbManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataRefreshTask extends AsyncTask<Void, String, String> {

    public Activity activity;
    public ProgressDialog progressDialog;
    /**
     * Written in the background and read in onPostExecute to tell a missing, empty or HTML reply
     * apart when the result is null or unrecognised.
     */
    public String response;
    /**
     * Null until onPreExecute runs, so doInBackground relies on the task being started through
     * execute.
     */
    public LoggerDbManager loggerDb;

    public DataRefreshTask(Activity a) {
        activity = a;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            SendRequestServer sendRequestServer = new SendRequestServer();
            HashMap<String, String> postData = new HashMap<String, String>();
            String appVersion = "";
            // A lookup failure leaves the version out of the request rather than stopping the
            // refresh.
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                appVersion = pInfo.versionName;
                postData.put(sendRequestServer.getKey("76657273696f6e"), appVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DbManager dbManager = new DbManager(activity);
            String last_id = dbManager.getLastPrizeId();
            System.out.println(last_id + " LAST ID");
            postData.put(sendRequestServer.getKey("6c6173745f6964"), last_id);
            response = sendRequestServer.requestSender("android_validate_and_get_data.php", postData, activity);

            if (response != null && !response.isEmpty()) {
                // A plain substring check runs before parsing. Any reply missing one of the three
                // keys is returned as-is, so server status words such as "wrong_version" or
                // "insert_failed" reach onPostExecute.
                if (response.contains("userData") && response.contains("lotteries") && response.contains("prizeData")) {
                    JSONObject receivedJsonObject = new JSONObject(response);

                    String userData = receivedJsonObject.getString("userData");
                    System.out.println("==============" + userData);
                    loggerDb.saveAgentInfo(userData, activity);

                    String lotteryData = receivedJsonObject.getString("lotteries");
                    System.out.println("==============" + lotteryData);
                    loggerDb.saveLotteryName(lotteryData, activity);

                    String prizeListData = receivedJsonObject.getString("prizeData");
                    System.out.println("==============" + prizeListData);
                    // "no_data" marks an empty prize list: nothing is inserted, but the refresh
                    // still succeeds.
                    if (!prizeListData.trim().equals("no_data")) {
                        JSONArray jsonArrayPrizeData = new JSONArray(prizeListData);
                        dbManager.insertPrizeList(jsonArrayPrizeData);
                    }
                    return "SUCCESS";
                } else {
                    return response;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loggerDb = new LoggerDbManager();
        if (activity instanceof Dashboard) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Refreshing...");
            progressDialog.show();
        }
    }

    @Override
    public void onPostExecute(String result) {
        if (activity instanceof Dashboard) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        // Opens the store listing, then finishes the calling activity whatever its type.
        if (result != null && result.equals("wrong_version")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.royalwin.lotto.diamond")));
            Toast.makeText(activity, "Please Update the Application.", Toast.LENGTH_LONG).show();
            activity.finish();
        } else if (result != null && result.equals("insert_failed")) {
            Toast.makeText(activity, "Failed to Register Phone", Toast.LENGTH_LONG).show();
            closeIfSplash(activity);
        } else if (result != null && result.equals("SUCCESS")) {
            // Finishing before starting Dashboard keeps the old screen, splash or Dashboard
            // itself, off the back stack.
            activity.finish();
            Intent intent = new Intent(activity, Dashboard.class);
            activity.startActivity(intent);
            activity.startService(new Intent(activity, ManageButtonTimer.class));
        } else {
            // A null response means no reply and an empty one means the server sent nothing. Text
            // containing "html" gets the generic error, and any other text is shown verbatim.
            if (response == null) {
                showServerError(activity, "Down");
            } else {
                if (response.isEmpty()) {
                    showServerError(activity, "Under Maintenance");
                } else if (response.contains("html")) {
                    showServerError(activity, "Error");
                } else {
                    Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
                    closeIfSplash(activity);
                }
            }
        }
    }

    public final void showServerError(Activity activity, String status) {
        Toast.makeText(activity, "Server " + status + ". Please try again later.", Toast.LENGTH_SHORT).show();
        closeIfSplash(activity);
    }

    public final void closeIfSplash(Activity activity) {
        if (activity instanceof SplashAdvanced)
            activity.finish();
    }
}
