/*
 * Shows the announcements the server returns for the current session and opens a detail screen for
 * a tapped entry. onCreate binds the toolbar and builds the list, adapter and click listener. It
 * then attaches the adapter and starts the asynchronous request. The callback adds the results to
 * the adapter, stores them in UserData.mAnnouncementResultList, and swaps the list for a blank
 * view when nothing was added. Because the adapter is built on mArrayOfAnnouncements, every item
 * added through it lands in that list, and the click listener reads the tapped entry from there by
 * position.
 */
package com.velbevex.servicetracking;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevex.common.controls.textprogressbar.TextProgressBar;
import com.velbevex.servicetracking.ProgramCache.UserData;
import com.velbevex.servicetracking.ProgramCache.UserPreference;
import com.velbevex.servicetracking.dto.AnnouncementsDTO;
import com.velbevex.servicetracking.dto.AnnouncementsDetailDTO;
import com.velbevex.servicetracking.rest.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementActivity extends AppCompatActivity {

    private ListView mListView = null;
    /**
     * Backing store for mAdapter: ArrayAdapter.add appends to this same list, so index i here is
     * row i in the ListView.
     */
    private ArrayList<AnnouncementsDetailDTO> mArrayOfAnnouncements = null;
    private AnnouncementAdapter mAdapter = null;
    private AlertDialog.Builder mListViewDialog = null;

    /**
     * Intent extra keys that AnnouncementsDetailsActivity reads back, so both screens must use
     * these same values.
     */
    public static String KEY_SUBJECT = "subject";
    public static String KEY_DATE = "date";
    public static String KEY_MESSAGE = "message";
    private TextProgressBar spinner = null;


    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * on create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create view
        setContentView(R.layout.activity_announcement);
        // Must follow setContentView so that mToolbar is found in the inflated layout; before it
        // mToolbar is still null.
        ButterKnife.bind(this);

        //toolbar
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so this
        // order is required.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // created objects and add listeners
        findAndInitliaze();
        // attach adapter to listview
        attachAdapterToListView(mAdapter);
        // request webservice
        getAnnouncements();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Must run before attachAdapterToListView and getAnnouncements, which both use the fields set
     * here.
     */
    private void findAndInitliaze() {
        mListView = findViewById(R.id.lvAnnouncement);
        mArrayOfAnnouncements = new ArrayList<>();
        mAdapter = new AnnouncementAdapter(this, mArrayOfAnnouncements);
        mListViewDialog = new AlertDialog.Builder(this);
        spinner = findViewById(R.id.progressBarAnnouncement);
        mListView.setOnItemClickListener(mListItemOnClicked);
    }

    private void attachAdapterToListView(AnnouncementAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    private void getAnnouncements() {
        spinner.setVisibility(View.VISIBLE);
        // The session id comes from UserPreference; enqueue returns at once, and Retrofit on
        // Android delivers the callback on the main thread, so views can be touched there
        // directly.
        Call<AnnouncementsDTO> announcementsCall =
                Repository.instance().getApiService().getAnnouncements(
                        UserPreference.getSessionId());
        announcementsCall.enqueue(new Callback<AnnouncementsDTO>() {
            @Override
            public void onResponse(Call<AnnouncementsDTO> call, Response<AnnouncementsDTO> response) {
                spinner.setVisibility(View.GONE);
                // The body is read only when ApiClient.checkServerError accepts the response; a
                // status of 0 means success, and any other status is reported with its value.
                if (ApiClient.checkServerError(response)) {
                    if (response.body().getStatus().intValue() == 0) {
                        UserData.mAnnouncementResultList = response.body().getResult();
                        // Filling comes before checkIfNoAnnouncement, so a successful reply with
                        // zero items still leaves the adapter empty and shows the blank view.
                        fillAnnouncementList(UserData.mAnnouncementResultList);
                        checkIfNoAnnouncement();
                    } else {
                        checkIfNoAnnouncement();
                        Toast.makeText(getApplicationContext(), R.string.announcement_network_error,
                                Toast.LENGTH_LONG).show();
                        FirebaseCrashlytics.getInstance().recordException(new Throwable("getAnnouncements Status Error, Status: "
                                + response.body().getStatus()));
                    }
                } else {
                    // The response was rejected: the Crashlytics report carries the HTTP code
                    // instead of a status.
                    checkIfNoAnnouncement();
                    Toast.makeText(getApplicationContext(), R.string.announcement_network_error,
                            Toast.LENGTH_LONG).show();
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("getAnnouncements Error Code: "
                            + response.code()));
                }
            }

            @Override
            public void onFailure(Call<AnnouncementsDTO> call, Throwable t) {
                spinner.setVisibility(View.GONE);
                // With nothing loaded, the blank view replaces the list before the error toast.
                checkIfNoAnnouncement();
                FirebaseCrashlytics.getInstance().recordException(t);
                Toast.makeText(getApplicationContext(), R.string.announcement_network_error,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    private void fillAnnouncementList(List<AnnouncementsDetailDTO> announcementList) {
        // Each add notifies the ListView by default, so the rows redraw as items are appended in
        // server order.
        for (AnnouncementsDetailDTO item : announcementList) {
            mAdapter.add(item);
        }
    }

    /**
     * on error
     */
    public void onError(int code, String message) {
        checkIfNoAnnouncement();
        // The toast is posted to the UI thread, so this method can be called from a background
        // thread.
        AnnouncementActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), R.string.announcement_network_error,
                        Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * List Item on clicked
     */
    private AdapterView.OnItemClickListener mListItemOnClicked =
            new AdapterView.OnItemClickListener() {
                // position indexes mArrayOfAnnouncements in adapter order; the date is passed as
                // the raw server string, and the detail screen formats it itself.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    // Create intent
                    Intent intent = new Intent(getApplicationContext(),
                            com.velbevex.servicetracking.AnnouncementsDetailsActivity.class);
                    // Pass data subject to the SecondScreen
                    intent.putExtra(KEY_SUBJECT,
                            mArrayOfAnnouncements.get(position).getSubject());
                    // Pass data date to the SecondScreen
                    intent.putExtra(KEY_DATE,
                            mArrayOfAnnouncements.get(position).getPublishDate());
                    // Pass data message to the SecondScreen
                    intent.putExtra(KEY_MESSAGE,
                            mArrayOfAnnouncements.get(position).getMessage());
                    // Start Second Screen
                    startActivity(intent);
                }
            };

    /**
     * Check if there is no Annauncement, then ListView
     * and TextView should be change.
     */
    public void checkIfNoAnnouncement() {
        TextView blankView = findViewById(R.id.blank);
        // Visibility changes in one direction only: an empty adapter hides the list and shows the
        // blank text, while a non-empty one leaves both views as they are.
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            blankView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }


}
