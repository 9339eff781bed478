// Stand-in (written for this project) for the Baidu map SDK's OverlayOptions: what is added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
