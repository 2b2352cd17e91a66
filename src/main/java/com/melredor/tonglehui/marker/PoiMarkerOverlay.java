/*
 * Puts one map marker on an AMap for each POI search result. addMarkers creates the markers in
 * list order, tags each with its index and keeps them in a list parallel to poiItems.
 * indexOfMarker turns a clicked marker into that index, and getItem turns the index into the
 * result. zoomToItems fits the camera to the points, using a fixed zoom for a single point.
 * loadIcon returns null here and is protected so that a subclass can supply icons.
 */
package com.melredor.tonglehui.marker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于在地图上显示POI点Marker的overlay
 *
 */
public class PoiMarkerOverlay{
	private AMap map;
	private List<PoiItem> poiItems;
	/**
	 * Position i holds the marker for item i, from addMarkers until removeMarkers.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();

	public PoiMarkerOverlay(AMap amap, List<PoiItem> pois) {
		map = amap;
		poiItems = pois;
	}

	/**
	 * 添加Marker到地图中。
	 */
	public void addMarkers() {
		// A failure on one item stops the loop; markers already added stay on the map and in the
		// list, and the error is only printed.
		try {
			for (int i = 0; i < poiItems.size(); i++) {
				Marker marker=map.addMarker(createMarkerOptions(i));
				// The item index is stored on the marker so a click handler can read it back
				// directly.
				marker.setObject(i);
				markers.add(marker);
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从地图上删除Marker。
	 */
	public void removeMarkers() {
		for (Marker marker : markers) {
			marker.remove();
		}
		// Emptying the list means indexOfMarker returns -1 for the removed markers from now on.
		markers.clear();
	}

	/**
	 * 移动镜头到当前的视角。
	 */
	public void zoomToItems() {
		try {
			if (poiItems != null && poiItems.size() > 0 && map!=null) {
				// One point has no extent for bounds, so it is centred at zoom 18 instead.
				if (poiItems.size() == 1) {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude()),
							18));
				}else {
					LatLngBounds bounds = buildBounds();
					// 5 is the padding kept between the bounds and the map's edge.
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private LatLngBounds buildBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < poiItems.size(); i++) {
			b.include(new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude()));
		}
		return b.build();
	}

	private MarkerOptions createMarkerOptions(int index) {
		return new MarkerOptions().position(new LatLng(poiItems.get(index).getLatLonPoint().getLatitude(),
						poiItems.get(index).getLatLonPoint().getLongitude())).title(getTitleAt(index))
				.snippet(getSnippetAt(index))
				.icon(loadIcon(index));
	}

	/**
	 * Returns null here, so this class sets no icon of its own; subclasses override it per index.
	 */
	protected BitmapDescriptor loadIcon(int index) {
		return null;
	}

	protected String getTitleAt(int index) {
		return poiItems.get(index).getTitle();
	}

	protected String getSnippetAt(int index) {
		return poiItems.get(index).getSnippet();
	}

	/**
	 * 获取点击的Marker是否在本overlay的标记中。
	 * @param marker
	 * @return 点击的Marker对象在本overlay的标记中，返回其在标记集合中的位置，否则，返回－1；
	 */
	public int indexOfMarker(Marker marker) {
		// Linear scan using equals; the position it returns is also the item index accepted by
		// getItem.
		for (int i = 0; i < markers.size(); i++) {
			if(markers.get(i).equals(marker)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取index项的Marker信息。
	 * @param index
	 * @return 如果index小于Marker集合数量，并且大于等于0，则返回Marker的信息，否则，返回null；
	 */
	public PoiItem getItem(int index) {
		// Indexes outside 0 to size-1 give null instead of throwing.
		if(index < 0 || index >= poiItems.size()){
			return null;
		}else{
			return poiItems.get(index);
		}
	}

}
