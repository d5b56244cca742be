// Stand-in for the AMap navigation SDK model AMapLaneInfo: only the type the listener signatures name.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
