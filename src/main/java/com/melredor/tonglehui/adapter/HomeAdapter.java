/*
 * Drives the home screen list. Position 0 is a header with a banner carousel, six category tiles
 * and a looping offer gallery, each later position shows one business, and an optional last row is
 * a load-more footer. getItemCount and getItemViewType together decide which of the three holders
 * each position gets, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it from the lists handed to the constructor. Taps start activities on the MainActivity with a
 * slide transition, except a type "2" banner, which posts its url on RxBus for a logged-in user.
 * The adapter itself handles the category tile clicks.
 */
package com.melredor.tonglehui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.CategoryActivity;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.activity.H5Activity;
import com.melredor.tonglehui.bean.BannerBean;
import com.melredor.tonglehui.bean.BusinessList;
import com.melredor.tonglehui.bean.CategoriesBean;
import com.melredor.tonglehui.bean.FavorableBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.business.BrandBusinessActivity;
import com.melredor.tonglehui.imageload.GlideImageLoader;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.view.GalleryPageTransformer;
import com.melredor.tonglehui.view.MyViewPager;
import com.melredor.tonglehui.view.rating.BaseRatingBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * Acting as its own click listener lets all six category tiles share one onClick, which tells them
 * apart by view id.
 */
public class HomeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from one another.
     */
    private static final int TYPE_HEADER = 0;  //头部View
    private static final int TYPE_ITEM = 1;    //列表新View
    private static final int TYPE_LOAD_MORE = 2;    //新到底部没有更多了

    private int displayMode;
    private boolean enabled = true;
    private boolean expanded = false;
    private int selectedIndex = -1;
    /**
     * Typed as MainActivity rather than a plain Context so that overridePendingTransition can
     * follow each startActivity.
     */
    private MainActivity context;
    /**
     * The four lists are kept as passed in, so the caller's later changes show up on the next
     * bind. bannerList, businessList and categoryList are read without null checks, while
     * favorableList may be null.
     */
    private List<BannerBean> bannerList;
    private List<FavorableBean> favorableList;
    private List<BusinessList> businessList;
    private List<CategoriesBean> categoryList;
    private ItemTouchListener listener;
    private ItemTouchListener itemListener;
    private boolean loading = false;
    /**
     * Decides whether getItemCount reserves a footer row after the businesses.
     */
    private boolean showLoadMore = true;

    public HomeAdapter(MainActivity context, List<BannerBean> bannerList, List<FavorableBean> favorableList, List<BusinessList> businessList, List<CategoriesBean> categoryList) {
        this.context = context;
        this.bannerList = bannerList;
        this.favorableList = favorableList;
        this.businessList = businessList;
        this.categoryList = categoryList;
    }

    public boolean getShowLoadMore() {
        return showLoadMore;
    }

    /**
     * notifyDataSetChanged makes the RecyclerView read getItemCount again, so the footer row is
     * added or dropped on the next layout.
     */
    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;

        notifyDataSetChanged();
    }

    public void setListener(ItemTouchListener listener) {
        this.listener = listener;
    }

    public ItemTouchListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemTouchListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Forwards a tap on the whole header to itemListener.onItemPressed and a long press to
     * onItemReleased, both with the given position. Either does nothing while itemListener is
     * null.
     */
    private void setHeaderClickListeners(final HomeAdapter.MyHeaderHolder header, final int position) {
        header.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null)
                    itemListener.onItemPressed(header.itemView, position);
            }
        });

        header.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null)
                    itemListener.onItemReleased(header.itemView, position);

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                // Inflating with attachToRoot false lets the RecyclerView add the view itself
                // while the parent's layout params still apply.
                holder = new HomeAdapter.MyHeaderHolder(
                        LayoutInflater.from(context).inflate(R.layout.home_head, parent, false));

                break;
            case TYPE_ITEM:
                holder = new HomeAdapter.MyItemHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
                break;
            case TYPE_LOAD_MORE: //加载数据UI
                holder = new HomeAdapter.LoadMore(
                        LayoutInflater.from(context).inflate(R.layout.recycler_load_more, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Holders are told apart by class rather than by view type, so each branch casts to the
        // holder onCreateViewHolder made for that position.
        if (viewHolder instanceof HomeAdapter.MyHeaderHolder) {             //为头部View绑定数据
            final HomeAdapter.MyHeaderHolder header = (HomeAdapter.MyHeaderHolder) viewHolder;
            // Carousel urls are kept in bannerList order, so the page index a click reports points
            // straight back into bannerList.
            List<String> urlList = new ArrayList<>();
            for (int i = 0; i < bannerList.size(); i++) {
                urlList.add(i, bannerList.get(i).getFigure_url());
            }
            header.banner.setImages(urlList)
                    .setImageLoader(new GlideImageLoader())
                    .start();
            // Without offers, the gallery is left as it was. With offers, its adapter, transformer
            // and start page are set again on every bind of the header.
            if(favorableList!=null&&favorableList.size()>0) {
                // Asks for twice the offer count as the off-screen page limit, e.g. 8 for 4
                // offers.
                header.vpGallery.setOffscreenPageLimit(favorableList.size() * 2);
                header.vpGallery.setPageTransformer(true, new GalleryPageTransformer());
                FavorableBannerAdapter adapter = new FavorableBannerAdapter(context,favorableList,businessList);
                header.vpGallery.setAdapter(adapter);
                // Starts deep into the page range: with 4 offers the first page shown is 4 × 501 −
                // 1 = 2003. Passing false jumps there without a scroll animation.
                header.vpGallery.setCurrentItem(favorableList.size() * 501 - 1, false);

                //设置两个item之间显示的距离
                header.vpGallery.setPageMargin(AppUtils.dpToPx(context,20f));
                // Touches anywhere on the surrounding brand layout are handed to the pager, so
                // swiping beside the visible page still moves it. The pager's return value says
                // whether the event was used.
                header.llBrand.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return header.vpGallery.dispatchTouchEvent(event);
                    }
                });
            }

            // The header only ever sits at position 0, so this is always 0. The helper only wires
            // the tiles to onClick.
            setCategoryClickListeners(header, position);
            //轮播图监听器
            header.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Inside this callback, position is the carousel page index, which shadows the
                    // adapter position and indexes bannerList directly.
                    Logger.logError(HomeAdapter.class, "position1=" + position);
                    final BannerBean banner = bannerList.get(position);
                    // Only types "1" and "2" act; a banner of any other type ignores the click.
                    switch (banner.getType()) {
                        case "1":
                            String business_id = bannerList.get(position).getBusiness_id();
                            Intent intent = new Intent(context, BrandBusinessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("business_id", business_id);
                            // The brand screen gets this fixed title rather than a name taken from
                            // the banner.
                            bundle.putString("business_name", "活动专区");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            break;
                        case "2":
                            // Login state is a cached string that counts as logged in when it
                            // contains "true". A missing entry falls back to the default and so
                            // counts as logged out.
                            String token = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
                            if (token.contains("true")) {
                                // No page opens here; the activity url goes out on RxBus for
                                // whichever subscriber handles HomeItemData.
                                postHomeUrl(banner.getActivity_url());
                            } else {
                                AppUtils.showToast(context, "请先登录，再领取！");
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                            break;
                    }
                }
            });
        } else if (viewHolder instanceof HomeAdapter.MyItemHolder) {       //为列表View绑定数据
            HomeAdapter.MyItemHolder item = (HomeAdapter.MyItemHolder) viewHolder;
            // Rows are shifted by one for the header, e.g. position 1 shows businessList[0]. When
            // position − 1 is past the end of the list, binding is skipped and the row's views
            // keep their previous content.
            if ((position - 1) < businessList.size()) {
                final BusinessList business = businessList.get(position - 1);
                List<String> imgUrlList = new ArrayList<>();
                // The row carousel always gets four slots, filled from the four cycle figure urls
                // in order.
                imgUrlList.add(0, business.getCycle_figure_url1());
                imgUrlList.add(1, business.getCycle_figure_url2());
                imgUrlList.add(2, business.getCycle_figure_url3());
                imgUrlList.add(3, business.getCycle_figure_url4());
                //轮播图广告位
                item.bannerItemHome.setImages(imgUrlList)
                        .setImageLoader(new GlideImageLoader())
                        .start();
                // Auto-play is switched off for row carousels after start; the header carousel
                // never gets this call.
                item.bannerItemHome.isAutoPlay(false);
                //机构名字
                item.tvAddressName.setText(business.getName());
                //距离
                if ("-1".equalsIgnoreCase(business.getDistance())) {
                    // A distance of "-1" shows as 0.0km; any other value is shown as the raw
                    // string received.
                    item.tvDistance.setText("0.0km");
                } else {
                    item.tvDistance.setText(business.getDistance());
                }
                // Concatenating with "" turns the count into text; an int passed to setText would
                // be read as a string resource id.
                item.tvNumber.setText(business.getSales_count() + "");
                //机构优惠

                String label = business.getLabel();
                String activity = business.getActivity();

                List<String> lists = new ArrayList<>();
                // Activity tags take precedence over label tags: label is split only when activity
                // is null or empty, and with both empty the tag list stays empty. E.g. activity
                // "a,b" gives two tags and the label is ignored.
                if (activity != null && !activity.isEmpty()) {
                    String[] labels = activity.split(",");
                    for (int i = 0; i < labels.length; i++) {
                        lists.add(labels[i]);
                    }
                } else if (label != null && !label.isEmpty()) {
                    String[] labels = label.split(",");
                    for (int i = 0; i < labels.length; i++) {
                        Logger.logError(HomeAdapter.class, "as=" + labels[i]);
                        lists.add(labels[i]);
                    }
                }

                // A new layout manager and DiscountAdapter are made on every bind, replacing those
                // left on the recycled row by the previous business.
                LinearLayoutManager llManager = new LinearLayoutManager(context);
                llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                item.rvDiscount.setLayoutManager(llManager);
                item.rvDiscount.setItemAnimator(new DefaultItemAnimator());
                DiscountAdapter tagAdapter = new DiscountAdapter(context, lists);
                item.rvDiscount.setAdapter(tagAdapter);

                //机构评分
                float score = business.getScore();
                // Made visible on each bind, so the rating shows even if the bar was hidden
                // earlier.
                item.srbRate.setVisibility(View.VISIBLE);
                item.srbRate.setRating(score);
                item.bannerItemHome.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int bannerPosition) {
                        // Tapping any carousel page opens the same detail screen as tapping the
                        // row; bannerPosition plays no part.
                        Intent intent = new Intent(context, DetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The id comes from the business captured for this row at bind time.
                        bundle.putString("business_id", business.getId() + "");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });
                // Both listeners are replaced on each bind, so a tap opens the detail of the
                // business most recently bound to this holder.
                item.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("business_id", business.getId() + "");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });
            }
        } else if (viewHolder instanceof HomeAdapter.LoadMore) {           //LoadMore无需绑定数据

        }
    }

    /**
     * Every tile gets the adapter itself as listener, and onClick sorts them out by id; the
     * position argument is not used.
     */
    private void setCategoryClickListeners(HomeAdapter.MyHeaderHolder holder, int position) {
        holder.llSwim.setOnClickListener(this);
        holder.llCy.setOnClickListener(this);
        holder.llSy.setOnClickListener(this);
        holder.llYl.setOnClickListener(this);
        holder.llYy.setOnClickListener(this);
        holder.llZj.setOnClickListener(this);
    }

    /**
     * E.g. 3 businesses give 5 rows with the footer or 4 without. An empty list gives only the
     * header, even when showLoadMore is true.
     */
    @Override
    public int getItemCount() {
        //头部 + 列表 + 可选的加载更多；列表为空时只显示头部
        return (businessList.size() > 0) ? (showLoadMore ? businessList.size() + 2 : businessList.size() + 1) : 1;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for ll_zj and any other view; ll_yy to ll_swim map to indexes 1 to 5, and a
        // tile opens only when categoryList has an entry at its index.
        int position = 0;
        switch (v.getId()) {
            case R.id.ll_yy:
                position = 1;
                break;
            case R.id.ll_cy:
                position = 2;
                break;
            case R.id.ll_sy:
                position = 3;
                break;
            case R.id.ll_yl:
                position = 4;
                break;
            case R.id.ll_swim:
                position = 5;
                break;
        }
        // E.g. with 3 categories, ll_sy (index 3) and later tiles do nothing, while ll_zj needs
        // only one entry.
        if (position < categoryList.size()) {
            Intent intent = new Intent(context, CategoryActivity.class);
            Bundle bundle = new Bundle();
            // The whole category object is passed as a Serializable extra under the key
            // "category".
            bundle.putSerializable("category", categoryList.get(position));
            intent.putExtras(bundle);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type goes only to position businessList.size() + 1, e.g. 4 for 3 businesses.
        // When showLoadMore is false, getItemCount stops one short of that, so the footer never
        // shows. With an empty list only position 0 is ever asked for.
        if (position == 0) {    //头部View
            return TYPE_HEADER;
        } else if (position + 1 == businessList.size() + 2)   //最后一个item设置为footerView
            return TYPE_LOAD_MORE;
        else {
            return TYPE_ITEM;   //中间View
        }
    }


    public class LoadMore extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_loading)
        TextView tvLoading;
        @BindView(R.id.ll_load_more)
        LinearLayout llLoadMore;

        /**
         * ButterKnife.bind fills the annotated fields here, so they are usable as soon as the
         * holder exists.
         */
        public LoadMore(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * home_head布局，的顶部布局
     */
    class MyHeaderHolder extends RecyclerView.ViewHolder { //头部View
        @BindView(R.id.banner)
        Banner banner;
        @BindView(R.id.ll_zj)
        TextView llZj;
        @BindView(R.id.ll_yy)
        TextView llYy;
        @BindView(R.id.ll_cy)
        TextView llCy;
        @BindView(R.id.ll_sy)
        TextView llSy;
        @BindView(R.id.ll_swim)
        TextView llSwim;
        @BindView(R.id.ll_yl)
        TextView llYl;
        @BindView(R.id.vp_gallery)
        MyViewPager vpGallery;
        @BindView(R.id.srv_gallery)
        RecyclerView srvGallery;
        @BindView(R.id.ll_brand)
        LinearLayout llBrand;

        /**
         * ButterKnife.bind fills all ten fields from the home_head view; a missing or mistyped id
         * throws while the holder is being created.
         */
        public MyHeaderHolder(View headerView) {
            super(headerView);
            ButterKnife.bind(this, headerView);
        }
    }

    /**
     * item_home布局，列表
     */
    class MyItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.banner_item_home)
        Banner bannerItemHome;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.tv_address_name)
        TextView tvAddressName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.srb_rate)
        BaseRatingBar srbRate;
        @BindView(R.id.rv_discount)
        RecyclerView rvDiscount;

        /**
         * ButterKnife.bind fills the seven row fields from the item_home view before
         * onBindViewHolder can touch them.
         */
        public MyItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 领取红包，成功后打开活动页面
     */
    private void claimRedPacket(String couponId, String redPacketUrl) {
        // Shows a progress dialog, calls saveCoupon on an IO thread and handles the reply on the
        // main thread. Both the reply and an error dismiss the dialog.
        AppUtils.showProgressDialog(context, "正在领取红包中...");
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.saveCoupon(couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {

                    @Override
                    public void onNext(@NonNull Object value) {
                        // The reply is cast to RefundBean; any other type would throw
                        // ClassCastException here.
                        onRefundResult((RefundBean) value);
                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    public void onRefundResult(@NonNull RefundBean value) {
                        AppUtils.dismissProgressDialog();
                        if (value.isRet()) {
                            // On success, the H5 page opens at redPacketUrl with couponId appended
                            // as the userId query parameter. On failure, the server's message is
                            // shown instead.
                            String url = redPacketUrl + "?userId=" + couponId;
                            Intent intent = new Intent(context, H5Activity.class);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                            context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else {
                            AppUtils.showToast(context, value.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error is logged and shown as a generic network toast; nothing is
                        // retried.
                        Logger.logError(HomeAdapter.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context, "网络异常，请稍后再试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 通过RxBus发送首页活动Url
     */
    private void postHomeUrl(String url) {
        // The event carries type 13 and the banner's activity_url. What happens next is up to
        // whichever RxBus subscriber receives HomeItemData.
        HomeItemData itemData = new HomeItemData();
        itemData.setType(13);
        itemData.setUrl(url);
        RxBus.getInstance().post(itemData);
    }

}
