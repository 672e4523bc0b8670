/*
 * Shows the phone's own location as one icon on a map overlay and keeps it moving with location
 * updates. showCurrentLocation picks the best enabled provider and registers this object for
 * updates on the main looper, or, when no fitting provider is enabled, may offer a settings dialog
 * and reports services as off. The first fix creates the overlay and focuses the map on it; later
 * fixes only move that one item. hideCurrentLocation unregisters and removes the overlay, and the
 * optional listener hears of each request, fix and disabled state.
 */
package com.velbevex.api.map.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.zennonix.exception.APIException;
import com.zennonix.location.Position;
import com.zennonix.map.Icon;
import com.zennonix.map.ItemizedOverlay;
import com.zennonix.map.OverlayItem;
import com.zennonix.map.RotationTilt;
import com.zennonix.util.XYInteger;
import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.map.VelbevexBaseMap;
import com.velbevex.api.map.listener.CurrentLocationListener;

public class CurrentLocationManager implements LocationListener
    , DialogInterface.OnClickListener
{
    /**
     * Zero time and zero distance, so every fix the provider delivers is passed on.
     */
    private static final int MIN_LOCATION_UPDATE_TIME = 0;
    private static final int MIN_LOCATION_UPDATE_DISTANCE = 0;
    private static final String OVERLAY_NAME = "CURRENT_LOCATION";
    /**
     * Zoom used only when the first fix creates the overlay.
     */
    private static final int DEFAULT_ZOOM = 17;

    private LocationManager mLocationManager = null;
    private VelbevexBaseMap mMap = null;
    private CurrentLocationListener mListener = null;
    /**
     * Created on the first fix and cleared on hide; updateLocation uses null to choose between
     * creating and moving.
     */
    private ItemizedOverlay currentLocationOverlay = null;
    /**
     * 0 means no custom icon, and the default man icon is drawn instead.
     */
    private int mCurrentLocationIconDrawable = 0;

    public CurrentLocationManager( VelbevexBaseMap map )
    {
        mMap = map;
    }

    public void setListener( CurrentLocationListener listener )
    {
        mListener = listener;
    }

    public void showCurrentLocation( boolean showDialogIfTurnedOff )
    {
        createLocationManager( showDialogIfTurnedOff );
    }

    /**
     * For 0 returns the default resource without storing it; otherwise stores and returns the id.
     * So calling it with 0 after a custom icon keeps the custom icon in use.
     */
    public int setCurrentLocationIcon( int iconResource )
    {
        if( iconResource == 0 )
        {
            return R.drawable.mylocation_man;
        }
        else
        {
            mCurrentLocationIconDrawable = iconResource;
        }
        return mCurrentLocationIconDrawable;
    }

    public void hideCurrentLocation( )
    {
        disposeLocationManager( );
    }

    /**
     * Judged by the overlay, so it reads false between showCurrentLocation and the first fix.
     */
    public boolean isShowingCurrentLocation( )
    {
        return mMap.hasOverlay( OVERLAY_NAME );
    }

    private void createLocationManager( boolean showDialogIfTurnedOff )
    {
        mLocationManager = ( LocationManager ) mMap.getContext( ).getSystemService( Context.LOCATION_SERVICE );
        Criteria criteria = new Criteria( );
        // Empty criteria with enabled-only true: any enabled provider may come back, passive
        // included, and null when none is enabled.
        String bestProvider = mLocationManager.getBestProvider( criteria, true );
        // Updates are requested when an enabled provider other than passive exists, or when the
        // caller asked for no dialog and some provider, if only passive, is enabled.
        if( bestProvider != null && ( !bestProvider.equals( LocationManager.PASSIVE_PROVIDER ) || !showDialogIfTurnedOff ) )
        {
            if( mListener != null )
            {
                mListener.onLocationRequested( );
            }
            // Callbacks run on the application's main looper, so overlay changes happen on the UI
            // thread.
            mLocationManager.requestLocationUpdates( bestProvider, MIN_LOCATION_UPDATE_TIME, MIN_LOCATION_UPDATE_DISTANCE, this, ApiData.applicationContext.getMainLooper( ) );
        }
        else
        {
            // Reached when no provider is enabled, or only passive is and a dialog was asked for;
            // no updates are registered then.
            if( showDialogIfTurnedOff )
            {
                showSettingsDialog( );
            }
            if( mListener != null )
            {
                mListener.onLocationServicesStatusChanged( true );
            }
        }
    }

    private void disposeLocationManager( )
    {
        if( mLocationManager != null )
        {
            mLocationManager.removeUpdates( this );
            // Cleared so that a second hide does nothing.
            mLocationManager = null;

            // With no fix since showing, there is no overlay to delete.
            if( mMap.hasOverlay( OVERLAY_NAME ) )
            {
                mMap.getMapView( ).deleteOverlay( currentLocationOverlay );
                currentLocationOverlay = null;
                mMap.refresh( );
            }
        }
    }

    @Override
    public void onLocationChanged( Location location )
    {
        if( location != null )
        {
            try
            {
                // Only latitude and longitude are kept; accuracy, bearing and altitude are
                // dropped.
                updateLocation( new Position( location.getLatitude( ), location.getLongitude( ) ) );
                if( mListener != null )
                {
                    mListener.onLocationResponse( );
                }
            }
            catch( APIException e )
            {
                e.printStackTrace( );
            }
        }
    }

    @Override
    public void onProviderDisabled( String provider )
    {
    }

    @Override
    public void onProviderEnabled( String provider )
    {
    }

    @Override
    public void onStatusChanged( String provider, int status, Bundle extras )
    {
    }

    private void updateLocation( Position position ) throws APIException
    {
        if( currentLocationOverlay == null )
        {
            createOverlay( position );
        }
        else
        {
            // The overlay holds the single item added in createOverlay, so index 0 is the marker.
            currentLocationOverlay.get( 0 ).setPosition( position );
            mMap.refresh( );
        }
    }

    private void createOverlay( Position position ) throws APIException
    {
        currentLocationOverlay = new ItemizedOverlay( OVERLAY_NAME );
        mMap.getMapView( ).addOverlay( currentLocationOverlay );
        OverlayItem item = new OverlayItem( position, getCurrentLocationIcon( )
            , ""
            , new RotationTilt( RotationTilt.RotateReference.SCREEN, RotationTilt.TiltReference.SCREEN ) );
        currentLocationOverlay.addOverlayItem( item );
        // The map is focused only on this first fix; later fixes move the icon without moving the
        // map.
        mMap.focusTo( DEFAULT_ZOOM, position );
    }

    private Icon getCurrentLocationIcon( )
    {
        // setCurrentLocationIcon acts here as a getter and yields the default resource when no
        // custom icon is set.
        Bitmap bitmap = BitmapFactory.decodeResource( mMap.getContext( ).getResources( ), setCurrentLocationIcon( mCurrentLocationIconDrawable ), new BitmapFactory.Options( ) );
        // Third argument is half the width and the full height, e.g. (24, 64) for a 48x64 bitmap.
        return new Icon( bitmap, new XYInteger( bitmap.getWidth( ), bitmap.getHeight( ) ), new XYInteger( bitmap.getWidth( ) / 2, bitmap.getHeight( ) ) );
    }

    private void showSettingsDialog( )
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder( mMap.getContext( ) );
        alertDialog.setTitle( R.string.UYARI );
        // This object handles both buttons; cancel has no branch in onClick and only closes the
        // dialog.
        alertDialog.setMessage( R.string.KONUM_SERVISI_KAPALI ).setCancelable( true ).setNegativeButton( R.string.IPTAL, this )
            .setPositiveButton( R.string.AYARLAR, this );
        final AlertDialog alert = alertDialog.create( );
        alert.show( );
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // Only the settings button acts, opening the system location settings from the map's
        // context.
        if( which == DialogInterface.BUTTON_POSITIVE )
        {
            mMap.getContext( ).startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
        }
    }
}
