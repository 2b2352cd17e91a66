/*
 * Lets the user rate one order with a score, a text and pictures, and posts it as one multipart
 * request. onCreate finds the views, hooks up the submit button, configures the shared ImagePicker
 * and builds the image grid, then bindViews reads the cached login and the intent's order, and may
 * close the screen. Pictures come back from the picker or the preview screen through
 * onActivityResult into selectedImages, which both the grid and the upload read. submitComment
 * checks the score and the text, builds the form from the order, adds each picture, and sends it
 * on an IO thread. The reply is handled on the main thread, where a success notifies the bus and
 * closes the screen.
 */
package com.melredor.tonglehui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.ImagePickerAdapter;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.UnValueInfoBean;
import com.melredor.tonglehui.imageload.GlidePhotoLoader;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.FileUtil;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 发表评价：rates one order passed as Constants.NO_COMMENT_BEAN_KEY (from the 待评价 list) with a
 * score, a text and up to nine pictures. A posted comment sends bus type 9 with one order fewer
 * to rate.
 */
public class WriteCommentActivity extends BaseActivity {

    /**
     * Request codes for the two ImagePicker screens; onActivityResult tells their results apart by
     * these together with the picker's result code.
     */
    public static final int REQUEST_PICK_IMAGE = 100;
    public static final int REQUEST_PREVIEW_IMAGE = 101;

    private ImageView ivCourseImg;
    private TextView tvShopName;
    private TextView tvCourseName;
    private RatingBar rbScore;
    private EditText etComment;
    private TextView tvNum;

    private Context context;
    //图片至多添加数量
    private int maxImageCount = 9;
    /**
     * The pictures to upload, in the order picked; the adapter is built on this same list and each
     * result handler passes it back through setImages, so the grid and the upload loop read one
     * list.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ImagePickerAdapter imageAdapter;
    /**
     * Set in bindViews from the intent; every form field except score, content and timestamp is
     * read from it, so submitComment depends on bindViews having passed its check.
     */
    private UnValueInfoBean order;
    /**
     * Consumer id parsed from the cached login JSON and sent as consumer_id.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        context = this;
        ivCourseImg = findViewById(R.id.iv_course_img);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvCourseName = findViewById(R.id.tv_course_name);
        rbScore = findViewById(R.id.rb_score);
        etComment = findViewById(R.id.et_comment);
        tvNum = findViewById(R.id.tv_num);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
        setTitleText("发表评价");
        // The picker is configured before the grid so the first add tap uses these settings;
        // bindViews runs last because it may finish the activity.
        initImagePicker();
        initRecyclerView();
        bindViews();
    }

    private void bindViews() {
        // The cached login is a JSON string; one without true in it, or an intent with no order,
        // ends the screen before any order field is read.
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        order = (UnValueInfoBean) getIntent().getSerializableExtra(Constants.NO_COMMENT_BEAN_KEY);
        if (!loginInfo.contains("true") || order == null) {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
            return;
        }
        // The login JSON must carry consumer_info for getId to be reached.
        userId = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class).getConsumer_info().getId();
        showContent();
        Glide.with(this)
                .load(order.getOrder_image())
                .placeholder(R.drawable.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivCourseImg);
        tvShopName.setText(order.getBusiness_name());
        tvCourseName.setText(order.getCourse_desc());

        // The limit is the starting text of tvNum in the layout.
        final int maxNum = Integer.parseInt(tvNum.getText().toString());
        // Each edit sets the counter to the limit minus the current untrimmed length: with a limit
        // of 200 and 15 characters typed it shows 185.
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvNum.setText("" + (maxNum - s.toString().length()));
            }
        });
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // ImagePicker is a process-wide singleton, so these settings also apply to any other
        // screen that opens it until that screen sets its own.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlidePhotoLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        // Starting limit of nine; the add tile lowers it to the remaining room before each pick.
        imagePicker.setSelectLimit(maxImageCount);
        // Crops use a rectangular 800 by 800 frame and are saved as 1000 by 1000 pixel images.
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_images);
        imageAdapter = new ImagePickerAdapter(this, selectedImages, maxImageCount);
        imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // -1 is the add tile; any other position previews the picked images.
                if (position == -1) {
                    // Room left: with 4 pictures already chosen the picker allows 5 more, so the
                    // total stays at nine or under.
                    ImagePicker.getInstance().setSelectLimit(maxImageCount - selectedImages.size());
                    startActivityForResult(new Intent(context, ImageGridActivity.class), REQUEST_PICK_IMAGE);
                } else {
                    Intent intentPreview = new Intent(context, ImagePreviewDelActivity.class);
                    // The preview gets a copy of the list, so deletions made there reach
                    // selectedImages only through onActivityResult.
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, new ArrayList<>(imageAdapter.getImages()));
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra("extra_from_items", true);
                    startActivityForResult(intentPreview, REQUEST_PREVIEW_IMAGE);
                }
            }
        });
        // Three pictures per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images are added to the selection; a preview returns the whole selection.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == REQUEST_PICK_IMAGE) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                // Picker results are appended, so a second pick adds to the first instead of
                // replacing it.
                selectedImages.addAll(images);
                imageAdapter.setImages(selectedImages);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null && requestCode == REQUEST_PREVIEW_IMAGE) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            if (images != null) {
                // The preview returns the list left after deletions, which replaces the selection;
                // a cancelled screen or any other result code leaves the selection unchanged.
                selectedImages.clear();
                selectedImages.addAll(images);
                imageAdapter.setImages(selectedImages);
            }
        }
    }

    private void submitComment() {
        String content = etComment.getText().toString().trim();
        // The score is checked before the text, so with neither given only the score toast
        // appears; text made only of whitespace counts as empty after trim.
        if (rbScore.getRating() <= 0) {
            AppUtils.showToast(context, "请为本次课程评分");
            return;
        }
        if (content.isEmpty()) {
            AppUtils.showToast(context, "请填写评价内容");
            return;
        }
        //图文上传
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("business_id", "" + order.getBusiness_id())
                .addFormDataPart("consumer_id", userId)
                .addFormDataPart("order_create_time", "" + order.getNew_created_timestamp())
                .addFormDataPart("order_id", "" + order.getOrder_id())
                .addFormDataPart("content", content)
                .addFormDataPart("score", "" + rbScore.getRating())
                .addFormDataPart("timestamp", AppUtils.getCurrentTimestamp());
        // The form above sends the rating as a float string, four stars as 4.0. Each picture
        // becomes another part named icon, read from its local path and named by the current time
        // in milliseconds plus its own extension, so photo.png keeps .png; with no pictures only
        // the text fields go out.
        for (int i = 0; i < selectedImages.size(); i++) {
            File file = new File(selectedImages.get(i).path);
            RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("icon", System.currentTimeMillis() + "." + FileUtil.getExtension(file.getName()), image);
        }

        // The dialog is closed in onError or onComplete, not in onNext, so it stays up until the
        // stream ends.
        AppUtils.showProgressDialog(context, "正在提交中...");
        ApiClient.createService(ApiService.class)
                .uploadPic(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            // string() reads the whole body once; success is judged only by
                            // whether the body contains true anywhere.
                            String result = responseBody.string();
                            Logger.logError(WriteCommentActivity.class, "result=" + result);
                            if (result.contains("true")) {
                                AppUtils.showToast(context, "评论成功！");
                                HomeItemData homeItemData = new HomeItemData();
                                // Type 9 with -1 lets MeFragment lower its unrated count by one
                                // without a reload.
                                homeItemData.setType(9);
                                homeItemData.setUnCommentNumber(-1);
                                RxBus.getInstance().post(homeItemData);
                                // Closed only on success; on failure the text and pictures stay so
                                // the user can send again.
                                finish();
                            } else {
                                AppUtils.showToast(context, "评论失败！");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A body that cannot be read counts as a failed post.
                            AppUtils.showToast(context, "评论失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        Logger.logError(WriteCommentActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        AppUtils.showToast(context, "评论失败！");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }
}
