/*
 * Declares an activity that holds a route-plan model field and a map view field, both null, and
 * has no behaviour.
 */
package com.velnotra.healthcenter;

import android.app.Activity;

import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class RoutePlanActivity extends Activity {
    
    private RoutePlanModel mRoutePlanModel = null;
    private MapGLSurfaceView mMapView = null;
    
}
