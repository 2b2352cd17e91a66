/*
 * Callback that forwards scroll changes of a PullToZoomScrollView with four position values.
 */
package com.melredor.tonglehui.listener;

import com.melredor.tonglehui.view.pullzoom.PullToZoomScrollView;

public interface PullZoomScrollListener {
    void onScrollChanged(PullToZoomScrollView view, int l, int t, int oldl, int oldt);
}
