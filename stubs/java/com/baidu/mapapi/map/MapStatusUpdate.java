package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.MapStatusUpdate: records what the update
 * changes (target, zoom or bounds to frame) and applies it to a map status.
 */
public final class MapStatusUpdate {

    LatLng target;
    float zoom = -1;
    LatLngBounds bounds;
    int width, height;

    MapStatusUpdate() {
    }

    /**
     * Bounds are framed by centring on them; the zoom is kept.
     */
    MapStatus apply(MapStatus current) {
        LatLng newTarget = bounds != null ? bounds.getCenter() : target;
        return new MapStatus(newTarget != null ? newTarget : current.target,
                zoom >= 0 ? zoom : current.zoom);
    }
}
