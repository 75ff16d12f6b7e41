/*
 * Drives the Dashboard under Robolectric against the StandInServer, launching through the splash
 * each time so that every Dashboard is built from the server's data at that moment. A test changes
 * server.data or server.firebaseToken and launches again to see the effect, then reads results
 * from views, started intents, toasts, log lines and AmrMethods.customDialog. The helpers find
 * views by text or id, name the activity started next, read the message of the dialog shown last
 * and step the drawer's slide frames.
 */
package app.royalwin.lotto.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abc.activities.Dashboard;
import abc.activities.ManageButtonTimer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import logger.util.AmrMethods;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTest {

    /**
     * The cast holds only if the splash's refresh succeeded and opened the Dashboard; otherwise a
     * ClassCastException or NullPointerException fails the test.
     */
    private Dashboard dashboard() throws Exception {
        return (Dashboard) next(launch());
    }

    /**
     * Throws NullPointerException when no view has that id, which fails the test at once.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, checking a view before its children, it returns the first TextView whose whole
     * text equals the given one, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Each call takes one intent off the shadow's queue, so consecutive calls see consecutive
     * starts; with none queued it throws NullPointerException.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads the last CustomDialog, so it fails with NullPointerException when a test cleared
     * customDialog and no dialog was shown since.
     */
    private static String dialogMessage() {
        return text(AmrMethods.customDialog.getWindow().getDecorView(), R.id.txtDialogMessage);
    }

    /**
     * Runs the frames of the drawer's slide, which Robolectric does not draw.
     */
    private static void slide(DrawerLayout drawer) {
        // Fifty frames of 20 ms give the drawer one second of clock time to finish its animation.
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Relaunching after the server change shows both the fallback agency name and the registration
     * screen.
     */
    @Test
    public void agentNamesShownOnlyWhenActivatedAndNonAgentRegisters() throws Exception {
        Dashboard dashboard = dashboard();
        assertEquals("Lucky Star Agency", dashboard.agencyNameView.getText().toString());
        assertEquals("Ravi Kumar", dashboard.userNameView.getText().toString());
        // A null here shows the activated agent's Dashboard started no other screen.
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());

        // The next refresh reads this changed record, turning the user into a non-agent who is not
        // activated.
        server.data.getJSONArray("userData").getJSONObject(0).put("is_agent", "0").put("activated", "0");
        dashboard = dashboard();
        assertEquals("Agency", dashboard.agencyNameView.getText().toString());
        assertEquals("abc.activities.FirstRegistration", opened(dashboard));
    }

    @Test
    public void newsFillsListAndEmptyFeedHidesLabel() throws Exception {
        Dashboard dashboard = dashboard();
        ListView news = dashboard.findViewById(R.id.news_list);
        // The server's feed holds two items; row 1 is the second.
        assertEquals(2, news.getAdapter().getCount());
        View row = news.getAdapter().getView(1, null, news);
        assertEquals("Draw moved", text(row, R.id.txtNewsTitle));
        assertEquals("2026-12-16 09:30:00", text(row, R.id.txtNewsTime));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.news_label).getVisibility());

        // An empty feed leaves news_label GONE on the next launch.
        server.data.put("news", new JSONArray());
        dashboard = dashboard();
        assertEquals(View.GONE, dashboard.findViewById(R.id.news_label).getVisibility());

        // A slow download does not hold up the resume; the list changes when it arrives.
        server.data.put("news", new JSONArray("[{\"id\":\"9\",\"title\":\"Late\"}]"));
        // The latch holds each download back; the executor thread waits up to 10 s for it and
        // records whether it gave up.
        CountDownLatch arrived = new CountDownLatch(1);
        AtomicBoolean timedOut = new AtomicBoolean();
        ExecutorService downloads = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(task -> downloads.execute(() -> {
            try {
                timedOut.set(!arrived.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
            }
            task.run();
        }));
        // If the resume waited for the news, the held download could run only after its 10 s wait,
        // leaving timedOut true.
        dashboard.onPause();
        dashboard.onResume();
        assertFalse("The resume waited for the news", timedOut.get());
        // Released only after the resume has returned; awaitTermination waits for the download,
        // and idle delivers its result on the main looper.
        arrived.countDown();
        downloads.shutdown();
        downloads.awaitTermination(10, TimeUnit.SECONDS);
        idle();
        news = dashboard.findViewById(R.id.news_list);
        // The one late item has replaced the two earlier ones at row 0.
        assertEquals("Late", text(news.getAdapter().getView(0, null, news), R.id.txtNewsTitle));
    }

    @Test
    public void alertShownOnceADay() throws Exception {
        Dashboard dashboard = dashboard();
        // The first launch records its token with the server and shows the alert, since none was
        // shown today.
        assertEquals("", server.firebaseToken);
        assertEquals(View.VISIBLE, dashboard.alertView.getVisibility());
        assertEquals("Today's results are published at 3 PM.", dashboard.alertView.getText().toString());

        // With the token reset, the second launch records none, and the alert saved as shown on
        // the first launch stays hidden the same day.
        server.firebaseToken = null;
        dashboard = dashboard();
        assertEquals(null, server.firebaseToken);
        assertEquals(View.GONE, dashboard.alertView.getVisibility());
    }

    @Test
    public void barcodeScanChecksPrize() throws Exception {
        // Registering a scanner activity for the SCAN intent lets the Dashboard find one to start.
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
        Dashboard dashboard = dashboard();
        withText(dashboard.getWindow().getDecorView(), "Scan Barcode").performClick();
        Intent scan = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

        // Each row holds the scanned text and the expected dialog message, or null and the
        // expected toast; the last scan delivers a null result.
        String[][] scans = {
                {"WN-123456", "Prize: First Prize\nAmount: 7500000"},
                {"WN-999999", "No prize for this ticket."},
                {"WN123456", null, "WN123456\nInvalid Lottery Number"},
                {"ZZ-123456", null, "Serial not matching"},
                {null, null, "Scanned data not received!"}};
        for (String[] each : scans) {
            // Clearing it means a dialog assertion passes only on a dialog this scan showed.
            AmrMethods.customDialog = null;
            shadowOf(dashboard).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", each[0]));
            idle();
            if (each[1] != null)
                assertEquals(each[1], dialogMessage());
            else
                assertEquals(each[2], ShadowToast.getTextOfLatestToast());
        }

        // A serial with two stored draw numbers opens a picker listing them instead of a result.
        shadowOf(dashboard).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "KR-111111"));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("KR-111111", text(picker.getWindow().getDecorView(), R.id.txtNumberInfo));
        ListView draws = picker.findViewById(R.id.listDrawNumber);
        assertEquals(2, draws.getAdapter().getCount());
        // Choosing the second draw shows its prize in a new dialog while the picker stays open.
        draws.performItemClick(null, 1, 1);
        assertEquals("Prize: Third Prize\nAmount: 100000", dialogMessage());
        assertTrue(picker.isShowing());
    }

    @Test
    public void dialogsForTermsAndExit() throws Exception {
        Dashboard dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_howToUse, 0);
        assertEquals(dashboard.getString(R.string.termsAndConditions), dialogMessage());
        assertEquals(View.GONE, AmrMethods.customDialog.findViewById(R.id.btnDialogCancel).getVisibility());
        AmrMethods.customDialog.findViewById(R.id.btnDialogOk).performClick();
        assertFalse(AmrMethods.customDialog.isShowing());

        // Back asks before exiting: Cancel keeps the Dashboard, OK finishes it.
        dashboard.onBackPressed();
        assertEquals("Do you want to exit ?", dialogMessage());
        AmrMethods.customDialog.findViewById(R.id.btnDialogCancel).performClick();
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        AmrMethods.customDialog.findViewById(R.id.btnDialogOk).performClick();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void buttonsAndDrawerOpenTheirScreens() throws Exception {
        Dashboard dashboard = dashboard();
        View screen = dashboard.getWindow().getDecorView();
        String[][] buttons = {{"Check Prize", "abc.activities.CheckPrizeSingle"}, {"Group Search", "abc.activities.CheckPrizeGroup"},
                {"All Lotteries", "abc.activities.ViewAllLotteries"}, {"Full Prize List", "abc.activities.CheckPrizeFull"},
                {"Buy Days", "logger.payments.BuyDays"}};
        for (String[] button : buttons) {
            // A label missing from the screen makes withText return null and the click throw.
            withText(screen, button[0]).performClick();
            assertEquals(button[1], opened(dashboard));
        }
        // Only a long click on the admin image opens Login.
        dashboard.findViewById(R.id.imgLoginAsAdmin).performLongClick();
        assertEquals("abc.activities.Login", opened(dashboard));

        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        dashboard.findViewById(R.id.imgMenu).performClick();
        // Without the frames the drawer stays closed, as Robolectric draws no animation.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        android.view.Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // Home closes the drawer; the slide frames let it finish closing.
        menu.performIdentifierAction(R.id.navHome, 0);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Object[][] items = {{R.id.nav_addStock, "abc.activities.AddStockMain"}, {R.id.nav_viewStock, "abc.activities.ViewStock"},
                {R.id.nav_prizeReport, "abc.activities.PrizeReportMain"}, {R.id.nav_settings, "abc.activities.SettingsMain"},
                {R.id.nav_privacyPolicy, "logger.privacy.PrivacyPolicy"}};
        for (Object[] item : items) {
            menu.performIdentifierAction((Integer) item[0], 0);
            assertEquals(item[1], opened(dashboard));
        }
        menu.performIdentifierAction(R.id.nav_share, 0);
        // Share goes through the system chooser rather than a fixed app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
        menu.performIdentifierAction(R.id.nav_rate, 0);
        // Rate opens the app's Play Store page by its package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.ticketapp",
                shadowOf(dashboard).getNextStartedActivity().getDataString());
    }

    @Test
    public void refreshButtonFollowsTimerOnResume() throws Exception {
        Dashboard dashboard = dashboard();
        // A duration above 0 at resume means a countdown runs, so the button is disabled;
        // resetting it afterwards leaves that state until the next resume.
        ManageButtonTimer.duration = 10;
        dashboard.onPause();
        dashboard.onResume();
        ManageButtonTimer.duration = 0;
        assertFalse(dashboard.refreshButton.isEnabled());
        dashboard.onPause();
        // Resuming with duration 0 enables the button again.
        dashboard.onResume();
        assertTrue(dashboard.refreshButton.isEnabled());
    }

    @Test
    public void adBannerRequestGoesToStandIn() throws Exception {
        dashboard();
        // The Ads tag's first log line shows the banner request reached the server, which serves
        // no ad.
        assertEquals("Ad requested by android_studio:ad_template; the stand-in serves none.",
                ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
