/*
 * Puts one map marker on an AMap for each cloud search result and links markers and results by
 * position. addMarkers creates the markers in list order, tags each with its index and keeps them
 * in markers, so position i in markers matches item i in cloudItems. indexOfMarker and getMarker
 * rely on that match, and getItem reads the results. removeMarkers takes every marker off the map
 * and empties the list. zoomToItems moves the camera from the items alone, whether or not markers
 * were added. Icons are decoded through the Context, which only the three-argument constructor
 * sets.
 */
package com.melredor.tonglehui.marker;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.cloud.CloudItem;
import com.melredor.tonglehui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于在地图上显示云检索结果Marker的overlay
 *
 */
public class CloudMarkerOverlay {
	/**
	 * Used only by loadIcon, to read drawable resources.
	 */
	private Context context;
	private AMap map;
	private List<CloudItem> cloudItems;
	/**
	 * Filled by addMarkers in item order, so position i holds the marker for item i until
	 * removeMarkers empties it.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();

	public CloudMarkerOverlay(Context context, AMap amap, ArrayList<CloudItem> pois) {
		this.context = context;
		map = amap;
		// The caller's list is stored, not copied, so later changes to it move the items that
		// indexes point to.
		cloudItems = pois;
	}

	public CloudMarkerOverlay(AMap amap, List<CloudItem> cloudItems) {
		map = amap;
		this.cloudItems = cloudItems;
	}

	/**
	 * 添加Marker到地图中。
	 */
	public void addMarkers() {
		// A failure at item i ends the loop. Markers 0 to i-1 stay on the map and in the list, and
		// the error is only printed.
		try {
			for (int i = 0; i < cloudItems.size(); i++) {
				Marker marker=map.addMarker(createMarkerOptions(i));
				// The marker carries its item's index, so a click handler can read the index back
				// without searching.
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
		// The list is emptied as well, so getMarker and indexOfMarker no longer return markers
		// that have been removed from the map.
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	/**
	 * 移动镜头到当前的视角。
	 */
	public void zoomToItems() {
		try {
			if (cloudItems != null && cloudItems.size() > 0 && map!=null) {
				// A bounds around a single point has no extent, so one item gets a centred camera
				// at fixed zoom 18 instead.
				if (cloudItems.size() == 1) {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(cloudItems.get(0).getLatLonPoint().getLatitude(), cloudItems.get(0).getLatLonPoint().getLongitude()),
							18));
				}else {
					LatLngBounds bounds = buildBounds();
					// 5 is the padding kept between the fitted bounds and the map's edge.
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grows a bounds that covers every item's point. zoomToItems calls it only when there are at
	 * least two items.
	 */
	private LatLngBounds buildBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < cloudItems.size(); i++) {
			b.include(new LatLng(cloudItems.get(i).getLatLonPoint().getLatitude(), cloudItems.get(i).getLatLonPoint().getLongitude()));
		}
		return b.build();
	}

	private MarkerOptions createMarkerOptions(int index) {
		return new MarkerOptions().position(new LatLng(cloudItems.get(index).getLatLonPoint().getLatitude(),
						cloudItems.get(index).getLatLonPoint().getLongitude())).title(getTitleAt(index))
				.snippet(getSnippetAt(index))
				.icon(loadIcon(index));
	}

	/**
	 * Indexes 0 to 9 get the numbered icons water_red1 to water_red10, and any other index gets
	 * water_red. For example, index 3 gives water_red4 and index 12 gives water_red. A new bitmap
	 * is decoded on every call.
	 */
	protected BitmapDescriptor loadIcon(int index) {
		BitmapDescriptor bitmapDescriptor = null;
		switch (index){
				case 0:
						bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
								context.getResources(), R.drawable.water_red1));
						break;
			case 1:
				bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.water_red2));
				break;
			case 2:
				bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.water_red3));
				break;
			case 3:
				bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.water_red4));
				break;
			case 4:
				bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.water_red5));
				break;
			case 5:
				bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.water_red6));
				break;
			case 6:
				bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.water_red7));
				break;
			case 7:
				bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.water_red8));
				break;
			case 8:
				bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.water_red9));
				break;
			case 9:
				bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.water_red10));
				break;
				default:
						bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
								context.getResources(), R.drawable.water_red));
						break;

		}
			return bitmapDescriptor;
	}

	protected String getTitleAt(int index) {
		return cloudItems.get(index).getTitle();
	}

	protected String getSnippetAt(int index) {
		return cloudItems.get(index).getSnippet();
	}

	/**
	 * 获取点击的Marker是否在本overlay的标记中。
	 * @param marker
	 * @return 点击的Marker对象在本overlay的标记中，返回其在标记集合中的位置，否则，返回－1；
	 */
	public int indexOfMarker(Marker marker) {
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
	public CloudItem getItem(int index) {
		// Checked against the item list, not the markers, so an item can be returned even if its
		// marker was never added.
		if(index < 0 || index >= cloudItems.size()){
			return null;
		}else{
			return cloudItems.get(index);
		}
	}

	/**
	 * 获取index项的Marker对象。
	 * @param index
	 * @return 如果index小于Marker集合数量，并且大于等于0，则返回Marker对象，否则，返回null；
	 */
	public Marker getMarker(int index) {
		// Checked against markers, so this gives null for every index before addMarkers and after
		// removeMarkers.
		if(index < 0 || index >= markers.size()){
			return null;
		}else{
			return markers.get(index);
		}
	}



}
