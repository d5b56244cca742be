// Stand-in for the AMap navigation SDK type com.autonavi.tbt.TrafficFacilityInfo: only the type the listener signatures name.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
