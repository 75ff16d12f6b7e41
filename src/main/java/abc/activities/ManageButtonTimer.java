package abc.activities;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * Counts down after a refresh. Each second it broadcasts the seconds left as the long extra
 * "countdown", and 0 at the end, then stops itself.
 */
public class ManageButtonTimer extends Service {

    public static final long COUNTDOWN_SECONDS = 60;

    /**
     * Seconds left; 0 when no countdown runs.
     */
    public static long duration;

    public CountDownTimer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer != null)
            timer.cancel();
        duration = COUNTDOWN_SECONDS;
        timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                broadcast((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                broadcast(0);
                stopSelf();
            }
        };
        timer.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        duration = 0;
        super.onDestroy();
    }

    public final void broadcast(long secondsLeft) {
        duration = secondsLeft;
        sendBroadcast(new Intent("logger.lottoapp.countdown_br").putExtra("countdown", secondsLeft));
    }
}
