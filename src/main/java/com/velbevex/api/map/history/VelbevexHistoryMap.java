/*
 * Replays a device's recorded positions on a map, one point per delayed handler message. A history
 * request answers through onHistoryDataReceived, which stores the points, passes them or an error
 * to the registered listener and shows the first point. play schedules the point after mCounter;
 * each delivered message pans the map, redraws the centered icon, reports the point and schedules
 * the next, so mCounter and mHistoryData are shared between the public controls and that message
 * loop. The delay of each step is the mSpeedSet entry at mSpeedIndex, read when the step is
 * scheduled.
 */
package com.velbevex.api.map.history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennonix.event.EventSource;
import com.zennonix.exception.APIException;
import com.zennonix.location.Position;
import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.client.OnHistoryDataListener;
import com.velbevex.api.data.HistoryData;
import com.velbevex.api.map.VelbevexDevicesOverlay;
import com.velbevex.api.map.VelbevexMap;
import com.velbevex.api.map.MapObject;
import com.velbevex.api.model.Device;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

public class VelbevexHistoryMap extends VelbevexMap implements OnHistoryDataListener
{
    /**
     * Passed as is when a reply arrives, so point 0 is shown and reported, and negated by reset,
     * so point 0 is shown without a report.
     */
    private static final boolean SHOW_MARKER_ON_NEWLAYER = true;

    /**
     * Bundle keys written by addHistoryMessage and read back by handleHistoryMessage; both sides
     * must use the same names.
     */
    private final static String KEY_DATA = "historyData";
    private final static String KEY_INDEX = "objectIndex";

    private OnHistoryDataListener mHistoryDataListener = null;
    /**
     * Points being replayed; null until the first reply, then replaced by each reply, which may be
     * null or empty.
     */
    private Vector<HistoryData> mHistoryData = null;
    private boolean mIsPlaying = false;
    private int mCounter = 0;
    private Handler mHistoryViewHandler = null;
    /**
     * Step delays in milliseconds handed to sendMessageDelayed; in the default set a lower
     * mSpeedIndex means a shorter delay, so faster playback.
     */
    private List<Long> mSpeedSet = null;
    private int mSpeedIndex = 0;
    private ImageView mImageView = null;
    private boolean mKeepScreenOn = true;

    public VelbevexHistoryMap( Context context )
    {
        super( context );
        createHandler();
    }

    public VelbevexHistoryMap( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
        createHandler();
    }

    public VelbevexHistoryMap( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
        createHandler();
    }

    public void setHistoryDataListener( OnHistoryDataListener historyDataListener )
    {
        mHistoryDataListener = historyDataListener;
    }

    /**
     * The result comes back to this object's onHistoryDataReceived or onError, which then pass it
     * on to the registered listener.
     */
    public void requestDeviceHistory( Device device, Date startDate, Date endDate )
    {
        ApiData.velbevexClient.requestDeviceHistory( device, startDate, endDate, this );
    }

    // OnHistoryDataListener overridden Methods
    @Override
    public void onHistoryDataReceived( Vector<HistoryData> historyData )
    {
        mHistoryData = historyData;
        if( mHistoryDataListener != null )
        {
            if( historyData != null && historyData.size( ) != 0 )
            {
                mHistoryDataListener.onHistoryDataReceived( historyData );
            }
            else
            {
                mHistoryDataListener.onError( getContext( ).getString( R.string.BU_ARACIN_BELIRTILEN_TARIH_ARALIGINDA_GECMIS_BILGISI_BULUNMAMAKTADIR ) );
            }
        }
        // Shows point 0 and, because the flag is true, reports it to the listener as index 0.
        // The reply arrives on the request thread, so the marker view is changed on the UI thread.
        post( ( ) -> focusFirstDevicePosition( SHOW_MARKER_ON_NEWLAYER ) );
    }

    @Override
    public void onError( String errorMessage )
    {
        if( mHistoryDataListener != null )
        {
            mHistoryDataListener.onError( errorMessage );
        }
    }

    public void handleHistoryMessage( Message message )
    {
        try
        {
            // The point and its index travel inside the message, so the index reported is the
            // scheduled one, not read from mCounter.
            HistoryData historyData = ( HistoryData ) message.getData( ).getSerializable( KEY_DATA );
            int index = message.getData( ).getInt( KEY_INDEX );

            // If this throws, the listener is not told about the point, but the next one is still
            // scheduled below.
            moveMapObject( historyData );

            onMapObjectMoved( historyData, index );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }

        // mCounter is the last point shown; the next one is scheduled. This runs even if the step
        // above threw, so an exception does not stop playback.
        mCounter++;
        addHistoryMessage( mCounter + 1 );
    }

    /**
     * The marker image stays centered in the view; only the map moves under it and the image is
     * redrawn with this point's icon.
     */
    public void moveMapObject( MapObject mapObject ) throws APIException
    {
        getMapView( ).panToPosition( mapObject.getPosition( ) );

        mImageView.setImageBitmap( mVelbevexDevicesOverlay.getIconManager( ).createIconImage( mapObject ) );
    }

    public void toggle( )
    {
        if( mIsPlaying )
        {
            pause( );
        }
        else
        {
            play( );
        }
    }

    public void play( )
    {
        // Schedules the point after the last one shown. If no point is left, nothing is scheduled
        // and the state stays paused.
        if( mHistoryData.size( ) > mCounter + 1 )
        {
            addHistoryMessage( mCounter + 1 );
            mIsPlaying = true;

            // The flag is added only when mKeepScreenOn is set, while pause and the end of data
            // clear it either way.
            if( mKeepScreenOn )
            {
                ( ( Activity ) getContext( ) ).getWindow( ).addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
            }
        }
    }

    public void pause( )
    {
        // addHistoryMessage builds messages with the default what of 0, so this cancels the
        // pending step; mCounter is kept, so play resumes after the last point shown.
        mHistoryViewHandler.removeMessages( 0 );
        mIsPlaying = false;

        ( ( Activity ) getContext( ) ).getWindow( ).clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    }

    /**
     * Moves toward index 0, the shortest delay in the default set, and stops there; a step already
     * scheduled keeps its old delay.
     */
    public void accelerate( )
    {
        if( mSpeedIndex > 0 )
        {
            mSpeedIndex--;
        }
    }

    /**
     * Moves toward the last index, the longest delay in the default set, and stops there.
     */
    public void decelerate( )
    {
        if( mSpeedIndex + 1 < mSpeedSet.size( ) )
        {
            mSpeedIndex++;
        }
    }

    /**
     * True at the last index; with the default ten entries, index 9, 500 ms.
     */
    public boolean isMinSpeed( )
    {
        return mSpeedIndex + 1 >= mSpeedSet.size( );
    }

    public boolean isMaxSpeed( )
    {
        return mSpeedIndex <= 0;
    }

    public boolean isPlaying( )
    {
        return mIsPlaying;
    }

    /**
     * Starts in the middle: ten entries give index 5, the 300 ms entry, and a single entry gives
     * index 0.
     */
    public void setSpeedSet( Vector<Long> speedSet )
    {
        mSpeedSet = speedSet;
        mSpeedIndex = mSpeedSet.size( ) / 2;
    }

    @Override
    public void setKeepScreenOn( boolean keepScreenOn )
    {
        // Overrides the View method without calling it and drives the window flag instead; turning
        // the setting off during playback leaves the flag until pause or the end of data, and
        // turning it on while paused takes effect at the next play.
        mKeepScreenOn = keepScreenOn;

        if( !mIsPlaying && !keepScreenOn )
        {
            ( ( Activity ) getContext( ) ).getWindow( ).clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        }
        else if( mIsPlaying && keepScreenOn )
        {
            ( ( Activity ) getContext( ) ).getWindow( ).addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        }
    }

    /**
     * Left empty; createHandler detaches this map from the client's observers, so no live device
     * updates are shown here.
     */
    @Override
    protected void mapUpdate( Observable observable, Object data )
    {
    }

    @Override
    protected void init( boolean loadDevices )
    {
        // Only the device overlay is built and loadDevices is ignored; in this class the overlay
        // serves to build point icons through its icon manager.
        try
        {
            mVelbevexDevicesOverlay = new VelbevexDevicesOverlay( getContext( ), this );
        }
        catch( APIException e )
        {
            e.printStackTrace( );
        }
    }

    @Override
    public void onMapObjectMoved( HistoryData historyData, int index )
    {
        if( mHistoryDataListener != null )
        {
            mHistoryDataListener.onMapObjectMoved( historyData, index );
        }
    }

    /**
     * Shows point 0 without reporting it; mIsPlaying and any pending step are left unchanged.
     */
    public void reset( )
    {
        mCounter = 0;
        focusFirstDevicePosition( !SHOW_MARKER_ON_NEWLAYER );
    }

    /**
     * Runs from every constructor: adds the centered image layer, turns off map dragging, detaches
     * from client updates, then creates the handler and the default speeds.
     */
    private void createHandler( )
    {
        createImageLayer( );
        getMapView( ).setMapMoveEnabled( false );

        ApiData.velbevexClient.deleteObserver( this );

        mHistoryViewHandler = new HistoryViewHandler( this );
        setSpeedSet( createDefaultSpeedSet( ) );
    }

    private void createImageLayer( )
    {
        mImageView = new ImageView( getContext( ) );
        // Placeholder icon shown until the first point is drawn.
        mImageView.setImageResource( R.drawable.device__blue );

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );

        mImageView.setLayoutParams( layoutParams );
        addView( mImageView );
    }

    private Vector<Long> createDefaultSpeedSet( )
    {
        Vector<Long> speedSet = new Vector<Long>( );
        speedSet.add( 50L );
        speedSet.add( 100L );
        speedSet.add( 150L );
        speedSet.add( 200L );
        speedSet.add( 250L );
        speedSet.add( 300L );
        speedSet.add( 350L );
        speedSet.add( 400L );
        speedSet.add( 450L );
        speedSet.add( 500L );
        return speedSet;
    }

    /**
     * counter is the index of the point to schedule; with the default middle speed, each step
     * waits 300 ms.
     */
    private void addHistoryMessage( int counter )
    {
        // After the last point nothing is scheduled, playback stops and the keep-screen-on flag
        // is cleared.
        if( mHistoryData != null && counter < mHistoryData.size( ) )
        {
            Message message = new Message( );

            Bundle bundle = new Bundle( );
            bundle.putSerializable( KEY_DATA, mHistoryData.get( counter ) );
            bundle.putInt( KEY_INDEX, counter );
            message.setData( bundle );

            // The delay is read now, so a speed change applies from the next scheduled step.
            mHistoryViewHandler.sendMessageDelayed( message, mSpeedSet.get( mSpeedIndex ) );
        }
        else
        {
            mIsPlaying = false;
            ( ( Activity ) getContext( ) ).getWindow( ).clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        }
    }

    /**
     * Centers point 0 at zoom 16 and shows its icon; does nothing for null or empty data and never
     * changes mCounter.
     */
    private void focusFirstDevicePosition( boolean showMarkerOnNewLayer )
    {
        try
        {
            if( mHistoryData != null && mHistoryData.size( ) > 0 )
            {
                HistoryData historyData = mHistoryData.get( 0 );

                getMapView( ).centerOnPosition( historyData.getPosition( ), 16.0F );

                mImageView.setImageBitmap( mVelbevexDevicesOverlay.getIconManager( ).createIconImage( historyData ) );

                if( showMarkerOnNewLayer )
                {
                    onMapObjectMoved( historyData, 0 );
                }
            }
        }
        catch( APIException e )
        {
            e.printStackTrace( );
        }
    }

    @Override
    public void onTouchEvent( EventSource eventSource, Position eventPosition )
    {
    }
}
