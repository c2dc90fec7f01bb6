/*
 * Resolves the launch activity from the package manager instead of naming a class, so the check
 * follows the manifest. After the splash's status bar colour, the third child of its container
 * must start MainActivity with task-clearing flags and a given pair of transition animations. That
 * intent then starts a main screen whose life calendar is visible. A second test checks that a
 * stored dark mode survives the splash and sets its navigation bar colour.
 */
package ru.peltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.peltebex.util.Storage;

/**
 * Starts the app as its launcher does (README's start command): the manifest's launcher activity,
 * then MainActivity from the splash's button.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsTheSplashWhoseButtonStartsMainActivity() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ru.peltebex");
        // Class.forName and asSubclass turn the resolved component name into an Activity class for
        // buildActivity, and the launch intent is passed along as the activity's intent.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(Color.parseColor("#FDBC3F"), splash.getWindow().getStatusBarColor());

        ((LinearLayout) splash.findViewById(R.id.splashContainer)).getChildAt(2).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so MainActivity replaces the
        // splash's task and back cannot return to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The enter animation is no_anim_translate and the exit animation is alpha, as recorded
        // from the splash's pending transition.
        assertEquals(R.anim.no_anim_translate, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.alpha, shadowOf(splash).getPendingTransitionExitAnimationResourceId());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.lifeCalendar).isShown());
    }

    @Test
    public void aNewStartKeepsTheChosenTheme() {
        // dark_mode is stored true before the splash starts. The splash must leave it true and
        // colour the navigation bar #fafafa.
        Storage.getInstance(RuntimeEnvironment.getApplication()).addBoolean("dark_mode", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Storage.getInstance(RuntimeEnvironment.getApplication()).getBoolean("dark_mode", false));
        assertEquals(Color.parseColor("#fafafa"), splash.getWindow().getNavigationBarColor());
    }
}
