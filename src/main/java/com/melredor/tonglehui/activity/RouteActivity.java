/*
 * Plans and shows a walking route. onCreate sets up the map view, and bindViews checks the intent
 * for a destination, builds the start and end points, and fires an asynchronous walk query. The
 * map SDK answers through onWalkRouteSearched. That callback reports an error, shows the empty
 * state, or draws the first path on the map and lists its steps. The MapView relies on the
 * activity to forward its lifecycle calls, which the overrides at the end do. A retry reruns the
 * query with the points stored in the fields.
 */
package com.melredor.tonglehui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.amap.error.AMapErrorHandler;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.gaode.WalkRouteOverlay;
import com.melredor.tonglehui.gaode.WalkStepAdapter;
import com.melredor.tonglehui.util.Constants;

/**
 * 内置导航：the walking route from the user's position (Constants.latitude/longitude) to the
 * point passed as "map_latitude"/"map_longitude", drawn on the map, with its steps listed below.
 */
public class RouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private MapView mapView;
    private ListView lvRouteSteps;
    private AMap aMap;
    /**
     * The activity itself, kept as the Context handed to the SDK, the error handler and the
     * adapters.
     */
    private Context context;
    private RouteSearch routeSearch;
    private WalkRouteOverlay walkRouteOverlay;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        context = this;
        mapView = findViewById(R.id.route_map);
        lvRouteSteps = findViewById(R.id.lv_route_steps);
        // The MapView needs its onCreate with the saved state before the map is read from it with
        // getMap.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        setTitleText("步行路线");
        bindViews();
    }

    private void bindViews() {
        Bundle extras = getIntent().getExtras();
        // Without "map_params" there is no destination to route to.
        if (extras == null || !extras.getBoolean("map_params", false)) {
            showNoData();
            setTipsText("暂无目的地");
            return;
        }
        // LatLonPoint takes latitude first, then longitude.
        endPoint = new LatLonPoint(parseCoordinate(extras.getString("map_latitude")),
                parseCoordinate(extras.getString("map_longitude")));
        startPoint = new LatLonPoint(Constants.latitude, Constants.longitude);
        routeSearch = new RouteSearch(context);
        // This activity receives the search results, so onWalkRouteSearched runs once the query in
        // searchWalkRoute finishes.
        routeSearch.setRouteSearchListener(this);
        searchWalkRoute();
    }

    private double parseCoordinate(String value) {
        // A missing or empty value becomes 0 instead of failing. Other text goes to
        // Double.parseDouble, so "30.5" gives 30.5 and non-numeric text throws
        // NumberFormatException.
        if (value == null || value.isEmpty()) {
            return 0;
        }
        return Double.parseDouble(value);
    }

    /**
     * 步行路径规划
     */
    private void searchWalkRoute() {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        // The call returns at once; nothing is drawn until the result comes back through
        // onWalkRouteSearched.
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Any code other than success shows the SDK's message for that code and then the error
        // state.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS) {
            AMapErrorHandler.showErrorByCode(context, errorCode);
            showError();
            return;
        }
        if (result == null || result.getPaths() == null || result.getPaths().size() == 0) {
            showNoData();
            setTipsText("对不起，没有搜索到相关数据！");
            return;
        }
        showContent();
        // Only the first returned path is drawn and listed.
        WalkPath walkPath = result.getPaths().get(0);
        if (aMap != null) {
            if (walkRouteOverlay != null) {
                // Removing the previous overlay stops a repeated search from leaving the old route
                // drawn under the new one.
                walkRouteOverlay.removeFromMap();
            }
            walkRouteOverlay = new WalkRouteOverlay(context, aMap, walkPath,
                    result.getStartPos(), result.getTargetPos());
            walkRouteOverlay.drawRoute();
            // zoomToSpan moves the camera so the whole route fits on screen.
            walkRouteOverlay.zoomToSpan();
        }
        lvRouteSteps.setAdapter(new WalkStepAdapter(context, walkPath.getSteps()));
    }

    /**
     * The listener interface needs all four callbacks, but this class only sends walking queries,
     * so these stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    protected void onRetry() {
        super.onRetry();
        searchWalkRoute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView keeps its own lifecycle and needs these forwarded calls to resume drawing,
        // pause, save its state and free its resources.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
