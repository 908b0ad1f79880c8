package com.baidu.mapapi;

/**
 * Stand-in for the Baidu SDK enum com.baidu.mapapi.CoordType.
 */
public enum CoordType {
    BD09LL, GCJ02
}
