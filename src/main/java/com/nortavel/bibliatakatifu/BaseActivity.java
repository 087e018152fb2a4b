/*
 * Applies the colour theme saved under "selectedTheme" in the "myPreferenceTheme" preferences to
 * every activity that extends this class, defaulting to "Blue". setTheme runs right after
 * super.onCreate, so subclasses must call super.onCreate before inflating their layout for the
 * theme to take effect.
 */
package com.nortavel.bibliatakatifu;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public  class BaseActivity extends AppCompatActivity {
    private  String chosenTheme;
    private SharedPreferences themeChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeChoice = this.getApplicationContext().getSharedPreferences("myPreferenceTheme", MODE_PRIVATE);
        chosenTheme = themeChoice.getString("selectedTheme", "Blue");
        // A saved name outside these five matches no case and leaves the activity's existing theme
        // in place.
        switch (chosenTheme) {
            case "Purple":
                this.setTheme(R.style.Theme_App_Purple);
                break;
            case "Red":
                this.setTheme(R.style.Theme_App_Red);
                break;
            case "Blue":
                this.setTheme(R.style.Theme_App_Blue);
                break;
            case "Dark":
                this.setTheme(R.style.Theme_App_Dark);
                break;
            case "Green":
                this.setTheme(R.style.Theme_App_Green);
                break;

        }

    }
    @Override
    protected  void onResume(){
        super.onResume();

        }


}
