// A stand-in for the Baidu location SDK (com.baidu.location), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
