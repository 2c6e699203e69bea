/*
 * Builds one TextView as the whole layout and fills it from the User that the application object
 * holds.
 */
package com.veltaren.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Where a signed-in user lands: shows the user's name.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        // FetchUserTask stores that User before it opens this screen.
        name.setText(UdemyApplication.getUser((UdemyApplication) getApplication()).getTitle());
        setContentView(name);
    }
}
