/*
 * Static helpers for the AMap code: reading a stream fully into bytes, converting between the map
 * library's LatLng and the search service's LatLonPoint, and scaling a bitmap by a factor.
 */
package com.melredor.tonglehui.gaode;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// 工具类
class GaodeUtils {
    /**
     * Chunk size used by readBytes; it is public and not final, so a change affects every later
     * read.
     */
    public static int bufferSize = 2048;

    /*
     * 读取流，返回字节流
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        // Reads chunks until read returns -1 and appends only the bytes actually read, so a
        // 5000-byte stream might arrive as 2048, 2048 and 904. The stream is left open for the
        // caller.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[bufferSize];
        int size;
        while ((size = is.read(data, 0, bufferSize)) != -1) {
            buffer.write(data, 0, size);
        }
        return buffer.toByteArray();
    }

    /*
     * 相互转换
     */
    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Order is kept, and an empty list yields an empty list.
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPoints) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint latLonPoint : latLonPoints) {
            latLngs.add(toLatLng(latLonPoint));
        }
        return latLngs;
    }

    /*
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        // Casting truncates, so a 101 by 50 bitmap at scale 0.5 becomes 50 by 25; the true flag
        // asks for filtering when resampling.
        int width = (int) (bitmap.getWidth() * scale);
        int height = (int) (bitmap.getHeight() * scale);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
