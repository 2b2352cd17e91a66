/*
 * Shows the logged-in business's courses as editable rows and keeps each row in step with the
 * server. onCreate binds views, sets up the title bar and reads the business id from the cached
 * login. loadCourses then fetches the list into courses, and renderCourses rebuilds the rows
 * through addCourseRow. Each row's view tag holds its course record: an untagged row has never
 * been saved, so saveCourse routes it to createCourse, while a tagged row goes to updateCourse and
 * its delete icon calls deleteCourse. The title-bar button flips manageMode, which shows or hides
 * the delete icons of the rows present at that moment.
 */
package com.melredor.tonglehui.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.AddCourseBean;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.bean.BaseBean;
import com.melredor.tonglehui.bean.BusinessCourseListBean;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BusinessCourseActivity extends BaseActivity {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.fl_add)
    FrameLayout flAdd;

    /**
     * Id of the business whose courses are listed. initViews sets it from the cached login; it
     * stays null when the cache holds no business login, and loadCourses then stops with a toast.
     */
    private String businessId;
    /**
     * True while the delete icons are shown; only toggleManageMode flips it, and the title
     * button's text follows it.
     */
    private boolean manageMode = false;
    /**
     * Last course list received from the server; handleCourses replaces its contents and
     * renderCourses draws one row per entry. Rows added, created or deleted afterwards are not
     * entered here.
     */
    private List<BannerList1.BussinessCourseInfo> courses = new ArrayList<>();

    /**
     * Opens this screen without extras, since the business id comes from the login cache rather
     * than the intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BusinessCourseActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_course);
        ButterKnife.bind(this);

        showContent();


        // initViews must run before loadCourses because it is what fills businessId; in the other
        // order loadCourses would always stop at its empty-id check.
        initViews();

        loadCourses();
    }

    private void loadCourses() {
        // A null or empty id means no business login was found, so no request is made and only the
        // container's inflated content shows.
        if (TextUtils.isEmpty(businessId)) {
            AppUtils.showToast(this, "商家信息有误");
            return;
        }
        // The request runs on the io scheduler and its callbacks on the main thread, which
        // handleCourses needs because it changes views.
        ApiClient.createService(ApiService.class).getCourseList(businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusinessCourseListBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BusinessCourseListBean bean) {
                        handleCourses(bean);
                    }

                    public void handleCourses(BusinessCourseListBean bean) {
                        // A null body or any non-zero result code leaves both courses and the rows
                        // as they were, with no toast.
                        if (bean == null || bean.getResultCode() != 0) {
                            return;
                        }
                        // Clearing first makes this a full replace; a null data list therefore
                        // leaves no course rows at all.
                        courses.clear();
                        if (bean.getData() != null) {
                            courses.addAll(bean.getData());
                        }
                        renderCourses();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.showToast(getApplicationContext(), "获取课程信息失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void renderCourses() {
        // Keeps the container's first child and removes every later one, e.g. with 4 children the
        // rows at indexes 1 to 3 go, including rows added with the add button but not yet saved.
        llContainer.removeViews(1, llContainer.getChildCount() - 1);
        for (int i = 0; i < courses.size(); i++) {
            addCourseRow(courses.get(i));
        }
    }

    private void initViews() {
        setTitleText("课程信息");
        // The base class's confirm view serves as the manage/done toggle for delete mode.
        confirmView.setText("管理");
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleManageMode();
            }
        });

        // The cached login JSON is parsed only when its text contains both "true" and
        // "businessInfo"; otherwise businessId keeps its null value.
        String info = DataCache.getInstance(this).get(Constants.LOGIN_PATH, "");
        if (info.contains("true") && info.contains("businessInfo")) {
            BusinessLoginBean bean = AppGlobals.getGson().fromJson(info, BusinessLoginBean.class);
            businessId = bean.getBusinessInfo().getId();
        }

    }

    private void toggleManageMode() {
        manageMode = !manageMode;
        confirmView.setText(manageMode ? "完成" : "管理");
        // Starts at index 1 to skip the container's first child, matching renderCourses; rows
        // without an iv_delete view are passed over.
        for (int i = 1; i < llContainer.getChildCount(); i++) {
            View container = llContainer.getChildAt(i);
            View ivDelete = container.findViewById(R.id.iv_delete);
            if (ivDelete != null) {
                ivDelete.setVisibility(manageMode ? View.VISIBLE : View.GONE);
            }
        }
    }

    @OnClick({R.id.fl_add})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // The add tile appends a blank, untagged row at the bottom; it is not put into
            // courses, and its first save goes through createCourse.
            case R.id.fl_add:
                // 新增课程
                addCourseRow(null);
                break;

            default:
                break;
        }
    }

    // 新增一行课程
    private void addCourseRow(BannerList1.BussinessCourseInfo bean) {
        final View container = View.inflate(this, R.layout.item_add_course, null);
        // Each row is inflated without a parent and added with 10dp left, right and bottom margins
        // converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = AppUtils.dpToPx(this, 10);
        params.rightMargin = AppUtils.dpToPx(this, 10);
        params.bottomMargin = AppUtils.dpToPx(this, 10);
        llContainer.addView(container, params);

        final TextView tvSave = container.findViewById(R.id.tv_save);
        final EditText etName = container.findViewById(R.id.et_name);
        final EditText etPrice = container.findViewById(R.id.et_price);
        ImageView ivDelete = container.findViewById(R.id.iv_delete);

        // 设值
        if (bean != null) {
            // The values are set before the text watchers below are attached, so filling them does
            // not re-enable Save; a loaded row starts with Save disabled and carries its record as
            // the tag.
            etName.setText(bean.getCourseName());
            etPrice.setText(bean.getPrice());
            tvSave.setEnabled(false);
            container.setTag(bean);
        }

        // Any change to either field re-enables Save, including the rewrite of the price text done
        // by createCourse and updateCourse.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSave.setEnabled(true);
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSave.setEnabled(true);
            }
        });

        // Passing the row lets saveCourse pick create or update from its tag; both fields are
        // trimmed first.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String price = etPrice.getText().toString().trim();
                saveCourse(container, name, price, etPrice, v);
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time, not when the row was built, so a row saved
                // earlier through createCourse is deleted on the server.
                BannerList1.BussinessCourseInfo bean = (BannerList1.BussinessCourseInfo) container.getTag();
                // Rows without a tag or with an id of 0 or less exist only on screen and are
                // removed without a request.
                if (bean == null || bean.getId() <= 0) {
                    llContainer.removeView(container);
                } else {
                    deleteCourse(bean, container);
                }
            }
        });

    }

    private void deleteCourse(BannerList1.BussinessCourseInfo bean, View container) {
        // The row is removed only after the server reports result code 0; any other reply leaves
        // it in place and shows a toast.
        ApiClient.createService(ApiService.class).deleteCourse(bean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean bean) {
                        handleDelete(bean);
                    }

                    public void handleDelete(BaseBean bean) {
                        if (bean != null && bean.getResultCode() == 0) {
                            llContainer.removeView(container);
                        } else {
                            AppUtils.showToast(getApplicationContext(), "删除课程失败");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.showToast(getApplicationContext(), "保存课程信息失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 保存课程信息
    private void saveCourse(View container, String name, String price, EditText etPrice, View tvSave) {
        // Both values arrive trimmed, so whitespace-only input counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(price)) {
            AppUtils.showToast(this, "课程名称和价格不能为空");
            return;
        }
        // A missing tag marks a row that was never saved; a tagged row, whether loaded or created
        // earlier, is updated by its id.
        final BannerList1.BussinessCourseInfo bean = (BannerList1.BussinessCourseInfo) container.getTag();
        if (bean == null) {
            // 新建
            createCourse(container, name, price, etPrice, tvSave);
        } else {
            // 更新
            updateCourse(bean, container, name, price, etPrice, tvSave);
        }
    }

    private void updateCourse(BannerList1.BussinessCourseInfo bean, View container, String name, String price, EditText etPrice, View tvSave) {
        // The price is read as a number and truncated to an int: text read as 12.9 becomes 12 and
        // is written back to the field, while 0.5 becomes 0 and is rejected below. The write-back
        // fires the price watcher, so Save is on again until a successful reply turns it off.
        int priceValue = (int) CommonUtil.toDouble(price);
        etPrice.setText(priceValue + "");

        if (priceValue <= 0) {
            AppUtils.showToast(this, "价格需大于0");
            return;
        }
        // The course is chosen by the tag record's id, and the truncated price is sent as text.
        ApiClient.createService(ApiService.class).updateCourse(bean.getId(), name, priceValue + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean bean) {
                        handleUpdate(bean);
                    }

                    public void handleUpdate(BaseBean bean) {
                        // On a non-zero result code Save stays enabled so the user can press it
                        // again; no toast is shown.
                        if (bean == null || bean.getResultCode() != 0) {
                            return;
                        }
                        tvSave.setEnabled(false);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.showToast(getApplicationContext(), "保存课程信息失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void createCourse(final View container, final String name, final String price, EditText etPrice, final View tvSave) {
        // Same truncation and check as in updateCourse; finalPriceValue is the final copy the
        // observer below reads.
        int priceValue = (int) CommonUtil.toDouble(price);
        etPrice.setText(priceValue + "");
        final int finalPriceValue = priceValue;

        if (priceValue <= 0) {
            AppUtils.showToast(this, "价格需大于0");
            return;
        }
        // New courses are attached to the businessId read at start-up.
        ApiClient.createService(ApiService.class).addCourse(businessId, name, finalPriceValue + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddCourseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull AddCourseBean addCourseBean) {
                        handleCreate(addCourseBean);
                    }

                    public void handleCreate(AddCourseBean addCourseBean) {
                        if (addCourseBean == null || addCourseBean.getResultCode() != 0) {
                            return;
                        }
                        tvSave.setEnabled(false);

                        // 保存数据
                        BannerList1.BussinessCourseInfo info = new BannerList1.BussinessCourseInfo();
                        // Tagging the row with a record that carries the id from the response
                        // turns later saves into updates and lets the delete icon remove the
                        // course on the server.
                        info.setCourseName(name);
                        info.setPrice(finalPriceValue + "");
                        info.setId(addCourseBean.getData());
                        container.setTag(info);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.showToast(getApplicationContext(), "保存课程信息失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
