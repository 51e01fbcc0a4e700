// Stand-in for the Baidu location and map SDK (com.baidu.location, com.baidu.mapapi), which cannot
// be had: no location fix ever arrives, and every search answers, on the main thread, that nothing was found.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
