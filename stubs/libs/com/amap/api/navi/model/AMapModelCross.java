// Stand-in for the AMap navigation SDK model AMapModelCross: only the type the listener signatures name.
package com.amap.api.navi.model;

public class AMapModelCross {
}
