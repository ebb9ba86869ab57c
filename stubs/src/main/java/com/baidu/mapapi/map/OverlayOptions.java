// Stand-in for Baidu map's OverlayOptions (base of marker and text options).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
