// Stand-in for the AMap map SDK's CameraUpdate: a change applied to the map's camera.
package com.amap.api.maps;

public class CameraUpdate {
    interface Change {
        void apply(AMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
