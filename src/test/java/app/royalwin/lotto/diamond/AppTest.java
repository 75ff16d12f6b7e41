package app.royalwin.lotto.diamond;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server. AsyncTasks run their background
 * part at once on the calling thread; their results arrive when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public StandInServer server;
    public Application app;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the activity of the manifest's launcher intent, as the launcher does.
     */
    public Activity launch() throws Exception {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Creates and resumes the activity that the intent names, then lets its tasks finish.
     */
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the activity that the given one started last.
     */
    public Activity next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Starts the service of that type that the app asked for, as Android does.
     */
    public <T extends Service> T startService(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
