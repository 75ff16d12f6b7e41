package abc.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class MasterActivity extends AppCompatActivity {

    /**
     * Whether the Dashboard loads its ad banner.
     */
    public static boolean showAdd;

    /**
     * The most recently created screen of this base.
     */
    public static Activity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
