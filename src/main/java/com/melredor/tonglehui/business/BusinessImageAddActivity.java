/*
 * Lets a logged-in shop set its pictures: one top picture, exactly four banner pictures and four
 * to sixteen introduction pictures, which are then uploaded as one multipart form. On creation it
 * reads the shop id from the cached login answer, fetches the pictures already saved and fills the
 * three slots. onViewClick opens the picker with a limit equal to the room left in a slot, and
 * onActivityResult merges picks or preview edits back into topImage, bannerImages and introImages.
 * submit checks the counts and hands each slot to addImages, so saved pictures go back as
 * addresses and new ones as files.
 */
package com.melredor.tonglehui.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.ImageGridAdapter;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.imageload.GlidePhotoLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片添加Activity
 */

public class BusinessImageAddActivity extends BaseActivity{

    @BindView(R.id.tv_banner_image)
    TextView tvBannerImage;
    @BindView(R.id.tv_intro_image)
    TextView tvIntroImage;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.iv_top_image)
    ImageView ivTopImage;
    @BindView(R.id.iv_banner_image)
    ImageView ivBannerImage;
    @BindView(R.id.iv_intro_image)
    ImageView ivIntroImage;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.rv_banner)
    RecyclerView rvBanner;
    @BindView(R.id.rv_intro)
    RecyclerView rvIntro;

    /**
     * Picker request codes, one per slot; onActivityResult matches each with RESULT_CODE_ITEMS.
     */
    private static final int REQUEST_TOP_IMAGE = 1;
    private static final int REQUEST_BANNER_IMAGE = 2;
    private static final int REQUEST_INTRO_IMAGE = 3;

    /**
     * Preview request codes for the same three slots, kept apart from the picker codes so
     * onActivityResult can tell an edit of the held list from new picks.
     */
    private static final int REQUEST_TOP_PREVIEW = 11;
    private static final int REQUEST_BANNER_PREVIEW = 12;
    private static final int REQUEST_INTRO_PREVIEW = 13;


    /**
     * Set in initViews from the cached login answer; loadImages and submit both send it as the
     * shop's id.
     */
    private String businessId;
    /**
     * bannerImages and introImages are handed to their grid adapters in initViews; code here only
     * changes them in place and then calls notifyDataSetChanged.
     */
    private ArrayList<ImageItem> bannerImages;
    private ArrayList<ImageItem> introImages;
    private ArrayList<ImageItem> videoImages;
    /**
     * Null until a picture fills the top slot; submit refuses to send while it is null, and a tap
     * on ivTop opens the preview only when it is set.
     */
    private ImageItem topImage = null;
    private ImageGridAdapter bannerAdapter;
    private ImageGridAdapter introAdapter;

    public static void start(Activity context){
        Intent intent=new Intent(context,BusinessImageAddActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_image_add);
        ButterKnife.bind(this);
        // The lists must exist before initViews hands them to the adapters, and initViews also
        // sets businessId, which loadImages needs, so this order matters.
        bannerImages = new ArrayList<>();
        introImages = new ArrayList<>();
        videoImages = new ArrayList<>();
        initViews();
        showContent();
        // Without a business login the screen is closing and there is nothing to load.
        if (!isFinishing()) {
            loadImages();
        }
    }

    private void loadImages() {
        // Fetches the saved pictures on an io thread and handles the answer on the main thread,
        // where showImages touches views.
        ApiClient.createService(ApiService.class).getBusinessImages(businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            showImages(new JSONObject(body.string()));
                        } catch (IOException | JSONException e) {
                            // A body that can't be read or parsed ends in the same failure toast
                            // as a network error.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showToast(BusinessImageAddActivity.this, "获取商家图片失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the shop's saved pictures in their slots: the top picture, the banner pictures and
     * the introduction pictures (getBusinessImages' answer).
     */
    private void showImages(JSONObject data) throws JSONException {
        // An answer whose ret is false or missing leaves every slot as it is.
        if (!data.optBoolean("ret")) {
            return;
        }
        if (!data.optString("home_figure_url").isEmpty()) {
            // A saved picture becomes an ImageItem whose path is its address; addImages later
            // spots the http prefix and sends it back as text instead of a file.
            topImage = imageAt(data.optString("home_figure_url"));
            ImagePicker.getInstance().getImageLoader().displayImage(this, topImage.path, ivTop, 0, 0);
            // Hiding the add button leaves only the picture, so from now on the top slot is
            // changed through the preview opened from ivTop.
            ivTopImage.setVisibility(View.GONE);
        }
        JSONArray banners = data.optJSONArray("cycle_figure_urls");
        for (int i = 0; banners != null && i < banners.length(); i++) {
            // Appended, not replacing, so any picks made before the answer arrived stay in the
            // list.
            bannerImages.add(imageAt(banners.getString(i)));
        }
        JSONArray intro = data.optJSONArray("desc_figure_array");
        for (int i = 0; intro != null && i < intro.length(); i++) {
            // Each intro entry is an object of which only desc_figure_url is read; an entry
            // without it throws JSONException, and loadImages turns that into the failure toast.
            introImages.add(imageAt(intro.getJSONObject(i).getString("desc_figure_url")));
        }
        bannerAdapter.notifyDataSetChanged();
        introAdapter.notifyDataSetChanged();
        // An add button hides once its slot is at its cap, 4 banners or 16 intro pictures: 3
        // banners keep the button, 4 hide it.
        ivBannerImage.setVisibility(bannerImages.size() >= 4 ? View.GONE : View.VISIBLE);
        ivIntroImage.setVisibility(introImages.size() >= 16 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only path is filled in; that is all showImages, the preview and addImages read from these
     * items.
     */
    private static ImageItem imageAt(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }

    private void initViews() {
        setTitleText("图片及视频");
        confirmView.setText("提交");
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        confirmView.setVisibility(View.VISIBLE);

        // Html.fromHtml renders the font tag, so the allowed count appears in grey after each
        // caption.
        tvBannerImage.setText(Html.fromHtml("请上传预览页面4张轮播图<font color='#acacac'>（只可传4张）</font>"));
        tvIntroImage.setText(Html.fromHtml("请上传商家环境展示图片<font color='#acacac'>（只可传4-16张）</font>"));
        tvVideo.setText(Html.fromHtml("请上传商家展示视频<font color='#acacac'>（可选）</font>"));
        initImagePicker();

        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no top picture the tap does nothing; the first pick goes through ivTopImage
                // instead.
                if (topImage != null){
                    ArrayList<ImageItem> list = new ArrayList<>();
                    list.add(topImage);
                    Intent intent = new Intent(BusinessImageAddActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, list);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra("extra_from_items", true);
                    // The preview may delete the picture; the edited one-item list comes back
                    // under REQUEST_TOP_PREVIEW.
                    startActivityForResult(intent, REQUEST_TOP_PREVIEW);
                }

            }
        });

        // The 4 here and the 16 for the intro grid are the same caps that onViewClick,
        // onActivityResult and submit use for these slots.
        bannerAdapter = new ImageGridAdapter(this, bannerImages, 4);
        bannerAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BusinessImageAddActivity.this, ImagePreviewDelActivity.class);
                // The whole list goes to the preview, and the list it hands back replaces
                // bannerImages in onActivityResult.
                intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, bannerImages);
                intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intent.putExtra("extra_from_items", true);
                startActivityForResult(intent, REQUEST_BANNER_PREVIEW);
            }
        });
        // Four columns, so the four banners make one row and sixteen intro pictures make four.
        GridLayoutManager bannerLayoutManager = new GridLayoutManager(this, 4);
        rvBanner.setLayoutManager(bannerLayoutManager);
        rvBanner.setAdapter(bannerAdapter);

        GridLayoutManager introLayoutManager = new GridLayoutManager(this, 4);
        rvIntro.setLayoutManager(introLayoutManager);

        introAdapter = new ImageGridAdapter(this, introImages, 16);
        introAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BusinessImageAddActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, introImages);
                intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intent.putExtra("extra_from_items", true);
                startActivityForResult(intent, REQUEST_INTRO_PREVIEW);
            }
        });
        rvIntro.setAdapter(introAdapter);


        // The cached login answer is tested by substring: it must contain both "true" and
        // "businessInfo", or the screen closes, and onCreate then skips loadImages.
        String result = DataCache.getInstance(this).get(Constants.LOGIN_PATH, "");
        if (result == null || !result.contains("true")|| !result.contains("businessInfo")){
            AppUtils.showToast(this, "登录信息过期，请重新登录！");
            finish();
        }else {
            if (result.contains("businessInfo")){
                // Gson maps the same cached text onto BusinessLoginBean to read the shop's id.
                BusinessLoginBean business = AppGlobals.getGson().fromJson(result, BusinessLoginBean.class);
                businessId = business.getBusinessInfo().getId();
            }
        }
    }

    private void submit(){
        // Every slot is checked before anything is sent: a top picture, exactly 4 banners, and 4
        // to 16 intro pictures; 3 banners or 17 intro pictures stop here with a toast.
        if (topImage == null){
            AppUtils.showToast(this, "商家顶部图不能为空");
            return;
        }
        if (bannerImages.size() != 4){
            AppUtils.showToast(this, "商家轮播图必须为4张");
            return;
        }
        if (introImages.size() < 4 || introImages.size() > 16){
            AppUtils.showToast(this, "商家环境展示图片必须为4-16张");
            return;
        }
        // A single multipart form carries the shop id and all three slots, so the server gets the
        // whole picture set in one call.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("businessId", businessId);
        // singletonList lets the one top picture take the same path as the two lists.
        addImages(builder, "top", Collections.singletonList(topImage));
        addImages(builder, "banner", bannerImages);
        addImages(builder, "intro", introImages);
        // The dialog is closed by onComplete after a reply and by onError on failure.
        AppUtils.showProgressDialog(this, "正在提交中...");
        ApiClient.createService(ApiService.class).updateBusinessImages(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // Success is judged by the text "true" appearing anywhere in the body;
                            // only then does the screen close.
                            if (body.string().contains("true")) {
                                AppUtils.showToast(BusinessImageAddActivity.this, "提交成功");
                                finish();
                            } else {
                                AppUtils.showToast(BusinessImageAddActivity.this, "提交失败");
                            }
                        } catch (IOException e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(BusinessImageAddActivity.this, "提交失败");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * One slot's pictures: those picked on the device go up as files under the slot's name, and
     * those the shop already has (paths starting with "http") go back by their addresses, joined
     * with commas in one text part of that name.
     */
    private static void addImages(MultipartBody.Builder builder, String name, List<ImageItem> images) {
        // For example, banners holding saved addresses a and b plus two local files give two file
        // parts named banner and one text part banner with "a,b". With no saved pictures the text
        // part is still sent, empty.
        StringBuilder kept = new StringBuilder();
        for (ImageItem item : images) {
            if (item.path.startsWith("http")) {
                // A comma goes before every address but the first.
                kept.append(kept.length() > 0 ? "," : "").append(item.path);
            } else {
                File file = new File(item.path);
                builder.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        builder.addFormDataPart(name, kept.toString());
    }


    /**
     * Shared picker settings: camera shown and no cropping; the limit of 9 is replaced by
     * onViewClick before every pick.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlidePhotoLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(9);
    }

    @OnClick({R.id.iv_top_image, R.id.iv_banner_image, R.id.iv_intro_image, R.id.iv_video})
    public void onViewClick(View view){
        if (view.getId() == R.id.iv_top_image){
            // The top slot holds one picture, and a new pick replaces it in onActivityResult.
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_TOP_IMAGE);
        }else if (view.getId() == R.id.iv_banner_image){
            // A pick is limited to the room left in the slot: with 1 banner held, 3 more may be
            // chosen. At 4 the button is hidden, so it can't be tapped.
            ImagePicker.getInstance().setSelectLimit(4 - bannerImages.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_BANNER_IMAGE);
        }else if (view.getId() == R.id.iv_intro_image){
            // The same rule holds for intro pictures: 16 minus those held, so 10 held allow 6
            // more.
            ImagePicker.getInstance().setSelectLimit(16 - introImages.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_INTRO_IMAGE);
        }else if (view.getId() == R.id.iv_video){
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with no intent change nothing. Picker codes bring new picks in
        // EXTRA_RESULT_ITEMS, which are added to a slot. Preview codes bring the edited list in
        // EXTRA_IMAGE_ITEMS, which replaces the slot.
        if (intent != null){
            if (requestCode == REQUEST_TOP_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && !images.isEmpty()){
                    //显示图片
                    topImage = images.get(0);
                    ImagePicker.getInstance().getImageLoader().displayImage(this, topImage.path, ivTop, 0, 0);
                }
                // Only a real pick replaces topImage; an empty result keeps any earlier picture,
                // and the add button shows again only when there is none.
                ivTopImage.setVisibility(topImage != null ? View.GONE : View.VISIBLE);
            }else if (requestCode == REQUEST_BANNER_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null){
                    // The picks, made within the room left, add to the banners held; a null list
                    // keeps them as they are, but the grid is still refreshed.
                    bannerImages.addAll(images);
                }
                bannerAdapter.notifyDataSetChanged();
                ivBannerImage.setVisibility(bannerImages.size() >= 4 ? View.GONE : View.VISIBLE);
            }else if (requestCode == REQUEST_INTRO_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null){
                    introImages.addAll(images);
                }
                introAdapter.notifyDataSetChanged();
                ivIntroImage.setVisibility(introImages.size() >= 16 ? View.GONE : View.VISIBLE);
            }else if (requestCode == REQUEST_TOP_PREVIEW && resultCode == ImagePicker.RESULT_CODE_BACK){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null && !images.isEmpty()){
                    //显示图片
                    topImage = images.get(0);
                    ImagePicker.getInstance().getImageLoader().displayImage(this, topImage.path, ivTop, 0, 0);
                }else {
                    // An empty list means the picture was deleted in the preview, so the slot and
                    // its image view are both cleared.
                    topImage = null;
                    ivTop.setImageBitmap(null);
                }
                ivTopImage.setVisibility(topImage != null ? View.GONE : View.VISIBLE);
            }else if (requestCode == REQUEST_BANNER_PREVIEW && resultCode == ImagePicker.RESULT_CODE_BACK){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null){
                    // Cleared and refilled rather than reassigned, so bannerAdapter keeps showing
                    // this same list.
                    bannerImages.clear();
                    bannerImages.addAll(images);
                }
                bannerAdapter.notifyDataSetChanged();
                ivBannerImage.setVisibility(bannerImages.size() >= 4 ? View.GONE : View.VISIBLE);
            }else if (requestCode == REQUEST_INTRO_PREVIEW && resultCode == ImagePicker.RESULT_CODE_BACK){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                Logger.logDebug("images is " + images);
                if (images != null){
                    // Same as the banners: the preview's list replaces the intro pictures in
                    // place, and a null list leaves them untouched.
                    introImages.clear();
                    introImages.addAll(images);
                }
                introAdapter.notifyDataSetChanged();
                ivIntroImage.setVisibility(introImages.size() >= 16 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
