/*
 * Lets a logged-in business edit the introduction of its courses, a title, a text and up to nine
 * pictures, and submit it as one multipart form. onCreate wires the views, configures the image
 * picker and creates the picture list and its grid adapter. It then reads the business id from the
 * cached login, closing the screen if there is none, and only while the screen stays open does it
 * fetch the saved introduction to prefill the form. Pictures picked or previewed return through
 * onActivityResult into selectedImages, the list the adapter shows and submitComment sends; a
 * successful submit posts an event on RxBus and closes the screen.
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
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.FileUtil;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.imageload.GlidePhotoLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 发表课程
 */

public class BusinessCourseInfoActivity extends BaseActivity implements ImagePickerAdapter.OnItemClickListener {

    /**
     * onItemClick treats this position as the grid's add tile and opens the picker instead of a
     * preview.
     */
    public static final int ADD_ITEM_TYPE = -1;
    /**
     * Request codes that onActivityResult pairs with the picker's result codes to tell a pick from
     * a preview.
     */
    public static final int REQUEST_PICK_IMAGE = 100;
    public static final int REQUEST_PREVIEW_IMAGE = 101;
    @BindView(R.id.tool_bar1)
    Toolbar toolBar1;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Set to this activity in initViews; loadBusinessId and the toasts read it, so initViews must
     * run before them.
     */
    private Context context;
    //图片采集
    private int maxImageCount=9;
    private ImagePickerAdapter adapter;
    /**
     * Picture list shared with the adapter; items whose path starts with "http" came from the
     * server, the others are local files.
     */
    private ArrayList<ImageItem> selectedImages;
    private static final MediaType JPEG_MEDIA_TYPE = MediaType.parse("image/jpeg");
    private final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Set by loadBusinessId; used both to fetch the saved introduction and as a form field on
     * submit.
     */
    private String businessId;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BusinessCourseInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        ButterKnife.bind(this);

        // initViews must come first because it sets context; initRecyclerView must come before
        // loadBusinessInfo because the reply appends to selectedImages and updates the adapter.
        initViews();
        initImagePicker();
        initRecyclerView();

        loadBusinessId();

        // Without a business login the screen is closing and there is nothing to load.
        if (!isFinishing()) {
            loadBusinessInfo();
        }
    }

    private void loadBusinessInfo() {
        ApiClient.createService(ApiService.class).getCourseInfo(businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // The saved course introduction fills the form; its pictures lead the grid.
                        try {
                            // The fields are set only when "ret" is true; a missing images array
                            // simply skips the loop.
                            JSONObject info = new JSONObject(body.string());
                            if (info.optBoolean("ret")) {
                                etTitle.setText(info.optString("title"));
                                etComment.setText(info.optString("courseIntroduce"));
                                JSONArray urls = info.optJSONArray("images");
                                for (int i = 0; urls != null && i < urls.length(); i++) {
                                    ImageItem item = new ImageItem();
                                    item.path = urls.getString(i);
                                    // Server pictures are appended after any already in the list
                                    // and keep their addresses as paths, which is how
                                    // submitComment later tells them from local files.
                                    selectedImages.add(item);
                                }
                                adapter.setImages(selectedImages);
                            }
                        } catch (IOException | JSONException e) {
                            // Read and parse failures get the same toast as network errors.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showToast(context, "获取课程介绍失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadBusinessId() {
        String info = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // The cached login is parsed only when its text contains both "true" and "businessInfo";
        // otherwise the user is told to log in again and the activity finishes, which onCreate
        // checks through isFinishing.
        if (info != null && info.contains("true") && info.contains("businessInfo")) {
            if (info.contains("businessInfo")) {
                BusinessLoginBean bean = AppGlobals.getGson().fromJson(info, BusinessLoginBean.class);
                businessId = bean.getBusinessInfo().getId();
            }
        } else {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }
    }

    private void initViews() {
        context = this;
        hideToolbar();
        showContent();

        initToolbar();
        // The counter's starting text from the layout is the character limit and must parse as an
        // integer, or parseInt throws. Each edit shows the limit minus the current length, e.g. a
        // limit of 200 with 15 characters typed shows 185.
        final int maxCount = Integer.parseInt(tvNum.getText().toString());
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = s.toString().length();
                int leftNum = maxCount - num;
                Logger.logError(BusinessCourseInfoActivity.class,"leftNum="+leftNum);
                tvNum.setText(leftNum+"");
            }
        });
    }

    protected void initToolbar() {
        // The toolbar becomes the action bar with its title hidden and a back arrow that calls
        // onBackPressed.
        setSupportActionBar(toolBar1);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.btn_left);
        }
        toolBar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // 提交评论
                submitComment();
                break;

            default:
                break;
        }
    }

    private void submitComment() {
        String title = etTitle.getText().toString().trim();
        String comment = etComment.getText().toString().trim();
        // Title and text are checked after trimming; pictures are optional, so a form with none is
        // still sent.
        if (title.isEmpty()) {
            AppUtils.showToast(context, "请填写商家介绍标题");
            return;
        }
        if (comment.isEmpty()) {
            AppUtils.showToast(context, "请填写商家介绍内容");
            return;
        }

        // 构造请求body
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // 添加基本数据
        builder.addFormDataPart("businessId", businessId)
                .addFormDataPart("title", title)
                .addFormDataPart("courseIntroduce", comment);

        // 添加图片: those picked on the device as files, those the shop already has by their
        // addresses, joined in one "icon" text part.
        StringBuilder kept = new StringBuilder();
        // Each picture goes one of two ways: a path starting with "http" is joined into kept with
        // commas, e.g. two addresses a and b give "a,b"; any other path is sent as a file part
        // named "icon", its file name built from the current time in milliseconds plus the
        // original extension.
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).path.startsWith("http")) {
                kept.append(kept.length() > 0 ? "," : "").append(selectedImages.get(i).path);
                continue;
            }
            File imageFile = new File(selectedImages.get(i).path);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
            builder.addFormDataPart("icon", System.currentTimeMillis() + "." + FileUtil.getExtension(imageFile.getName()), fileBody);
        }
        // The kept addresses go last as one more "icon" part, which is added even when no address
        // was kept.
        builder.addFormDataPart("icon", kept.toString());

        // post请求
        MultipartBody requestBody = builder.build();
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The progress dialog shown here is closed in onError or onComplete.
        AppUtils.showProgressDialog(context, "正在提交中...");
        apiService.submitCourseInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    protected void subscribeActual(Observer observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        handleResult((ResponseBody) o);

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

                    public void handleResult(@NonNull ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            Logger.logError(BusinessCourseInfoActivity.class, "result=" + result);
                            // Success is judged by the body text containing "true"; on success a
                            // HomeItemData event with type 9 and a count of -1 goes out on RxBus
                            // to its subscribers before the screen closes.
                            if (result.contains("true")) {
                                AppUtils.showToast(context, "评论成功！");
                                HomeItemData event = new HomeItemData();
                                event.setType(9);
                                event.setUnCommentNumber(-1);
                                RxBus.getInstance().post(event);
                                finish();
                            } else {
                                AppUtils.showToast(context, "评论失败！");
                            }
                        } catch (IOException e) {
                            // A failure to read the body is reported like a rejected submit.
                            e.printStackTrace();
                            AppUtils.showToast(context, "评论失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        Logger.logError(BusinessCourseInfoActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        AppUtils.showToast(context, "评论失败！");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        // The settings go on the instance getInstance returns, the same one onItemClick later
        // narrows: camera shown, rectangular crop from an 800 by 800 focus box to 1000 by 1000
        // output, at most maxImageCount picks.
        imagePicker.setImageLoader(new GlidePhotoLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImageCount);  //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        selectedImages = new ArrayList<>();
        // The adapter gets selectedImages itself and the limit of 9; the grid shows 3 columns.
        adapter = new ImagePickerAdapter(this, selectedImages, maxImageCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case ADD_ITEM_TYPE: //添加图片
                // Only the free slots may be picked: with 9 allowed and 3 already chosen, the
                // picker allows 6.
                ImagePicker.getInstance().setSelectLimit(maxImageCount-selectedImages.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            default://浏览图片
                Intent intent1 = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's list and the tapped position; the list it returns
                // replaces selectedImages in onActivityResult, so removals made there carry over.
                intent1.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intent1.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intent1.putExtra("extra_from_items", true);
                startActivityForResult(intent1, REQUEST_PREVIEW_IMAGE);
                break;
        }
    }
    /**
     * Holds the last list returned by the picker or the preview; only onActivityResult reads it.
     */
    ArrayList<ImageItem> resultImages=null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code selects append or replace, and the request code must match as well, so a
        // pick result arriving under the preview request is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { //添加图片返回
            if (data != null && requestCode == REQUEST_PICK_IMAGE) {
                resultImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (resultImages != null) {
                    // Picked pictures are appended after the existing ones, server pictures
                    // included.
                    selectedImages.addAll(resultImages);
                    adapter.setImages(selectedImages);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) { //预览图片返回
            if (data != null && requestCode == REQUEST_PREVIEW_IMAGE) {
                resultImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (resultImages != null) {
                    // The preview returns the whole remaining list, so the old list is cleared
                    // before copying it in.
                    selectedImages.clear();
                    selectedImages.addAll(resultImages);
                    adapter.setImages(selectedImages);
                }
            }
        }
    }
}
