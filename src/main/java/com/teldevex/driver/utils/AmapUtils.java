/*
 * Map helpers: a straight-line distance between two coordinates, a formatter that turns seconds
 * into hours and minutes, and a screenshot composer. The composer stacks a captured map bitmap and
 * overlay views into one bitmap, then JPEG-compresses it under a size limit.
 */
package com.teldevex.driver.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class AmapUtils {

    /**
     * 计算两点之间的距离
     */
    public static double calculateLineDistance(LatLng start, LatLng end) {
        // Both points are required; a null point fails fast with IllegalArgumentException.
        if (null == start || null == end) {
            throw new IllegalArgumentException("非法坐标值，不能为null");
        }

        double degToRad = 0.01745329251994329;

        double startLng = start.longitude;
        double startLat = start.latitude;
        double endLng = end.longitude;
        double endLat = end.latitude;

        startLng *= degToRad;
        startLat *= degToRad;
        endLng *= degToRad;
        endLat *= degToRad;

        double sinStartLng = Math.sin(startLng);
        double sinStartLat = Math.sin(startLat);
        double cosStartLng = Math.cos(startLng);
        double cosStartLat = Math.cos(startLat);
        double sinEndLng = Math.sin(endLng);
        double sinEndLat = Math.sin(endLat);
        double cosEndLng = Math.cos(endLng);
        double cosEndLat = Math.cos(endLat);


        // Each point becomes a unit vector, so the straight-line gap between the two vectors is a
        // chord across a unit sphere.
        double[] startVector = new double[3];
        double[] endVector = new double[3];

        startVector[0] = (cosStartLng * cosStartLat);
        startVector[1] = (cosStartLat * sinStartLng);
        startVector[2] = sinStartLat;


        endVector[0] = (cosEndLng * cosEndLat);
        endVector[1] = (cosEndLat * sinEndLng);
        endVector[2] = sinEndLat;

        // Half the chord equals the sine of half the central angle, so asin gives that half-angle
        // and the constant scales it to the returned distance. Identical points give a chord of 0
        // and a distance of 0.
        return Math.asin(Math.sqrt((startVector[0] - endVector[0]) * (startVector[0] - endVector[0]) + (startVector[1] - endVector[1]) * (startVector[1] - endVector[1]) + (startVector[2] - endVector[2]) * (startVector[2] - endVector[2])) / 2.0D) * 1.27420015798544E07;
    }

    /**
     * 把秒转换时间
     */
    public static String getMapTime(int s) {
        // Only values strictly above 3600 get an hours part. For example, 3725 gives 1小时2分钟 (125 s
        // left, 2 whole minutes), 3600 gives 60分钟 and 59 gives 0分钟, because leftover seconds are
        // truncated.
        if (s > 60 * 60) {
            int h = s / 3600;
            return h + "小时" + (s - h * 3600) / 60 + "分钟";
        } else {
            return (s / 60) + "分钟";
        }
    }

    public static Bitmap getMapAndViewScreenShot(Bitmap bt, ViewGroup parent, MapView mapView, View... views) {
        // The canvas matches parent's size. getLeft and getTop are offsets inside each view's own
        // parent, so the pieces line up only when mapView and views sit directly in parent.
        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(),
                parent.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // 将地图布局绘制到bitmap上
        canvas.drawBitmap(bt, mapView.getLeft(), mapView.getTop(), null);
        for (View view : views) {
            // Enabling the drawing cache lets getDrawingCache return a bitmap of the view to
            // paint.
            view.setDrawingCacheEnabled(true);
            canvas.drawBitmap(view.getDrawingCache(), view.getLeft(), view.getTop(), null);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 压缩处理
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division keeps it recompressing until the output is under 101 KB. For example,
        // 150 KB gives 150 > 100, so it encodes again at the next quality step.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于xkb,大于继续压缩
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }

        // The result is the compressed JPEG bytes decoded back into a Bitmap.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);

    }


}
