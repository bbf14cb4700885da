// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.poi), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.poi;

/** A keyword search inside a city. */
public class PoiCitySearchOption {
    String city;
    String keyword;
    int pageNum;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
