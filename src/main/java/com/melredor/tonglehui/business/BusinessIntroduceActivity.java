/*
 * Lets a logged-in business edit its introduction: a title, a description with a live count of
 * characters left, and a grid of up to nine pictures. onCreate binds the views, sets up the shared
 * ImagePicker and builds the grid over selectedImages. It then reads the business id from the
 * cached login and, if the screen is still open, fetches the saved introduction to fill the form.
 * selectedImages is the one list shared by the adapter, the picker and preview results, and the
 * submit step. Submitting sends a multipart form that uploads local pictures as files and sends
 * hosted pictures back by address; on success it posts an event on RxBus and closes.
 */
package com.melredor.tonglehui.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.ImagePickerAdapter;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BusinessInfo;
import com.melredor.tonglehui.bean.BusinessInfoBean;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.FileUtil;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.imageload.GlidePhotoLoader;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import com.lzy.imagepicker.ImagePicker;
import com.melredor.tonglehui.util.Logger;

/**
 * description：商家自我介绍
 */

public class BusinessIntroduceActivity extends BaseActivity implements ImagePickerAdapter.OnItemClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult accepts a picker result only with
     * REQUEST_PICK_IMAGE and a preview result only with REQUEST_PREVIEW_IMAGE.
     */
    public static final int REQUEST_PICK_IMAGE = 100;
    public static final int REQUEST_PREVIEW_IMAGE = 101;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tool_bar1)
    Toolbar toolBar1;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * Set to this activity in initViews. loadBusinessId and every toast use it, so initViews has
     * to run before them.
     */
    private Context mContext;
    //图片至多添加数量
    private int maxImageCount = 9;
    /**
     * Backing list of the grid, created in initRecyclerView. It holds hosted pictures (paths
     * starting with http) and locally picked files together, in display order and upload order.
     */
    private ArrayList<ImageItem> selectedImages;
    private ImagePickerAdapter imageAdapter;
    /**
     * ImagePickerAdapter reports this position for the add tile. Every other position is an existing
     * image and opens the preview.
     */
    public static final int ADD_ITEM_POSITION = -1;
    /**
     * Read from the cached login. It stays null if the login check fails, and the activity then
     * finishes before any request is made.
     */
    private String businessId;

    /**
     * Starts the screen with no extras; the business id comes from the login cache, not from the
     * intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BusinessIntroduceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_introduce);
        ButterKnife.bind(this);
        // Order matters: initViews sets mContext, and initRecyclerView creates selectedImages and
        // imageAdapter, which loadBusinessId and loadBusinessInfo use.
        initViews();
        initImagePicker();
        initRecyclerView();
        loadBusinessId();
        // Without a business login the screen is closing and there is nothing to load.
        if (!isFinishing()) {
            loadBusinessInfo();
        }
    }

    /**
     * 加载商家信息
     */
    private void loadBusinessInfo() {
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The request runs on an IO thread and the reply is handled on the main thread, where the
        // views can be changed.
        apiService.getBusinessInfo(businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusinessInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BusinessInfoBean bean) {
                        // The saved introduction fills the form; its pictures lead the grid.
                        BusinessInfo info = bean == null || bean.getResultCode() != 0 ? null : bean.getData();
                        // A null body, a non-zero result code or missing data all leave the form
                        // empty with no message; only a failed request shows a toast.
                        if (info != null) {
                            etTitle.setText(info.getIntroduceTitle());
                            etComment.setText(info.getDescription());
                            // A null image list counts as empty. Each address becomes an ImageItem
                            // whose path starts with http, and submitComment uses that prefix to
                            // send it back as an address instead of a file.
                            for (String url : info.getImages() == null ? new ArrayList<String>() : info.getImages()) {
                                ImageItem item = new ImageItem();
                                item.path = url;
                                selectedImages.add(item);
                            }
                            // The loaded pictures go after anything already in the list, such as
                            // pictures picked before the reply arrived.
                            imageAdapter.setImages(selectedImages);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showToast(mContext, "获取商家介绍失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadBusinessId() {
        // The cached login is a JSON string; the empty default stands for no saved login.
        String loginInfo = DataCache.getInstance(mContext).get(Constants.LOGIN_PATH, "");
        // The login is accepted only when its text contains both "true" and "businessInfo" as
        // substrings. Otherwise a toast asks the user to log in again and the activity finishes,
        // which onCreate then sees through isFinishing.
        if (loginInfo != null && loginInfo.contains("true") && loginInfo.contains("businessInfo")) {
            if (loginInfo.contains("businessInfo")) {
                com.google.gson.Gson jsonUtil = AppGlobals.getGson();
                BusinessLoginBean businessLoginBean = jsonUtil.fromJson(loginInfo, BusinessLoginBean.class);
                // Gson maps the whole login JSON onto BusinessLoginBean, and the id is taken from
                // its nested business info.
                businessId = businessLoginBean.getBusinessInfo().getId();
            }
        } else {
            AppUtils.showToast(mContext, "登录信息过期，请重新登录！");
            finish();
        }
    }

    private void initViews() {
        mContext = this;
        hideToolbar();
        showContent();
        initToolbar();

        // The counter view's starting text is the maximum length. It must parse as an integer, or
        // parseInt throws during onCreate.
        final int maxNum = Integer.parseInt(tvNum.getText().toString());
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Shows how many characters are left. For example, a maximum of 200 with 15
                // characters typed shows 185; the value goes negative if the field accepts longer
                // text.
                int leftNum = maxNum - length;
                Logger.logDebug(BusinessIntroduceActivity.class, "leftNum=" + leftNum);
                tvNum.setText("" + leftNum);
            }
        });
    }

    /**
     * Uses toolBar1 as the action bar, with no title and a back arrow; tapping the arrow acts like
     * the system back button.
     */
    protected void initToolbar() {
        setSupportActionBar(toolBar1);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.btn_left);
        }

        toolBar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Only the submit view is bound here, so the switch has a single case.
     */
    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitComment();
                break;
        }
    }

    private void submitComment() {
        CommonUtil.hideKeyboard(etComment, mContext);

        String commentTitle = etTitle.getText().toString().trim();
        String commentContent = etComment.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty; it shows a
        // prompt and nothing is sent.
        if (commentTitle.isEmpty()) {
            AppUtils.showToast(mContext, "请填写商家介绍标题");
        } else if (commentContent.isEmpty()) {
            AppUtils.showToast(mContext, "请填写商家介绍内容");
        } else {
            //图文上传
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("businessId", businessId)
                    .addFormDataPart("title", commentTitle)
                    .addFormDataPart("description", commentContent);

            // Adds one "icon" part per image picked on the device, in list order. The pictures the
            // shop already has go back by their addresses, joined in one "icon" text part.
            StringBuilder kept = new StringBuilder();
            // Example: for [A (http), local x.png, B (http)] the form gets one file part for
            // x.png, named by the current time in milliseconds plus its extension, and then the
            // text part "A,B".
            for (int i = 0; i < selectedImages.size(); i++) {
                if (selectedImages.get(i).path.startsWith("http")) {
                    // A comma goes before every address except the first.
                    kept.append(kept.length() > 0 ? "," : "").append(selectedImages.get(i).path);
                    continue;
                }
                File file = new File(selectedImages.get(i).path);
                RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart("icon", System.currentTimeMillis() + "." + FileUtil.getExtension(file.getName()), image);
            }
            // This part is sent even when no hosted picture remains, and then its value is empty.
            builder.addFormDataPart("icon", kept.toString());

            MultipartBody requestBody = builder.build();

            ApiService apiService = ApiClient.createService(ApiService.class);
            // The dialog stays up until onComplete or onError dismisses it.
            AppUtils.showProgressDialog(mContext, "正在提交中...");
            apiService.addComment(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subject() {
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
                        public void onNext(@NonNull Object value) {
                            // Each emitted value is cast to ResponseBody and checked in
                            // handleResponse.
                            handleResponse((ResponseBody) value);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            AppUtils.dismissProgressDialog();
                            Logger.logDebug(BusinessIntroduceActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                            AppUtils.showToast(mContext, "评论失败！");
                        }

                        @Override
                        public void onComplete() {
                            AppUtils.dismissProgressDialog();
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        public void handleResponse(@NonNull ResponseBody response) {
                            try {
                                // Reading the body can throw IOException. That is printed and
                                // reported with a toast. onComplete still dismisses the loading dialog.
                                String result = response.string();
                                Logger.logDebug(BusinessIntroduceActivity.class, "result=" + result);

                                // Success is decided by the raw body text containing "true"
                                // anywhere.
                                if (result.contains("true")) {
                                    AppUtils.showToast(mContext, "评论成功！");
                                    // Posts a type-9 HomeItemData with an uncommented count change
                                    // of -1 on RxBus for subscribers elsewhere, then closes the
                                    // screen.
                                    HomeItemData homeItemData = new HomeItemData();
                                    homeItemData.setType(9);
                                    homeItemData.setUnCommentNumber(-1);
                                    RxBus.getInstance().post(homeItemData);
                                    finish();
                                } else {
                                    AppUtils.showToast(mContext, "评论失败！");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppUtils.showToast(mContext, "评论失败！");
                            }

                        }
                    });
        }
    }

    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
    private final OkHttpClient httpClient = new OkHttpClient();

    ArrayList<ImageItem> pickedImages = null;

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // Sets up the shared ImagePicker singleton: camera tile, rectangle-style cropping with an
        // 800 by 800 focus area, and 1000 by 1000 output. The select limit set here is replaced
        // before each pick in onItemClick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlidePhotoLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImageCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        selectedImages = new ArrayList<>();
        // The adapter gets selectedImages and the maximum count, and reports taps to onItemClick;
        // the grid has three columns.
        imageAdapter = new ImagePickerAdapter(this, selectedImages, maxImageCount);
        imageAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case ADD_ITEM_POSITION:
                // Only the free slots can be picked. For example, with 9 allowed and 3 already
                // shown, the picker allows 6.
                ImagePicker.getInstance().setSelectLimit(maxImageCount - selectedImages.size());
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICK_IMAGE);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current images and the tapped index; its result
                // replaces the list in onActivityResult.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_PREVIEW_IMAGE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker result appends the newly chosen items. A preview result replaces the whole list
        // with the returned one, which drops any pictures removed in the preview.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_PICK_IMAGE) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (pickedImages != null) {
                    selectedImages.addAll(pickedImages);
                    imageAdapter.setImages(selectedImages);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_PREVIEW_IMAGE) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (pickedImages != null) {
                    // The same list object is kept: it is refilled from the returned items and
                    // given back to the adapter.
                    selectedImages.clear();
                    selectedImages.addAll(pickedImages);
                    imageAdapter.setImages(selectedImages);
                }
            }
        }
    }
}
