/*
 * Tests a month grid view of 42 day buttons, six week rows of seven, hosted in a Robolectric
 * activity. Each button's tag holds {day, zero-based month, year}. assertMonthShown first finds
 * the cell of the shown month's day 1, then walks a java.util.Calendar from the grid's first cell
 * and checks all 42 tags. The month's own days and the neighbouring months' days are all checked
 * this way. The tests build on that index to check today's highlight and text colours, arrow
 * paging across year ends in listener order, the day-click callback, and the marks set by
 * setDates.
 */
package com.garbevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleCalendarTest {
    /**
     * Row ids go top to bottom. day(index) picks row index / 7 and column index % 7, so index 15
     * is the second button of the third row.
     */
    private static final int[] WEEKS = { R.id.calendar_week_1, R.id.calendar_week_2, R.id.calendar_week_3,
            R.id.calendar_week_4, R.id.calendar_week_5, R.id.calendar_week_6 };

    /**
     * JUnit makes a new test instance per method, so each test gets a freshly set-up host
     * activity, a new view, and its own reading of today.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final SimpleCalendar calendar = new SimpleCalendar(host);
    private final Calendar today = Calendar.getInstance();

    private Button day(int index) {
        return (Button) ((LinearLayout) calendar.findViewById(WEEKS[index / 7])).getChildAt(index % 7);
    }

    /**
     * The tag is the same {day of month, Calendar.MONTH (zero-based), year} triple that
     * assertMonthShown builds for comparison.
     */
    private int[] tag(int index) {
        return (int[]) day(index).getTag();
    }

    /** Index of the shown month's first day, after checking every cell the month and its neighbours fill. */
    private int assertMonthShown(Calendar month) {
        // getFirstDay's result is taken as the candidate index of day 1. If the tag at that index
        // is not day 1 of this month, day 1 is taken to sit one row later, at index + 7.
        int first = calendar.getFirstDay(1, month.get(Calendar.MONTH), month.get(Calendar.YEAR));
        if (!Arrays.equals(new int[] { 1, month.get(Calendar.MONTH), month.get(Calendar.YEAR) }, tag(first))) {
            first += 7;
        }
        // Only the ", YYYY" ending of the header is checked, so the month wording does not matter.
        assertTrue(((TextView) calendar.findViewById(R.id.current_month)).getText().toString().endsWith(", " + month.get(Calendar.YEAR)));
        // The Calendar is cloned so the caller's copy is left unchanged. It then steps back
        // `first` days from day 1 to reach cell 0. For example, first = 3 in a non-leap March puts
        // February 26 in cell 0 and March 1 in cell 3.
        Calendar cell = (Calendar) month.clone();
        cell.set(Calendar.DAY_OF_MONTH, 1);
        cell.add(Calendar.DAY_OF_MONTH, -first);
        for (int index = 0; index < 42; index++, cell.add(Calendar.DAY_OF_MONTH, 1)) {
            assertArrayEquals(new int[] { cell.get(Calendar.DAY_OF_MONTH), cell.get(Calendar.MONTH), cell.get(Calendar.YEAR) }, tag(index));
        }
        // Tests use this index to address days of the shown month: day d sits at first + d - 1.
        return first;
    }

    @Test
    public void gridOfThisMonthMarksTodayAndFollowsDarkMode() {
        int first = assertMonthShown(today);
        // `other` is a day of this month that is not today: day 1, or day 2 when today is the 1st.
        // The default mode expects white text on it and dark mode expects black.
        int other = first + (today.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : 0);
        assertEquals(host.getResources().getColor(R.color.pink),
                ((ColorDrawable) day(first + today.get(Calendar.DAY_OF_MONTH) - 1).getBackground()).getColor());
        assertEquals(Color.WHITE, day(other).getCurrentTextColor());

        calendar.setDarkMode(true);
        assertEquals(Color.BLACK, day(other).getCurrentTextColor());
    }

    @Test
    public void arrowsStepThroughAYearBothWaysWrappingDecemberAndJanuary() {
        // The list records listener calls in the order they arrive, so both the count and the
        // order are checked below.
        List<String> calls = new ArrayList<>();
        calendar.setOnMonthChangeListener(new SimpleCalendar.ChangeMonthListener() {
            public void prevMonth(View view) {
                calls.add("prev");
            }

            public void nextMonth(View view) {
                calls.add("next");
            }
        });
        // The walk starts from today's month. Twelve next clicks cross one December-to-January
        // wrap and reach the same month a year on, and twelve prev clicks come back.
        Calendar month = (Calendar) today.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int step = 0; step < 12; step++) {
            calendar.findViewById(R.id.nextMonthArrow).performClick();
            month.add(Calendar.MONTH, 1);
            assertMonthShown(month);
        }
        for (int step = 0; step < 12; step++) {
            calendar.findViewById(R.id.prevMonthArrow).performClick();
            month.add(Calendar.MONTH, -1);
            assertMonthShown(month);
        }
        // Exactly one listener call is expected per click: the first twelve calls are next and the
        // following twelve are prev.
        assertEquals(Collections.nCopies(12, "next"), calls.subList(0, 12));
        assertEquals(Collections.nCopies(12, "prev"), calls.subList(12, 24));
    }

    @Test
    public void dayClickHandsItsButtonToTheCallbackAndDatesGetTheirMarks() {
        int first = assertMonthShown(today);
        // A one-element array lets the lambda store the clicked view, since captured locals must
        // be effectively final.
        View[] clicked = new View[1];
        calendar.setCallBack(dayView -> clicked[0] = dayView);
        day(first).performClick();
        assertSame(day(first), clicked[0]);

        // The suffix is ".MM.YYYY" with a one-based, zero-padded month, so zero-based month 2
        // gives ".03." followed by the year. Day 02 then sits at first + 1 and day 03 at first +
        // 2.
        String month = String.format(".%02d.%d", today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        calendar.setDates(Arrays.asList("02" + month), "", 0, Arrays.asList("03" + month));
        assertEquals(R.drawable.red_mark, shadowOf(day(first + 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.yellow_mark, shadowOf(day(first + 2).getBackground()).getCreatedFromResId());
    }
}
