// A stand-in for the Baidu map/search SDK (com.baidu.mapapi), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
