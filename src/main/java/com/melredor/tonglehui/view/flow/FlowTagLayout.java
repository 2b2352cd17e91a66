/*
 * Rebuilds its children from a ListAdapter when the adapter is set or reports a change, and places
 * them in rows that wrap when the next tag would pass the inner width. setAdapter registers an
 * observer that calls reloadData, which recreates every child, clears checkedTags and routes each
 * child's tap to onTagClicked. checkedTags, keyed by adapter position, is the selection that
 * reload and tap handling share, and only mode 2 uses it. onMeasure and onLayout apply the same
 * wrapping rule, counting margins and skipping GONE children, so the rows measured are the rows
 * laid out.
 */
package com.melredor.tonglehui.view.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the views of a ListAdapter as tags, left to right, wrapping to a new line when a tag no
 * longer fits. In a checked mode a tap toggles the tag's selected state and the listener gets the
 * selected positions.
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Mode 0: tags are not selectable; taps only go to the click listener.
     */
    private static final int FLOW_TAG_CHECKED_NONE = 0;
    /**
     * Mode 2: a tap toggles the tag, and any number of tags may be selected.
     */
    private static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private DataSetObserver dataSetObserver;
    /**
     * Any value other than 2 behaves like mode 0, and taps only reach the click listener.
     */
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    private final SparseBooleanArray checkedTags = new SparseBooleanArray();
    private OnTagClickListener onTagClickListener;
    private OnTagSelectListener onTagSelectListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The mode is read on every tap, but checked tags are seeded from the views' selected state
     * only on the next reload.
     */
    public void setTagCheckedMode(int tagMode) {
        this.tagCheckMode = tagMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    /**
     * The tags are rebuilt from the adapter now and on every notifyDataSetChanged.
     */
    public void setAdapter(ListAdapter adapter) {
        // Detaching from the old adapter stops its later changes from rebuilding this layout.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
            reloadData();
        }
    }

    private void reloadData() {
        removeAllViews();
        // Positions from the old data must not stay checked after the adapter's contents change.
        checkedTags.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so each reload creates every tag anew.
            final View childView = adapter.getView(i, null, this);
            addView(childView);
            // A view the adapter hands back already selected starts out checked.
            if (tagCheckMode == FLOW_TAG_CHECKED_MULTI && childView.isSelected()) {
                checkedTags.put(i, true);
            }
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(childView, position);
                }
            });
        }
    }

    private void onTagClicked(View childView, int position) {
        if (tagCheckMode != FLOW_TAG_CHECKED_MULTI) {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(this, childView, position);
            }
            return;
        }
        // SparseBooleanArray returns false for a missing key, so a position never tapped starts
        // unchecked, and its first tap checks it.
        boolean checked = !checkedTags.get(position);
        checkedTags.put(position, checked);
        childView.setSelected(checked);
        // The click listener runs after the toggle, so the selected state it sees on the view is
        // already the new one.
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(this, childView, position);
        }
        if (onTagSelectListener != null) {
            List<Integer> selectedList = new ArrayList<>();
            // For example, with 0 and 2 checked, tapping 1 reports [0, 1, 2], and tapping 0
            // afterwards reports [1, 2].
            for (int i = 0; i < adapter.getCount(); i++) {
                if (checkedTags.get(i)) {
                    selectedList.add(i);
                }
            }
            onTagSelectListener.onItemSelect(this, selectedList);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int available = sizeWidth - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width spec, as if it stood alone on a line,
            // and its margins are added to its footprint below.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // An unbounded width never wraps.
            if (modeWidth != MeasureSpec.UNSPECIFIED && lineWidth > 0 && lineWidth + childWidth > available) {
                // For example, with 300 available and tags 120, 120 and 100 wide, the first two
                // fill a line of 240 and the third starts a new line. The lineWidth > 0 test keeps
                // a tag wider than the line from leaving an empty line before it.
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is never closed inside the loop, so its width and height are added here;
        // with no visible children both stay 0.
        maxLineWidth = Math.max(maxLineWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the given size; otherwise the width is the widest line plus padding,
        // capped below under AT_MOST.
        int width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth
                : maxLineWidth + getPaddingLeft() + getPaddingRight();
        int height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight
                : totalHeight + getPaddingTop() + getPaddingBottom();
        if (modeWidth == MeasureSpec.AT_MOST) {
            width = Math.min(width, sizeWidth);
        }
        if (modeHeight == MeasureSpec.AT_MOST) {
            height = Math.min(height, sizeHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Under AT_MOST the width can shrink to the widest line plus padding, which still holds
        // each measured line, so the breaks here match those of onMeasure.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (left > getPaddingLeft() && left - getPaddingLeft() + childWidth > available) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins are applied inside the tag's slot, so the view starts after its left and top
            // margins.
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These overrides give every child MarginLayoutParams, which the casts in onMeasure and
     * onLayout need. When checkLayoutParams rejects a child's params, they are converted through
     * generateLayoutParams(LayoutParams).
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
