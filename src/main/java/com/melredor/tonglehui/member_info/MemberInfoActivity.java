/*
 * Shows the logged-in member's avatar and nickname and routes taps to nickname editing, birthday
 * editing, avatar replacement or logout. The cached login JSON is parsed in bindViews into
 * loginInfo and userId, which the upload, save and logout steps reuse later. An avatar change runs
 * the source dialog, then ImagePicker's grid activity, then onActivityResult and the multipart
 * upload. After that, saveHeadIcon rewrites the cached login record and posts the new path on
 * RxBus. The activity also listens on that same RxBus for nickname changes while it lives, and
 * disposes the subscription in onDestroy.
 */
package com.melredor.tonglehui.member_info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.aboutus.AboutUsActivity;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.HeadPortraitBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.imageload.GlidePhotoLoader;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.ShareManager;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.view.BottomListDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MemberInfoActivity extends BaseActivity {

    @BindView(R.id.iv_head_portrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.iv_right1)
    ImageView ivRight1;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.ll_birthday)
    RelativeLayout llBirthday;
    @BindView(R.id.btn_exit)
    Button btnExit;

    private Context context;

    /**
     * Passed to ImagePicker as the selection limit, so one image at most comes back and
     * uploadHeadPortrait reads index 0.
     */
    private int maxImageCount = 1;//最多可选取的图片数量
    /**
     * Matched together with RESULT_CODE_BACK in onActivityResult; the picker launches in this
     * class use request code 100.
     */
    public static final int REQUEST_CODE_EDIT_IMAGE = 101;//编辑
    /**
     * Raw list from the latest picker result, copied into selectedImages when it is not null.
     */
    ArrayList<ImageItem> resultImages = null;

    private String nickname;
    private String userId;
    /**
     * Parsed login record; saveHeadIcon sets its icon and writes it back to the cache.
     */
    private PhoneLoginBean loginInfo;
    /**
     * The upload reads from this list; onActivityResult replaces its contents rather than the list
     * object.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Held so onDestroy can end the RxBus subscription.
     */
    private Disposable nicknameDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        ButterKnife.bind(this);
        // initData must run first because it assigns context, which bindViews passes to DataCache
        // and Glide.
        initData();
        bindViews();
        observeNicknameUpdate();
    }

    private void bindViews() {
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // The stored JSON counts as logged in only if it contains "true"; otherwise a toast is
        // shown and the activity finishes, leaving loginInfo and userId null.
        if (loginInfo != null && loginInfo.contains("true")) {
            // Replaces the title that initData set just before.
            setTitleText("个人信息");
            this.loginInfo = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class);
            nickname = this.loginInfo.getConsumer_info().getName();
            // Concatenation turns the numeric id into the string sent as consumer_id and used as
            // the push alias.
            userId = "" + this.loginInfo.getConsumer_info().getId();
            tvNickname.setText(nickname);

            String iconUrl = this.loginInfo.getConsumer_info().getIcon();
            // The avatar is circle-cropped over a placeholder, and DiskCacheStrategy.ALL keeps
            // both source and transformed images in Glide's disk cache.
            Glide.with(context)
                    .load(iconUrl)
                    .placeholder(R.drawable.me_touxiang)
                    .centerCrop()
                    .dontAnimate()
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivHeadPortrait);
        } else {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }
    }

    private void initData() {
        context = this;
        setTitleText("关于我们");
        showContent();

        initImagePicker();

        initSelectedImages();
    }

    /**
     * 图片选择配置
     */
    private void initImagePicker() {
        // getInstance returns a shared picker, so these settings stay in force for later launches;
        // the dialog handlers reset the select limit before each one.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlidePhotoLoader());   //当前图片加载器;
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImageCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Cropping uses an 800 by 800 rectangular frame and a 1000 by 1000 output size.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * 初始化已经选中的图片数据
     */
    private void initSelectedImages() {
        selectedImages = new ArrayList<>();
    }

    @OnClick({R.id.rl_head, R.id.rl_nickname, R.id.ll_birthday, R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                showImageSourceDialog();
                break;
            case R.id.rl_nickname:
                Intent intent = new Intent(context, ModifyNicknameActivity.class);
                // The current nickname goes under key "nickname"; this screen updates its label
                // only from type 2 RxBus events, not from an activity result.
                intent.putExtra("nickname", nickname);
                startActivity(intent);
                break;
            case R.id.ll_birthday:
                startActivity(new Intent(context, BirthdayActivity.class));
                break;
            case R.id.btn_exit:
                // logout runs only from the positive button; the negative button has no listener
                // and simply dismisses.
                new AlertDialog.Builder(this)
                        .setTitle("确定要退出童乐汇？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                logout();
                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();
                break;
        }
    }

    @Override
    protected void onStop() {
        Logger.logError(MemberInfoActivity.class, "onstop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops bus events from reaching tvNickname once the activity is destroyed.
        if (nicknameDisposable != null && !nicknameDisposable.isDisposed()) {
            nicknameDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Clears the cached login record first, so the login checks shown here treat the user as
     * logged out. Then signs off the analytics profile, hands an AboutUsActivity instance to
     * ActivityStack.finishSameActivity and posts a type 7 event. Finally it opens MainActivity on
     * page 0, deletes the push alias and closes this screen.
     */
    private void logout() {
        DataCache.getInstance(context).put(Constants.LOGIN_PATH, "");
        MobclickAgent.onProfileSignOff();
        ActivityStack.getInstance().finishSameActivity(new AboutUsActivity());

        HomeItemData homeItemData = new HomeItemData();
        homeItemData.setType(7);
        // This activity's own subscription also receives this event but ignores it, since it
        // reacts only to type 2.
        RxBus.getInstance().post(homeItemData);

        Intent intent=new Intent(context,MainActivity.class);
        // Page index 0 is passed under MAIN_INDEX_PAGE.
        intent.putExtra(Constants.MAIN_INDEX_PAGE,0);
        startActivity(intent);

        deletePushAlias(userId + "");
        finish();
    }

    /**
     * 订阅用户更改昵称Observable
     */
    private void observeNicknameUpdate() {
        // The map casts every bus event to HomeItemData. Only type 2 changes the label, so the
        // type 3 and type 7 events posted from this class pass through with no effect here.
        nicknameDisposable = RxBus.getInstance().asObservable()
                .map(new Function<Object, HomeItemData>() {
                    @Override
                    public HomeItemData apply(@NonNull Object o) throws Exception {
                        return (HomeItemData) o;
                    }
                })
                .subscribe(new Consumer<HomeItemData>() {
                    @Override
                    public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                        if (homeItemData.getType() == 2) {
                            tvNickname.setText(homeItemData.getNickName());
                        }
                    }
                });
    }

    /**
     * Builds a delete-alias PushMessage and increments the shared static ShareManager.sequence
     * before handing both to ShareManager on the UI thread.
     */
    private void deletePushAlias(final String alias) {
        final ShareManager.PushMessage message = new ShareManager.PushMessage();
        message.action = ShareManager.ACTION_DELETE;
        ShareManager.sequence++;
        message.alias = alias;
        message.isAliasAction = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ShareManager.sequence is read when the runnable runs, not captured at the moment
                // it was incremented.
                ShareManager.getInstance().handleAction(getApplicationContext(), ShareManager.sequence, message);
            }
        });
    }

    /**
     * 选择图片来源对话框
     */
    private void showImageSourceDialog() {
        List<String> imageSources = new ArrayList<>();
        imageSources.add("从相册中选择");
        imageSources.add("拍照");
        // Both choices open ImageGridActivity with request code 100, which onActivityResult
        // matches. The camera option differs only by the "TAKE" extra set to true.
        showSelectDialog(new BottomListDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        ImagePicker.getInstance().setSelectLimit(maxImageCount);
                        Intent intent = new Intent(MemberInfoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxImageCount);
                        Intent intent1 = new Intent(MemberInfoActivity.this, ImageGridActivity.class);
                        intent1.putExtra("TAKE", true);
                        startActivityForResult(intent1, 100);
                        break;
                }
            }
        }, imageSources);
    }

    /**
     * 显示选择对话框
     */
    private BottomListDialog showSelectDialog(
            BottomListDialog.OnItemSelectListener listener, List<String> data) {
        final BottomListDialog selectDialog = new BottomListDialog(this,
                R.style.transparentFrameWindowStyle, listener, data);

        // Showing a dialog on a finishing activity can fail with a bad window token, so it is
        // shown only while the activity is alive. The dialog is returned either way.
        if (!isFinishing()) {
            selectDialog.show();
        }
        return selectDialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two result paths: RESULT_CODE_ITEMS with request 100 reads EXTRA_RESULT_ITEMS, and
        // RESULT_CODE_BACK with REQUEST_CODE_EDIT_IMAGE reads EXTRA_IMAGE_ITEMS. Any other
        // combination is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                resultImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // If the result list is null, selectedImages keeps its earlier contents and the
                // upload below still runs with them.
                if (resultImages != null) {
                    selectedImages.clear();
                    selectedImages.addAll(resultImages);
                }
                uploadHeadPortrait();
            }
        }else if (resultCode == ImagePicker.RESULT_CODE_BACK) {//编辑
            if (data != null && requestCode == REQUEST_CODE_EDIT_IMAGE) {
                resultImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (resultImages != null) {
                    selectedImages.clear();
                    selectedImages.addAll(resultImages);
                }
                uploadHeadPortrait();
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadPortrait() {
        // The sign is derived from the timestamp alone by AppUtils.encryptString, and both values
        // go into the form next to consumer_id.
        String timestamp = AppUtils.getCurrentTimestamp();
        String sign = AppUtils.encryptString(timestamp);
        // Requires selectedImages to be non-empty; with the limit of one, index 0 is the chosen
        // file.
        File file = new File(selectedImages.get(0).path);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("consumer_id", userId)
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("sign", sign)
                .addFormDataPart("icon", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(MemberInfoActivity.class,"userId="+userId+":timestamp="+timestamp+":sign="+sign);
        // This progress dialog is dismissed in onComplete or onError.
        AppUtils.showProgressDialog(context,"正在更改中...");
        // The request runs on the io scheduler and callbacks arrive on the main thread, where the
        // views and toasts below are used.
        apiService.updateIcon1(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // 仅作为订阅者使用
                .subscribe(new Subject<ResponseBody>() {
                    // The anonymous Subject serves only as the Observer of the upload: its
                    // observable-side methods return defaults, and onSubscribe ignores the
                    // Disposable.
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
                    protected void subscribeActual(Observer<? super ResponseBody> s) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody value) {
                        handleUploadResponse(value);
                    }

                    public void handleUploadResponse(@NonNull ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            Logger.logError(MemberInfoActivity.class, "result=" + s);
                            // Success is decided by the raw body containing the CONSUMER_ICON_URL
                            // constant; any other body shows a failure toast.
                            if (s.contains(Constants.CONSUMER_ICON_URL)) {
                                String iconPath = AppGlobals.getGson().fromJson(s, HeadPortraitBean.class).getIcon_url();
                                // An empty icon URL leaves the avatar and the cache untouched and
                                // shows no message.
                                if (!iconPath.isEmpty()) {
                                    Glide.with(context).load(iconPath).priority(Priority.HIGH).placeholder(R.drawable.me_touxiang).bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())}).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(ivHeadPortrait);
                                    saveHeadIcon(iconPath);
                                }
                            }else {
                                AppUtils.showToast(context, "更改失败！");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The progress dialog is still dismissed afterwards by onComplete,
                            // because this IOException is caught inside onNext.
                            AppUtils.showToast(context, "更改失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        AppUtils.dismissProgressDialog();
                        Logger.logError(MemberInfoActivity.class, t.getMessage() + ":" + t.getLocalizedMessage());
                        AppUtils.showToast(context, "更改失败！");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * 保存头像至本地
     */
    private void saveHeadIcon(final String iconPath) {
        // The login record is changed, serialized and written to DataCache on a background thread.
        // The bus event below is posted at once, without waiting for that write.
        new Thread(){
            @Override
            public void run() {
                loginInfo.getConsumer_info().setIcon(iconPath);
                String loginString = AppGlobals.getGson().toJson(loginInfo);
                DataCache.getInstance(context).put(Constants.LOGIN_PATH, loginString);
            }
        }.start();

        HomeItemData homeItemData = new HomeItemData();
        // Type 3 carries the new avatar path on the shared bus.
        homeItemData.setType(3);
        homeItemData.setHeadPath(iconPath);
        RxBus.getInstance().post(homeItemData);
    }
}
