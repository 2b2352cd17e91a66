/*
 * GridView that measures itself tall enough to lay out all its rows, whatever height limit the
 * parent gives.
 */
package com.melredor.tonglehui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

     public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
     @Override
     public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

         // Measure with an unbounded height so all rows are laid out
         int expandSpec = MeasureSpec.makeMeasureSpec(
                 Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
         // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, and AT_MOST lets the
         // grid take as much of that height as its rows need.
         super.onMeasure(widthMeasureSpec, expandSpec);
     }
 }
