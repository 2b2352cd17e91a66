/*
 * Shows up to four article entries in cells taken from two inflated item layouts, each holding two
 * cells. Construction inflates both and collects each cell's image, title and clickable container
 * into parallel lists in a fixed order. setData replaces the held entries and refreshItems fills
 * or blanks each cell by index. Clicking a filled cell opens MaMiH5Activity with the article's url
 * in the "url" extra.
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
import com.melredor.tonglehui.activity.MaMiH5Activity;
import com.melredor.tonglehui.bean.ArticleInfoBean;
import com.melredor.tonglehui.imageload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章显示的4个item的自定义布局
 */
public class FourArticleLayout extends LinearLayout {
    /**
     * Parallel lists indexed 0 to 3, the first item layout's cells then the second's; refreshItems
     * reads all three at the same index.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<TextView> titleViews = new ArrayList<TextView>();
    private List<View> layoutViews = new ArrayList<View>();
    private List<ArticleInfoBean.ArticleInfo> articleInfos = new ArrayList<ArticleInfoBean.ArticleInfo>();
    private Context context;

    public FourArticleLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FourArticleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FourArticleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FourArticleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.setBackgroundColor(getResources().getColor(R.color.white));

        // The two rows use different layouts, item_four_article then item_four_article2, but both
        // must define image1, image2, text1, text2, fl_layout1 and fl_layout2 for bindItemViews.
        View itemView1 = LayoutInflater.from(context).inflate(R.layout.item_four_article, FourArticleLayout.this, false);
        bindItemViews(itemView1);
        addView(itemView1);

        View itemView2 = LayoutInflater.from(context).inflate(R.layout.item_four_article2, FourArticleLayout.this, false);
        bindItemViews(itemView2);
        addView(itemView2);
    }

    /**
     * The add order fixes indices: itemView1's cells become 0 and 1, itemView2's become 2 and 3.
     */
    private void bindItemViews(View itemView) {
        ImageView imageView1 = itemView.findViewById(R.id.image1);
        ImageView imageView2 = itemView.findViewById(R.id.image2);
        View layout1 = itemView.findViewById(R.id.fl_layout1);
        View layout2 = itemView.findViewById(R.id.fl_layout2);
        TextView tvName1 = itemView.findViewById(R.id.text1);
        TextView tvName2 = itemView.findViewById(R.id.text2);
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        titleViews.add(tvName1);
        titleViews.add(tvName2);
        layoutViews.add(layout1);
        layoutViews.add(layout2);
    }

    /**
     * 注意：该方法需要在本类的initViews()方法执行之后调用
     * @param list
     */
    public void setData(List<ArticleInfoBean.ArticleInfo> list) {
        // A null list leaves no entries, so refreshItems hides the whole layout with GONE.
        articleInfos.clear();
        if (list != null)
            articleInfos.addAll(list);
        refreshItems();
    }

    /**
     * 刷新第items
     */
    private void refreshItems(){
        if (articleInfos.isEmpty()){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);

            final int TOTAL_ITEM_COUNT = 4;
            // With 2 articles this is 1, so cells 0 and 1 are filled and cells 2 and 3 are
            // blanked; articles past the fourth are ignored.
            final int FINAL_SIZE = articleInfos.size() - 1;
            for (int i = 0; i < TOTAL_ITEM_COUNT; i++) {
                if (i > FINAL_SIZE){ // 如果数据不足4，后面的item就隐藏
                    // INVISIBLE keeps the blank cell's space so filled cells keep their positions.
                    imageViews.get(i).setVisibility(INVISIBLE);
                    titleViews.get(i).setVisibility(INVISIBLE);
                    layoutViews.get(i).setOnClickListener(null);
                    // Clearing the listener and making the container unclickable stops a blank
                    // cell from reacting to taps or opening an earlier article.
                    layoutViews.get(i).setClickable(false);
                }else{
                    imageViews.get(i).setVisibility(VISIBLE);
                    titleViews.get(i).setVisibility(VISIBLE);
                    final ArticleInfoBean.ArticleInfo article = articleInfos.get(i);
                    // The image comes from getImg, while getUrl is kept for the page the click
                    // opens.
                    ImageLoader.getInstance().loadImage(context, article.getImg(), imageViews.get(i));
                    // A null name shows as empty text; other names are trimmed.
                    titleViews.get(i).setText(article.getName() == null ? "" : article.getName().trim());
                    layoutViews.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MaMiH5Activity.class);
                            intent.putExtra("url", article.getUrl());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
