/*
 * Shows one announcement's subject, date and message, all taken from the string extras that
 * AnnouncementActivity puts on the launching intent. onCreate sets the layout and toolbar, then
 * calls findControls before setValues, because setValues writes into the text views that
 * findControls looks up.
 */
package com.velbevex.servicetracking;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AnnouncementsDetailsActivity extends AppCompatActivity {
    private TextView mTxtAnnouncementSubject;
    private TextView mTxtAnnouncementDate;
    private TextView mTxtAnnouncementMessage;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * on create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create view
        setContentView(R.layout.activity_announcements_details);
        ButterKnife.bind(this);
        //toolbar
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // find controls
        findControls();
        // set values
        setValues();

    }

    /**
     * find controls
     */
    private void findControls() {
        mTxtAnnouncementSubject = findViewById(R.id.txtAnnouncementSubject);
        mTxtAnnouncementDate = findViewById(R.id.txtAnnouncementDate);
        mTxtAnnouncementMessage = findViewById(R.id.txtAnnouncementMessage);
    }

    /**
     * set values
     */
    private void setValues() {
        // A missing extra gives null, which the TextView shows as empty text.
        mTxtAnnouncementSubject.setText(getIntent().getStringExtra(AnnouncementActivity.KEY_SUBJECT));
        mTxtAnnouncementDate.setText(formatDate(
                getIntent().getStringExtra(AnnouncementActivity.KEY_DATE)));
        mTxtAnnouncementMessage.setText(getIntent().getStringExtra(AnnouncementActivity.KEY_MESSAGE));
    }

    /**
     * Converts a server date string into the display format.
     * @param date date as sent by the server
     * @return formatted date, or an empty string if it cannot be parsed
     */
    private String formatDate(String date) {
        // The input is fourteen digits: year, month, day, hour, minute and second. The output is
        // day/month/year followed by the time, with colons between its parts.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            Date formattedTime = inputDateFormat.parse(date);
            date = outputDateFormat.format(formattedTime);
        } catch (ParseException e) {
            // On a parse failure the date line is left blank rather than showing the raw server
            // string.
            e.printStackTrace();
            date = "";
        }
        return date;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow finishes this screen the same way as back.
        onBackPressed();
        return true;
    }

}
