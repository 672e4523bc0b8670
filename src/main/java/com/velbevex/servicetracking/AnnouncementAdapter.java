package com.velbevex.servicetracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbevex.servicetracking.dto.AnnouncementsDetailDTO;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row per announcement, showing publish date and subject; backed by the list passed to the
 * constructor.
 */
public class AnnouncementAdapter extends ArrayAdapter<AnnouncementsDetailDTO> {

    public AnnouncementAdapter(Context context,
                               ArrayList<AnnouncementsDetailDTO> arrayOfAnnouncements) {
        super(context, R.layout.announcement_list_item, arrayOfAnnouncements);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        AnnouncementsDetailDTO announcement = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; parent still
            // supplies the layout params.
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.announcement_list_item,
                    parent, false);
        }
        // Lookup view for data population
        TextView mTime = convertView.findViewById(R.id.time);
        TextView mSubject = convertView.findViewById(R.id.subject);

        // Populate the data into the template view using the data object
        mTime.setText(formatDate(announcement.getPublishDate()));
        mSubject.setText(announcement.getSubject());
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Converts a server date string into the display format.
     * @param date date as sent by the server
     * @return formatted date, or an empty string if it cannot be parsed
     */
    private String formatDate(String date) {
        // Takes 14 digits (year, month, day, hour, minute, second) and returns "dd/MM/yyyy
        // HH:mm:ss". Both formats use the default time zone, so the wall-clock digits are
        // unchanged.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            Date formattedTime = inputDateFormat.parse(date);
            date = outputDateFormat.format(formattedTime);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            date = "";
        }
        return date;
    }

}
