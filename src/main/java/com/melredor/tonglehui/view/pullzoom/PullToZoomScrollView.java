/*
 * Turns a downward drag at the top of the scroll range into a taller header instead of a scroll.
 * onMeasure caches the first child LinearLayout and that layout's first child as the zoom view,
 * then sets its height once. onTouchEvent records where the pull began and feeds a quarter of the
 * drag distance to setT, which grows the header. On release, animateBack drives setT back to 0
 * through an ObjectAnimator. onScrollChanged keeps scrollY current so a pull only starts at the
 * top, pins the view at 0 while pulling, and forwards each change to the optional listener.
 */
package com.melredor.tonglehui.view.pullzoom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.listener.PullZoomScrollListener;

/**
 * 可拉伸下放的ScrollView
 */
public class PullToZoomScrollView extends NestedScrollView {

    private int screenHeight;
    /**
     * 头部视图的初始高度
     */
    private int headerHeight;
    /**
     * 记录竖直方向的偏移量
     */
    private int scrollY = 0;
    private ObjectAnimator animator;
    /**
     * PullToZoomScrollView中的第一个View
     */
    private LinearLayout container;
    /**
     * container中的第一个View，下拉时被放大
     */
    private ViewGroup zoomView;
    PullZoomScrollListener listener = null;
    private boolean tracking;
    private boolean pulling;
    private float startY = 0;
    private float deltaY = 0;
    private boolean initialized;

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        // Base header height of 200dp in pixels; setT adds the pull offset on top of this.
        headerHeight = AppUtils.dpToPx(context, 200.0F);
    }

    /**
     * @param listener:自定义onScrollChangedListener
     */
    public void setMyNestedScrollViewListener(PullZoomScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once because setT calls requestLayout, and each later measure would otherwise reset
        // the enlarged height back to headerHeight.
        if (!initialized) {
            container = (LinearLayout) getChildAt(0);
            zoomView = (ViewGroup) container.getChildAt(0);

            zoomView.getLayoutParams().height = headerHeight;
            initialized = true;
        }
    }

    /**
     * 处于顶部时手指下拉，按下拉距离的1/4增加头部视图高度；
     * 松开手指后以动画回弹到初始高度
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    // Uses the deltaY left by the last move event as the animation's starting
                    // offset.
                    animateBack();
                    pulling = false;
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollY <= 0) {
                    // startY is taken at the first move seen at the top, not at ACTION_DOWN, so
                    // the pull is measured from where the content reached the top; it stays fixed
                    // until UP or CANCEL.
                    if (!tracking) {
                        // on pulling down
                        startY = ev.getY();
                        tracking = true;
                    }
                    deltaY = ev.getY() - startY;
                    if (deltaY > 0) {
                        pulling = true;
                        // For example, an 80 px drag gives (int) -80 / 4 = -20, so the header
                        // grows 20 px.
                        setT((int) -deltaY / 4);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    public void setT(int offset) {
        // Keeps the content at the top so the drag enlarges the header rather than scrolling it;
        // positive offsets change nothing.
        scrollTo(0, 0);
        if (offset <= 0) {
            zoomView.getLayoutParams().height = headerHeight - offset;
            zoomView.requestLayout();
        }
    }

    private void animateBack() {
        if (animator == null || !animator.isRunning()) {
            // The "t" property resolves to setT, animating from the last applied offset to 0 (back
            // to headerHeight) in 150 ms; a running animation is not restarted.
            animator = ObjectAnimator.ofInt(this, "t", (int) -deltaY / 4, 0);
            animator.setDuration(150);
            animator.start();
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // onTouchEvent reads this to allow a pull only when the view is at the top.
        scrollY = t;
        if (t <= headerHeight && t >= 0 && !pulling) {
            zoomView.setTranslationY(0);
        }
        if (pulling) {//下拉时保持在顶部
            scrollTo(0, 0);
        }
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
