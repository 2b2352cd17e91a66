package com.melredor.tonglehui.listener;

import android.view.View;

/**
 * Click and long-click on a RecyclerView row; the adapters pass the row's view and its adapter
 * position.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
