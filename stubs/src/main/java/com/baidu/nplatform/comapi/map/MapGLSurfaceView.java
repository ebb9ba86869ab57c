// Stand-in for Baidu navi's MapGLSurfaceView: only the type is named (an unused field).
package com.baidu.nplatform.comapi.map;

public class MapGLSurfaceView {
}
