/*
 * Callback for an item being pressed or released, given its view and position.
 */
package com.melredor.tonglehui.listener;

import android.view.View;

public interface ItemTouchListener {
    void onItemReleased(View v, int pos);
    void onItemPressed(View v, int pos);
}
