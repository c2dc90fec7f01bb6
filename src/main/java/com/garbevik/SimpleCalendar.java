/*
 * Draws a month as a grid of 6 by 7 buttons with Monday first. The leading and trailing cells take
 * days from the neighbouring months, and today's cell is shaded pink. The constructors inflate the
 * layout, find the six week rows, build the 42 buttons and draw today's month through
 * initCalendarWithDate. Every later change calls initCalendarWithDate again to repaint all cells.
 * Each cell carries an int array tag of day, 0-based month and year, which click handling and the
 * red and yellow mark checks read. Arrow and day taps call the registered listeners first, so both
 * listeners must be set before the user taps.
 */
package com.garbevik;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SimpleCalendar extends LinearLayout {

    /**
     * Text colour for cells of the previous or next month, and the starting colour of every new
     * button.
     */
    private static final String CUSTOM_GREY = "#a0a0a0";
    /**
     * Header month names, indexed by the 0-based month of java.util.Calendar, so index 0 is
     * January.
     */
    private static final String[] MONTH_NAMES = new String[] { "Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август", "Сентябрь",
            "Октябрь", "Ноябрь", "Декабрь"
    };

    private LinearLayout weekOneLayout, weekTwoLayout, weekThreeLayout, weekFourLayout, weekFiveLayout, weekSixLayout;
    /**
     * The six week rows from top to bottom; cell k of days sits in row k / 7.
     */
    private LinearLayout[] weeks;
    private ChangeMonthListener changeMonthListener;

    private Calendar calendar;
    /**
     * All 42 day cells in row-major order: index = row * 7 + column, with column 0 as Monday.
     */
    private Button[] days;
    private TextView currentMonth;
    private Drawable userDrawable;
    private LayoutParams userButtonParams;
    private DayClickListener mListener;
    private Button selectedDayButton;

    /**
     * current* holds today's date, with month and year possibly taken from userMonth and userYear.
     * chosen* is the month drawn by the last rebuild, selected* is the month the arrows step from,
     * and picked* is scratch space for the mark loops.
     */
    private int userMonth, userYear, currentDateDay, currentDateMonth, currentDateYear, chosenDateDay, chosenDateMonth, chosenDateYear,
            selectedMonth, selectedYear, pickedDateDay, pickedDateMonth, pickedDateYear;

    /**
     * Yellow-mark keys. A cell matches either as day.month.year with a 0-based, unpadded month, or
     * as dd.MM.yyyy with a 1-based month.
     */
    private List<String> dates = new ArrayList<String>();
    /**
     * Red-mark keys in dd.MM.yyyy form with a 1-based month, for example "05.03.2024" for 5 March
     * 2024.
     */
    private List<String> redDates = new ArrayList<String>();
    private String startDate = "";
    private int targetRepeats = 0;
    private boolean darkMode = false;

    public SimpleCalendar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public SimpleCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SimpleCalendar(Context context) {
        super(context);
        init(context);
    }

    public SimpleCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters here: the views must be found before initializeDaysWeeks copies the rows into
     * weeks, and the buttons must exist before initCalendarWithDate writes into them. The day is
     * always today's. Month and year come from userMonth and userYear only when both are non-zero,
     * so a user month of 0 (January) counts as unset.
     */
    private void init(Context context) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        View calendar = LayoutInflater.from(context).inflate(R.layout.simple_calendar, this, true);
        this.calendar = java.util.Calendar.getInstance();
        initViews(calendar);
        setListeners(calendar);

        currentDateDay = chosenDateDay = this.calendar.get(java.util.Calendar.DAY_OF_MONTH);
        if (userMonth != 0 && userYear != 0) {
            currentDateMonth = chosenDateMonth = userMonth;
            currentDateYear = chosenDateYear = userYear;
        } else {
            currentDateMonth = chosenDateMonth = this.calendar.get(java.util.Calendar.MONTH);
            currentDateYear = chosenDateYear = this.calendar.get(java.util.Calendar.YEAR);
        }
        currentMonth.setText(MONTH_NAMES[currentDateMonth] + ", " + chosenDateYear);
        initializeDaysWeeks();
        // The default params are used unless userButtonParams was set before this point.
        addDaysInCalendar(userButtonParams == null ? getDaysLayoutParams() : userButtonParams, context, dm);
        initCalendarWithDate(chosenDateYear, chosenDateMonth, chosenDateDay);
    }

    /**
     * Wires both arrow images to prevMonth and nextMonth, which call the month listener before
     * redrawing.
     */
    private void setListeners(View calendar) {
        ImageView previousMonth = (ImageView) calendar.findViewById(R.id.prevMonthArrow);
        previousMonth.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                prevMonth(v);
            }
        });

        ImageView nextMonth = (ImageView) calendar.findViewById(R.id.nextMonthArrow);
        nextMonth.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                nextMonth(v);
            }
        });
    }

    private void initViews(View calendar) {
        weekOneLayout = (LinearLayout) calendar.findViewById(R.id.calendar_week_1);
        weekTwoLayout = (LinearLayout) calendar.findViewById(R.id.calendar_week_2);
        weekThreeLayout = (LinearLayout) calendar.findViewById(R.id.calendar_week_3);
        weekFourLayout = (LinearLayout) calendar.findViewById(R.id.calendar_week_4);
        weekFiveLayout = (LinearLayout) calendar.findViewById(R.id.calendar_week_5);
        weekSixLayout = (LinearLayout) calendar.findViewById(R.id.calendar_week_6);
        currentMonth = (TextView) calendar.findViewById(R.id.current_month);
    }

    /**
     * Replaces the mark lists by reference and repaints the chosen month at once, so the new marks
     * show without a month change.
     */
    public void setDates(List<String> redDates, String startDate, int targetRepeats, List<String> yellowDates) {
        this.redDates = redDates;
        this.startDate = startDate;
        this.targetRepeats = targetRepeats;
        this.dates = yellowDates;
        initCalendarWithDate(chosenDateYear, chosenDateMonth, chosenDateDay);
    }

    /**
     * Repaints right away. In dark mode the text of current-month days is black, otherwise white.
     */
    public void setDarkMode(boolean isDarkModeOn) {
        darkMode = isDarkModeOn;
        initCalendarWithDate(chosenDateYear, chosenDateMonth, chosenDateDay);
    }

    private void initializeDaysWeeks() {
        // The sizes are fixed at six rows of seven; addDaysInCalendar and every loop in
        // initCalendarWithDate rely on exactly 42 cells.
        weeks = new LinearLayout[6];
        days = new Button[42];
        weeks[0] = weekOneLayout;
        weeks[1] = weekTwoLayout;
        weeks[2] = weekThreeLayout;
        weeks[3] = weekFourLayout;
        weeks[4] = weekFiveLayout;
        weeks[5] = weekSixLayout;
    }

    // Column of the month's first day in a Monday-based week (Monday = 0, Sunday = 6)
    public int getFirstDay(int day, int monthOfYear, int year) {
        int firstDay = 0;
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(java.util.Calendar.DATE, day);
        cal.set(java.util.Calendar.MONTH, monthOfYear);
        cal.set(java.util.Calendar.YEAR, year);
        // The day argument is overwritten by 1, so only month and year matter. For example, 1
        // March 2024 is a Friday and gives column 4.
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        switch (cal.get(java.util.Calendar.DAY_OF_WEEK)) {
            case java.util.Calendar.FRIDAY:
                firstDay = 4;
                break;
            case java.util.Calendar.SATURDAY:
                firstDay = 5;
                break;
            case java.util.Calendar.SUNDAY:
                firstDay = 6;
                break;
            case java.util.Calendar.MONDAY:
                firstDay = 0;
                break;
            case java.util.Calendar.TUESDAY:
                firstDay = 1;
                break;
            case java.util.Calendar.WEDNESDAY:
                firstDay = 2;
                break;
            case java.util.Calendar.THURSDAY:
                firstDay = 3;
                break;
        }
        return firstDay;
    }

    /**
     * Rebuilds all 42 cells for the given month and makes it both the chosen and the selected
     * month. Colour layers go in order: today and neighbours, then yellow by 0-based key, then red
     * marks, then yellow marks.
     */
    private void initCalendarWithDate(int year, int month, int dayOfMonth) {

        if (calendar == null) {
            calendar = java.util.Calendar.getInstance();
        }
        // Setting day 1 first makes getActualMaximum report this month's length, e.g. 29 for
        // February 2024. Chosen and selected are both reset to this month, so the arrows continue
        // from it.
        calendar.set(year, month, 1);
        int daysInMonth = calendar.getActualMaximum(java.util.Calendar.DATE);
        chosenDateYear = year;
        chosenDateMonth = month;
        chosenDateDay = dayOfMonth;
        selectedYear = year;
        selectedMonth = month;
        int dayOfWeek = getFirstDay(1, month, year);

        calendar.set(year, month, calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));

        // Usual path: day j goes to cell dayOfWeek + j - 1. For March 2024 the first column is 4,
        // so days 1 to 31 fill cells 4 to 34.
        if (dayOfWeek != 1) {
            for (int j = 1, k = dayOfWeek; k < dayOfWeek + daysInMonth; k++, j++) {
                days[k].setTextColor(darkMode ? Color.BLACK : Color.WHITE);
                if (currentDateMonth == chosenDateMonth && currentDateYear == chosenDateYear && j == currentDateDay) {
                    days[k].setBackgroundColor(getResources().getColor(R.color.pink));
                } else {
                    days[k].setBackgroundColor(0);
                }
                int[] tag = new int[] { j, chosenDateMonth, chosenDateYear };
                // A 0-based yellow key turns the cell pink here already; the yellow loop below
                // repaints it with the yellow colour.
                if (dates.contains(j + "." + chosenDateMonth + "." + chosenDateYear)) days[k].setBackgroundColor(getResources().getColor(R.color.pink));
                days[k].setTag(tag);
                days[k].setText(String.valueOf(j));
                days[k].setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        onDayClick(v);
                    }
                });
            }
        } else {
            // When the first falls in column 1 (Tuesday), days start at cell 8 instead. Today's
            // cell gets white text whatever darkMode is. dayOfWeek then becomes 8, so cells 0 to 7
            // below show the previous month's last eight days.
            for (int k = 8, l = 1; k < 8 + daysInMonth; k++, l++) {

                if (currentDateMonth == chosenDateMonth && currentDateYear == chosenDateYear && l == currentDateDay) {
                    days[k].setBackgroundColor(getResources().getColor(R.color.pink));
                    days[k].setTextColor(Color.WHITE);
                } else {
                    days[k].setTextColor(darkMode ? Color.BLACK : Color.WHITE);
                    days[k].setBackgroundColor(0);
                }
                int[] tag = new int[] { l, chosenDateMonth, chosenDateYear };
                days[k].setTag(tag);
                days[k].setText(String.valueOf(l));
                days[k].setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        onDayClick(v);
                    }
                });
            }
            dayOfWeek = 8;
        }

        if (month > 0) {
            calendar.set(year, month - 1, 1);
        } else {
            calendar.set(year - 1, java.util.Calendar.DECEMBER, 1);
        }

        // Leading cells count backwards from the previous month's last day. For March 2024,
        // prevDateStart is 29, so cells 3 down to 0 get 26 to 29 February. Month 0 wraps to
        // December of the year before.
        int prevDateStart = calendar.getActualMaximum(java.util.Calendar.DATE);

        for (int k = dayOfWeek - 1, l = prevDateStart; k >= 0; k--, l--) {
            int[] tag = new int[3];
            // The today test has an empty body, so that cell keeps its earlier background; every
            // other leading cell is cleared to transparent.
            if (chosenDateMonth > 0) {
                if (currentDateMonth == chosenDateMonth - 1 && currentDateYear == chosenDateYear && l == currentDateDay) {
                } else {
                    days[k].setBackgroundColor(0);
                }
                tag[0] = l;
                tag[1] = chosenDateMonth - 1;
                tag[2] = chosenDateYear;
            } else {
                if (currentDateMonth == java.util.Calendar.DECEMBER && currentDateYear == chosenDateYear - 1 && l == currentDateDay) {
                } else {
                    days[k].setBackgroundColor(0);
                }
                tag[0] = l;
                tag[1] = java.util.Calendar.DECEMBER;
                tag[2] = chosenDateYear - 1;
            }
            days[k].setTag(tag);
            days[k].setTextColor(Color.parseColor(CUSTOM_GREY));
            days[k].setText(String.valueOf(l));
            days[k].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onDayClick(v);
                }
            });
        }

        // Trailing cells number forward from 1 in the next month, with December wrapping to
        // January of the next year. For March 2024, cells 35 to 41 get 1 to 7 April, and today's
        // cell there is shaded pink.
        int r = 1;
        for (int k = dayOfWeek + daysInMonth; k < days.length; k++, r++) {
            int[] tag = new int[3];
            if (chosenDateMonth < java.util.Calendar.DECEMBER) {
                if (currentDateMonth == chosenDateMonth + 1 && currentDateYear == chosenDateYear && r == currentDateDay) {
                    days[k].setBackgroundColor(getResources().getColor(R.color.pink));
                } else {
                    days[k].setBackgroundColor(0);
                }
                tag[0] = r;
                tag[1] = chosenDateMonth + 1;
                tag[2] = chosenDateYear;
            } else {
                if (currentDateMonth == java.util.Calendar.JANUARY && currentDateYear == chosenDateYear + 1 && r == currentDateDay) {
                    days[k].setBackgroundColor(getResources().getColor(R.color.pink));
                } else {
                    days[k].setBackgroundColor(0);
                }
                tag[0] = r;
                tag[1] = java.util.Calendar.JANUARY;
                tag[2] = chosenDateYear + 1;
            }
            days[k].setTag(tag);
            days[k].setTextColor(Color.parseColor(CUSTOM_GREY));
            days[k].setText(String.valueOf(r));
            days[k].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onDayClick(v);
                }
            });
        }

        // Checking yellow dates
        for (int q = 0; q < days.length; q++) {
            // Between them, the three fill loops tag every cell from 0 to 41: the current month
            // ends at most at cell 8 + 31 = 39.
            if (days[q].getTag() != null) {
                int[] tag = (int[]) days[q].getTag();
                pickedDateDay = tag[0];
                pickedDateMonth = tag[1];
                pickedDateYear = tag[2];
                // Matches the unpadded 0-based form, so 5 March 2024 is looked up as "5.2.2024".
                if (dates.contains(pickedDateDay + "." + pickedDateMonth + "." + pickedDateYear)) {
                    days[q].setBackgroundColor(Color.parseColor("#eecb31"));
                }
            }
        }

        // Checking red dates
        calendar.set(chosenDateYear, chosenDateMonth, chosenDateDay);
        // Builds the padded 1-based key, so 5 March 2024 becomes "05.03.2024". The drawable
        // replaces any colour set earlier, and the text turns white so it stays readable on the
        // mark.
        for (int w = 0; w < days.length; w++) {
            int[] tag = (int[]) days[w].getTag();
            pickedDateDay = tag[0];
            pickedDateMonth = tag[1];
            pickedDateYear = tag[2];

            if (redDates.contains(
                    (pickedDateDay < 10 ? "0" + pickedDateDay : pickedDateDay) + "." + (pickedDateMonth+1 < 10 ? "0" + (pickedDateMonth+1) : pickedDateMonth+1) + "." + pickedDateYear)) {
                days[w].setBackgroundResource(R.drawable.red_mark);
                days[w].setTextColor(Color.WHITE);
            }
        }

        // Checking yellow dates in dd.MM.yyyy form
        for (int w = 0; w < days.length; w++) {
            // This loop runs last, so a date in both redDates and dates (dd.MM.yyyy form) ends up
            // with the yellow mark.
            int[] tag = (int[]) days[w].getTag();
            pickedDateDay = tag[0];
            pickedDateMonth = tag[1];
            pickedDateYear = tag[2];

            if (dates.contains(
                    (pickedDateDay < 10 ? "0" + pickedDateDay : pickedDateDay) + "." + (pickedDateMonth+1 < 10 ? "0" + (pickedDateMonth+1) : pickedDateMonth+1) + "." + pickedDateYear)) {
                days[w].setBackgroundResource(R.drawable.yellow_mark);
                days[w].setTextColor(Color.WHITE);
            }
        }

    }

    /**
     * Calls the click listener first, then redraws the chosen month with the chosen day unchanged.
     * Clicking a grey neighbour cell therefore does not switch months; the clicked date is read
     * from the view's int[] tag. mListener must be set before any tap.
     */
    public void onDayClick(View v) {
        mListener.onDayClick(v);
        initCalendarWithDate(chosenDateYear, chosenDateMonth, chosenDateDay);
    }

    /**
     * Steps the selected month back, wrapping month 0 of 2024 to month 11 of 2023. The header is
     * rewritten here because initCalendarWithDate does not touch it.
     */
    public void prevMonth(View v) {
        changeMonthListener.prevMonth(v);
        if (selectedMonth > 0) {
            --selectedMonth;
        } else {
            selectedMonth = java.util.Calendar.DECEMBER;
            selectedYear--;
        }
        initCalendarWithDate(selectedYear, selectedMonth, chosenDateDay);
        currentMonth.setText(MONTH_NAMES[selectedMonth] + ", " + selectedYear);
    }

    /**
     * Steps forward, wrapping month 11 of 2024 to month 0 of 2025. The month listener is called
     * before the move, as in prevMonth.
     */
    public void nextMonth(View v) {
        changeMonthListener.nextMonth(v);
        if (selectedMonth < java.util.Calendar.DECEMBER) {
            ++selectedMonth;
        } else {
            selectedMonth = java.util.Calendar.JANUARY;
            selectedYear++;
        }
        initCalendarWithDate(selectedYear, selectedMonth, chosenDateDay);
        currentMonth.setText(MONTH_NAMES[selectedMonth] + ", " + selectedYear);
    }

    /**
     * Fills the rows in row-major order, so index w equals i * 7 + j, and all 42 buttons share one
     * LayoutParams instance. The cast applies to density before the multiply: a density of 2.75
     * gives 2 * 5 = 10 sp.
     */
    private void addDaysInCalendar(LinearLayout.LayoutParams buttonsParams, Context context, DisplayMetrics dm) {

        int w = 0;
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                Button day = new Button(context);
                day.setTextColor(Color.parseColor(CUSTOM_GREY));
                day.setBackgroundColor(0);
                day.setLayoutParams(buttonsParams);
                day.setTextSize((int) dm.density * 5);
                day.setSingleLine();
                days[w] = day;

                weeks[i].addView(days[w]);
                w++;
            }

        }
    }

    /**
     * Weight 1 with MATCH_PARENT makes the seven cells split each row's width evenly.
     */
    private LayoutParams getDaysLayoutParams() {
        LayoutParams buttonsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        buttonsParams.weight = 1;
        return buttonsParams;
    }

    /**
     * Read only by init, which the constructors run.
     */
    public void setUserDaysLayoutParams(LayoutParams buttonsParams) {
        userButtonParams = buttonsParams;
    }

    /**
     * Read only by init during construction; both values must be non-zero to replace today's month
     * and year.
     */
    public void setUserCurrentMonthYear(int userMonth, int userYear) {
        this.userMonth = userMonth;
        this.userYear = userYear;
    }

    public void setDayBackground(Drawable dayBackground) {
        userDrawable = dayBackground;
    }

    /**
     * onDayClick calls this listener with no null check, so it must be set before the first tap.
     */
    public void setCallBack(DayClickListener listener) {
        mListener = listener;
    }

    /**
     * prevMonth and nextMonth call this listener with no null check, so it must be set before
     * either arrow is tapped.
     */
    public void setOnMonthChangeListener(ChangeMonthListener listener) {
        changeMonthListener = listener;
    }

    /**
     * Receives the clicked button; its tag is an int array of day, 0-based month and year.
     */
    public interface DayClickListener {
        void onDayClick(View dayView);
    }

    /**
     * Called before the grid moves, so the old month is still selected while the callback runs.
     */
    public interface ChangeMonthListener {
        void prevMonth(View view);
        void nextMonth(View view);
    }
}
