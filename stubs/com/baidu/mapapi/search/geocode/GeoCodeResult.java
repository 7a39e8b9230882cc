// Stand-in for Baidu Map SDK's GeoCodeResult (address to point); the app asks only the reverse
// way, so it carries nothing more than SearchResult.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
