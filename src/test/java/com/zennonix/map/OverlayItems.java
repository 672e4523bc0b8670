/*
 * Lets tests outside this package read the package-private state of overlays, items and icons, and
 * the static selected base layer, by sitting in the same package. Each accessor returns the field
 * itself, so of() hands back the live item list.
 */
package com.zennonix.map;

import android.graphics.Bitmap;

import java.util.List;

/** What a map overlay shows, read by the tests from the map-SDK stand-in. */
public final class OverlayItems {

    private OverlayItems() {
    }

    public static List<OverlayItem> of(ItemizedOverlay overlay) {
        return overlay.items;
    }

    public static Bitmap image(OverlayItem item) {
        return item.icon.image;
    }

    public static String title(OverlayItem item) {
        return item.title;
    }

    public static com.zennonix.location.Position position(OverlayItem item) {
        return item.position;
    }

    public static String key(OverlayItem item) {
        return item.key;
    }

    public static MapLayer selectedBaseLayer() {
        return MapLayer.selectedBaseLayer;
    }
}
