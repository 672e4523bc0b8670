/*
 * Shows the help layout in a plain Activity; warningOnClick takes a View, as a click handler does,
 * and closes the screen with finish().
 */
package com.velbevex.servicetracking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class HelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    public void warningOnClick(View view) {
        finish();
    }
}
