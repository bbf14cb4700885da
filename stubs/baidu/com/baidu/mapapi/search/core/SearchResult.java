// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.core), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.core;

/** The outcome of a search: {@link #error} says whether it found anything. */
public class SearchResult {
    /**
     * Baidu's ERRORNO has more values than these.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD,
        AMBIGUOUS_ROURE_ADDR,
        NOT_SUPPORT_BUS,
        NOT_SUPPORT_BUS_2CITY,
        ST_EN_TOO_NEAR,
        KEY_ERROR,
        NETWORK_ERROR,
        NETWORK_TIME_OUT
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
