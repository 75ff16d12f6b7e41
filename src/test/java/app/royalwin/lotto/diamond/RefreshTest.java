package app.royalwin.lotto.diamond;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abc.activities.Dashboard;
import abc.activities.ManageButtonTimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import offline.db.manage.DbManager;
import offline.db.manage.LoggerDbManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RefreshTest extends AppTest {

    @Test
    public void startRefreshesStoresDataAndOpensDashboardWithCountdown() throws Exception {
        Activity splash = launch();
        assertEquals("abc.activities.SplashAdvanced", splash.getClass().getName());
        assertTrue(splash.isFinishing());
        Dashboard dashboard = (Dashboard) next(splash);
        assertTrue(new LoggerDbManager().getAgentInfo(app).contains("Lucky Star Agency"));
        assertEquals("3", new DbManager(app).getLastPrizeId());
        assertTrue(dashboard.refreshButton.isEnabled());

        // The button is enabled before this point, so the lockout comes only from the timer
        // service.
        startService(ManageButtonTimer.class);
        // Runs pending main-looper work so that the service has disabled the button before the
        // first check.
        idle();
        assertFalse(dashboard.refreshButton.isEnabled());
        // After 59 of the 60 seconds, the button is still locked; one more second frees it and
        // sets the static duration back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(dashboard.refreshButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dashboard.refreshButton.isEnabled());
        assertEquals(0, ManageButtonTimer.duration);
    }

    @Test
    public void refreshButtonStoresOnlyNewerPrizes() throws Exception {
        Activity dashboard = next(launch());
        server.data.getJSONArray("prizes").getJSONObject(0).put("amount", "1");
        // Only this prize with id 4 passes the server's id > 3 filter, so it alone is added and
        // becomes the new last id.
        server.data.getJSONArray("prizes").put(new JSONObject("{id: 4, draw_number: 'KR-641', serial: 'KR',"
                + " number: '222222', prize: 'Fourth Prize', amount: '5000'}"));
        // btnWarning is the button that triggers the refresh here.
        dashboard.findViewById(R.id.btnWarning).performClick();
        idle();
        DbManager prizes = new DbManager(app);
        assertEquals("4", prizes.getLastPrizeId());
        assertArrayEquals(new String[]{"Fourth Prize", "5000"}, prizes.getPrize("KR-641", "KR", "222222"));
        assertArrayEquals(new String[]{"First Prize", "7500000"}, prizes.getPrize("W-701", "WN", "123456"));
        assertTrue(dashboard.isFinishing());
        // After refreshing, the dashboard finishes and starts a new Dashboard.
        assertEquals(Dashboard.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRefreshShowsWhyAndClosesSplash() throws Exception {
        // This version no longer matches the one the app posts, so the server answers
        // wrong_version. The app then opens the Play Store page and shows a toast.
        server.data.put("version", "2.0");
        Activity splash = launch();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=app.royalwin.lotto.diamond", store.getDataString());
        assertEquals("Please Update the Application.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());

        // JSONObject.put returns the same object, so the remove can be chained. Without userData,
        // the server's answer begins with the lotteries key, and the app shows that raw answer as
        // a toast and starts no activity.
        server.data.put("version", "1.0").remove("userData");
        splash = launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("{\"lotteries\""));
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // With the server stopped, the request cannot connect, which is the case that gives the
        // Server Down toast.
        server.stop();
        splash = launch();
        assertEquals("Server Down. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
