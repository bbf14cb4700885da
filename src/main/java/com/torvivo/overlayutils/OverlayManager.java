package com.torvivo.overlayutils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a group of overlays on a map together and takes them off together.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<>();
    private final List<LatLng> mPoints = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /** The overlays this manager shows. */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** Replaces what this manager showed with its current overlays. */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            mOverlayList.add(mBaiduMap.addOverlay(options));
            if (options instanceof MarkerOptions && ((MarkerOptions) options).getPosition() != null) {
                mPoints.add(((MarkerOptions) options).getPosition());
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
        mPoints.clear();
    }

    /** Centres the map between the shown markers. */
    public void zoomToSpan() {
        if (mBaiduMap == null || mPoints.isEmpty()) {
            return;
        }
        double lat = 0;
        double lng = 0;
        for (LatLng point : mPoints) {
            lat += point.latitude;
            lng += point.longitude;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / mPoints.size(), lng / mPoints.size())));
    }

    /** A tap on a marker is not handled here. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
