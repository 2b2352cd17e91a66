package com.melredor.tonglehui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.DriveSegmentAdapter;
import com.melredor.tonglehui.amap.error.AMapErrorHandler;
import com.melredor.tonglehui.gaode.RouteOverlay;
import com.melredor.tonglehui.util.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The built-in route to a business: AMap's route search answers, the screen shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    @Before
    public void deviceInBeijing() {
        Constants.latitude = 39.92;
        Constants.longitude = 116.46;
    }

    @Test
    public void routeSearchAnswerIsShownAsAMapGivesIt() throws Exception {
        final RouteActivity route = Robolectric.buildActivity(RouteActivity.class, toBusiness()).setup().get();
        // No AMap route server is reachable here: its error code comes back through AMapErrorHandler.
        AppTestSupport.waitFor("AMap's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, route.findViewById(R.id.ll_error_refresh).getVisibility());
    }

    @Test
    public void walkingRouteIsDrawnAndItsStepsListed() throws Exception {
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, toBusiness()).setup().get();
        WalkStep first = step("向东步行300米左转", "左转", new LatLonPoint(39.92, 116.46), new LatLonPoint(39.92, 116.4635));
        WalkStep second = step("沿建国门外大街步行500米到达终点", "", new LatLonPoint(39.92, 116.4635), new LatLonPoint(39.9087, 116.459));
        WalkPath path = new WalkPath();
        path.setSteps(Arrays.asList(first, second));
        WalkRouteResult result = new WalkRouteResult();
        result.setPaths(Arrays.asList(path));
        result.setStartPos(new LatLonPoint(39.92, 116.46));
        result.setTargetPos(new LatLonPoint(39.9087, 116.459));
        route.onWalkRouteSearched(result, 1000); // AMap's answer: a route
        ListView steps = route.findViewById(R.id.lv_route_steps);
        assertEquals(4, steps.getAdapter().getCount()); // start, two steps, end
        assertEquals(first, steps.getAdapter().getItem(1));
        // The turn markers and the line are on the map object.
        Object overlay = field(RouteActivity.class, route, "walkRouteOverlay");
        assertEquals(2, ((List<?>) field(RouteOverlay.class, overlay, "markers")).size());
        List<?> lines = (List<?>) field(RouteOverlay.class, overlay, "polylines");
        assertEquals(6, ((Polyline) lines.get(0)).getPoints().size()); // start, two steps of two points, end
    }

    @Test
    public void drivingRouteReplacesTheWalkAndListsItsSteps() throws Exception {
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, toBusiness()).setup().get();
        AppTestSupport.click(route.confirmView); // 驾车
        assertEquals("驾车路线", route.titleView.getText().toString());
        assertEquals("步行", route.confirmView.getText().toString());
        DriveStep step = new DriveStep();
        step.setInstruction("沿建国门外大街行驶1公里到达终点");
        step.setAction("");
        step.setPolyline(Arrays.asList(new LatLonPoint(39.92, 116.46), new LatLonPoint(39.9087, 116.459)));
        DrivePath path = new DrivePath();
        path.setSteps(Arrays.asList(step));
        DriveRouteResult result = new DriveRouteResult();
        result.setPaths(Arrays.asList(path));
        route.onDriveRouteSearched(result, 1000);
        ListView steps = route.findViewById(R.id.lv_route_steps);
        assertEquals(DriveSegmentAdapter.class, steps.getAdapter().getClass());
        assertEquals(3, steps.getAdapter().getCount()); // start, the step, end
        assertEquals(step, steps.getAdapter().getItem(1));
        assertEquals(2, ((Polyline) field(RouteActivity.class, route, "driveLine")).getPoints().size());
    }

    @Test
    public void routeWithoutDestinationShowsNoData() {
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class).setup().get();
        assertEquals(View.VISIBLE, route.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void errorHandlerNamesTheCodesMeaning() {
        AMapErrorHandler.showErrorByCode(RuntimeEnvironment.getApplication(), 3003);
        assertEquals("起点终点距离过长", ShadowToast.getTextOfLatestToast());
        AMapErrorHandler.showErrorByCode(RuntimeEnvironment.getApplication(), 1805);
        assertEquals("查询失败：1805", ShadowToast.getTextOfLatestToast());
    }

    private static Object field(Class<?> owner, Object of, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    private static Intent toBusiness() {
        return new Intent().putExtra("map_params", true)
                .putExtra("map_latitude", "39.9087").putExtra("map_longitude", "116.459");
    }

    private static WalkStep step(String instruction, String action, LatLonPoint from, LatLonPoint to) {
        WalkStep step = new WalkStep();
        step.setInstruction(instruction);
        step.setAction(action);
        step.setPolyline(Arrays.asList(from, to));
        return step;
    }
}
