package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.search.core.SearchResult.
 */
public class SearchResult {

    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
