// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

import com.zennonix.location.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named layer of markers. The network thread updates it while the UI thread draws, so the
 * items sit in a copy-on-write list.
 */
public class ItemizedOverlay {

	/** Corner of a cluster's marker that its count is drawn at. */
	public enum OffsetReference { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

	private final String name;
	final List<OverlayItem> items = new CopyOnWriteArrayList<OverlayItem>();
	private boolean clustering = false;
	private int clusterBackgroundColor;
	private OffsetReference clusterTextOffset = OffsetReference.BOTTOM_LEFT;

	public ItemizedOverlay(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}

	ArrayList<Position> getPositions() {
		ArrayList<Position> positions = new ArrayList<Position>();
		for (OverlayItem item : items) {
			if (item.position != null) {
				positions.add(item.position);
			}
		}
		return positions;
	}

	/** The first item added under this key, or null. */
	protected OverlayItem getViaKey(String key) {
		for (OverlayItem item : items) {
			if (item.key != null && item.key.equals(key)) {
				return item;
			}
		}
		return null;
	}

	public OverlayItem get(int index) {
		return items.get(index);
	}

	protected void clear() {
		items.clear();
	}

	protected void remove(OverlayItem item) {
		items.remove(item);
	}

	public void addOverlayItem(OverlayItem item) {
		items.add(item);
	}

	protected void setClustering(boolean clustering) {
		this.clustering = clustering;
	}

	protected void setClusterBackgroundColor(int argb) {
		clusterBackgroundColor = argb;
	}

	protected void setClusterTextOffsetRelativeTo(OffsetReference reference) {
		clusterTextOffset = reference;
	}
}
