/*
 * Callback that receives a selected position as latitude, then longitude.
 */
package com.melredor.tonglehui.listener;

public interface CoordinateSelectListener {
    void onCoordinateSelected(double latitude,double longitude);
}
