package activities;

import abc.activities.MasterActivity;
import abc.activities.SplashAdvanced;

import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by the prize-list reminder: starts the app through the splash, whose refresh adds the
 * prize list.
 */
public class MainActivity extends MasterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashAdvanced.class));
        finish();
    }
}
