// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.map), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.map;

/** What an overlay on the map is made from. */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
