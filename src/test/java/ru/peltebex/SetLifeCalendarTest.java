/*
 * Tests the screen that edits the birth date and life span. It prefills three text fields and a
 * years wheel from Storage. Its set and save handlers store born_date as day-month-year joined by
 * dashes and years as the wheel's item, then finish. An empty field only raises that field's own
 * toast. Back finishes without storing, and the theme toggle flips dark_mode and the label colour.
 */
package ru.peltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.peltebex.util.Storage;

@RunWith(RobolectricTestRunner.class)
public class SetLifeCalendarTest {
    private final Storage storage = Storage.getInstance(RuntimeEnvironment.getApplication());

    private SetLifeCalendar start() {
        return Robolectric.buildActivity(SetLifeCalendar.class).setup().get();
    }

    private static void fill(SetLifeCalendar screen, String day, String month, String year) {
        ((EditText) screen.findViewById(R.id.bornDay)).setText(day);
        ((EditText) screen.findViewById(R.id.bornMonth)).setText(month);
        ((EditText) screen.findViewById(R.id.bornYear)).setText(year);
    }

    private static String text(SetLifeCalendar screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void storedDataPrefillTheScreenAndSetStoresTheEditedOnes() {
        storage.addString("born_date", "7-3-1985");
        storage.addString("years", "75");
        SetLifeCalendar screen = start();
        assertEquals("7", text(screen, R.id.bornDay));
        assertEquals("3", text(screen, R.id.bornMonth));
        assertEquals("1985", text(screen, R.id.bornYear));
        WheelPicker years = (WheelPicker) screen.findViewById(R.id.years);
        // The stored 75 sits at position 15 and position 20 stores 80, consistent with items
        // counting up from 60 at position 0: 60 + 15 = 75 and 60 + 20 = 80.
        assertEquals(15, years.getCurrentItemPosition());

        fill(screen, "21", "3", "1985");
        years.setSelectedItemPosition(20);
        screen.findViewById(R.id.set).performClick();
        // Fields are stored as typed, without zero padding, joined by dashes.
        assertEquals("21-3-1985", storage.getString("born_date", ""));
        assertEquals("80", storage.getString("years", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveOnAFirstStartStoresTheWheelsFirstLifeSpan() {
        // With nothing stored, the wheel stays at position 0, whose item save stores as "60".
        SetLifeCalendar screen = start();
        fill(screen, "1", "12", "2000");
        screen.findViewById(R.id.save).performClick();
        assertEquals("1-12-2000", storage.getString("born_date", ""));
        assertEquals("60", storage.getString("years", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachEmptyFieldShowsItsOwnToastAndStoresNothingUntilBack() {
        SetLifeCalendar screen = start();
        // Both handlers validate. Each fill leaves just one field empty, day, then month, then
        // year, and the latest toast must be that field's own message. After all six clicks
        // storage is still empty and the screen is still open.
        for (int handler : new int[] { R.id.set, R.id.save }) {
            fill(screen, "", "3", "1985");
            screen.findViewById(handler).performClick();
            assertEquals("Не заполнен день", ShadowToast.getTextOfLatestToast());
            fill(screen, "7", "", "1985");
            screen.findViewById(handler).performClick();
            assertEquals("Не заполнен месяц", ShadowToast.getTextOfLatestToast());
            fill(screen, "7", "3", "");
            screen.findViewById(handler).performClick();
            assertEquals("Не заполнен год", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", storage.getString("born_date", ""));
        assertEquals("", storage.getString("years", ""));
        assertFalse(screen.isFinishing());

        // Back finishes the screen even though the fields are still invalid.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchThemeFlipsTheStoredFlagAndTheLabels() {
        SetLifeCalendar screen = start();
        TextView label = (TextView) screen.findViewById(R.id.textView3);
        // With nothing stored, the screen starts in light mode, where labels are white.
        assertEquals(Color.WHITE, label.getCurrentTextColor());

        screen.findViewById(R.id.switchThemeToggle).performClick();
        assertTrue(storage.getBoolean("dark_mode", false));
        assertEquals(Color.parseColor("#222222"), label.getCurrentTextColor());
    }
}
