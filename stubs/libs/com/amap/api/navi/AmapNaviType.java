// Stand-in for the AMap navigation component's AmapNaviType: the kind of trip the page plans.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
