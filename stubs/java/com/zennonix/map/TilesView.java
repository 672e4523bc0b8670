// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
// The real view draws map tiles; this one keeps the layers, overlays, centre and zoom, draws a
// plain background with the shapes and overlay icons over it, and hands taps on to the listeners.
package com.zennonix.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zennonix.CONFIG;
import com.zennonix.exception.APIException;
import com.zennonix.location.BoundingBox;
import com.zennonix.location.Position;
import com.zennonix.util.Util;
import com.zennonix.util.XYFloat;
import com.zennonix.util.XYInteger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class TilesView extends View {

	/** Settings of the route drawn by RouteRequester. */
	public static class MapPreference {
		private String routeId;

		public void setRouteId(String routeId) {
			this.routeId = routeId;
		}
	}

	/** Rotation of the map around the screen normal (z) and tilt around the x axis, in degrees. */
	static class MapMode {
		private float zRotation, xRotation;

		float getzRotation() {
			return zRotation;
		}

		float getxRotation() {
			return xRotation;
		}
	}

	/** The SDK's Web-Mercator world at zoom 0 is one tile wide. */
	private static final double TILE = CONFIG.TILE_SIZE;
	private static final int TAP_SLOP = 20;

	ArrayList<MapLayer> mapLayers;
	TileCache tileCache = new TileCache();

	private final MapView mapView;
	private final List<ItemizedOverlay> overlays = new CopyOnWriteArrayList<ItemizedOverlay>();
	private final List<Shape> shapes = new CopyOnWriteArrayList<Shape>();
	private final List<MapLayer> selectedLayers = new CopyOnWriteArrayList<MapLayer>();
	private final MapPreference mapPreference = new MapPreference();
	private final MapMode mapMode = new MapMode();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Compass compass;
	private boolean mapMoveEnabled = true;
	private volatile Position center = new Position(0, 0);
	private volatile float zoom = MapView.ZOOM_LEVEL;
	private float downX, downY;

	TilesView(Context context, MapView mapView) {
		super(context);
		this.mapView = mapView;
	}

	List<ItemizedOverlay> getOverlays() {
		return overlays;
	}

	List<Shape> getShapes() {
		return shapes;
	}

	/** Shows the given layers; the first base layer among them becomes the selected base layer. */
	<T> void selectMapLayers(List<T> layers) {
		selectedLayers.clear();
		MapLayer base = null;
		for (T layer : layers) {
			if (layer instanceof MapLayer) {
				selectedLayers.add((MapLayer) layer);
				if (base == null && ((MapLayer) layer).isBaseLayer) {
					base = (MapLayer) layer;
				}
			}
		}
		if (base == null && MapLayer.selectedBaseLayer == null && mapLayers != null) {
			for (MapLayer layer : mapLayers) {
				if (layer.isBaseLayer) {
					base = layer;
					break;
				}
			}
		}
		if (base != null) {
			MapLayer.selectedBaseLayer = base;
		}
		postInvalidate();
	}

	/** The view's size once laid out, the screen's before. */
	XYInteger getDisplaySize() {
		if (getWidth() > 0 && getHeight() > 0) {
			return new XYInteger(getWidth(), getHeight());
		}
		return new XYInteger(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
	}

	void centerOnPosition(Position position, float zoomLevel, String boundingBox) {
		centerOnPosition(position, zoomLevel);
	}

	void centerOnPosition(Position position, float zoomLevel) {
		zoom = clampZoom(zoomLevel);
		centerOnPosition(position);
	}

	void centerOnPosition(Position position) {
		if (position != null) {
			center = position;
		}
		postInvalidate();
	}

	/** Zooms at once: timeNs is the animation time, which a view without animation ignores. */
	void zoomTo(int zoomLevel, Position at, long timeNs, MapView.ZoomEndEventListener listener) throws APIException {
		zoom = clampZoom(zoomLevel);
		if (at != null) {
			center = at;
		}
		postInvalidate();
		if (listener != null) {
			listener.onZoomEndEvent(mapView, (int) zoom);
		}
		mapView.executeZoomEndListeners((int) zoom);
	}

	void panToPosition(Position position, long timeNs, MapView.MoveEndEventListener listener) {
		centerOnPosition(position);
		if (listener != null) {
			listener.onMoveEndEvent(mapView, center);
		}
		mapView.executeMoveEndListeners(center);
	}

	void setZoomLevel(int zoomLevel) {
		zoom = clampZoom(zoomLevel);
		postInvalidate();
	}

	float getZoomLevel() {
		return zoom;
	}

	Position getCenterPosition() {
		return center;
	}

	void refreshMap() {
		postInvalidate();
	}

	void clearMap() {
		overlays.clear();
		shapes.clear();
		postInvalidate();
	}

	MapPreference getMapPreference() {
		return mapPreference;
	}

	MapMode getMapMode() {
		return mapMode;
	}

	void rotateZToDegree(float degree) {
		mapMode.zRotation = degree;
	}

	void rotateXToDegree(float degree) {
		mapMode.xRotation = degree;
	}

	void setMapMoveEnabled(boolean enabled) {
		mapMoveEnabled = enabled;
	}

	void setCompass(Compass compass) {
		this.compass = compass;
	}

	Compass getCompass() {
		return compass;
	}

	String getTemplateSeedTileUrl() {
		return null;
	}

	InfoWindow getInfoWindow() {
		return null;
	}

	/** Half the screen's span in degrees of longitude. */
	double getRadiusX() {
		BoundingBox box = getScreenBoundingBox();
		return (box.getMaxLon() - box.getMinLon()) / 2;
	}

	/** Half the screen's span in degrees of latitude. */
	double getRadiusY() {
		BoundingBox box = getScreenBoundingBox();
		return (box.getMaxLat() - box.getMinLat()) / 2;
	}

	void moveView(float dx, float dy) {
		XYInteger size = getDisplaySize();
		center = screenXYToPos(new XYFloat(size.x / 2f + dx, size.y / 2f + dy));
		postInvalidate();
	}

	BoundingBox getScreenBoundingBox() {
		XYInteger size = getDisplaySize();
		Position topLeft = screenXYToPos(new XYFloat(0, 0));
		Position bottomRight = screenXYToPos(new XYFloat(size.x, size.y));
		return new BoundingBox(bottomRight.getLat(), topLeft.getLon(), topLeft.getLat(), bottomRight.getLon());
	}

	XYFloat positionToScreenXY(Position position) {
		XYInteger size = getDisplaySize();
		double world = TILE * Math.pow(2, zoom);
		double x = (position.getLon() - center.getLon()) / 360d * world;
		double y = (Util.mercatorY(position.getLat()) - Util.mercatorY(center.getLat())) * world;
		return new XYFloat((float) (size.x / 2d + x), (float) (size.y / 2d + y));
	}

	Position screenXYToPos(XYFloat xy) {
		XYInteger size = getDisplaySize();
		double world = TILE * Math.pow(2, zoom);
		double lon = center.getLon() + (xy.x - size.x / 2d) / world * 360d;
		double y = Util.mercatorY(center.getLat()) + (xy.y - size.y / 2d) / world;
		return new Position(Util.latitudeOf(y), lon);
	}

	private float clampZoom(float zoomLevel) {
		MapLayer base = MapLayer.selectedBaseLayer;
		int min = base != null ? base.minZoomLevel : 0;
		int max = base != null ? base.maxZoomLevel : 20;
		return Math.max(min, Math.min(max, zoomLevel));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 238, 242));
		paint.setStrokeWidth(4);
		for (Shape shape : shapes) {
			if (shape instanceof Polyline) {
				paint.setColor(shape.fillColor | 0xFF000000);
				XYFloat last = null;
				for (Position p : ((Polyline) shape).points) {
					XYFloat xy = positionToScreenXY(p);
					if (last != null) {
						canvas.drawLine(last.x, last.y, xy.x, xy.y, paint);
					}
					last = xy;
				}
			}
		}
		for (ItemizedOverlay overlay : overlays) {
			for (OverlayItem item : overlay.items) {
				Rect bounds = iconBounds(item);
				if (bounds != null) {
					canvas.drawBitmap(item.icon.image, null, bounds, null);
				}
			}
		}
	}

	/** Where an item's icon lies on the screen, or null when it has no position or image. */
	private Rect iconBounds(OverlayItem item) {
		Icon icon = item.icon;
		if (item.position == null || icon == null || icon.image == null) {
			return null;
		}
		XYFloat xy = positionToScreenXY(item.position);
		int left = Math.round(xy.x) - icon.offset.x;
		int top = Math.round(xy.y) - icon.offset.y;
		return new Rect(left, top, left + icon.size.x, top + icon.size.y);
	}

	/** A tap on an icon goes to that item's listeners, any other tap to the map's touch listeners. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (Math.abs(event.getX() - downX) > TAP_SLOP || Math.abs(event.getY() - downY) > TAP_SLOP) {
			if (mapMoveEnabled) {
				moveView(downX - event.getX(), downY - event.getY());
			}
			return true;
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			List<OverlayItem> items = overlays.get(i).items;
			for (int j = items.size() - 1; j >= 0; j--) {
				OverlayItem item = items.get(j);
				Rect bounds = iconBounds(item);
				if (bounds != null && !item.touchListeners.isEmpty() && bounds.contains((int) event.getX(), (int) event.getY())) {
					for (OverlayItem.TouchEventListener listener : item.touchListeners) {
						listener.onTouchEvent(item);
					}
					return true;
				}
			}
		}
		mapView.executeTouchListeners(screenXYToPos(new XYFloat(event.getX(), event.getY())));
		return true;
	}
}
