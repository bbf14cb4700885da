/*
 * Driving route overlay that keeps the base class's drawing and replaces only the start and
 * terminal markers with bundled mipmap images. Each getter builds a new BitmapDescriptor from its
 * resource every time it is called.
 */
package com.torvivo.overlayutils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.zaaach.citypicker.R;

/**
 * 用于显示一条驾车路线的overlay
 */
public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.qd_icon_overlay_start);
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.qd_icon_overlay_end);
    }
}
