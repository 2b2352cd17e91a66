/*
 * Base class for drawing a route on an AMap and taking it off again. A subclass sets aMap,
 * startPoint and endPoint, which nothing here assigns, then calls addMarkers for the two ends and
 * addMarker and addPolyline for each step. Those two methods record what they add, so zoomToSpan
 * can frame the lines and removeFromMap can remove every item this overlay put on the map. The
 * drawing methods and zoomToSpan need those three fields set before they are called.
 */
package com.melredor.tonglehui.gaode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的基类：起终点标记、路段折线和途经点标记，并记下加到地图上的每一项，以便一起移除。
 */
public class RouteOverlay {
    protected AMap aMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    /**
     * Whether the step markers are shown; start and end markers are always shown.
     */
    protected boolean markerVisible = true;

    private Context context;
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();
    private Marker startMarker;
    private Marker endMarker;

    public RouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * 添加起点和终点标记。
     */
    protected void addMarkers() {
        // Both ends are kept in their own fields instead of the markers list, and removeFromMap
        // removes them separately.
        startMarker = aMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(createIcon(R.drawable.dir_start)).title("起点"));
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(createIcon(R.drawable.dir_end)).title("终点"));
    }

    /**
     * 添加途经点标记。
     */
    protected void addMarker(MarkerOptions options) {
        Marker marker = aMap.addMarker(options);
        // Only non-null results are recorded, so removeFromMap never calls remove on a missing
        // marker.
        if (marker != null) {
            markers.add(marker);
        }
    }

    /**
     * 添加路线折线。
     */
    protected void addPolyline(PolylineOptions options) {
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * 途经点图标：白边的路线色圆点。
     */
    protected BitmapDescriptor createTurnIcon() {
        // For a size of 36 px the white disc has a radius of 18 and the route-coloured disc a
        // radius of 12, leaving a 6 px white ring.
        int size = AppUtils.dpToPx(context, 12f);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(getRouteColor());
        canvas.drawCircle(size / 2f, size / 2f, size / 3f, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private BitmapDescriptor createIcon(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // The bitmap takes the drawable's intrinsic size, so the drawable must have one;
        // Bitmap.createBitmap rejects a width or height of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Subclasses can override this to restyle a route, and createTurnIcon picks up the override
     * for its inner dot.
     */
    protected int getRouteColor() {
        return Color.parseColor("#6db74d");
    }

    protected float getRouteWidth() {
        return 18f;
    }

    /**
     * 移动镜头，使起点、终点和整条路线都在屏幕内。
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The ends are included even when no polyline was added, so the bounds are never empty.
        builder.include(startPoint);
        builder.include(endPoint);
        for (Polyline polyline : polylines) {
            for (LatLng point : polyline.getPoints()) {
                builder.include(point);
            }
        }
        // The 50 is padding in pixels between the bounds and the map's edges.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /**
     * 从地图上移除此图层加上的全部标记和折线。
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // The lists are emptied so a later call does not remove the same steps again, and the
        // overlay can record a new route.
        markers.clear();
        polylines.clear();
    }
}
