// Stand-in for the Baidu location and map SDK (com.baidu.location, com.baidu.mapapi), which cannot
// be had: no location fix ever arrives, and every search answers, on the main thread, that nothing was found.
package com.baidu.mapapi.search.core;

/** A search's answer; here always "not found". */
public class SearchResult {
    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    public enum ERRORNO {
        RESULT_NOT_FOUND
    }
}
