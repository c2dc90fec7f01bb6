/*
 * Settings screen where the user types a birth date into three text fields and picks a life span
 * in years on a wheel. onCreate applies the stored theme and prefills the fields from born_date
 * and years. set and save check the fields, write them back to Storage and finish, which returns
 * to MainActivity, whose onStart rebuilds the calendar from those keys. The wheel position maps to
 * years with an offset of 60 in both directions. switchTheme flips the shared dark_mode flag, so
 * MainActivity shows the new theme when it becomes visible again.
 */
package ru.peltebex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import ru.peltebex.util.Storage;

public class SetLifeCalendar extends AppCompatActivity {

    private ConstraintLayout addHabitContainer;
    private TextView textView;
    private TextView textView2;
    private TextView textView3;
    private TextView textView6;
    private EditText bornDay;
    private EditText bornMonth;
    private EditText bornYear;
    private WheelPicker years;
    private ImageView switchThemeToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_life_calendar);

        addHabitContainer = (ConstraintLayout) findViewById(R.id.addHabitContainer);
        textView = (TextView) findViewById(R.id.textView);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView6 = (TextView) findViewById(R.id.textView6);
        bornDay = (EditText) findViewById(R.id.bornDay);
        bornMonth = (EditText) findViewById(R.id.bornMonth);
        bornYear = (EditText) findViewById(R.id.bornYear);
        years = (WheelPicker) findViewById(R.id.years);
        switchThemeToggle = (ImageView) findViewById(R.id.switchThemeToggle);

        // The default false matches SplashActivity's first-run value; MainActivity uses true,
        // which only differs when nothing is stored.
        if (Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", false)) {
            textView.setTextColor(Color.parseColor("#222222"));
            textView2.setTextColor(Color.parseColor("#222222"));
            textView3.setTextColor(Color.parseColor("#222222"));
            textView6.setTextColor(Color.parseColor("#222222"));
            switchThemeToggle.setImageResource(R.drawable.sun_moon_dark);
            getWindow().setNavigationBarColor(Color.parseColor("#fafafa"));
            getWindow().setStatusBarColor(Color.parseColor("#343A42"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView2.setTextColor(Color.parseColor("#ffffff"));
            textView3.setTextColor(Color.parseColor("#ffffff"));
            textView6.setTextColor(Color.parseColor("#ffffff"));
            switchThemeToggle.setImageResource(R.drawable.sun_moon_light);
            getWindow().setNavigationBarColor(Color.parseColor("#111111"));
            getWindow().setStatusBarColor(Color.parseColor("#343A42"));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        // The split runs even on an empty string, but the parts are indexed only when a date is
        // stored, in the day-month-year order that set and save write.
        String[] dateParts = Storage.getInstance(getApplicationContext()).getString("born_date", "").split("-");
        if (!Storage.getInstance(getApplicationContext()).getString("born_date", "").equals("")) {
            bornDay.setText(dateParts[0]);
            bornMonth.setText(dateParts[1]);
            bornYear.setText(dateParts[2]);
        }

        // Position is years minus 60: a stored 80 selects position 20, and set or save add 60
        // back. The default "1" applies only when no years value is stored.
        years.setSelectedItemPosition(Integer.parseInt(Storage.getInstance(getApplicationContext()).getString("years", "1")) - 60);

    }

    /**
     * Leaves without writing anything, so MainActivity's onStart recomputes from the unchanged
     * keys.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Checks day, month and year in that order and stops at the first empty field, with a toast
     * naming it, so only one toast appears per click. Once all three are filled it stores the date
     * joined with '-' and the picked years, then closes.
     */
    public void set(View view) {
        if (bornDay.getText().toString().equals("")) {
            Toast.makeText(this, "Не заполнен день", Toast.LENGTH_SHORT).show();
        } else if (bornMonth.getText().toString().equals("")) {
            Toast.makeText(this, "Не заполнен месяц", Toast.LENGTH_SHORT).show();
        } else if (bornYear.getText().toString().equals("")) {
            Toast.makeText(this, "Не заполнен год", Toast.LENGTH_SHORT).show();
        } else {
            // Adds the offset of 60 back, the inverse of the mapping in onCreate.
            int years = this.years.getCurrentItemPosition() + 60;
            Storage.getInstance(getApplicationContext()).addString("born_date", bornDay.getText().toString() + "-" + bornMonth.getText().toString() + "-" + bornYear.getText().toString());
            Storage.getInstance(getApplicationContext()).addString("years", String.valueOf(years));
            // finish returns to MainActivity, whose onStart reads the new born_date and years.
            finish();
        }
    }

    /**
     * Flips dark_mode and restyles this screen's texts, toggle icon and system bars. MainActivity
     * reads the same key in onStart, so the change carries over on return.
     */
    public void switchTheme(View view) {
        Storage.getInstance(getApplicationContext()).addBoolean("dark_mode", !Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", false));
        if (Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", false)) {
            textView.setTextColor(Color.parseColor("#222222"));
            textView2.setTextColor(Color.parseColor("#222222"));
            textView3.setTextColor(Color.parseColor("#222222"));
            textView6.setTextColor(Color.parseColor("#222222"));
            switchThemeToggle.setImageResource(R.drawable.sun_moon_dark);
            getWindow().setNavigationBarColor(Color.parseColor("#fafafa"));
            getWindow().setStatusBarColor(Color.parseColor("#343A42"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView2.setTextColor(Color.parseColor("#ffffff"));
            textView3.setTextColor(Color.parseColor("#ffffff"));
            textView6.setTextColor(Color.parseColor("#ffffff"));
            switchThemeToggle.setImageResource(R.drawable.sun_moon_light);
            getWindow().setNavigationBarColor(Color.parseColor("#111111"));
            getWindow().setStatusBarColor(Color.parseColor("#343A42"));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Identical to set, with the same checks, the same stored keys and the same finish.
     */
    public void save(View view) {
        if (bornDay.getText().toString().equals("")) {
            Toast.makeText(this, "Не заполнен день", Toast.LENGTH_SHORT).show();
        } else if (bornMonth.getText().toString().equals("")) {
            Toast.makeText(this, "Не заполнен месяц", Toast.LENGTH_SHORT).show();
        } else if (bornYear.getText().toString().equals("")) {
            Toast.makeText(this, "Не заполнен год", Toast.LENGTH_SHORT).show();
        } else {
            int years = this.years.getCurrentItemPosition() + 60;
            Storage.getInstance(getApplicationContext()).addString("born_date", bornDay.getText().toString() + "-" + bornMonth.getText().toString() + "-" + bornYear.getText().toString());
            Storage.getInstance(getApplicationContext()).addString("years", String.valueOf(years));
            finish();
        }
    }
}
