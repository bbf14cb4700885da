// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.geocode), written from the project's callers; the Baidu
// service is not rebuilt: address and place searches hand on to Android's Geocoder, see each class.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** The address of a point; detail and location are null when nothing was found. */
public class ReverseGeoCodeResult extends SearchResult {

    /**
     * Only four fields here; Baidu's AddressComponent has more, such as streetNumber.
     */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    private AddressComponent addressDetail;
    private LatLng location;

    ReverseGeoCodeResult() {
    }

    /** The point asked about and the address Android's geocoder found there. */
    ReverseGeoCodeResult(LatLng location, Address found) {
        this.location = location;
        addressDetail = new AddressComponent();
        addressDetail.province = found.getAdminArea();
        addressDetail.city = found.getLocality();
        addressDetail.district = found.getSubLocality();
        addressDetail.street = found.getThoroughfare();
        error = ERRORNO.NO_ERROR;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }
}
