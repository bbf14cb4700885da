// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.poi), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
