/*
 * Two paths end the screen, and both put the same two extras: a tap on a list row calls
 * returnAddress with the matching PoiItem, and the confirm button calls returnPickedPoint with the
 * point picked by a map tap. Each successful search refills poiItems and poiNames together, index
 * for index, so a row position names the right PoiItem. A failed search returns early and keeps
 * the old list and markers. The lifecycle overrides at the end forward each step to the MapView.
 */
package com.melredor.tonglehui.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.MapNameAdapter;
import com.melredor.tonglehui.amap.error.AMapErrorHandler;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.listener.CoordinateSelectListener;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.marker.PoiMarkerOverlay;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家地址：searches places by keyword in the current city, shows them as markers and as a list,
 * and returns the chosen one to the caller: its address under "position" and its LatLonPoint under
 * "location". A tap on the map picks that point instead; "确定" then returns it with the address
 * typed in the search field.
 */
public class BusinessAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,
        AMap.OnMarkerClickListener, AMap.OnMapClickListener, CoordinateSelectListener {

    private MapView mapView;
    private EditText etSearch;
    private RecyclerView rvAddress;
    private AMap aMap;
    private Context context;
    private PoiMarkerOverlay poiOverlay;
    /**
     * Entry i here and entry i in poiNames describe the same place. A row tap reads this list by
     * the row's position.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * The row texts for the list. The list is cleared and refilled in place, and the adapter is
     * told with notifyDataSetChanged.
     */
    private List<String> poiNames = new ArrayList<>();
    private MapNameAdapter addressAdapter;
    /**
     * The marker of the current map pick, kept so it can be removed when a new point is chosen.
     */
    private Marker pickedMarker;
    /**
     * Null until the map is tapped. returnPickedPoint will not finish while it is null.
     */
    private LatLonPoint pickedPoint;

    /**
     * The result comes back in the caller's onActivityResult with this request code.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BusinessAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_address);
        context = this;
        mapView = findViewById(R.id.address_map);
        etSearch = findViewById(R.id.et_address_search);
        rvAddress = findViewById(R.id.rv_address);
        // The MapView gets onCreate with the saved state before getMap is called. The overrides
        // below forward each later lifecycle step.
        mapView.onCreate(savedInstanceState);
        // Later code checks aMap for null before each use.
        aMap = mapView.getMap();
        bindViews();
    }

    private void bindViews() {
        setTitleText("商家地址");
        showContent();
        if (aMap != null) {
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
            // Starts at the user's position when it is known.
            if (Constants.latitude != 0 && Constants.longitude != 0) {
                // Centres the map on the known position at zoom level 15. Otherwise the map keeps
                // its default view.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(Constants.latitude, Constants.longitude), 15));
            }
        }
        confirmView.setText("确定");
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button returns the point picked on the map, never a list row.
                returnPickedPoint();
            }
        });
        addressAdapter = new MapNameAdapter(context, poiNames);
        addressAdapter.setItemClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View v, int position) {
                // The position indexes poiItems directly, which works because onPoiSearched fills
                // both lists in the same order.
                returnAddress(poiItems.get(position));
            }

            @Override
            public void onItemReleased(View v, int position) {

            }
        });
        rvAddress.setLayoutManager(new LinearLayoutManager(context));
        rvAddress.setAdapter(addressAdapter);
        findViewById(R.id.tv_address_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim drops outer spaces, so a field of only spaces counts as empty and
                // searchAddress stops with a toast.
                searchAddress(etSearch.getText().toString().trim());
            }
        });
    }

    /**
     * 关键字搜索地址
     */
    private void searchAddress(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            AppUtils.showToast(context, "请输入地址关键字");
            return;
        }
        // The category argument is empty, and the city comes from Constants.city.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", Constants.city);
        // One page of 20 is requested and no other page is ever loaded, so at most 20 places
        // appear.
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        // The call is asynchronous; its result arrives in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int errorCode) {
        // On failure the method returns before anything is cleared, so the previous list and
        // markers stay.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS) {
            AMapErrorHandler.showErrorByCode(context, errorCode);
            return;
        }
        // Both lists are cleared together so their indexes stay aligned.
        poiItems.clear();
        poiNames.clear();
        if (result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                poiItems.add(item);
                // The row text is the place title, with its address on a second line.
                poiNames.add(item.getTitle() + "\n" + item.getSnippet());
            }
        }
        addressAdapter.notifyDataSetChanged();
        // An empty result still clears the list here and the old markers below.
        if (poiItems.size() == 0) {
            AppUtils.showToast(context, "没有找到相关地址");
        }
        if (aMap != null) {
            if (poiOverlay != null) {
                // The old markers are removed first, so each search shows only its own results.
                poiOverlay.removeMarkers();
            }
            // The overlay gets its own copy of the list, so later clears of poiItems leave the
            // markers it holds unchanged.
            poiOverlay = new PoiMarkerOverlay(aMap, new ArrayList<>(poiItems));
            poiOverlay.addMarkers();
            poiOverlay.zoomToItems();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int errorCode) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (poiOverlay != null) {
            // Scrolling by this index relies on the overlay having been built from poiItems in
            // list order.
            int index = poiOverlay.indexOfMarker(marker);
            if (index >= 0) {
                rvAddress.scrollToPosition(index);
            }
        }
        // Returning false leaves the event unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap goes through the same CoordinateSelectListener path as any other caller.
        onCoordinateSelected(latLng.latitude, latLng.longitude);
    }

    /**
     * Marks the picked point; one point is picked at a time.
     */
    @Override
    public void onCoordinateSelected(double latitude, double longitude) {
        pickedPoint = new LatLonPoint(latitude, longitude);
        if (pickedMarker != null) {
            // The old marker is removed, so only one pick shows on the map.
            pickedMarker.remove();
        }
        if (aMap != null) {
            // If aMap is null, the point is still stored and can be returned; only the marker is
            // not drawn.
            pickedMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
        }
    }

    /**
     * The point picked on the map, with the address typed in the search field.
     */
    private void returnPickedPoint() {
        // The typed text, often the search keyword, becomes the returned address; nothing is
        // looked up from the point.
        String address = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            AppUtils.showToast(context, "请输入商家地址");
            return;
        }
        // Text is checked first, then the point, so a missing address is reported even when a
        // point is picked.
        if (pickedPoint == null) {
            AppUtils.showToast(context, "请在地图上点选商家位置");
            return;
        }
        Intent data = new Intent();
        data.putExtra("position", address);
        // Uses the same key and type as returnAddress, so the caller reads both results the same
        // way.
        data.putExtra("location", pickedPoint);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The address is the place's street address, or its name when it has none.
     */
    private void returnAddress(PoiItem poiItem) {
        // For example, a place titled A with an empty snippet returns A as its address.
        String address = TextUtils.isEmpty(poiItem.getSnippet()) ? poiItem.getTitle() : poiItem.getSnippet();
        Intent data = new Intent();
        data.putExtra("position", address);
        data.putExtra("location", poiItem.getLatLonPoint());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle override calls super first and then forwards the step to the MapView.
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
        // Saves the map state into the same Bundle that onCreate later hands to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView must not be used after this call.
        mapView.onDestroy();
    }
}
