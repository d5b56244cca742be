// Stand-in for the AMap navigation component's AmapNaviTheme: the page's colour theme.
package com.amap.api.navi;

public enum AmapNaviTheme {
    WHITE
}
