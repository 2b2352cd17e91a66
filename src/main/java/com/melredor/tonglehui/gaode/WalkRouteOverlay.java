/*
 * Draws a walking route on an AMap map as one polyline, with a turn marker at the start of each
 * step. The constructor stores the map, the path, and the start and end points converted to
 * LatLng. drawRoute builds fresh polyline options and adds the start point, then each step's
 * points in order, then the end point. It then passes the markers and the polyline to the
 * inherited RouteOverlay methods. The turn icon is created once and reused for every marker.
 */
package com.melredor.tonglehui.gaode;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 步行路线规划的工具类
 */

public class WalkRouteOverlay extends RouteOverlay {
    /**
     * Route data supplied to the constructor; drawRoute reads its steps each time it runs.
     */
    private WalkPath walkPath;
    private PolylineOptions polylineOptions;
    /**
     * Created lazily by initPolyline on the first draw, then shared by every turn marker of this
     * overlay.
     */
    private BitmapDescriptor turnIcon = null;

    /**
     * 通过此构造函数创建步行路线图层。
     *
     * @param context
     * @param amap
     * @param walkPath
     * @param start
     * @param end
     */
    public WalkRouteOverlay(Context context, AMap amap, WalkPath walkPath,
                            LatLonPoint start, LatLonPoint end) {
        super(context);
        this.aMap = amap;
        this.walkPath = walkPath;
        // startPoint and endPoint are inherited fields; they become the first and last vertices of
        // the polyline.
        startPoint = GaodeUtils.toLatLng(start);
        endPoint = GaodeUtils.toLatLng(end);
    }

    /**
     * 添加步行路线到地图中。
     */
    public void drawRoute() {
        // Builds new polyline options first, so calling drawRoute twice does not append a second
        // copy of the points.
        initPolyline();
        try {
            List<WalkStep> list = walkPath.getSteps();
            polylineOptions.add(startPoint);
            // Example: two steps of 3 and 4 points give 1 + 3 + 4 + 1 = 9 vertices and two turn
            // markers.
            for (int i = 0; i < list.size(); i++) {
                WalkStep step = list.get(i);
                // The marker sits on the step's first point. A step with an empty polyline throws
                // here, the catch ends the loop, and addMarkers and addPolylineToMap are not
                // reached.
                addTurnMarker(step, GaodeUtils.toLatLng(step.getPolyline().get(0)));
                addStepPolyline(step);
            }
            polylineOptions.add(endPoint);
            addMarkers();
            addPolylineToMap();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * 将仅小于一步的两步路连接起来
     * @param curStep 当前步骤
     * @param nextStep 下一个步骤
     */
    private void connectSteps(WalkStep curStep,WalkStep nextStep){
        LatLonPoint currentStepEndPos = getStepEnd(curStep);
        LatLonPoint nextStepStartPos = getStepStart(nextStep);
        if (!currentStepEndPos.equals(nextStepStartPos)){
            drawSegment(currentStepEndPos,nextStepStartPos);
        }
    }
    /**
     * 获取当前一步的结束点
     * @param curStep 当前步
     * @return 终点位置
     */
    private LatLonPoint getStepEnd(WalkStep curStep){
        // Expects a non-empty polyline; an empty one makes the index -1 and get throws.
        return curStep.getPolyline().get(curStep.getPolyline().size() - 1);
    }
    /**
     * 获取当前一步的开始点
     * @param curStep 当前步
     * @return 开始位置
     */
    private LatLonPoint getStepStart(WalkStep curStep){
        return curStep.getPolyline().get(0);
    }
    /**
     * 将未连接的两个点连接起来
     * @param start 起点
     * @param end 终点
     */
    private void drawSegment(LatLonPoint start,LatLonPoint end){
        // 未连接就连一条直线
        LatLng orgBegin = GaodeUtils.toLatLng(start);
        LatLng orgEnd = GaodeUtils.toLatLng(end);
        addSegment(orgBegin, orgEnd);
    }
    /**
     * 添加两点之间的连线，颜色与步行路线一致。
     *
     * @param orgBegin
     * @param orgEnd
     */
    private void addSegment(LatLng orgBegin, LatLng orgEnd) {
        // Both points go onto the shared polyline options, so the join takes the route's colour
        // and width.
        polylineOptions.add(orgBegin, orgEnd);
    }

    /**
     * 添加步行路段polyline。
     */
    private void addStepPolyline(WalkStep walkStep) {
        List<LatLng> latLngs = GaodeUtils.toLatLngList(walkStep.getPolyline());

        polylineOptions.addAll(latLngs);
    }

    /**
     * 添加转向图标。
     */
    private void addTurnMarker(WalkStep walkStep, LatLng point) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.title("方向:" + walkStep.getAction() + "\n道路:"
                + walkStep.getRoad());
        markerOptions.snippet(walkStep.getInstruction());
        markerOptions.visible(markerVisible);
        // Centres the icon on the step's first point.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(turnIcon);
        addMarker(markerOptions);
    }

    private void initPolyline() {
        if (turnIcon == null) {
            turnIcon = createTurnIcon();
        }
        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        polylineOptions.color(getRouteColor()).width(getRouteWidth());
    }

    private void addPolylineToMap() {
        addPolyline(polylineOptions);
    }

}
