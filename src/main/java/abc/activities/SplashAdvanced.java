package abc.activities;

import android.os.Bundle;

import unnamed.DataRefreshTask;

/**
 * The launcher: refreshes the data from the server, which then opens the Dashboard, or closes
 * this screen on failure.
 */
public class SplashAdvanced extends MasterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DataRefreshTask(this).execute();
    }
}
