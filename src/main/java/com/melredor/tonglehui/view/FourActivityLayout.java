/*
 * Shows up to four activity entries in cells taken from two inflated copies of one item layout,
 * each copy holding two cells. Construction inflates both copies and collects each cell's image,
 * name, price and clickable container into parallel lists in a fixed order. setData replaces the
 * held entries and refreshItems then fills or blanks each cell by index. Clicking a filled cell
 * opens ActivityDetailActivity with that entry's id.
 */
package com.melredor.tonglehui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.ActivityDetailActivity;
import com.melredor.tonglehui.bean.UserActivityInfoBean;
import com.melredor.tonglehui.imageload.ImageLoader;
import com.melredor.tonglehui.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动显示的4个item的自定义布局
 */
public class FourActivityLayout extends LinearLayout {
    /**
     * Parallel lists indexed 0 to 3, the first copy's two cells then the second copy's;
     * refreshItems reads all four lists at the same index.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<TextView> titleViews = new ArrayList<TextView>();
    private List<TextView> priceViews = new ArrayList<TextView>();
    private List<View> layoutViews = new ArrayList<View>();
    /**
     * Holds its own list of the entries last passed to setData, so later adds or removes on the
     * caller's list don't change what is shown.
     */
    private List<UserActivityInfoBean.UserActivityInfo> activityInfos = new ArrayList<UserActivityInfoBean.UserActivityInfo>();
    private Context context;

    public FourActivityLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FourActivityLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FourActivityLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FourActivityLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.setBackgroundColor(getResources().getColor(R.color.white));

        // Inflated with this as parent but not attached, so the item XML's layout params are
        // resolved against this layout; addView attaches it afterwards.
        View itemView1 = LayoutInflater.from(context).inflate(R.layout.item_four_activity, FourActivityLayout.this, false);
        bindItemViews(itemView1);
        addView(itemView1);

        View itemView2 = LayoutInflater.from(context).inflate(R.layout.item_four_activity, FourActivityLayout.this, false);
        bindItemViews(itemView2);
        addView(itemView2);
    }

    /**
     * The add order fixes the indices: itemView1's cells become 0 and 1, itemView2's become 2 and
     * 3.
     */
    private void bindItemViews(View itemView) {
        ImageView imageView1 = itemView.findViewById(R.id.image);
        ImageView imageView2 = itemView.findViewById(R.id.image2);
        View layout1 = itemView.findViewById(R.id.fl_layout1);
        View layout2 = itemView.findViewById(R.id.fl_layout2);
        TextView tvName1 = itemView.findViewById(R.id.tv_name);
        TextView tvName2 = itemView.findViewById(R.id.tv_name2);
        TextView price1 = itemView.findViewById(R.id.tv_price);
        TextView price2 = itemView.findViewById(R.id.tv_price2);
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        titleViews.add(tvName1);
        titleViews.add(tvName2);
        priceViews.add(price1);
        priceViews.add(price2);
        layoutViews.add(layout1);
        layoutViews.add(layout2);
    }

    /**
     * 注意：该方法需要在本类的initViews()方法执行之后调用
     * @param list
     */
    public void setData(List<UserActivityInfoBean.UserActivityInfo> list) {
        // A null list leaves no entries, which makes refreshItems hide the whole layout with GONE.
        activityInfos.clear();
        if (list != null)
            activityInfos.addAll(list);
        refreshItems();
    }

    /**
     * 刷新第items
     */
    private void refreshItems(){
        if (activityInfos.isEmpty()){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);

            final int TOTAL_ITEM_COUNT = 4;
            // Index of the last entry; with 3 entries it is 2, so cells 0 to 2 are filled and cell
            // 3 is blanked. Entries past the fourth are never shown.
            final int FINAL_SIZE = activityInfos.size() - 1;
            for (int i = 0; i < TOTAL_ITEM_COUNT; i++) {
                if (i > FINAL_SIZE){ // 如果数据不足4，后面的item就隐藏
                    // INVISIBLE rather than GONE keeps the blank cell's space, so filled cells
                    // stay where they are.
                    imageViews.get(i).setVisibility(INVISIBLE);
                    titleViews.get(i).setVisibility(INVISIBLE);
                    priceViews.get(i).setVisibility(INVISIBLE);
                    // Dropping the listener stops a blank cell from opening an entry left over
                    // from an earlier setData.
                    layoutViews.get(i).setOnClickListener(null);
                }else{
                    imageViews.get(i).setVisibility(VISIBLE);
                    titleViews.get(i).setVisibility(VISIBLE);
                    priceViews.get(i).setVisibility(VISIBLE);
                    // Final so the click listener captures this cell's entry rather than the loop
                    // index.
                    final UserActivityInfoBean.UserActivityInfo info = activityInfos.get(i);
                    ImageLoader.getInstance().loadImage(context, info.getUrl(), imageViews.get(i));
                    // A null name shows as empty text; other names are trimmed.
                    titleViews.get(i).setText(info.getName() == null ? "" : info.getName().trim());
                    priceViews.get(i).setText(info.getPrice());
                    layoutViews.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ActivityDetailActivity.class);
                            intent.putExtra(Constants.EXTRA_ACTIVITY_ID, info.getId());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
