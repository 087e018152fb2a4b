/*
 * Fills the about screen's version text from the version name the package manager reports for this
 * app's own package.
 */
package com.nortavel.bibliatakatifu;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class About extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView version = findViewById(R.id.about_version);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the version text keeps whatever the layout set.
            e.printStackTrace();
        }
    }
}
