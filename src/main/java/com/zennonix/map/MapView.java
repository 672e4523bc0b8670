/*
 * MapView is a RelativeLayout that holds one TilesView filling its bounds and passes most map work
 * to it: zoom, pan, rotation, tile cache, and the overlay and shape lists that TilesView owns. The
 * constructors first reorder the given layer list so base layers come before the others, then init
 * builds zoom controls, the tiles view and, if configured, a compass whose touch resets both
 * rotations. Listeners are stored per event type in a map of lists. Add and remove check each
 * type/listener pair first, and each execute method casts the listeners of one type and calls them
 * in the order they were added.
 */
package com.zennonix.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.zennonix.CONFIG;
import com.zennonix.Globals;
import com.zennonix.event.EventListener;
import com.zennonix.event.EventSource;
import com.zennonix.exception.APIException;
import com.zennonix.location.BoundingBox;
import com.zennonix.location.Position;
import com.zennonix.util.LogWrapper;
import com.zennonix.util.Util;
import com.zennonix.util.XYFloat;
import com.zennonix.util.XYInteger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MapView extends RelativeLayout implements EventSource 
{  
	/**
	 * Passed as the time in nanoseconds to panToPosition, so 500000000 means half a second; it is
	 * public and not final, so changing it alters every default pan, including the one in
	 * focusBoundingBox.
	 */
	public static long PAN_TO_POSITION_TIME_DEF = 500000000L; 
	public static int DIGITAL_ZOOMING_TIME_PER_LEVEL = 500000000;
	public static int ZOOM_LEVEL = 13;
	public static float MAP_TILT_MIN = -45.0f; 
    
    private TilesView tilesView;
    private ZoomControls zoomControls;
    /**
     * This is the same list object the caller passed in, reordered in place by setMapLayers; init
     * then shares it with tilesView.mapLayers.
     */
    private ArrayList<MapLayer> mMapLayers = null; 
    /**
     * A list for an event type is created on the first add for that type; clearing or removing
     * listeners empties the list but never removes its key.
     */
    private Map<Integer, ArrayList<EventListener>> eventListeners = new HashMap<Integer, ArrayList<EventListener>>();   
    
    /**
     * setMapLayers must run before init, because init hands mMapLayers to the tiles view.
     */
    public MapView(Context context, AttributeSet attrs, ArrayList<MapLayer> _mapLayers) 
    {  
        super(context, attrs);
        setMapLayers(_mapLayers);
        init(context);  
    }

    public MapView(Context context, ArrayList<MapLayer> _mapLayers) 
    {  
        super(context); 
        setMapLayers(_mapLayers);
        init(context);   
    }  

    public void init(Context context) 
    {  
    	// In a layout editor preview the method returns before anything is built, so tilesView and
    	// zoomControls stay null and any method here that uses them would throw
    	// NullPointerException.
    	if (this.isInEditMode()) 
    	{  
			LogWrapper.i("MapView", "init view isInEditMode:true");
			return;  
		} 
		else 
		{ 
			LogWrapper.i("MapView", "init view isInEditMode:false");
		}
    	Util.init();
    	
    	// The zoom controls are never added as a child of this layout; getZoomControls returns
    	// them, and their buttons call zoomIn and zoomOut, which log an APIException rather than
    	// throw it.
    	zoomControls = new ZoomControls(context);   
        tilesView = new TilesView(context,this);     
        
        // The tiles view and this view now share one layer list, so getMapLayers returns the
        // reordered list.
        tilesView.mapLayers=this.mMapLayers;
               
        this.addView(tilesView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        zoomControls.setOnZoomInClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View arg0) 
			{
				zoomIn();
			}
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) 
			{
				zoomOut();
			} 
        });
        
        // Only values 0 to 3 create a compass, and -1 or any other value leaves none. The value is
        // an ordinal into Compass.PlaceLocation.values(), so 2 picks the third constant.
        if(CONFIG.COMPASS_PLACE_LOCATION>-1 && CONFIG.COMPASS_PLACE_LOCATION<=3)
        {
	        Compass compass = new Compass();
	        compass.setPlaceLocation(Compass.PlaceLocation.values()[CONFIG.COMPASS_PLACE_LOCATION]);       
	        // If registering the touch listener fails, the error is ignored and the compass is
	        // still handed to the tiles view.
	        try 
	        {
				compass.addEventListener(EventType.TOUCH,new Compass.TouchEventListener()
				{
					@Override
					public void onTouchEvent(EventSource _eventSource)
					{ 
					 	// The tilt reset has its own try block, so a failure there still lets the
					 	// z rotation go back to 0.
					 	try 
					 	{ 
							rotateXToDegree(0);
						} 
					 	catch (Exception e) 
						{
						}
						rotateZToDegree(0);						
					}				
				});
			} 
	        catch (Exception e) 
			{
			}        
	        
	        tilesView.setCompass(compass);
        }
    }  
    
    @Override
      protected void onLayout(boolean changed, int left, int top, int right,
              int bottom) 
    {
        super.onLayout(changed, left, top, right, bottom);
    } 
    
    public ZoomControls getZoomControls()
    { 
    	return this.zoomControls;
    } 
    
    public Map<Integer, ArrayList<EventListener>> getEventListeners()
    { 
    	return this.eventListeners;
    } 
    
    public void setMapMoveEnabled(boolean enable)
    {
    	this.tilesView.setMapMoveEnabled(enable);
    } 
    
    /**
     * These add types 3 to 8 to the shared base type; TOUCH itself comes from the base class.
     */
    public static class EventType extends com.zennonix.event.EventType 
    {
    	public static int MOVEEND = 3;  
    	public static int ZOOMEND = 4;
    	public static int DOUBLECLICK = 5;
    	public static int LONGCLICK = 6;
    	public static int ROTATEEND = 7;
    	public static int TILTEND = 8;
    }
    
    public static interface MoveEndEventListener extends EventListener
    {
    	public void onMoveEndEvent(MapView _eventSource, Position _pos); 
    }  
    
    public static interface ZoomEndEventListener extends EventListener
    {
    	public void onZoomEndEvent(MapView _eventSource, int zoomLevel);
    }
    
    public static interface TouchEventListener extends EventListener
    { 
    	public void onTouchEvent(EventSource _eventSource,Position _position);
    }
    
    public static interface DoubleClickEventListener extends EventListener
    {
    	public void onDoubleClickEvent(MapView _eventSource,Position _position);
    }
    
    public static interface LongClickEventListener extends EventListener
    {
    	public void onLongClickEvent(MapView _eventSource,Position _position);
    }
    
    public static interface RotateEndEventListener extends EventListener
    {
    	public void onRotateEndEvent(MapView _eventSource, float degree);
    }
    
    public static interface TiltEndEventListener extends EventListener
    {
    	public void onTiltEndEvent(MapView _eventSource, float xDegree);
    }
    
    /**
     * A type's list is created the first time a listener is added for it. Adding the same listener
     * twice stores it twice, and it is then called twice per event.
     */
    @Override
	public void addEventListener(int _eventType,EventListener _eventListener) throws APIException 
    {
    	if(! isSupportedEventListener(_eventType,_eventListener))
    		throw new APIException("not valid event type/listener pair.");   
    	if(!eventListeners.containsKey(_eventType))
    		eventListeners.put(_eventType, new ArrayList<EventListener>());
    	eventListeners.get(_eventType).add(_eventListener); 
	} 
    
    @Override
	public boolean isSupportedEventListener(int _eventType,EventListener _eventListener) 
    {  
    	// Each event type accepts exactly one listener interface. For TOUCH the listener must
    	// implement MapView.TouchEventListener, which takes a Position, not the compass's own
    	// touch interface.
    	return ((_eventType == com.zennonix.event.EventType.TOUCH && _eventListener instanceof TouchEventListener)
    		|| (_eventType == EventType.MOVEEND && _eventListener instanceof MoveEndEventListener) 
    		|| (_eventType == EventType.ZOOMEND && _eventListener instanceof ZoomEndEventListener)
    		|| (_eventType == EventType.DOUBLECLICK && _eventListener instanceof DoubleClickEventListener)
    		|| (_eventType == EventType.LONGCLICK && _eventListener instanceof LongClickEventListener)
    		|| (_eventType == EventType.ROTATEEND && _eventListener instanceof RotateEndEventListener)
    		|| (_eventType == EventType.TILTEND && _eventListener instanceof TiltEndEventListener)
    	);
	}

    @Override 
    public void removeAllEventListeners(int _eventType) 
    {
    	// An unknown type does nothing, and a known type keeps its now empty list in the map.
    	if(eventListeners.containsKey(_eventType))
    		eventListeners.get(_eventType).clear();
    } 

    @Override
	public void removeEventListener(int _eventType, EventListener _eventListener) throws APIException 
    {
    	// A mismatched pair throws rather than being ignored. For a valid pair,
    	// ArrayList.remove(Object) removes only the first match, so a listener added twice needs
    	// two removals, and one never added is a no-op.
    	if(! isSupportedEventListener(_eventType,_eventListener)) 
    		throw new APIException("not valid event type/listener pair.");
    	if(eventListeners.containsKey(_eventType)){
    		eventListeners.get(_eventType).remove(_eventListener); 
    	}
	}
     
    public void executeMoveEndListeners(Position _pos)
    {
    	if(eventListeners.containsKey(EventType.MOVEEND)) 
		{ 
			ArrayList<EventListener> _eventListeners = eventListeners.get(EventType.MOVEEND); 
			// size() is read again on each pass, so a listener that adds another listener of the
			// same type during dispatch also has the new one called in the same pass.
			for(int j=0;j<_eventListeners.size();j++)     
			{
				((MoveEndEventListener)_eventListeners.get(j)).onMoveEndEvent(this,_pos);
			}  
		}  
    }
    
    public void executeZoomEndListeners(int zoomLevel)
    {
    	if(eventListeners.containsKey(EventType.ZOOMEND))  
		{ 
			ArrayList<EventListener> _eventListeners = eventListeners.get(EventType.ZOOMEND);  
			for(int j=0;j<_eventListeners.size();j++)     
			{
				((ZoomEndEventListener)_eventListeners.get(j)).onZoomEndEvent(this,zoomLevel);
			}  
		}
    }
    
    public void executeTouchListeners(Position _position)
    {
    	if(eventListeners.containsKey(com.zennonix.event.EventType.TOUCH)) 
		{ 
			ArrayList<EventListener> _eventListeners = eventListeners.get(com.zennonix.event.EventType.TOUCH);  
			for(int j=0;j<_eventListeners.size();j++)     
			{
				((TouchEventListener)_eventListeners.get(j)).onTouchEvent(this,_position);
			}  
		} 
    }
    
    public void executeDoubleClickListeners(Position _position)
    { 
       if(eventListeners.containsKey(EventType.DOUBLECLICK)) 
		{ 
			ArrayList<EventListener> _eventListeners = eventListeners.get(EventType.DOUBLECLICK);    
			for(int j=0;j<_eventListeners.size();j++)     
			{
				((DoubleClickEventListener)_eventListeners.get(j)).onDoubleClickEvent(this,_position);
			}  
		} 
    }
    
    public void executeLongClickListeners(Position _position)
    {
       if(eventListeners.containsKey(EventType.LONGCLICK)) 
		{ 
			ArrayList<EventListener> _eventListeners = eventListeners.get(EventType.LONGCLICK);    
			for(int j=0;j<_eventListeners.size();j++)     
			{
				((LongClickEventListener)_eventListeners.get(j)).onLongClickEvent(this,_position);
			}  
		}
    }
    
    public void executeRotateEndListeners(float degree)
    { 
    	if(eventListeners.containsKey(EventType.ROTATEEND)) 
		{ 
			ArrayList<EventListener> _eventListeners = eventListeners.get(EventType.ROTATEEND);    
			for(int j=0;j<_eventListeners.size();j++)     
			{
				((RotateEndEventListener)_eventListeners.get(j)).onRotateEndEvent(this,degree);
			}  
		}
    }
    
    public void executeTiltEndListeners(float tiltAngle)
    {  
    	// Tilt listeners run only when CONFIG.DRAW_BY_OPENGL is true; otherwise the method returns
    	// without calling any of them.
    	if(!CONFIG.DRAW_BY_OPENGL) return;
    	if(eventListeners.containsKey(EventType.TILTEND)) 
		{ 
			ArrayList<EventListener> _eventListeners = eventListeners.get(EventType.TILTEND);     
			for(int j=0;j<_eventListeners.size();j++)     
			{
				((TiltEndEventListener)_eventListeners.get(j)).onTiltEndEvent(this,tiltAngle);
			}  
		}
    }   
    
    public void refreshMap()
    {
    	tilesView.refreshMap();
    }
    
    public <T> void selectMapLayers(List<T> _mapLayers)
    {
    	tilesView.selectMapLayers(_mapLayers);
    }
    
    /**
     * Wraps the single layer in a one-element list and goes through the list version.
     */
    public void selectMapLayer(MapLayer _mapLayer)
    {
    	List<MapLayer> list = new Vector<MapLayer>();
    	list.add(_mapLayer);
    	selectMapLayers(list);
    }
    
    public void rotateZToDegree(float _degree)
    {  
    	tilesView.rotateZToDegree( _degree);
    }
    
    public void rotateXToDegree(float _degree)
    {
    	tilesView.rotateXToDegree( _degree);
    }
    
    public XYFloat positionToScreenXY(Position position) throws APIException
    {
    	return tilesView.positionToScreenXY(position);
    }
    
    public void setZoomLevel(int _zoomLevel) throws APIException
	{  
		tilesView.setZoomLevel(_zoomLevel);
	}
    
    public void centerOnPosition(Position _position,float _zoomLevel,String _boundingBoxString) throws APIException
    { 
    	tilesView.centerOnPosition( _position,_zoomLevel, _boundingBoxString);  
    }
    
    public void centerOnPosition(Position _position) throws APIException
    { 
    	tilesView.centerOnPosition( _position); 
    } 
    
    public void centerOnPosition(Position _position,float _zoomLevel) throws APIException
    { 
    	tilesView.centerOnPosition( _position, _zoomLevel); 
    }
     
    public void panToPosition(Position _position) throws APIException
    { 
    	// Uses the half-second default and passes no move-end listener.
    	tilesView.panToPosition( _position, PAN_TO_POSITION_TIME_DEF,null);
    }
    
    public void panToPosition(Position _position,long timeInNanoseconds) throws APIException
    { 
    	tilesView.panToPosition( _position, timeInNanoseconds,null);
    }
    
    public void panToPosition(Position _position,long timeInNanoseconds,MoveEndEventListener _listener) throws APIException
    { 
    	tilesView.panToPosition( _position, timeInNanoseconds,_listener);
    }
    
    public void clearMap() throws APIException
    {
    	tilesView.clearMap(); 
    }
    
    public float getZoomLevel()
    {
    	return tilesView.getZoomLevel();
    }
    
    public float getzRotation()
    {
    	// Both rotation getters read the current angles from the tiles view's map mode, not from a
    	// value stored here.
    	return tilesView.getMapMode().getzRotation(); 
    }
    
    public float getxRotation()
    {
    	return tilesView.getMapMode().getxRotation();
    }
    
    public XYInteger getDisplaySize()
    {
    	return tilesView.getDisplaySize();
    }
    
    public Position getCenterPosition() throws APIException
    {
    	return tilesView.getCenterPosition();
    }
    
    public String getTemplateSeedTileUrl()
    {
    	return tilesView.getTemplateSeedTileUrl();
    }
    
    public String getSpecificHost()
    {
    	// Returns a process-wide global, not a value tied to this view.
    	return Globals.g_specificHost;
    }
    
    public InfoWindow getInfoWindow()
    {
    	return tilesView.getInfoWindow();
    }
    
    public TilesView.MapPreference getMapPreference()
    {
    	 return tilesView.getMapPreference();
    }
    
    //////////////////////////////////////////////////////
    ///// overlay functions
    //////////////////////////////////////////////////////
    
    public void deleteOverlays()
    {
    	tilesView.getOverlays().clear();
    }
    
    public void deleteOverlay(ItemizedOverlay _io)
    { 
    	tilesView.getOverlays().remove(_io);
    }
    
   
    public void deleteOverlay(int _index)
    { 
    	// This is List.remove(int), so an index outside 0 to size-1 throws
    	// IndexOutOfBoundsException, unlike removeShape(int), which returns null for an index that
    	// is too large.
    	tilesView.getOverlays().remove(_index);
    }
    
    public void focusItemizedOverlay(ItemizedOverlay itemizedOverlay) throws APIException
    {
    	ArrayList<Position> ps =  itemizedOverlay.getPositions();
    	// An overlay with no positions leaves the map where it is; otherwise the view fits the box
    	// around all of its positions.
    	if(ps.size() ==0 ) return;
    	focusBoundingBox(Util.getBoundingBoxToFitPositions(ps));
    }
     
    public void focusBoundingBox(BoundingBox bb) throws APIException
    {
    	// The zoom level comes from the display size in pixels, the box, and the selected base
    	// layer's minimum and maximum zoom levels. It is final so the anonymous listener below can
    	// capture it.
    	final int zoom = Util.getZoomLevelToFitBoundingBox(this.getDisplaySize().x, this.getDisplaySize().y, bb, 
    		MapLayer.selectedBaseLayer.minZoomLevel, MapLayer.selectedBaseLayer.maxZoomLevel); 
    	Position centerPos = bb.getCenterPosition(); 
    	
    	// The zoom starts only from the pan's move-end callback, so the map first pans to the box
    	// centre and only then changes level.
    	this.panToPosition(centerPos,PAN_TO_POSITION_TIME_DEF,new MoveEndEventListener(){ 
			@Override
			public void onMoveEndEvent(MapView _eventSource, Position _pos) 
			{   
				zoomTo(zoom);  
			}}); 
    }
    
   
    public ItemizedOverlay deleteOverlaysByName(String _name)
    {
    	// The search runs from the end, so the last overlay with that name is removed and
    	// returned, and only that one. addOverlay already keeps names unique.
    	for(int j=tilesView.getOverlays().size()-1;j>=0;j--)
		{
			if(tilesView.getOverlays().get(j).getName().equals(_name))
			{
				return tilesView.getOverlays().remove(j);
			}
		}
    	return null;
    }
    
    /**
     * Names are compared case-sensitively with equals on the new overlay's name, so a null name
     * throws NullPointerException once the list is not empty.
     */
    public void addOverlay(ItemizedOverlay _io) throws APIException
    {
    	List<ItemizedOverlay> ios = tilesView.getOverlays();
    	for(int j=0;j<ios.size();j++)
    	{
    		if(_io.getName().equals(ios.get(j).getName()))
    		{
    			throw new APIException("duplicate overlay name, it should be unique");
    		}
    	}
    	tilesView.getOverlays().add(_io);
    }
    
    
    public ItemizedOverlay getOverlaysByName(String _name)
    { 
    	// Returns the first overlay from the front whose name matches, or null if none does.
    	for(int j=0;j<tilesView.getOverlays().size();j++)
		{
			ItemizedOverlay io = tilesView.getOverlays().get(j);
			if(io.getName().equals(_name))
			{
				return io;
			}
		}
    	return null;
    }
    
    public int getOverlaysSize()
    {
    	return tilesView.getOverlays().size();
    } 
    
    public ItemizedOverlay getOverlay(int _index)
    {
    	return tilesView.getOverlays().get(_index);
    }
     
    //////////////////////////////////////////////////////
    ///// shape functions
    //////////////////////////////////////////////////////
    
    public int getShapesSize()
    {
    	return tilesView.getShapes().size();
    } 
    
    public Shape getShape(int _index)
    {
    	return tilesView.getShapes().get(_index);
    }
    
    public Shape getShapesByName(String _name)
    { 
    	for(int j=0;j<tilesView.getShapes().size();j++)
		{
			if(tilesView.getShapes().get(j).getName().equals(_name))
			{
				return tilesView.getShapes().get(j); 
			}
		}
    	return null;
    }
    
    
    /**
     * The same uniqueness rule as addOverlay: a matching name throws, and the shape is not added.
     */
    public void addShape(Shape _shape) throws APIException
    {
    	List<Shape> shapes = tilesView.getShapes();
    	for(int j=0;j<shapes.size();j++)
    	{
    		if(_shape.getName().equals(shapes.get(j).getName()))
    		{
    			throw new APIException("duplicate shape name, it should be unique");
    		}
    	}
    	tilesView.getShapes().add(_shape);
    } 
    
    public void removeShapes()
    {
    	tilesView.getShapes().clear();
    }
    
    public Shape removeShape(int _index)
    {
    	// Only an index at or above the size returns null; a negative index still reaches
    	// List.remove and throws.
    	if(_index>= tilesView.getShapes().size()) return null;
    	return tilesView.getShapes().remove(_index);
    }
    
    public void removeShape(Shape _shape)
    {
    	tilesView.getShapes().remove(_shape); 
    }
    
    public Shape removeShapesByName(String _name)
    {
    	// Searches from the end and removes at most one shape, the last one with that name.
    	for(int j=tilesView.getShapes().size()-1;j>=0;j--)
		{
			if(tilesView.getShapes().get(j).getName().equals(_name))
			{
				return tilesView.getShapes().remove(j); 
			}
		} 
		return null;
    }
    
    public double getRadiusY()
    {
    	return tilesView.getRadiusY();
    }
    
    public double getRadiusX()
    {
    	return tilesView.getRadiusX();
    }
    
    public Compass getCompass()
    {
    	return tilesView.getCompass();
    } 
    
    public Position screenXYToPos(XYFloat xy)
    {
    	return tilesView.screenXYToPos(xy);
    } 
    
    public void moveView(float x,float y)
    {
    	tilesView.moveView(x, y);  
    } 
    
    public void zoomTo(int zl)
    {
    	try 
    	{
    		// Passes -1 as the time and no listener, as every zoom helper here does except the
    		// four-argument overload. Any APIException is logged as a warning and not rethrown.
    		tilesView.zoomTo(zl,null,-1,null);
		} 
    	catch (APIException e) 
		{
			LogWrapper.w("MapView","zoomTo exception:"+e.getMessage());
		} 
    }
    
    public void zoomTo(int zl,Position loc) throws APIException
    {
    	tilesView.zoomTo(zl,loc,-1,null);
    }
    
    public void zoomTo(int zl,Position loc,long timeInNanoseconds, ZoomEndEventListener _listener) throws APIException
    {
    	tilesView.zoomTo(zl,loc,timeInNanoseconds,_listener);
    }
    
    public void zoomIn()
    {
    	try 
    	{
    		// The current level is rounded before adding one, so 12.6 becomes 13 and then 14.
    		tilesView.zoomTo(Math.round(this.getZoomLevel())+1,null,-1,null); 
		} catch (APIException e) 
		{
			LogWrapper.w("MapView","zoomIn exception:"+e.getMessage());
		}
    }
    
    public void zoomIn(Position loc) throws APIException
    {
    	// Here one is added before rounding: 12.6 + 1 gives 13.6, which rounds to 14, the same
    	// level as the no-argument version. This overload lets APIException reach the caller.
    	tilesView.zoomTo(Math.round(this.getZoomLevel()+1),loc,-1,null);
    }
    
    public void zoomOut()
    {  
    	try 
    	{
    		// A level of 12.6 rounds to 13, so the new level is 12.
    		tilesView.zoomTo(Math.round(this.getZoomLevel())-1,null,-1,null);
		} catch (APIException e) 
		{ 
			LogWrapper.w("MapView","zoomOut exception:"+e.getMessage());
		}
    }
    
    public void zoomOut(Position loc) throws APIException
    {
    	// 12.6 - 1 gives 11.6, which rounds to 12.
    	tilesView.zoomTo(Math.round(this.getZoomLevel()-1),loc,-1,null);
    }
    
    public BoundingBox getScreenBoundingBox() throws APIException
    {
    	return tilesView.getScreenBoundingBox();
    }
    
    public void clearCachedTiles()
    {
    	// Goes straight to the tiles view's tileCache field rather than through a method of
    	// TilesView.
    	tilesView.tileCache.clearTiles();
    }
    
    public void clearCachedTilesByMapLayerName(String _mapLayerName)
    {
    	tilesView.tileCache.clearTilesByMapLayerName(_mapLayerName);
    }
  	
    
    public ArrayList<MapLayer> getMapLayers()
    {
    	return this.tilesView.mapLayers;
    }
    
    
    private void setMapLayers(ArrayList<MapLayer> _mapLayers)
    { 
    		this.mMapLayers = _mapLayers;
            // The loop walks a copy so that removing and re-adding items in the real list cannot
            // throw ConcurrentModificationException. Each non-base layer is moved to the end, so
            // the relative order of both groups is kept: [A base, B, C base, D] becomes [A, C, D,
            // B] after B, then [A, C, B, D] after D. A null list throws NullPointerException in
            // the copy constructor.
            for (MapLayer layer : new ArrayList<MapLayer>(_mapLayers)) 
            {
                if (!layer.isBaseLayer) 
                {
                	mMapLayers.remove(layer);
                	mMapLayers.add(layer); //non-base layers go after the base layers
                }
            }
    }           
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// Returns true for every touch event, so this layout consumes them without doing anything
    	// with them itself.
    	return true;   
    }   
}
