package app.royalwin.lotto.diamond;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start command (see README): launches the app as the launcher does, lets the refresh finish,
 * opens the screen that the app went on to, and prints which it is and what it shows.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        Activity screen = next(splash);
        StringBuilder shown = new StringBuilder();
        print(screen.getWindow().getDecorView(), shown);
        System.out.println("\n==== " + screen.getClass().getName() + " shows:" + shown + "\n");
    }

    private static void print(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                print(list.getAdapter().getView(i, null, list), shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), shown);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
    }
}
