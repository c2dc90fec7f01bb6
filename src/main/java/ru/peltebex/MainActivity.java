/*
 * Main screen that shows the life calendar built from the stored birth year and life span, applies
 * the stored theme, and runs a repeating timer that blinks the calendar's ticker. onCreate shows a
 * one-time welcome dialog, starts loading an interstitial ad, binds the views and starts the
 * timer. onStart also runs on every return from SetLifeCalendar; it reapplies the theme,
 * recomputes the weeks and attaches the listener that shows the ad once it is loaded. Persisted
 * state goes through Storage under the keys show_modal, dark_mode, born_date and years.
 */
package ru.peltebex;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.peltebex.util.Storage;

public class MainActivity extends AppCompatActivity {
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private ConstraintLayout mainContainer;
    private TextView textView;
    private TextView textView2;
    private LifeCalendar lifeCalendarView;
    private ImageView switchThemeToggle;
    private ImageView lifeCalendarSettings;
    /**
     * Flipped on each timer tick. The value handed to setTicker is the one before the flip, so the
     * first tick sends false.
     */
    boolean tick = false;
    private InterstitialAd mInterstitialAd;
    private CountDownTimer tickerTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The dialog appears on each start until its close button stores show_modal as true.
        // Dismissing it any other way leaves the flag false, so it shows again next time.
        if (!Storage.getInstance(getApplicationContext()).getBoolean("show_modal", false)) {
            View dialogView = getLayoutInflater().inflate(R.layout.first_modal, null);
            Button closeModalButton = (Button) dialogView.findViewById(R.id.closeModalButton);
            Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.create();
            dialog.show();

            closeModalButton.setOnClickListener(v1 -> {
                // Only a dialog that is still showing stores the flag and is dismissed, so a
                // repeated click does nothing further.
                if (dialog.isShowing()) {
                    Storage.getInstance(getApplicationContext()).addBoolean("show_modal", true);
                    dialog.dismiss();
                }
            });

        }

        // The completion listener is empty; nothing below waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The ad loads once per onCreate; the listener that shows it is attached in onStart.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mainContainer = (ConstraintLayout) findViewById(R.id.mainContainer);
        textView = (TextView) findViewById(R.id.textView);
        textView2 = (TextView) findViewById(R.id.textView2);
        switchThemeToggle = (ImageView) findViewById(R.id.switchThemeToggle);
        lifeCalendarSettings = (ImageView) findViewById(R.id.lifeCalendarSettings);
        lifeCalendarView = (LifeCalendar) findViewById(R.id.lifeCalendar);
        // Ten-second timer ticking every second. onFinish restarts it, so the ticker cell keeps
        // flipping about once a second until onDestroy cancels it.
        tickerTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                lifeCalendarView.setTicker(tick);
                tick = !tick;
            }

            @Override
            public void onFinish() {
                start();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating timer, which otherwise restarts itself in onFinish and keeps calling
        // setTicker on this screen's view.
        tickerTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The default true only matters when nothing is stored; SplashActivity writes dark_mode
        // before it opens this screen. The styling below mirrors switchTheme.
        lifeCalendarView.setDarkMode(Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", true));
        if (Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", true)) {
            textView.setTextColor(Color.parseColor("#222222"));
            textView2.setTextColor(Color.parseColor("#222222"));
            switchThemeToggle.setImageResource(R.drawable.sun_moon_dark);
            lifeCalendarSettings.setImageResource(R.drawable.life_calendar_settings_dark);
            getWindow().setNavigationBarColor(Color.parseColor("#fafafa"));
            getWindow().setStatusBarColor(Color.parseColor("#343A42"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView2.setTextColor(Color.parseColor("#ffffff"));
            switchThemeToggle.setImageResource(R.drawable.sun_moon_light);
            lifeCalendarSettings.setImageResource(R.drawable.life_calendar_settings_light);
            getWindow().setNavigationBarColor(Color.parseColor("#111111"));
            getWindow().setStatusBarColor(Color.parseColor("#343A42"));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        // Runs only after SetLifeCalendar has saved a birth date. Returning from that screen
        // triggers onStart, so new values show at once.
        if (!Storage.getInstance(getApplicationContext()).getString("born_date", "").equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            // The date is stored as day-month-year, and dots are also accepted as separators. Only
            // the year part [2] is used below, so weeks are counted from 1 January of the birth
            // year.
            String[] dateParts = Storage.getInstance(getApplicationContext()).getString("born_date", "").replace(".", "-").split("-");
            // Built without zero padding. SimpleDateFormat parsing ignores the pattern's letter
            // count for non-adjacent numeric fields, so a single-digit day or month still parses
            // under dd-MM-yyyy.
            String nowDate = Calendar.getInstance().get(Calendar.DATE) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.YEAR);

            Date d1 = null;
            Date d2 = null;

            try {
                d1 = sdf.parse("01-01-" + dateParts[2]);
                d2 = sdf.parse(nowDate);
                long diff = d2.getTime() - d1.getTime();
                // convert truncates to whole days, and the week count below truncates again.
                long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                int years = Integer.parseInt(Storage.getInstance(getApplicationContext()).getString("years", "0"));
                // Example: 10957 days gives 1565 green weeks; with years 80 the gray count is 80 *
                // 52 - 1565 = 2595. Green plus gray therefore always totals years * 52 cells.
                lifeCalendarView.setWeeks((int) (diffDays / 7), years * 52 - (int) (diffDays / 7));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Replaces the listener on each onStart. The ad is shown as soon as it reports loaded, and
        // a failed load is ignored.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });

    }

    /**
     * Flips dark_mode in Storage first, then reads it back so that the calendar, texts, icons and
     * bars all follow the stored value. It uses the same default true as onStart.
     */
    public void switchTheme(View view) {
        Storage.getInstance(getApplicationContext()).addBoolean("dark_mode", !Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", true));
        lifeCalendarView.setDarkMode(Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", true));
        if (Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", true)) {
            textView.setTextColor(Color.parseColor("#222222"));
            textView2.setTextColor(Color.parseColor("#222222"));
            switchThemeToggle.setImageResource(R.drawable.sun_moon_dark);
            lifeCalendarSettings.setImageResource(R.drawable.life_calendar_settings_dark);
            getWindow().setNavigationBarColor(Color.parseColor("#fafafa"));
            getWindow().setStatusBarColor(Color.parseColor("#343A42"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView2.setTextColor(Color.parseColor("#ffffff"));
            switchThemeToggle.setImageResource(R.drawable.sun_moon_light);
            lifeCalendarSettings.setImageResource(R.drawable.life_calendar_settings_light);
            getWindow().setNavigationBarColor(Color.parseColor("#111111"));
            getWindow().setStatusBarColor(Color.parseColor("#343A42"));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Both setLifeCalendar and setLifeData open SetLifeCalendar in the same way. Whichever is
     * used, MainActivity's onStart picks up the saved values when that screen finishes.
     */
    public void setLifeCalendar(View view) {
        startActivity(new Intent(getApplicationContext(), SetLifeCalendar.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Tries the store app's market scheme first. If no activity handles it, falls back to the
     * store's web page for the same package name.
     */
    public void openGooglePlay(View view) {
        String appPackageName = getApplicationContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void setLifeData(View view) {
        startActivity(new Intent(getApplicationContext(), SetLifeCalendar.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
