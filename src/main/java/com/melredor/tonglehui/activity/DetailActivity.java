/*
 * Shows one business, fetched by the id in the "business_id" extra, and lets the user act on it.
 * onCreate builds the lists and adapters, then loadData requests the business; only a non-empty
 * response fills the page through bindData and then starts the comment and similar-business
 * requests. Clicks go through onViewClicked, which ignores taps until business is set. Buying is
 * two steps: a tag tap sets selectedCourse, the confirm button copies it to confirmedCourse and
 * shows the pay bar, and paying needs a confirmed course plus a cached login. The map list and
 * course panel slide up over a mask; hidePanels closes them, and Back closes them before leaving.
 */
package com.melredor.tonglehui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.CommentAdapter;
import com.melredor.tonglehui.adapter.DiscountAdapter;
import com.melredor.tonglehui.adapter.MapNameAdapter;
import com.melredor.tonglehui.adapter.SimilarItemAdapter;
import com.melredor.tonglehui.adapter.TagAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.bean.CommentBean;
import com.melredor.tonglehui.book.XiaoMiCalendarActivity;
import com.melredor.tonglehui.business.BusinessInfoActivity;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.order.PayOrderCourseActivity;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.view.MyListView;
import com.melredor.tonglehui.view.flow.FlowTagLayout;
import com.melredor.tonglehui.view.flow.OnTagClickListener;
import com.melredor.tonglehui.view.pullzoom.PullToZoomScrollView;
import com.melredor.tonglehui.view.rating.BaseRatingBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情：one business passed as "business_id" — pictures, prices, address and hours, its
 * courses to choose and pay for, comments and similar businesses. From here the user books a
 * trial lesson, calls the business, navigates to it, collects or shares it.
 */
public class DetailActivity extends BaseActivity {

    /**
     * Page views read and filled by bindData and the click handlers; tvAvgPrice carries the
     * platform price and tvNormalPrice the business's own price, drawn struck through.
     */
    TextView tvAvgPrice;
    TextView tvNormalPrice;
    TextView llSubscribeAudition;
    TextView llContactMerchant;
    TextView tvAddress;
    TextView tvNumber;
    TextView tvAge;
    TextView tvAvgAge;
    TextView tvOpenTime;
    LinearLayout activityDetail;
    ImageView ivDetailHome;
    TextView tvBusinessIntroduce;
    ImageView ivBtnUnfold;
    TextView tvWatchComment;
    TextView tvJutianshiPrice;
    TextView tvOtherPrice;
    TextView tvSelectCourse;
    TextView tvCourseTime;
    Button btnConfirmPrice;
    TextView tvTotalPrice;
    TextView tvEconomy;
    Button btnPay;
    RelativeLayout rvPay;
    TextView llSelectCorse;
    TextView llIntroduceCorse;
    /**
     * Hidden by initViews and shown by bindData only when the business has a video URL.
     */
    JCVideoPlayerStandard jcVideo;
    RecyclerView rvMap;
    RelativeLayout rlMap;
    LinearLayout llNavigation;
    TextView tvUnfold;
    LinearLayout llUnfoldComments;
    PullToZoomScrollView nsvScroll;
    FlowTagLayout ftlCourseType;
    TextView tvNoComment;
    TextView tvSimilarRecommend;
    FrameLayout flMasking;
    BaseRatingBar srbRate;
    TextView tvCourseType;
    LinearLayout llCourseSelect;
    LinearLayout llPay;
    View view;
    ImageView iv1;
    MyListView lvPic;
    RecyclerView rvRecommend;
    TextView tvClose;
    TextView tvSleepTime;
    LinearLayout llRestTime;
    TextView tvTips;
    TextView tvBusinessPhone;
    LinearLayout llBusinessPhone;
    TextView tvCollection;
    TextView tvShare;
    TextView tvBuy;
    TextView tvSymbol;
    TextView tvShopTips;
    TextView tvUnit;
    RecyclerView rvComment;
    RelativeLayout llBottomNav;
    RelativeLayout rvSelectCourse;
    View viewBottom;
    TextView lineShadowFold;
    FrameLayout flUnfold;
    RecyclerView rvDiscountTips;

    /**
     * Folded, the introduction shows this many lines and the picture list this many pictures.
     */
    private static final int FOLDED_LINES = 3;
    private static final int FOLDED_PICTURES = 2;

    /**
     * The activity itself, kept so the anonymous listeners and PictureAdapter can start activities
     * and load images with it.
     */
    private Context context;
    private String businessId;
    /**
     * Null until loadData gets a non-empty response; onViewClicked and navigate read it, so they
     * must not run before then.
     */
    private BannerList1 business;
    private Animation upBottomAnim;
    private Animation bottomUpAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    /**
     * Rows of the navigation list, rebuilt by bindData; navigate switches on these exact strings,
     * so a label changed in one place must change in the other.
     */
    private List<String> mapOptions = new ArrayList<>();
    private MapNameAdapter mapAdapter;
    private List<CommentBean> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private List<BannerList> recommendList = new ArrayList<>();
    private SimilarItemAdapter recommendAdapter;
    private List<String> pictures = new ArrayList<>();
    private PictureAdapter pictureAdapter;
    private TagAdapter<String> courseTagAdapter;
    /**
     * Kept in the same order as the course tags, so tag position i is courses.get(i);
     * selectCourse, showSelectedCourse and the pay button index into it with that position.
     */
    private List<BannerList1.CourseInfoBean> courses = new ArrayList<>();
    /**
     * The course tapped in the panel, and the one confirmed for payment; -1 while none.
     */
    private int selectedCourse = -1;
    private int confirmedCourse = -1;
    /**
     * Toggled by the unfold arrow; true lifts the introduction's line limit.
     */
    private boolean introduceUnfolded;
    /**
     * Read by PictureAdapter.getCount and showPictures; toggled by the picture unfold row.
     */
    private boolean picturesUnfolded;
    /**
     * Only the business request is kept, and onDestroy disposes it; the comment and recommendation
     * callbacks instead check their views for null before touching them.
     */
    private Disposable businessDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        // Set before initViews, whose listeners and PictureAdapter read it.
        context = this;
        // 添加Activity到堆栈
        ActivityStack.getInstance().push(this);
        // Views and adapters must exist before loadData, because its response calls
        // courseTagAdapter.setData and mapAdapter.notifyDataSetChanged.
        initViews();
        // getStringExtra gives null when the extra is absent; the value is used unchanged by every
        // request and by the collection list.
        businessId = getIntent().getStringExtra("business_id");
        loadData();
    }

    private void initViews() {
        // bottomUpAnim slides a panel in, upBottomAnim slides it out, and the fade pair shows and
        // hides the mask.
        upBottomAnim = AnimationUtils.loadAnimation(this, R.anim.up_bottom_anim);
        bottomUpAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_up_anim);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

        // The player shows once a business with a video has loaded.
        jcVideo.setVisibility(View.GONE);
        rlMap.setVisibility(View.GONE);
        rvSelectCourse.setVisibility(View.GONE);
        flMasking.setVisibility(View.GONE);
        llPay.setVisibility(View.GONE);

        rvMap.setLayoutManager(new LinearLayoutManager(this));
        rvMap.setItemAnimator(new DefaultItemAnimator());
        rvMap.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mapAdapter = new MapNameAdapter(this, mapOptions);
        // Navigation starts on press; the release callback does nothing.
        mapAdapter.setItemClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View v, int position) {
                navigate(mapOptions.get(position));
            }

            @Override
            public void onItemReleased(View v, int position) {

            }
        });
        rvMap.setAdapter(mapAdapter);

        // Nested scrolling is off so the list moves with the page's scroll view instead of
        // scrolling on its own.
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setItemAnimator(new DefaultItemAnimator());
        rvComment.setNestedScrollingEnabled(false);
        commentAdapter = new CommentAdapter(this, comments);
        // Folded, the list shows the first three comments.
        commentAdapter.setExpanded(false);
        rvComment.setAdapter(commentAdapter);

        rvRecommend.setLayoutManager(new LinearLayoutManager(this));
        rvRecommend.setItemAnimator(new DefaultItemAnimator());
        rvRecommend.setNestedScrollingEnabled(false);
        recommendAdapter = new SimilarItemAdapter(this, recommendList);
        rvRecommend.setAdapter(recommendAdapter);

        pictureAdapter = new PictureAdapter();
        lvPic.setAdapter(pictureAdapter);
        lvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The photo screen gets a copy of all pictures, not just the folded ones shown;
                // the tapped position still matches because the folded list shows the first ones.
                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("comment_list", new ArrayList<>(pictures));
                bundle.putInt("photo_position", position);
                bundle.putInt("photo_which", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        courseTagAdapter = new TagAdapter<>(this);
        ftlCourseType.setTagCheckedMode(0);
        ftlCourseType.setAdapter(courseTagAdapter);
        // Tapping a tag only records the choice; nothing is bought until the confirm button copies
        // it.
        ftlCourseType.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                selectCourse(position);
            }
        });
    }

    /**
     * Sends the current coordinates with the id, so the response can relate the business to where
     * the user is.
     */
    private void loadData() {
        // A coordinate of 0 is unknown and is sent as "".
        String longitude = Constants.longitude != 0 ? Constants.longitude + "" : "";
        String latitude = Constants.latitude != 0 ? Constants.latitude + "" : "";
        ApiClient.createService(ApiService.class)
                .getInfo_by_ids(businessId, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BannerList1>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so onDestroy can drop this response if the activity closes first.
                        businessDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull List<BannerList1> businesses) {
                        // A null or empty list means the business was not found: the no-data view
                        // shows with 商家不存在 and no follow-up request is made.
                        if (businesses != null && businesses.size() > 0) {
                            // Only the first business in the list is used.
                            business = businesses.get(0);
                            // bindData fills the views before showContent reveals them, and the
                            // comment and recommendation requests start only once business exists.
                            bindData();
                            showContent();
                            loadComments();
                            loadRecommend();
                        } else {
                            showNoData();
                            setTipsText("商家不存在");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Shows the error view; its retry goes through onRetry, which reloads from
                        // the start.
                        Logger.logError(DetailActivity.class, e.getLocalizedMessage() + ":" + e.getMessage());
                        showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Repeats the whole load, including comments and recommendations when it succeeds.
        loadData();
    }

    /**
     * 绑定商家信息
     */
    private void bindData() {
        setTitleText(business.getName());
        Glide.with(this)
                .load(business.getHome_figure_url())
                .placeholder(R.drawable.default_img)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivDetailHome);
        // With a video URL the player is set up with the home figure as its thumbnail; without one
        // it stays hidden.
        if (!TextUtils.isEmpty(business.getVideo_url())) {
            jcVideo.setVisibility(View.VISIBLE);
            jcVideo.setUp(business.getVideo_url(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, business.getName());
            Glide.with(this).load(business.getHome_figure_url()).centerCrop().into(jcVideo.thumbImageView);
        } else {
            jcVideo.setVisibility(View.GONE);
        }
        srbRate.setRating(business.getScore());
        // Concatenating "" turns the count into text, so setText is not handed a number that it
        // would take as a resource id.
        tvNumber.setText(business.getSales_count() + "");
        // The platform price, with the business's own price crossed out beside it.
        tvAvgPrice.setText(business.getJutianshi_price());
        // The strike-through flag is OR'ed into the paint's flags so the ones already set are
        // kept.
        tvNormalPrice.getPaint().setFlags(tvNormalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // An empty business price shows nothing instead of a bare ￥.
        tvNormalPrice.setText(TextUtils.isEmpty(business.getBusiness_price()) ? "" : "￥" + business.getBusiness_price());
        tvAddress.setText(business.getAddress());
        tvAge.setText(business.getSuitable_age());
        tvAvgAge.setText(business.getAvg_edu_age());
        tvOpenTime.setText(business.getBusiness_hours());
        if (TextUtils.isEmpty(business.getRestTime())) {
            llRestTime.setVisibility(View.GONE);
        } else {
            llRestTime.setVisibility(View.VISIBLE);
            tvSleepTime.setText(business.getRestTime());
        }
        tvBusinessPhone.setText(business.getPhone());
        tvBusinessIntroduce.setText(business.getDescription());
        // Each load starts folded to FOLDED_LINES lines.
        tvBusinessIntroduce.setMaxLines(FOLDED_LINES);
        // The collected state is read from the cache on every bind, so changes made on other
        // screens show after a reload.
        tvCollection.setText(isCollected() ? "已收藏" : "收藏");

        // Activity tags win over label tags, as in the business lists.
        List<String> tags = new ArrayList<>();
        String activity = business.getActivity();
        String label = business.getLabel();
        // Activity tags are used when present and label tags are ignored, e.g. activity "a,b"
        // gives tags a and b; only with no activity text does the label split instead. split keeps
        // inner empty pieces, so "a,,b" gives three tags, one empty.
        if (activity != null && !activity.isEmpty()) {
            for (String tag : activity.split(",")) {
                tags.add(tag);
            }
        } else if (label != null && !label.isEmpty()) {
            for (String tag : label.split(",")) {
                tags.add(tag);
            }
        }
        LinearLayoutManager tagsManager = new LinearLayoutManager(this);
        tagsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDiscountTips.setLayoutManager(tagsManager);
        rvDiscountTips.setAdapter(new DiscountAdapter(this, tags));

        // The business's activities, one per line.
        StringBuilder shopTips = new StringBuilder();
        if (business.getActivityList() != null) {
            for (BannerList1.ActivityListBean activityBean : business.getActivityList()) {
                if (shopTips.length() > 0) {
                    shopTips.append("\n");
                }
                shopTips.append(activityBean.getName()).append("：").append(activityBean.getContent());
            }
        }
        if (shopTips.length() > 0) {
            tvShopTips.setVisibility(View.VISIBLE);
            tvShopTips.setText(shopTips.toString());
        } else {
            tvShopTips.setVisibility(View.GONE);
        }

        // Rebuilt on every bind so a reload does not duplicate pictures; showPictures then
        // refreshes the fold controls and the list.
        pictures.clear();
        if (business.getDesc_figure_array() != null) {
            for (BannerList1.DescFigureArrayBean figure : business.getDesc_figure_array()) {
                pictures.add(figure.getDesc_figure_url());
            }
        }
        showPictures();

        // courseNames is built from courses in the same order, keeping tag positions equal to
        // course indices.
        courses.clear();
        List<String> courseNames = new ArrayList<>();
        if (business.getCourse_info() != null) {
            courses.addAll(business.getCourse_info());
            for (BannerList1.CourseInfoBean course : courses) {
                courseNames.add(course.getCourse_name());
            }
        }
        courseTagAdapter.setData(courseNames);
        if (!TextUtils.isEmpty(business.getLesson_number())) {
            tvCourseTime.setText(business.getLesson_number() + "课时");
        }
        // Both choices are reset because courses was just replaced, and an old index could point
        // at a different course or past the end.
        selectedCourse = -1;
        confirmedCourse = -1;
        showSelectedCourse();

        // The built-in route comes first, installed map apps follow, and 取消 closes the list.
        mapOptions.clear();
        mapOptions.add("内置导航");
        if (AppUtils.isPackageInstalled(this, "com.baidu.BaiduMap")) {
            mapOptions.add("百度地图");
        }
        if (AppUtils.isPackageInstalled(this, "com.autonavi.minimap")) {
            mapOptions.add("高德地图");
        }
        mapOptions.add("取消");
        mapAdapter.notifyDataSetChanged();
    }

    /**
     * Folded, the first FOLDED_PICTURES pictures show with the shadow line under them.
     */
    private void showPictures() {
        // Example with 5 pictures: folded, the unfold row and shadow show, the text is 展开全部 and
        // the list shows 2; unfolded, the shadow hides, the text is 收起 and all 5 show. With 2 or
        // fewer there is nothing to fold, so the row is hidden.
        boolean foldable = pictures.size() > FOLDED_PICTURES;
        flUnfold.setVisibility(foldable ? View.VISIBLE : View.GONE);
        lineShadowFold.setVisibility(foldable && !picturesUnfolded ? View.VISIBLE : View.GONE);
        tvUnfold.setText(picturesUnfolded ? "收起" : "展开全部");
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * 评论
     */
    private void loadComments() {
        // Comments are requested only after the business loads; no disposable is kept, so the
        // callbacks below can arrive after the activity is gone.
        ApiClient.createService(ApiService.class)
                .getBusinessComment(businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CommentBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<CommentBean> commentBeans) {
                        // A null view means the page is gone, so the response is dropped.
                        if (tvNoComment == null) {
                            return;
                        }
                        comments.clear();
                        // The list is replaced, not appended, so a retry does not duplicate
                        // comments.
                        comments.addAll(commentBeans);
                        commentAdapter.notifyDataSetChanged();
                        showComments();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.logError(DetailActivity.class, e.getLocalizedMessage() + ":" + e.getMessage());
                        // On failure the page shows whatever comments are held, which on a first
                        // load is none, so 暂无 text appears.
                        if (tvNoComment != null) {
                            showComments();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Example: 0 comments show tvNoComment and hide the list; 5 comments show the list and the
     * unfold row, since the folded adapter shows three.
     */
    private void showComments() {
        tvNoComment.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
        rvComment.setVisibility(comments.size() == 0 ? View.GONE : View.VISIBLE);
        // More than three comments can be unfolded here.
        llUnfoldComments.setVisibility(comments.size() > 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * 相似推荐
     */
    private void loadRecommend() {
        // Same coordinate rule as loadData; recommendations are asked for by city, not by
        // business.
        String longitude = Constants.longitude != 0 ? Constants.longitude + "" : "";
        String latitude = Constants.latitude != 0 ? Constants.latitude + "" : "";
        ApiClient.createService(ApiService.class)
                .getRecommend(Constants.cityCode, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BannerList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<BannerList> rspData) {
                        if (tvSimilarRecommend == null || rvRecommend == null) {
                            return;
                        }
                        recommendList.clear();
                        // This business itself is not similar to itself.
                        for (BannerList item : rspData) {
                            // TextUtils.equals also accepts nulls, so an item without an id is
                            // kept rather than throwing.
                            if (!TextUtils.equals(item.getId(), businessId)) {
                                recommendList.add(item);
                            }
                        }
                        recommendAdapter.notifyDataSetChanged();
                        // If the only recommendation was this business, the list ends empty and
                        // the heading hides.
                        tvSimilarRecommend.setVisibility(recommendList.size() > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.logError(DetailActivity.class, e.getLocalizedMessage() + ":" + e.getMessage());
                        if (tvSimilarRecommend != null) {
                            tvSimilarRecommend.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * One handler for every clickable row, told apart by view id; it does nothing before the
     * business has loaded.
     */
    public void onViewClicked(View view) {
        // The rows work once the business has loaded.
        if (business == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_subscribe_audition:
                // 预约试听
                if (checkLogin()) {
                    Intent intent = new Intent(context, XiaoMiCalendarActivity.class);
                    intent.putExtra("business_id", businessId);
                    startActivity(intent);
                }
                break;
            case R.id.ll_contact_merchant:
            case R.id.ll_business_phone:
                // ACTION_DIAL fills in the dialer without placing the call.
                if (!TextUtils.isEmpty(business.getPhone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + business.getPhone()));
                    startActivity(intent);
                }
                break;
            case R.id.tv_business_introduce:
                Intent infoIntent = new Intent(context, BusinessInfoActivity.class);
                infoIntent.putExtra("business_info", business.getDescription());
                startActivity(infoIntent);
                break;
            case R.id.iv_btn_unfold:
                // Integer.MAX_VALUE lifts the line limit; the arrow turns 180 degrees to point the
                // other way.
                introduceUnfolded = !introduceUnfolded;
                tvBusinessIntroduce.setMaxLines(introduceUnfolded ? Integer.MAX_VALUE : FOLDED_LINES);
                ivBtnUnfold.setRotation(introduceUnfolded ? 180 : 0);
                break;
            case R.id.tv_watch_comment:
                Intent commentIntent = new Intent(context, CommentListActivity.class);
                commentIntent.putExtra("business_id", businessId);
                startActivity(commentIntent);
                break;
            case R.id.ll_select_corse:
            case R.id.tv_buy:
                showCoursePanel();
                break;
            case R.id.btn_confirm_price:
                // Confirming needs a tapped course; the confirmed one is what the pay bar shows
                // and what is paid for.
                if (selectedCourse < 0) {
                    AppUtils.showToast(context, "请选择课程");
                } else {
                    confirmedCourse = selectedCourse;
                    hidePanels();
                    showConfirmedCourse();
                }
                break;
            case R.id.btn_pay:
                // The && short-circuits, so with no confirmed course the login screen is not
                // opened.
                if (confirmedCourse >= 0 && checkLogin()) {
                    openPayOrder(courses.get(confirmedCourse));
                }
                break;
            case R.id.ll_introduce_corse:
                // A business that wrote its course introduction shows that text, else its course list.
                Intent courseIntent;
                if (!TextUtils.isEmpty(business.getCourse_introduce())) {
                    courseIntent = new Intent(context, CourseIntroduce2Activity.class);
                    courseIntent.putExtra("course_info", business.getCourse_introduce());
                } else {
                    courseIntent = new Intent(context, CourseIntroduceActivity.class);
                    courseIntent.putExtra("business_id", businessId);
                }
                startActivity(courseIntent);
                break;
            case R.id.ll_navigation:
                // The map list slides in only if it is not already showing; the mask fades in
                // every time.
                if (rlMap.getVisibility() != View.VISIBLE) {
                    rlMap.setVisibility(View.VISIBLE);
                    rlMap.startAnimation(bottomUpAnim);
                }
                showMasking();
                break;
            case R.id.tv_unfold:
            case R.id.fl_unfold:
                picturesUnfolded = !picturesUnfolded;
                showPictures();
                break;
            case R.id.tv_unfold1:
                // Comments unfold once: the row hides and nothing folds them back.
                commentAdapter.setExpanded(true);
                llUnfoldComments.setVisibility(View.GONE);
                break;
            case R.id.fl_masking:
            // Tapping the mask or the close text closes whatever is open.
            case R.id.tv_close:
                hidePanels();
                break;
            case R.id.tv_collection:
                toggleCollection();
                break;
            case R.id.tv_share:
                // The shared text is the name, a space, then SHARE_BUSINESS_URL with the business
                // id appended.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, business.getName());
                shareIntent.putExtra(Intent.EXTRA_TEXT, business.getName() + " " + Constants.SHARE_BUSINESS_URL + businessId);
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
        }
    }

    /**
     * Opens the login screen when no login is cached.
     */
    private boolean checkLogin() {
        // A cached value containing "true" counts as logged in; the default "" does not, so a
        // fresh install goes to login.
        String loginPath = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        if (loginPath.contains("true")) {
            return true;
        }
        startActivity(new Intent(context, LoginActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        return false;
    }

    private void showCoursePanel() {
        // With no courses the panel stays closed and a toast explains why.
        if (courses.size() == 0) {
            AppUtils.showToast(context, "暂无可购买的课程");
            return;
        }
        // The visibility check keeps a second tap from replaying the slide-in.
        if (rvSelectCourse.getVisibility() != View.VISIBLE) {
            rvSelectCourse.setVisibility(View.VISIBLE);
            rvSelectCourse.startAnimation(bottomUpAnim);
        }
        showMasking();
    }

    private void showMasking() {
        flMasking.setVisibility(View.VISIBLE);
        flMasking.startAnimation(fadeInAnim);
    }

    /**
     * Closes the map list, the course panel and the mask, each only if it is showing.
     */
    private void hidePanels() {
        // Each part animates out only if it is showing, so calling this again, as navigate and
        // Back do, replays nothing.
        if (rlMap.getVisibility() != View.GONE) {
            rlMap.setVisibility(View.GONE);
            rlMap.startAnimation(upBottomAnim);
        }
        if (rvSelectCourse.getVisibility() != View.GONE) {
            rvSelectCourse.setVisibility(View.GONE);
            rvSelectCourse.startAnimation(upBottomAnim);
        }
        if (flMasking.getVisibility() != View.GONE) {
            flMasking.setVisibility(View.GONE);
            flMasking.startAnimation(fadeOutAnim);
        }
    }

    /**
     * Only the tapped tag's view is selected, e.g. position 1 of 3 deselects tags 0 and 2.
     */
    private void selectCourse(int position) {
        selectedCourse = position;
        for (int i = 0; i < ftlCourseType.getChildCount(); i++) {
            ftlCourseType.getChildAt(i).setSelected(i == position);
        }
        showSelectedCourse();
    }

    /**
     * The panel shows the tapped course's platform fee and, crossed out, the business's fee.
     */
    private void showSelectedCourse() {
        // With nothing chosen, after bindData resets the choice, the panel prompts and both prices
        // are blank.
        if (selectedCourse < 0) {
            tvSelectCourse.setText("请选择课程");
            tvJutianshiPrice.setText("");
            tvOtherPrice.setText("");
            return;
        }
        BannerList1.CourseInfoBean course = courses.get(selectedCourse);
        tvSelectCourse.setText("已选：" + course.getCourse_name());
        tvJutianshiPrice.setText("￥" + course.getJutianshi_fee());
        tvOtherPrice.getPaint().setFlags(tvOtherPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOtherPrice.setText("￥" + course.getBusiness_fee());
    }

    /**
     * The pay bar shows the confirmed course's price and what it saves on the business's fee.
     */
    private void showConfirmedCourse() {
        // Example: business fee "120" and platform fee "99" show 已省￥21; an equal or higher
        // platform fee hides the saving, and a null or non-numeric fee hides it through the catch.
        // BigDecimal keeps decimal fees exact, e.g. "0.3" minus "0.1" is 0.2, and toPlainString
        // avoids exponent notation.
        BannerList1.CourseInfoBean course = courses.get(confirmedCourse);
        llSelectCorse.setText(course.getCourse_name());
        llPay.setVisibility(View.VISIBLE);
        tvTotalPrice.setText("￥" + course.getJutianshi_fee());
        try {
            BigDecimal economy = new BigDecimal(course.getBusiness_fee()).subtract(new BigDecimal(course.getJutianshi_fee()));
            tvEconomy.setText("已省￥" + economy.toPlainString());
            tvEconomy.setVisibility(economy.signum() > 0 ? View.VISIBLE : View.GONE);
        } catch (NumberFormatException | NullPointerException e) {
            tvEconomy.setVisibility(View.GONE);
        }
    }

    /**
     * 打开课程支付界面
     */
    private void openPayOrder(BannerList1.CourseInfoBean course) {
        BannerList1.BussinessCourseInfo courseInfo = new BannerList1.BussinessCourseInfo();
        // course_id must be a decimal integer string; anything else throws NumberFormatException
        // here.
        courseInfo.setId(Integer.parseInt(course.getCourse_id()));
        courseInfo.setCourseName(course.getCourse_name());
        courseInfo.setPrice(course.getJutianshi_fee());
        Intent intent = new Intent(context, PayOrderCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("business_id", businessId);
        bundle.putString("business_image", business.getHome_figure_url());
        bundle.putString("business_name", business.getName());
        bundle.putSerializable(Constants.COURSE_INFO_KEY, courseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 导航：the chosen map app, or the built-in walking route.
     */
    private void navigate(String appName) {
        // The switch compares with equals against the labels bindData added; every choice, 取消
        // included, then closes the panels.
        switch (appName) {
            case "高德地图":
                Intent amapIntent = new Intent(Intent.ACTION_VIEW);
                amapIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // Start is the user's stored position, end the business's coordinates, named by
                // the business.
                amapIntent.setData(Uri.parse("androidamap://route?sourceApplication=amap&slat=" + Constants.latitude
                        + "&slon=" + Constants.longitude + "&dlat=" + business.getLatitude()
                        + "&dlon=" + business.getLongitude() + "&dname=" + business.getName()
                        + "&dev=0&t=1"));
                startActivity(amapIntent);
                break;
            case "百度地图":
                // An empty coordinate counts as 0; a non-numeric one throws NumberFormatException.
                double longitude = TextUtils.isEmpty(business.getLongitude()) ? 0 : Double.parseDouble(business.getLongitude());
                double latitude = TextUtils.isEmpty(business.getLatitude()) ? 0 : Double.parseDouble(business.getLatitude());
                // Baidu takes its own coordinates, latitude first.
                double[] coordinate = AppUtils.convertCoordinate(longitude, latitude);
                Intent baiduIntent = new Intent();
                // The URI's latlng puts coordinate[1] before coordinate[0].
                baiduIntent.setData(Uri.parse("baidumap://map/direction?destination=name:"
                        + business.getName() + "|latlng:"
                        + coordinate[1] + "," + coordinate[0] + "&mode=transit&sy=3&index=0&target=1"));
                startActivity(baiduIntent);
                break;
            case "内置导航":
                // The built-in route gets the business's coordinates as the strings it holds.
                Intent routeIntent = new Intent(context, RouteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("map_params", true);
                bundle.putString("map_latitude", business.getLatitude());
                bundle.putString("map_longitude", business.getLongitude());
                routeIntent.putExtras(bundle);
                startActivity(routeIntent);
                break;
            case "取消":
                break;
        }
        hidePanels();
    }

    /**
     * The collected ids are a JSON array of strings under "COLLECTION_ID", which
     * MyCollectionActivity lists.
     */
    private List<String> readCollectionIds() {
        // An empty cache gives an empty list, as does JSON that parses to null; the list returned
        // can be changed and written back, which toggleCollection does.
        String value = DataCache.getInstance(context).get(Constants.COLLECTION_ID_KEY, "");
        List<String> ids = null;
        if (!value.isEmpty()) {
            ids = AppGlobals.getGson().fromJson(value, new TypeToken<List<String>>() {
            }.getType());
        }
        return ids == null ? new ArrayList<String>() : ids;
    }

    private boolean isCollected() {
        // Reads the cache each call, so it always reflects the last write.
        return readCollectionIds().contains(businessId);
    }

    private void toggleCollection() {
        List<String> ids = readCollectionIds();
        // remove(Object) takes out the first matching id, e.g. ["3","7"] toggled on "7" becomes
        // ["3"].
        if (ids.contains(businessId)) {
            ids.remove(businessId);
            AppUtils.showToast(context, "已取消收藏");
            tvCollection.setText("收藏");
        } else {
            ids.add(businessId);
            AppUtils.showToast(context, "收藏成功");
            tvCollection.setText("已收藏");
        }
        // The whole list is written back as JSON, replacing what was stored.
        DataCache.getInstance(context).put(Constants.COLLECTION_ID_KEY, AppGlobals.getGson().toJson(ids));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player reports it handled Back, the press stops there.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Back first closes an open panel.
        if (flMasking.getVisibility() == View.VISIBLE) {
            hidePanels();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Disposed before the activity is torn down, so loadData's callback cannot bind views on a
        // finished page.
        if (businessDisposable != null) {
            businessDisposable.dispose();
        }
        super.onDestroy();
        // 推出Activity从堆栈
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * The business's pictures, one full-width picture per row of lvPic.
     */
    private class PictureAdapter extends BaseAdapter {

        /**
         * Example: 5 pictures folded give 2 rows; unfolded, or with 2 or fewer, the count is the
         * full size.
         */
        @Override
        public int getCount() {
            if (!picturesUnfolded && pictures.size() > FOLDED_PICTURES) {
                return FOLDED_PICTURES;
            }
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            // Indexes the full list; positions past the folded count are never asked for while
            // folded.
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row this adapter makes is an ImageView, so a recycled view can be cast and
            // reused.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                // Fills the row width while adjustViewBounds lets the height follow the picture.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            }
            Glide.with(context)
                    .load(pictures.get(position))
                    .placeholder(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            return imageView;
        }
    }
}
