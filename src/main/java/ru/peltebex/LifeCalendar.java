/*
 * Draws a grid 52 cells wide in which each row is a year of weeks. greenWeeks cells are filled in
 * the primary colour, grayWeeks cells in gray, and a ticker rectangle sits on the partial green
 * row. The counts and darkMode come from XML attributes in init and can be changed later through
 * the setters, each of which calls invalidate so that onDraw repaints from the current fields.
 * onDraw fills the full rows first, then the partial row, and draws the grid lines last so they
 * lie on top of the fills. MainActivity flips ticker about once a second, which makes that
 * rectangle change colour.
 */
package ru.peltebex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class LifeCalendar extends View {
    /**
     * Number of weeks drawn in the primary colour; onDraw splits it into full 52-cell rows and a
     * remainder on the next row.
     */
    private int greenWeeks;
    private int grayWeeks;
    /**
     * Chooses the line, gray and idle ticker colours. ticker is not read from XML and only changes
     * through setTicker.
     */
    private boolean darkMode = false;
    private boolean ticker = false;

    public LifeCalendar(Context context) {
        super(context);
        init(null, 0);
    }

    public LifeCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LifeCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Reads the three styleable values and falls back to 0, 0 and false when attrs is null or an
     * attribute is absent. The TypedArray is recycled once read, as the framework requires.
     */
    private void init(AttributeSet attrs, int defStyle) {
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.LifeCalendar, defStyle, 0);
        this.greenWeeks = attrArray.getInteger(R.styleable.LifeCalendar_greenWeeks, 0);
        this.grayWeeks = attrArray.getInteger(R.styleable.LifeCalendar_grayWeeks, 0);
        this.darkMode = attrArray.getBoolean(R.styleable.LifeCalendar_darkMode, false);
        attrArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division. Example: width 1080 gives sz 20 (1080 / 52 = 20.77). The leftover 40
        // px on the right is not drawn into.
        int sz = getWidth() / 52;

        // Example: greenWeeks 1000 gives greenRows 19 and greenRemaining 12, because 19 * 52 =
        // 988.
        int greenRows = greenWeeks / 52;
        int grayRows = grayWeeks / 52;

        int greenRemaining = greenWeeks % 52;
        int grayRemaining = grayWeeks % 52;

        Rect greenRowRect = new Rect();
        Paint greenPaint = new Paint();

        Rect greenRemainingRowRect = new Rect();
        Rect tickerRect = new Rect();
        Rect grayRowRect = new Rect();
        Paint grayPaint = new Paint();
        Rect grayRemainingRowRect = new Rect();

        Paint linePaint = new Paint();
        Paint tickerPaint = new Paint();

        linePaint.setColor(Color.parseColor(darkMode ? "#fafafa" : "#343A42"));
        grayPaint.setColor(darkMode ? Color.LTGRAY : Color.DKGRAY);
        // When ticker is true the rectangle takes the same primary colour as the green cells;
        // otherwise it is gray, chosen by darkMode. Toggling ticker therefore alternates between
        // the two.
        tickerPaint.setColor(ticker ? getResources().getColor(R.color.colorPrimary) : darkMode ? Color.parseColor("#CECECE") : Color.DKGRAY);
        linePaint.setStrokeWidth(1);
        greenPaint.setColor(getResources().getColor(R.color.colorPrimary));
        greenPaint.setStyle(Paint.Style.FILL);

        // The corners are passed right-bottom first. The band spans x 0 to sz * 52 and y 0 to sz *
        // greenRows, which is 0..1040 by 0..380 for sz 20 and 19 rows.
        greenRowRect.set(sz * 52, sz * greenRows, 0, 0);
        canvas.drawRect(greenRowRect, greenPaint);

        // The width is one cell less than greenRemaining. With sz 20 and 12 left over it spans x 0
        // to 220, and the offset moves it down to row 19 (y 380 to 400).
        greenRemainingRowRect.set(sz * greenRemaining - sz, sz, 0, 0);
        greenRemainingRowRect.offset(0, sz * greenRows);
        canvas.drawRect(greenRemainingRowRect, greenPaint);

        tickerRect.set(sz * greenRemaining - sz, sz, 0, 0);
        // Same size as the partial green rect, shifted right by its own width; in the example it
        // covers x 220 to 440 on row 19.
        tickerRect.offset(sz * greenRemaining - sz, sz * greenRows);
        canvas.drawRect(tickerRect, tickerPaint);


        grayPaint.setStyle(Paint.Style.FILL);

        grayRowRect.set(sz * 52, sz * grayRows, 0, 0);
        // Starts one row below the last full green row, which leaves row greenRows for the partial
        // green and gray runs.
        grayRowRect.offset(0, sz * greenRows + sz);
        canvas.drawRect(grayRowRect, grayPaint);

        grayRemainingRowRect.set(sz * grayRemaining, sz, 0, 0);
        // Begins at x sz * greenRemaining on the partial row and is drawn after the ticker, so it
        // paints over any overlap. Example: grayRemaining 3 with the numbers above gives x 240 to
        // 300.
        grayRemainingRowRect.offset(sz * greenRemaining, sz * greenRows);
        canvas.drawRect(grayRemainingRowRect, grayPaint);


        // Vertical lines at x = sz through sz * 51, each running the full view height; i = 0 is
        // skipped, so there is no line on the left edge.
        for (int i = 0; i < 52; i++) {
            if (i > 0) {
                canvas.drawLine(i * sz, 0, i * sz, getHeight(), linePaint);
            }
        }

        // Horizontal lines at y = i * sz, spanning the full width, for i from 1 up to (greenRows +
        // grayRows) * sz + sz - 1. Lines beyond the view's height land outside the canvas.
        for (int i = 0; i < (greenRows + grayRows) * sz + sz; i++) {
            if (i > 0) {
                canvas.drawLine(0, i * sz, getWidth(), i * sz, linePaint);
            }
        }
    }

    /**
     * Sets both counts with a single invalidate; MainActivity calls this after it computes the
     * weeks.
     */
    public void setWeeks(int greenWeeks, int grayWeeks) {
        this.greenWeeks = greenWeeks;
        this.grayWeeks = grayWeeks;
        invalidate();
    }

    public int getGreenWeeks() {
        return greenWeeks;
    }

    public void setGreenWeeks(int greenWeeks) {
        this.greenWeeks = greenWeeks;
        invalidate();
    }

    public int getGrayWeeks() {
        return grayWeeks;
    }

    public void setGrayWeeks(int grayWeeks) {
        this.grayWeeks = grayWeeks;
        invalidate();
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        invalidate();
    }

    public boolean isTicker() {
        return ticker;
    }

    public void setTicker(boolean ticker) {
        this.ticker = ticker;
        invalidate();
    }
}
