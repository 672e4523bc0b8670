/*
 * Builds the rows of the sliding menu list from SlidingMenuItem entries, choosing one of three
 * layouts by each item's type: content rows, section headers and map-layer rows. A content row
 * titled with the map-traffic string gets a switch whose starting state comes from the cached map
 * layers. Toggling that switch broadcasts an intent rather than changing layers here. A map row
 * shows a check mark when its id matches the first cached layer. The helpers hand each inflated
 * row back to getView through the static convertedView field.
 */
package com.velbevex.servicetracking.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.velbevex.api.ApiCache;
import com.velbevex.api.ApiData;
import com.velbevex.servicetracking.R;

public class SlidingMenuAdapter extends ArrayAdapter<SlidingMenuItem> implements CompoundButton.OnCheckedChangeListener
{
    public static final int CONTENT_TYPE = 0;
    public static final int HEADER_TYPE = 1;
    public static final int MAP_TYPE = 2;

    /**
     * Set by the constructor, so it always points to the most recently created adapter.
     */
    public static SlidingMenuAdapter mInstance = null;

    private static ImageView mCheckImage = null;
    private static Switch mTrafficSwitch = null;
    /**
     * Written by each add...View helper and read right after by getView. Because it is static, all
     * adapter instances share it.
     */
    private static View convertedView = null;
    /**
     * Intent action for the traffic switch broadcast. Receivers read the checked state from the
     * extra named by mBooleanTrafficSwitch.
     */
    public static String mTrafficSwitchChanged = "com.velbevex.kids.TRAFFIC_SWITCH";
    public static String mBooleanTrafficSwitch = "booleanTrafficSwitch";

    public static String MAP_TYPE_VELBEVEX = "Velbevex";
    public static String MAP_TYPE_GOOGLE_MAP = "Google Map";
    public static String MAP_TYPE_GOOGLE_SATELITTE = "Google Satellite";

    public SlidingMenuAdapter(Context context)
    {
        super(context, 0);
        mInstance = this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call, and convertView is not reused.
        if (getItem(position).type == SlidingMenuAdapter.CONTENT_TYPE)
        {
            addContentTypeView(position, convertView, parent);
        }

        else if (getItem(position).type == SlidingMenuAdapter.HEADER_TYPE)
        {
            addHeaderTypeView(position, convertView, parent);
        }

        else if (getItem(position).type == SlidingMenuAdapter.MAP_TYPE)
        {
            addMapTypeView(position, convertView, parent);
        }

        return convertedView;
    }

    private void addSwitchItem(View rowView)
    {
        mTrafficSwitch = rowView.findViewById(R.id.trafficSwitch);
        mTrafficSwitch.setVisibility(View.VISIBLE);

        // The switch starts checked only when the traffic layer is already in the cached layer
        // list. Otherwise it keeps its layout default.
        if (isTrafficLayerAdded())
        {
            mTrafficSwitch.setChecked(true);
        }

        // The listener is attached after setChecked, so setting the starting state does not send a
        // broadcast.
        mTrafficSwitch.setOnCheckedChangeListener(this);
    }

    private void addCheckImage(View rowView, int position)
    {
        // The first cached layer, in string form, is taken as the chosen map layer and compared
        // with the item id. Only the matching row shows the check image.
        String savedMapLayerId = ApiCache.instance.getMapLayers().get(0).toString();
        if (getItem(position).id.equals(savedMapLayerId))
        {
            mCheckImage = rowView.findViewById(R.id.checkImage);
            mCheckImage.setVisibility(View.VISIBLE);
        }
    }

    private void addContentTypeView(int position, View convertView, ViewGroup parent)
    {
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.row_sliding_menu_item, parent, false);

        TextView rowTitle = rowView.findViewById(R.id.row_title);
        rowTitle.setText(getItem(position).tag);
        rowTitle.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null);

        // The traffic row is recognized by comparing its title with the localized menu_map_traffic
        // string, so its tag must come from that same resource.
        if (getItem(position).tag.equals(getContext().getString(R.string.menu_map_traffic)))
        {
            addSwitchItem(rowView);
        }

        convertedView = rowView;
    }

    private void addHeaderTypeView(int position, View convertView, ViewGroup parent)
    {
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.row_sliding_menu_header, parent, false);

        TextView rowHeader = rowView.findViewById(R.id.row_header);
        rowHeader.setText(getItem(position).tag);

        convertedView = rowView;
    }

    private void addMapTypeView(int position, View convertView, ViewGroup parent)
    {
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.row_sliding_menu_map, parent, false);

        TextView rowMap = rowView.findViewById(R.id.row_map);
        rowMap.setText(getItem(position).tag);
        rowMap.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null);

        addCheckImage(rowView, position);

        convertedView = rowView;
    }

    private boolean isTrafficLayerAdded()
    {
        boolean isAdded = false;

        // Looks for the entry at index 6 of ApiData.mapLayers in the cached layer list. indexOf
        // compares with equals and returns -1 when the entry is absent.
        int index = ApiCache.instance.getMapLayers().indexOf(ApiData.mapLayers.get(6));
        if (index != -1)
        {
            isAdded = true;
        }

        return isAdded;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The checked state is sent as a boolean extra. Updating the layers is left to whatever
        // receives the broadcast.
        Intent intent = new Intent(mTrafficSwitchChanged);
        intent.putExtra(mBooleanTrafficSwitch, isChecked);
        getContext().sendBroadcast(intent);
    }
}
