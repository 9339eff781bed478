// Stand-in (written for this project) for the Baidu map SDK's MapPoi.
// The stand-in map shows no points of interest, so none is ever handed to onMapPoiClick.
package com.baidu.mapapi.map;

public class MapPoi {
}
