/*
 * Runs the main screen of a lottery-ticket checking app. It wires buttons to prize-check screens
 * and to a barcode scan whose "serial-number" text is matched against stored draw numbers. It also
 * drives a navigation drawer and a refresh button whose enabled state follows countdown
 * broadcasts. onCreate sets the shared static context, chains the menu animations, loads an ad,
 * shows agent details from the local database and may start AlertFetchTask. Each onResume re-syncs
 * the refresh button, redirects non-agents to registration, registers the countdown receiver and
 * starts HttpGetRequest to fill the news list. Both inner tasks write to this activity's views
 * from onPostExecute on the UI thread.
 */
package abc.activities;

import activities.owner.NewsListItems;

import add.lottery.property.NewsAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.royalwin.lotto.diamond.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import logger.payments.BuyDays;
import logger.privacy.PrivacyPolicy;
import logger.util.AmrMethods;
import logger.util.CheckSinglePrize;
import logger.util.Constants;
import logger.util.SendRequestServer;

import offline.db.manage.LoggerDbManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataRefreshTask;

public class Dashboard extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, Animation.AnimationListener {

    /**
     * Static handle to the current Dashboard, assigned in onCreate. Click handlers, tasks and
     * dialogs use it as their Context and onBackPressed finishes through it, so it must be set
     * before any of them run.
     */
    public static Activity context;
    public TextView daysLeftView, agencyNameView, userNameView, prizeAlertView, newsLabel;
    public Button refreshButton;
    public TextView alertView;
    public Animation rotateAnimation, blinkAnimation;
    /**
     * Gates every drawer item in onNavigationItemSelected; onCreate sets it to true.
     */
    public boolean subscriptionActive;
    public ListView newsList;
    public NewsAdapter newsAdapter;
    /**
     * Backing list for the news adapter; HttpGetRequest clears and refills it on each successful
     * download.
     */
    public ArrayList<NewsListItems> newsListArray = new ArrayList<>();
    /**
     * Full news endpoint built from the shared base address; onResume passes it as the only
     * parameter of HttpGetRequest.
     */
    public String newsUrl = Constants.BASE_URL + "android_get_news.php";

    /**
     * Listens for the countdown broadcast registered in onResume. The "countdown" extra carries
     * the seconds remaining, and the refresh button is enabled only at zero: 42 disables it, 0
     * enables it.
     */
    public BroadcastReceiver countdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // A broadcast with no extras is ignored and leaves the button as it was. Extras
                // without a "countdown" key read as the default 0 and enable it.
                if (intent.getExtras() != null) {
                    long countdown = intent.getLongExtra("countdown", 0);
                    Log.i("UI", "Countdown seconds remaining: " + countdown);
                    if(countdown==0){
                        setRefreshButtonState(true);
                    }else{
                        setRefreshButtonState(false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    public void onClickCheckPrize(View view){
        Intent prizeIntent = new Intent(context, CheckPrizeSingle.class);
        startActivity(prizeIntent);
    }

    /**
     * Starts the ZXing scanner; the scanned text comes back through onActivityResult.
     */
    public void onClickCheckPrizeBarcode(View view){
        //barcode
        IntentIntegrator barcodeIntentIntegrator = new IntentIntegrator(context);
        barcodeIntentIntegrator.initiateScan();
    }

    public void onClickFullLotteries(View view){
        Intent viewFullLotteries = new Intent(context, ViewAllLotteries.class);
        startActivity(viewFullLotteries);
    }

    public void onClickFullPrizeList(View view){
        Intent checkPrizeFull = new Intent(context, CheckPrizeFull.class);
        startActivity(checkPrizeFull);
    }

    public void onClickGoToPayment(View view){
        Intent buyDays = new Intent(context, BuyDays.class);
        startActivity(buyDays);
    }

    /**
     * Handles every activity result, not only scans. parseActivityResult yields null for a request
     * code that is not ZXing's, which falls into the "Scanned data not received!" branch. A good
     * scan such as "AB-123456" splits into serial "AB" and number "123456", and the serial is then
     * looked up for its draw numbers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode,
                    resultCode, intent);
            String lotteryResultString = "";
            // Null, missing or blank contents, such as a cancelled scan, all take the same toast
            // path.
            if (result != null && result.getContents() != null && !result.getContents().trim().isEmpty()) {
                System.out.println(result + "  ============================");
                final String serial;
                final String number;
                try {
                    lotteryResultString = result.getContents().trim();
                    // Text without a dash gives a one-element array, so index 1 throws; that is
                    // caught below and reported as an invalid number. With extra dashes, "A-1-2"
                    // keeps only "A" and "1".
                    serial = lotteryResultString.split("-")[0];
                    number = lotteryResultString.split("-")[1];
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), lotteryResultString + "\nInvalid Lottery Number", Toast.LENGTH_LONG).show();
                    return;
                }

                // The draw count picks the path: none means the serial is unknown, one checks the
                // prize at once, and more lets the user choose from a dialog.
                ArrayList<String> drawNumberList = AmrMethods.getDrawNumberBySerial(context, serial);
                if (drawNumberList.size() > 0) {
                    if (drawNumberList.size() == 1) {
                        CheckSinglePrize prize = new CheckSinglePrize(context, serial, number, drawNumberList.get(0));
                        prize.showPizeDetails(false, null, null, null, null, null, null);
                    } else {
                        Toast.makeText(getApplicationContext(), "Multiple Draw Number", Toast.LENGTH_SHORT).show();
                        final Dialog customDialog = new Dialog(context);
                        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        customDialog.setContentView(R.layout.custom_alert_list);
                        customDialog.setCancelable(true);


                        // A transparent window background lets the custom layout's own shape show
                        // instead of the default dialog frame.
                        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ListView listDrawNumber = customDialog.findViewById(R.id.listDrawNumber);
                        TextView txtnumberInfo= customDialog.findViewById(R.id.txtNumberInfo);
                        txtnumberInfo.setText(lotteryResultString);

                        // A raw ArrayAdapter renders each draw number into the txtAutoFill view of
                        // the row layout.
                        ArrayAdapter dropDownAdapter = new ArrayAdapter(context,
                                R.layout.z_auto_cmpt, R.id.txtAutoFill, drawNumberList);
                        listDrawNumber.setAdapter(dropDownAdapter);

                        customDialog.show();

                        // Each tap runs a fresh prize check with the chosen draw number, reusing
                        // the serial and number captured as finals from the scan.
                        listDrawNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String selectesDrawNumber = adapterView.getItemAtPosition(i).toString().trim();
                                CheckSinglePrize prize = new CheckSinglePrize(context, serial, number, selectesDrawNumber);
                                prize.showPizeDetails(false, null, null, null, null, null, null);
                            }
                        });

                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Serial not matching", Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(getApplicationContext(), "Scanned data not received!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Reading Failed", Toast.LENGTH_SHORT).show();
        }

    }

    public void onClickGroupSearch(View view){
        Intent groupSearch = new Intent(context, CheckPrizeGroup.class);
        startActivity(groupSearch);
    }

    public void onClickOpenMenu(View view){
        ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Chains the animations: when the menu icon's rotation ends, the days-left text starts
     * blinking. The blink shares this listener, but its end matches nothing here, so the chain
     * stops after one step.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if(animation == rotateAnimation){
            blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            blinkAnimation.setAnimationListener(this);
            daysLeftView.startAnimation(blinkAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_main_new);
        // Must run before anything below that reads context, such as showAgentInfo and the admin
        // long-press.
        context = this;

        daysLeftView = findViewById(R.id.txtDaysLeft);
        agencyNameView = findViewById(R.id.txtAgencyName);
        userNameView = findViewById(R.id.txtUserName);
        prizeAlertView = findViewById(R.id.txtTodaysPrizeAlert);
        ImageView menu = findViewById(R.id.imgMenu);
        ImageView loginAdmin = findViewById(R.id.imgLoginAsAdmin);
        refreshButton = findViewById(R.id.btnWarning);
        alertView = findViewById(R.id.txtAlerts);
        newsList = findViewById(R.id.news_list);
        newsLabel = findViewById(R.id.news_label);

        // Stays hidden until AlertFetchTask finds non-empty alert text.
        alertView.setVisibility(View.GONE);


        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        rotateAnimation.setAnimationListener(this);
        menu.startAnimation(rotateAnimation);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the action bar state; syncState aligns the toggle with the drawer's
        // current open or closed position.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        subscriptionActive = true;
        MasterActivity.showAdd = true;

        // Admin login is reachable only by a long press on this icon. Returning true consumes the
        // event, so no ordinary click follows.
        loginAdmin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent loginIntent = new Intent(context, Login.class);
                startActivity(loginIntent);
                return true;
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        // The banner loads only while MasterActivity.showAdd is set; otherwise the ad view is
        // removed from the layout.
        if(MasterActivity.showAdd) {
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template")
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        showAgentInfo();

        // LoggerDbManager.showAlert decides whether to ask the server for alerts. AlertFetchTask
        // later calls saveAlertDate once an alert is displayed.
        LoggerDbManager dbManager = new LoggerDbManager();
        if(dbManager.showAlert(context)){
            System.out.println("NEED TO SHOW ALERTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
            new AlertFetchTask().execute();
        }

        // Each tap starts a new DataRefreshTask. How often that can happen is limited only by the
        // button's enabled state, which the countdown broadcasts and onResume control.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DataRefreshTask(context).execute();
            }
        });

    }

    /**
     * Every item sits behind subscriptionActive; otherwise an "Expired" dialog shows. Returning
     * true marks the item as handled in all cases, including ids not listed.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if(subscriptionActive) {
            int id = item.getItemId();
            if (id == R.id.navHome) {
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
            } else if (id == R.id.nav_howToUse) {
                AmrMethods.CustomDialog(context, "Terms and Conditions", getResources().getString(R.string.termsAndConditions), false);
            } else if (id == R.id.nav_addStock) {
                Intent addStockMain = new Intent(context, AddStockMain.class);
                startActivity(addStockMain);
            } else if (id == R.id.nav_viewStock) {
                Intent viewStock = new Intent(context, ViewStock.class);
                startActivity(viewStock);
            } else if (id == R.id.nav_prizeReport) {
                Intent prizeReport = new Intent(context, PrizeReportMain.class);
                startActivity(prizeReport);
            } else if (id == R.id.nav_settings) {
                Intent settingsMain = new Intent(context, SettingsMain.class);
                startActivity(settingsMain);
            } else if (id == R.id.nav_privacyPolicy) {
                Intent privacyPolicy = new Intent(context, PrivacyPolicy.class);
                startActivity(privacyPolicy);
            } else if (id == R.id.nav_share) {
                shareApp();
            } else if (id == R.id.nav_rate) {
                // Opens the store listing through whichever app handles ACTION_VIEW for that URI.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.ticketapp"));
                startActivity(rateIntent);
            }
        } else {
            AmrMethods.CustomDialog(context, "Expired", "Please Extend your subscription.", false);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // onStop follows onPause, so the receiver is unregistered twice. Android throws
            // IllegalArgumentException for a receiver that is not registered, and the catches here
            // and in onStop absorb it.
            unregisterReceiver(countdownReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("UI", "Unregistered broacast receiver");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Seeds the button from ManageButtonTimer.duration so it is right before any countdown
        // broadcast arrives: any positive value disables it, zero or below enables it.
        if(ManageButtonTimer.duration > 0)
            setRefreshButtonState(false);
        else
            setRefreshButtonState(true);

        AmrMethods.isTimeToCheck(context);



        // Only a stored is_agent of "0" sends the user to FirstRegistration. This runs on every
        // resume, so returning here redirects again until the stored value changes.
        if(!isAgent()) {
            Intent refreshOnce = new Intent(context, FirstRegistration.class);
            startActivity(refreshOnce);
        }


        try {
            // The action string must match the one the countdown sender broadcasts. It is
            // registered here and removed in onPause, so updates reach only a visible dashboard.
            registerReceiver(countdownReceiver, new IntentFilter("logger.lottoapp.countdown_br"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("UI", "Registered broacast receiver");

        // The news downloads in the background, so a slow network does not hold up the resume.
        new HttpGetRequest().execute(newsUrl);
    }

    @Override
    public void onStop() {
        try {
            unregisterReceiver(countdownReceiver);
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Enabled uses white text and disabled uses the primary colour; the label stays "Refresh" in
     * both states.
     */
    public final void updateRefreshButton(boolean state){
        refreshButton.setEnabled(state);
        if(state){
            refreshButton.setTextColor(Color.WHITE);
            refreshButton.setText("Refresh");
        } else {
            refreshButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            refreshButton.setText("Refresh");
        }
    }

    private void setRefreshButtonState(boolean state){
        updateRefreshButton(state);
    }

    /**
     * Reads the first record of the stored agent JSON array, and only an is_agent of exactly "0"
     * after trimming returns false. Missing data, bad JSON or a missing key are caught and leave
     * the default true, so such failures never trigger the registration redirect.
     */
    public final boolean isAgent(){
        boolean agentStatus = true;
        LoggerDbManager dbManager = new LoggerDbManager();
        try{
            JSONArray array = new JSONArray(dbManager.getAgentInfo(context));
            JSONObject object = array.getJSONObject(0);
            String isAgent = object.getString("is_agent").trim();
            System.out.println(isAgent+"=====");
            if(isAgent.equals("0")) {
                agentStatus = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return agentStatus;
    }



    /**
     * Fills the agency and user labels from the first stored agent record, but only when
     * "activated" is "1". Otherwise, or on any parse error, the labels keep their layout text.
     */
    public final void showAgentInfo(){
        LoggerDbManager dbManager = new LoggerDbManager();
        try{
            JSONArray array = new JSONArray(dbManager.getAgentInfo(context));
            JSONObject object = array.getJSONObject(0);
            String active = object.getString("activated").trim();
            if(active.equals("1")) {
                String agencyName = object.getString("agency_name");
                String userName = object.getString("user_name");
                // org.json returns the text "null" for a JSON null value, so this check keeps that
                // word off the screen.
                if(agencyName!=null && !agencyName.equalsIgnoreCase("null"))
                    agencyNameView.setText(agencyName.trim());
                if(userName!=null && !userName.equalsIgnoreCase("null"))
                    userNameView.setText(userName.trim());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With true as its last argument, CustomDialog returns a view that takes this click
        // listener. Confirming dismisses the dialog kept in AmrMethods.customDialog and finishes
        // the activity, so Back alone never closes the screen.
        AmrMethods.CustomDialog(context, "Exit", "Do you want to exit ?", true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmrMethods.customDialog.dismiss();
                context.finish();
            }
        });
    }

    /**
     * Sends a fixed plain-text message through the system chooser, so the user picks the sharing
     * app each time.
     */
    public final void shareApp() {
        Intent sharIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharIntent.setType("text/plain");
        final String shareBody = "\u0d32\u0d4b\u0d1f\u0d4d\u0d1f\u0d31\u0d3f \u0d0f\u0d1c\u0d28\u0d4d\u0d31\u0d41\u0d2e\u0d3e\u0d7c\u0d15\u0d4d\u0d15\u0d4d \u0d07\u0d24\u0d3e \u0d12\u0d30\u0d41 \u0d15\u0d3f\u0d1f\u0d3f\u0d32\u0d7b Android \u0d05\u0d2a\u0d4d\u0d32\u0d3f\u0d15\u0d4d\u0d15\u0d47\u0d37\u0d7b.\n" +
                "Lottery Results\n" +
                "Barcode Scan\n" +
                "Prize Comparison\n\n" +
                "https://play.google.com/store/apps/details?id=com.example.ticketapp";
        sharIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharIntent, "Share Using"));
    }

    /**
     * Downloads the news feed as one string off the main thread while a non-cancellable progress
     * dialog covers the screen. onPostExecute then parses it into newsListArray on the UI thread.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        /**
         * Both limits are in milliseconds, so a connect or read that stalls for 15 seconds fails
         * with an IOException and the task returns null.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;
        public ProgressDialog progressDialog;
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading News...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            String stringUrl = params[0];
            String result;
            String inputLine;

            //connect to the URL using java's native library
            HttpURLConnection connection = null;
            try {
                URL myUrl = new URL(stringUrl);
                try {
                    connection = (HttpURLConnection) myUrl.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);

                connection.connect();

                InputStreamReader streamReader = new
                        InputStreamReader(connection.getInputStream());

                BufferedReader reader = new BufferedReader(streamReader);

                StringBuilder stringBuilder = new StringBuilder();

                // readLine drops line breaks, so the lines are joined without separators; JSON
                // structure does not depend on them.
                while ((inputLine = reader.readLine()) != null) {
                    stringBuilder.append(inputLine);
                }

                reader.close();
                streamReader.close();

                result = stringBuilder.toString();
                return result;
            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                // This also closes the response stream when reading it failed.
                if (connection != null)
                    connection.disconnect();
            }
            // Reached after an IOException; onPostExecute treats null as no news and leaves the
            // list as it was.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any check, so the dialog closes even when no result arrived.
            progressDialog.dismiss();
            System.out.println("result--> " + result);
            // no response, e.g. when offline
            if (result == null) {
                return;
            }

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(result);
                JSONObject JO = null;
                newsListArray.clear();
                String id = null;
                String title = null;
                String description = null;
                String inserted_time = null;
                // Each element is read as text and reparsed as an object, since getString on an
                // object element yields its JSON text. Fields are reset each round, so a key
                // missing from one item becomes null instead of carrying over from the previous
                // item.
                for (int i = 0; i < jsonArray.length(); i++) {
                    id = title = description = inserted_time = null;
                    String stringObject = jsonArray.getString(i);
                    JO = new JSONObject(stringObject);
                    if (JO.has("id")) {
                        id = JO.getString("id");
                    }
                    if (JO.has("title")) {
                        title = JO.getString("title");
                        System.out.println("title --->" +title);
                    }
                    if (JO.has("description")) {
                        description = JO.getString("description");
                    }
                    if (JO.has("inserted_time")) {
                        inserted_time = JO.getString("inserted_time");
                    }

                    NewsListItems items = new NewsListItems(id,title,description,inserted_time);
                    newsListArray.add(items);
                }

                // A new adapter is set on every successful load instead of notifying the old one.
                newsAdapter = new NewsAdapter(Dashboard.this, newsListArray);
                newsList.setAdapter(newsAdapter);
                // The heading shows only when at least one item arrived; an empty array "[]" hides
                // it.
                if (newsListArray.size() == 0){
                    newsLabel.setVisibility(View.GONE);
                }
                else {
                    newsLabel.setVisibility(View.VISIBLE);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks the server for a broadcast alert, sending the device's Firebase messaging token. It
     * shows a blinking banner when the reply carries alert text, and onCreate starts it only when
     * LoggerDbManager.showAlert agrees.
     */
    public class AlertFetchTask extends AsyncTask<Void, Void, Void>{
        public String responseBody = null;

        @Override
        public Void doInBackground(Void... params) {
            try{
                HashMap<String, String> postData = new HashMap<>();

                SendRequestServer requestServer = new SendRequestServer();
                // Starts empty, so the request still goes out when the token lookup or topic
                // subscription throws. getToken may itself return null, which is then put as the
                // value.
                String refreshedToken = "";
                try{
                    refreshedToken = FirebaseInstanceId.getInstance().getToken();
                    FirebaseMessaging.getInstance().subscribeToTopic("lottoappGeneral");
                    FirebaseMessaging.getInstance().subscribeToTopic("lottoapp");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The log prints "<received>" instead of the token whenever one exists, so the
                // token itself stays out of the log.
                Log.d("", "Refreshed token: " + (refreshedToken != null && !refreshedToken.isEmpty() ? "<received>" : refreshedToken));

                postData.put("firebase_token", refreshedToken);
                // Posts the form data to the alerts endpoint via SendRequestServer and keeps the
                // raw reply in responseBody for onPostExecute.
                responseBody = requestServer.requestSender("android_get_alerts.php", postData, context);
                System.out.println(responseBody);
            }catch (Exception e){
                e.printStackTrace();
                Dashboard.this.finish();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try{
                // Skips a missing reply, a reply containing an "<html>" tag and the "no_data"
                // marker. Only a body naming alerts_mob is then parsed as a JSON array.
                if(responseBody != null && !responseBody.contains("<html>")
                        && !responseBody.trim().equals("no_data")) {
                    if (responseBody.contains("alerts_mob")) {
                        JSONArray array = new
                                JSONArray(responseBody);
                        JSONObject object = array.getJSONObject(0);
                        // Only the first object's alerts_mob is read; a blank value shows nothing
                        // and saves no date.
                        String alert = object.getString("alerts_mob").trim();
                        if(!alert.isEmpty()){
                            alertView.setText(alert);
                            alertView.setVisibility(View.VISIBLE);
                            blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink_alert);
                            alertView.startAnimation(blinkAnimation);
                            LoggerDbManager dbManager = new LoggerDbManager();
                            // The date is stored only after a banner has actually been shown.
                            dbManager.saveAlertDate(context);
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
