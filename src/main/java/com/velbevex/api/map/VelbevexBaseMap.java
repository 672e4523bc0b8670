/*
 * Wraps a MapView in a layout that shows either the map or an error text, depending on the login
 * state reported by the shared Velbevex client. Construction calls init, which builds the table of
 * error texts, the child views, the zoom controls, the map event listeners and the
 * current-location manager, then registers this view as an observer of the client. Map touches and
 * zoom button clicks send ZOOM_CLICKED and a delayed ZOOM_NEED_HIDE message through viewHandler;
 * handleMessage uses them to hide the zoom controls once clicks stop. Login responses become
 * broadcasts, listener calls and visibility changes, and every other client update goes to the
 * subclass's mapUpdate.
 */
package com.velbevex.api.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.zennonix.event.EventRegistry;
import com.zennonix.event.EventSource;
import com.zennonix.exception.APIException;
import com.zennonix.location.Position;
import com.zennonix.map.MapView;
import com.velbevex.api.ApiCache;
import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.client.ObserverData;
import com.velbevex.api.map.listener.BaseMapListener;
import com.velbevex.api.map.listener.CurrentLocationListener;
import com.velbevex.api.map.location.CurrentLocationManager;
import com.velbevex.api.model.ApiRoute;
import com.velbevex.api.model.ApplicationFail;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Map view that stacks, bottom to top, the MapView, an error TextView, a transparent FrameLayout
 * and optional zoom controls. It observes the Velbevex client to show or hide the map as the
 * connection state changes. Later children draw over earlier ones, so the order of addView calls
 * in init decides what covers what.
 */
public abstract class VelbevexBaseMap extends RelativeLayout implements MapView.TouchEventListener, Observer
{
	/**
	 * Action of the broadcast sent on a failed login; its KEY_ERROR_TEXT extra holds the text from
	 * appCauses, which is null for a cause that has no entry.
	 */
	public static final String MAP_ERROR_FILTER = "VelbevexApiMapError";
	public static final String KEY_ERROR_TEXT = "ErrorText";
	/**
	 * Actions of the touch and long-click broadcasts, each carrying the position in the
	 * POSITION_LAT and POSITION_LON extras.
	 */
	public static final String ON_TOUCH_EVENT = "com.velbevex.api.onTouch";
	public static final String LONG_CLICK = "com.velbevex.api.longClick";
	
	/**
	 * These are instance fields rather than static ones, so code outside the class can read them
	 * only through a map instance.
	 */
	public final String POSITION_LAT = "positionLat";
	public final String POSITION_LON = "positionLon";
	
	protected BaseMapListener mListener = null;
	
	private TextView mErrorText;
	private MapView mMapView;
	
	private Handler viewHandler = null;
	
	private static final int DEFAULT_ZOOM_DURATION = -1;	
	
	/**
	 * Message codes read by handleMessage; ZOOM_HIDE_DELAY is in milliseconds and is also the
	 * delay before each hide message.
	 */
	protected static final int ZOOM_NEED_HIDE = 2;
	protected static final int ZOOM_CLICKED = 1;
	protected static final int ZOOM_HIDE_DELAY = 2000;
	
	private LinearLayout mZoomView = null;

	/**
	 * Time from msg.getWhen() of the last ZOOM_CLICKED message, in the handler's uptime clock; a
	 * hide message due earlier than this plus ZOOM_HIDE_DELAY is ignored.
	 */
	private long zoomClickTime = 0;

	private static final int ERROR_TEXTSIZESP = 20;

	private CurrentLocationManager mCurrentLocationManager = null;


	/**
	 * Every constructor ends in init, so the child views and listeners exist before the caller
	 * gets the map back.
	 */
	public VelbevexBaseMap(Context context, AttributeSet attr, int defStyleAttr)
	{

		super(context, attr, defStyleAttr);
		
		init();
	}
	
	public VelbevexBaseMap(Context context, AttributeSet attr)
	{
		super(context, attr);
		init();
	}

	public VelbevexBaseMap(Context context)
	{
		super(context);
		init();
	}
	
	/**
	 * Stores the layers in ApiCache as well, so init can restore them on the next map it creates.
	 */
	public <T> void selectMapLayers(List<T> layers)
	{
		getMapView().selectMapLayers(layers);
		ApiCache.instance.setMapLayers(layers);
	}

	/**
	 * Reuses the current zoom level, so only the centre changes.
	 */
	public void setMapCenter(Position position) throws APIException
	{
		getMapView().centerOnPosition(position, getMapView().getZoomLevel());
	}

	/**
	 * The same listener also goes to mRouteRequester, which init creates as its last step.
	 */
	public void setListener(BaseMapListener listener)
	{
		mListener = listener;
		mRouteRequester.setListener(mListener);
	}
	
	public void setCurrentLocationListener(CurrentLocationListener listener)
	{
		mCurrentLocationManager.setListener(listener);
	}

	/**
	 * NoSuchMethodException comes from the reflective lookup in addZoomControl.
	 */
	public void enableZoomControls(boolean isActive) throws NoSuchMethodException {
		
		if(isActive == true)
			createZoomControls();
		else
			removeZoomControls();
		
	}

	/**
	 * Does nothing when the controls already exist, so a repeated call adds no second container;
	 * the container spans the full width along the parent's bottom edge.
	 */
	private void createZoomControls() throws NoSuchMethodException
	{
		if(mZoomView == null)
		{
			RelativeLayout container = new RelativeLayout(getContext());

			container.setId(R.id.zoomViewContainer);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			container.setLayoutParams(params);

			addZoomView(container);
			addView(container);
		}
	}
	
	/**
	 * Looks the views up by the same ids that createZoomControls and addZoomControl gave them.
	 */
	private void removeZoomControls()
	{
		if(mZoomView != null)
		{
			ViewGroup container = this.findViewById(R.id.zoomViewContainer);
			mZoomView.removeView(findViewById(R.id.zoomControl));
			container.removeView(mZoomView);
			removeView(container);
			mZoomView = null;
			// A hide still queued has no controls left to hide.
			viewHandler.removeMessages(ZOOM_NEED_HIDE);
		}
	}

	/**
	 * The row starts INVISIBLE and appears only on a map touch, in sendZoomControlShowMessage.
	 */
	private void addZoomView(ViewGroup zoomViewContainer) throws NoSuchMethodException
	{
		mZoomView = new LinearLayout(getContext());

		mZoomView.setVisibility(View.INVISIBLE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		mZoomView.setLayoutParams(params);

		addZoomControl(mZoomView);

		zoomViewContainer.addView(mZoomView);
	}

	/**
	 * getMethod finds only public no-argument zoomIn and zoomOut on the map's runtime class, and
	 * throws NoSuchMethodException when either one is missing.
	 */
	private void addZoomControl(ViewGroup zoomView) throws NoSuchMethodException
	{
		ZoomControls control = new ZoomControls(getContext());
		control.setId(R.id.zoomControl);
		Class<?> cls = mMapView.getClass();

		Method zoomIn = cls.getMethod("zoomIn");
		Method zoomOut = cls.getMethod("zoomOut");

		control.setOnZoomInClickListener(zoomControlListener(zoomIn));
		control.setOnZoomOutClickListener(zoomControlListener(zoomOut));

		zoomView.addView(control);
	}

	public void showCurrentLocation(boolean isShow)
	{
		mCurrentLocationManager.showCurrentLocation(isShow);
	}
	
	public void hideCurrentLocation()
	{
		mCurrentLocationManager.hideCurrentLocation();
	}
	
	public void setCurrentLocationIcon(int resourceId)
	{
		mCurrentLocationManager.setCurrentLocationIcon(resourceId);
	}
	
	public boolean isShowingCurrentLocation()
	{
		return mCurrentLocationManager.isShowingCurrentLocation();
	}
	
	/**
	 * Worked example: a click at 1000 ms sets zoomClickTime to 1000 and queues a hide for 3000. A
	 * second click at 2500 sets it to 2500 and queues a hide for 4500. The hide at 3000 is below
	 * 4500 and is skipped, and the one at 4500 hides the controls.
	 */
	public void handleMessage(Message msg)
	{
		if(msg.what == ZOOM_CLICKED)
		{
			zoomClickTime = msg.getWhen();
			return;
		}
		
		if(msg.what == ZOOM_NEED_HIDE)
		{		
			// Uses >= so the hide queued by the latest click still fires when its time equals the
			// click time plus the delay.
			if(msg.getWhen() >= zoomClickTime + ZOOM_HIDE_DELAY )
				mZoomView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The client outlives the map, so the map stops observing it when it leaves the window.
		if (ApiData.velbevexClient != null) {
			ApiData.velbevexClient.deleteObserver(this);
		}
		super.onDetachedFromWindow();
	}

	public MapView getMapView()
	{
		return mMapView;
	}
	
	/**
	 * Pans to the position only after the zoom ends; an APIException from the pan is dropped.
	 */
	public void focusTo(int zoomLevel,final Position position) throws APIException{
		mMapView.zoomTo(zoomLevel, position,DEFAULT_ZOOM_DURATION,
				new MapView.ZoomEndEventListener() {
					public void onZoomEndEvent(MapView cause,int nNewZoom) {
						try {
							mMapView.panToPosition(position);
						} catch (APIException e) {
							
						}
					}
				});
	}

	/**
	 * A non-null result from the map's lookup counts as an overlay with that name being present.
	 */
	public boolean hasOverlay(String name)
	{
		return mMapView.getOverlaysByName(name) != null;
	}
	
	public void refresh()
	{
		mMapView.refreshMap();
	}
	
	/**
	 * createCauses runs first because a failed login reads appCauses. Any exception ends init and
	 * is only printed, so every field set after the failing step stays null.
	 */
	private void init()
	{
		try {
			createCauses();
			MapConfig.configure();
			
			viewHandler = new MapViewHandler(this);
			
			createMapView();
			createErrorText();	
			
			createFrameLayoutForTransparentBackground();
			
			createZoomControls();				
			
			addEventListeners();
			
			mCurrentLocationManager = new CurrentLocationManager(this);
			// Restores the layers that selectMapLayers last stored.
			mMapView.selectMapLayers(ApiCache.instance.getMapLayers());
			ApiData.velbevexClient.addObserver(this);
			
			mRouteRequester = new RouteRequester(getMapView());
		} 
		catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	private void createMapView()
	{		
		// The map is the first child, so every later child draws over it.
		mMapView = new MapView(getContext(), ApiData.mapLayers);
		mMapView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(mMapView);
	}
	/**
	 * The text fills the parent and starts GONE; disappearMap shows it and onConnected hides it
	 * again.
	 */
	private void createErrorText() {
		mErrorText = new TextView(getContext());	
		LayoutParams errParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		errParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		mErrorText.setTextSize(TypedValue.COMPLEX_UNIT_SP,ERROR_TEXTSIZESP);
		mErrorText.setLayoutParams(errParam);
		mErrorText.setVisibility(View.GONE);
		addView(mErrorText);		
	}
	
	private void createFrameLayoutForTransparentBackground()
	{
		FrameLayout layout = new FrameLayout(getContext());
		
		layout.setBackgroundColor(Color.TRANSPARENT);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.addView(layout);
	}
	
	private void addEventListeners() throws APIException
	{
		registerTouchEvent();
		registerDoubleClickEvent();	
		registerLongClickEvent();
		registerZoomEndListener();
	}

	/**
	 * Turns a long click into a broadcast carrying the clicked position.
	 */
	private void registerLongClickEvent() throws APIException
	{
		EventRegistry.addEventListener(mMapView, MapView.EventType.LONGCLICK, new MapView.LongClickEventListener() {

			@Override
			public void onLongClickEvent(MapView view, Position position)
			{

				Intent intent = new Intent(LONG_CLICK);

				intent.putExtra(POSITION_LAT, position.getLat());
				intent.putExtra(POSITION_LON, position.getLon());
				getContext().sendBroadcast(intent);
			}
		});
	}

	/**
	 * Forwards the new zoom level only while a listener is set.
	 */
	private void registerZoomEndListener() throws APIException
	{
		EventRegistry.addEventListener(mMapView, MapView.EventType.ZOOMEND,
				new MapView.ZoomEndEventListener() {
					public void onZoomEndEvent(MapView cause, int nNewZoom) {
						if(mListener != null)
							mListener.onZoomEnd(cause, nNewZoom);
					}
				});
	}

	/**
	 * On each touch this shows the zoom controls, calls the subclass's onTouchEvent and broadcasts
	 * the position.
	 */
	private void registerTouchEvent() throws APIException
	{
		EventRegistry.addEventListener(mMapView, MapView.EventType.TOUCH,
			new MapView.TouchEventListener() {
				public void onTouchEvent(EventSource source, Position position) {
					sendZoomControlShowMessage();
					VelbevexBaseMap.this.onTouchEvent(source, position);
					
					Intent intent = new Intent(ON_TOUCH_EVENT);
					intent.putExtra(POSITION_LAT, position.getLat());
					intent.putExtra(POSITION_LON, position.getLon());
					getContext().sendBroadcast(intent);
				}
			});
	}

	/**
	 * Without zoom controls a touch changes nothing here; with them, the controls show now and
	 * hide after ZOOM_HIDE_DELAY unless another click comes first.
	 */
	private void sendZoomControlShowMessage() {
		if(mZoomView == null)
			return;
		
		mZoomView.setVisibility(View.VISIBLE);
		
		viewHandler.sendEmptyMessage(VelbevexBaseMap.ZOOM_CLICKED);
		Message msg = viewHandler.obtainMessage(ZOOM_NEED_HIDE);
		
		viewHandler.sendMessageDelayed(msg, ZOOM_HIDE_DELAY);
	}
	
	/**
	 * Receives each observer update except ObserverData login responses.
	 */
	abstract protected void mapUpdate(Observable observable, Object data); 

	/**
	 * A double click zooms in at the clicked position, and a failure to zoom is dropped.
	 */
	private void registerDoubleClickEvent() throws APIException {
		EventRegistry.addEventListener(mMapView, MapView.EventType.DOUBLECLICK,
			new MapView.DoubleClickEventListener() {
				public void onDoubleClickEvent(MapView source, Position position) {
					try {
						source.zoomIn(position);
					} catch (APIException e) {
						
					}
				}
			});
	}

	/**
	 * Each click pushes the hide time back before it calls the reflected method on mMapView; any
	 * exception from invoke is dropped.
	 */
	private OnClickListener zoomControlListener(final Method method){
		return new OnClickListener(){

			@Override
			public void onClick(View v) {
				viewHandler.sendEmptyMessage(ZOOM_CLICKED);
				Message msg = viewHandler.obtainMessage(ZOOM_NEED_HIDE);
				viewHandler.sendMessageDelayed(msg, ZOOM_HIDE_DELAY);
				try {
					method.invoke(mMapView);
				} catch (Exception e) {					
				}
			}
		};
	}

	@Override
	public void update(Observable observable, Object data) {
		// LOGIN_RESPONSE messages are handled here and never reach mapUpdate; all other data does.
		if (data instanceof ObserverData) {
			ObserverData observerData = (ObserverData) data;
			
			// connection status change
			if(observerData.getType() == ObserverData.LOGIN_RESPONSE){
				// Expected layout: [0] is an Integer status, and [1] is an ApplicationFail when
				// the status is LOGIN_FAILED. Cast errors are caught and printed.
				Object[] connectionStatus = (Object[])observerData.getData();
				
				try {
					onConnectionStatusChanged((Integer)connectionStatus[0], connectionStatus);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
		
		mapUpdate(observable, data);
	}
	
	// LOGIN_FAILED: disconnected, LOGIN_SUCCESS: connected
	private void onConnectionStatusChanged(int connStatus, Object[] connectionStatus) throws Exception{
		if(connStatus == ObserverData.LOGIN_FAILED){
			onConnectionDisconnected((ApplicationFail)connectionStatus[1]);
		}
		else if(connStatus == ObserverData.LOGIN_SUCCESS){
			onConnectionConnected();
		}
	}
	
	/**
	 * Sends the broadcast on the caller's thread and leaves the view changes to onMapError, which
	 * posts them to the UI thread.
	 */
	private void onConnectionDisconnected(final ApplicationFail cause) throws Exception{
		final String error = appCauses.get(cause);
		Intent intent = new Intent(MAP_ERROR_FILTER);
		intent.putExtra(KEY_ERROR_TEXT, error);
		getContext().sendBroadcast(intent);
		onMapError(cause);
	}
	
	/**
	 * The context must be an Activity; otherwise the cast throws, and update catches and prints
	 * the exception.
	 */
	private void onConnectionConnected(){
		Activity parent = (Activity)getContext(); 
		parent.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				onConnected();
			}
		});
	}
	
	
	private Hashtable<ApplicationFail, String> appCauses = null;
	
	/**
	 * Runs from init after the RelativeLayout constructor, so getContext already works here. Two
	 * causes share the unknown-server-error text.
	 */
	private void createCauses(){
		appCauses = new Hashtable<ApplicationFail, String>(){

			private static final long serialVersionUID = 651602800948374194L;

			{
				put(ApplicationFail.APP_FAIL_CONN_FAILED, getContext().getString(R.string.BILINMEYEN_SUNUCU_HATASI));
				put(ApplicationFail.APP_FAIL_USER_INVALID, getContext().getString(R.string.KULLANICI_ADI_VEYA_SIFRE_HATALI));
				put(ApplicationFail.APP_FAIL_MULTIPLE_SESSIONS_ONE_ACCOUNT, getContext().getString(R.string.HESABINIZLA_BIRDEN_FAZLA_OTURUM_ACILDI));
				put(ApplicationFail.APP_FAIL_NO_AUTH_FOR_ACCOUNT, getContext().getString(R.string.YETKI_HATASI));
				put(ApplicationFail.APP_FAIL_UNKNOWN_SERVER_ERROR, getContext().getString(R.string.BILINMEYEN_SUNUCU_HATASI));
				put(ApplicationFail.APP_FAIL_EXPIRED, getContext().getString(R.string.KULLANIM_SURESI_BITMISTIR));
				put(ApplicationFail.APP_FAIL_NO_AUTH_FOR_DEMO, getContext().getString(R.string.DEMO_KULLANIM_HAKKI_YOKTUR));
			}
		};
	}

	/**
	 * The null checks let this run even when init stopped before the views were created.
	 */
	private void onConnected(){
		if(mMapView != null)
			mMapView.setVisibility(View.VISIBLE);
		
		if(mErrorText != null)
			mErrorText.setVisibility(View.GONE);
	}
	

	/**
	 * The listener gets the cause's enum ordinal as its error code.
	 */
	private void onMapError(final ApplicationFail cause) throws Exception{
		final String error = appCauses.get(cause);
		Activity parent = (Activity)getContext(); 
		parent.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mListener != null)
					mListener.onMapError(cause.ordinal(), error);
				
				try {
					disappearMap(error);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * With keep-alive the map stays visible under a loading text; without it the map is GONE and
	 * the cause text shows in its place.
	 */
	private void disappearMap(String error) throws Exception
	{
		mErrorText.setVisibility(View.VISIBLE);

		if(ApiData.defaults.getKeepAlive())
			mErrorText.setText(R.string.YUKLENIYOR);
		else
		{
			mMapView.setVisibility(View.GONE);

			mErrorText.setText(error);
		}
	}
	
	/**
	 * Created at the end of init, so route requests and setListener need init to have finished.
	 */
	private RouteRequester mRouteRequester = null;

	public void requestRoute(ApiRoute request)
	{
		mRouteRequester.requestRoute(request);
	}
}
