/*
 * Drives the main screen through Robolectric, with Storage's SharedPreferences as the shared
 * state: tests seed keys before starting the activity and read them after clicks. The tests cover
 * the first-run note, the week counts derived from the stored birth year and life span, and the
 * per-second blink that stops on destroy. They also cover the theme toggle, both routes to the
 * settings screen with a return that shows the new data, and the rate link's fallback from the
 * market URI to the web page.
 */
package ru.peltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import ru.peltebex.util.Storage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test runs on a fresh application, so getInstance returns a Storage over empty
     * preferences unless the test seeds them first.
     */
    private final Storage storage = Storage.getInstance(app);

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Counts whole weeks from January 1 of the given year to today; integer division drops the
     * remainder, so 20 days gives 2.
     */
    private static int weeksSinceNewYear(int year) {
        return (int) (ChronoUnit.DAYS.between(LocalDate.of(year, 1, 1), LocalDate.now()) / 7);
    }

    @Test
    public void firstStartShowsTheNoteUntilItsButtonClosesIt() {
        // On an empty store the first start shows the note. Closing it stores show_modal as true,
        // so the second start adds no dialog and only the first one stays in the shown list.
        start();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        note.findViewById(R.id.closeModalButton).performClick();
        assertFalse(note.isShowing());
        assertTrue(storage.getBoolean("show_modal", false));

        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void weeksComeFromTheStoredBirthYearAndLifeSpan() {
        // Only the birth year drives the expected counts: green weeks run from January 1 of 1990,
        // not from the stored day and month. Gray weeks are the rest of 80 × 52 = 4160, so 1800
        // green weeks leave 2360 gray.
        storage.addString("born_date", "15-06-1990");
        storage.addString("years", "80");
        LifeCalendar calendar = (LifeCalendar) start().findViewById(R.id.lifeCalendar);
        assertEquals(weeksSinceNewYear(1990), calendar.getGreenWeeks());
        assertEquals(80 * 52 - weeksSinceNewYear(1990), calendar.getGrayWeeks());
    }

    @Test
    public void currentWeekBlinksEverySecondPastTheTimersRestartUntilDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LifeCalendar calendar = (LifeCalendar) controller.get().findViewById(R.id.lifeCalendar);
        // Each idleFor advances the main looper's clock by one second and runs the tasks that fall
        // due, so the ticker flag must flip on every one of twelve seconds.
        for (int second = 0; second < 12; second++) {
            boolean before = calendar.isTicker();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNotEquals(before, calendar.isTicker());
        }

        // After destroy, one more second must leave the flag unchanged, which shows that no tick
        // is still scheduled.
        controller.pause().stop().destroy();
        boolean before = calendar.isTicker();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, calendar.isTicker());
    }

    @Test
    public void switchThemeFlipsTheStoredFlagTextsAndCalendar() {
        // dark_mode is seeded false so the starting state does not depend on a default. The toggle
        // stores true, turns the title #222222 and puts the calendar in dark mode, and a second
        // click restores both.
        storage.addBoolean("dark_mode", false);
        MainActivity main = start();
        TextView title = (TextView) main.findViewById(R.id.textView);
        LifeCalendar calendar = (LifeCalendar) main.findViewById(R.id.lifeCalendar);
        assertEquals(Color.WHITE, title.getCurrentTextColor());

        main.findViewById(R.id.switchThemeToggle).performClick();
        assertTrue(storage.getBoolean("dark_mode", false));
        assertEquals(Color.parseColor("#222222"), title.getCurrentTextColor());
        assertTrue(calendar.isDarkMode());

        main.findViewById(R.id.switchThemeToggle).performClick();
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertFalse(calendar.isDarkMode());
    }

    @Test
    public void bothSettingsHandlersOpenSetLifeCalendarWhoseDataShowOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Both buttons must start SetLifeCalendar. getNextStartedActivity removes each intent it
        // returns, so the second call sees the second click's intent.
        main.findViewById(R.id.setLifeData).performClick();
        assertEquals(SetLifeCalendar.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.lifeCalendarSettings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SetLifeCalendar.class.getName(), settings.getComponent().getClassName());

        // The captured intent launches the settings screen. Its set handler stores the year 2000,
        // and the pause-to-resume round trip makes the main screen reread storage.
        SetLifeCalendar screen = Robolectric.buildActivity(SetLifeCalendar.class, settings).setup().get();
        ((EditText) screen.findViewById(R.id.bornDay)).setText("1");
        ((EditText) screen.findViewById(R.id.bornMonth)).setText("1");
        ((EditText) screen.findViewById(R.id.bornYear)).setText("2000");
        screen.findViewById(R.id.set).performClick();
        controller.pause().stop().restart().start().resume();
        assertEquals(weeksSinceNewYear(2000), ((LifeCalendar) main.findViewById(R.id.lifeCalendar)).getGreenWeeks());
    }

    @Test
    public void rateOpensTheMarketOrElseThePlayPage() {
        MainActivity main = start();
        main.findViewById(R.id.rate).performClick();
        // With activity checking off, the market URI intent is simply recorded. The page is then
        // registered with a resolver and checkActivities(true) is switched on, so an intent that
        // nothing resolves fails and the next recorded start must be the web page.
        assertEquals("market://details?id=ru.peltebex", shadowOf(main).getNextStartedActivity().getDataString());

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.peltebex"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(page, browser);
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.rate).performClick();
        assertEquals(page.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
