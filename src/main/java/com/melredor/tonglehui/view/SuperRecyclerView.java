package com.melredor.tonglehui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that reports when the list has been scrolled down to its last item, so the screen
 * can load the next page.
 */
public class SuperRecyclerView extends RecyclerView {

    private OnBottomCallback onBottomCallback;

    public SuperRecyclerView(Context context) {
        super(context);
    }

    public SuperRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBottomCallback(OnBottomCallback onBottomCallback) {
        this.onBottomCallback = onBottomCallback;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checked once when a scroll comes to rest, so one swipe to the end asks for one page.
        if (state == SCROLL_STATE_IDLE && onBottomCallback != null && isLastItemVisible()) {
            onBottomCallback.onBottom();
        }
    }

    private boolean isLastItemVisible() {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int lastVisible = -1;
        // GridLayoutManager is a LinearLayoutManager, so both are covered here.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return lastVisible >= adapter.getItemCount() - 1;
    }

    public interface OnBottomCallback {
        void onBottom();
    }

    /**
     * Same callback under the second name the screens use.
     */
    public interface OnBottomListener extends OnBottomCallback {
    }
}
