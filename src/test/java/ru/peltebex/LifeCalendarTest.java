/*
 * Checks that the life-grid view takes its green and gray week counts and its dark-mode flag from
 * the matching custom XML attributes, using distinct counts so that swapped attributes would fail.
 */
package ru.peltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifeCalendarTest {

    @Test
    public void countsAndDarkModeComeFromTheirOwnAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.greenWeeks, "1500")
                .addAttribute(R.attr.grayWeeks, "2660")
                .addAttribute(R.attr.darkMode, "false")
                .build();
        // The view is built with the application context and the attribute set alone, the same way
        // layout inflation creates it.
        LifeCalendar calendar = new LifeCalendar(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(1500, calendar.getGreenWeeks());
        assertEquals(2660, calendar.getGrayWeeks());
        assertFalse(calendar.isDarkMode());
    }
}
