// Stand-in for the AMap navigation SDK's AMapNaviListener: the engine's callbacks (empty defaults, so a listener overrides what it needs).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Every callback here has an empty default body, so a listener in this stub compiles with only the
 * methods it overrides, unlike the AMap navigation SDK, where these are abstract interface methods
 * that each listener must implement.
 */
public interface AMapNaviListener {
    default void onInitNaviFailure() {}

    default void onInitNaviSuccess() {}

    default void onStartNavi(int type) {}

    default void onTrafficStatusUpdate() {}

    default void onLocationChange(AMapNaviLocation location) {}

    default void onGetNavigationText(int type, String text) {}

    default void onGetNavigationText(String text) {}

    default void onEndEmulatorNavi() {}

    default void onArriveDestination() {}

    default void onCalculateRouteSuccess(int[] routeIds) {}

    default void onCalculateRouteFailure(int errorCode) {}

    default void onCalculateRouteSuccess(AMapCalcRouteResult result) {}

    default void onCalculateRouteFailure(AMapCalcRouteResult result) {}

    default void onReCalculateRouteForYaw() {}

    default void onReCalculateRouteForTrafficJam() {}

    default void onArrivedWayPoint(int index) {}

    default void onGpsOpenStatus(boolean enabled) {}

    default void onNaviInfoUpdate(NaviInfo info) {}

    default void onNaviInfoUpdated(AMapNaviInfo info) {}

    default void updateCameraInfo(AMapNaviCameraInfo[] infos) {}

    default void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {}

    default void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {}

    default void showCross(AMapNaviCross cross) {}

    default void hideCross() {}

    default void showModeCross(AMapModelCross cross) {}

    default void hideModeCross() {}

    default void showLaneInfo(AMapLaneInfo[] infos, byte[] background, byte[] recommended) {}

    default void showLaneInfo(AMapLaneInfo info) {}

    default void hideLaneInfo() {}

    default void notifyParallelRoad(int type) {}

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {}

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {}

    default void OnUpdateTrafficFacility(TrafficFacilityInfo info) {}

    default void updateAimlessModeStatistics(AimLessModeStat stat) {}

    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {}

    default void onNaviRouteNotify(AMapNaviRouteNotifyData data) {}

    default void onPlayRing(int type) {}
}
