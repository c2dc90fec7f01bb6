/*
 * Launch screen that makes sure dark_mode has a stored value, colours the system bars to match it,
 * and opens MainActivity when next is called. The status bar colour is the same in both themes;
 * only the navigation bar and the light-status-bar flag change.
 */
package ru.peltebex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.peltebex.util.Storage;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Stores false as dark_mode on the first start and keeps a stored choice after that, so the
        // check below reads the user's theme.
        Storage.getInstance(getApplicationContext()).addBoolean("dark_mode", Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", false));

        LinearLayout splashContainer = (LinearLayout) findViewById(R.id.splashContainer);
        TextView textView = (TextView) findViewById(R.id.textView);
        TextView textView2 = (TextView) findViewById(R.id.textView2);

        // Reads the value written just above, which on a first start is false, so the else branch
        // applies.
        if (Storage.getInstance(getApplicationContext()).getBoolean("dark_mode", true)) {
            getWindow().setNavigationBarColor(Color.parseColor("#fafafa"));
            getWindow().setStatusBarColor(Color.parseColor("#FDBC3F"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setNavigationBarColor(Color.parseColor("#111111"));
            getWindow().setStatusBarColor(Color.parseColor("#FDBC3F"));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

    }

    public void next(View view) {
        // NEW_TASK together with CLEAR_TASK clears the current task before MainActivity starts, so
        // the back button from MainActivity does not return to this splash. The transition
        // override then replaces the default animation.
        startActivityForResult(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK), 1);
        overridePendingTransition(R.anim.no_anim_translate, R.anim.alpha);
    }

}
