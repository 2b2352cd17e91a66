/*
 * Lets a logged-in business edit its basic profile and send it to the server. onCreate builds a
 * fixed list of business types and reads the business id from the cached login JSON. It then sets
 * up the multi-select type tags and asks the server for the current profile, which fillViews
 * writes into the fields and tag selection. The address and coordinates come back from a separate
 * picker screen through onActivityResult. submit checks the fields, turns age range, hours,
 * teaching years and selected types into the server's string formats, and closes the screen when
 * the update succeeds.
 */
package com.melredor.tonglehui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.TagAdapter2;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BaseBean;
import com.melredor.tonglehui.bean.BusinessInfo;
import com.melredor.tonglehui.bean.BusinessInfoBean;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.bean.BusinessType;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.view.flow.FlowTagLayout;
import com.melredor.tonglehui.view.flow.OnTagSelectListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑商家基本信息
 */
public class EditShopBaseInfoActivity extends BaseActivity {
    /**
     * Request code for the address picker; onActivityResult only accepts a result that carries
     * this code.
     */
    private static final int requestCodeLocation = 1;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_notify_phone)
    EditText etNotifyPhone;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.et_start_age)
    EditText etStartAge;
    @BindView(R.id.et_start_time)
    EditText etStartTime;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.et_teach_year)
    EditText etTeachYear;
    @BindView(R.id.et_relax_time)
    EditText etRelaxTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * The order of this list fixes the tag positions, so every index in selectedTypeIndexes points
     * into it.
     */
    private List<BusinessType> businessTypes = new ArrayList<>();
    @BindView(R.id.ftl_type)
    FlowTagLayout fltType;
    private TagAdapter2<BusinessType> typeAdapter;
    private String address;
    /**
     * Filled from the fetched profile or from the picker result; submit refuses to send while it
     * is null.
     */
    private LatLonPoint location;
    private List<Integer> selectedTypeIndexes;
    /**
     * Stays null when the cached login does not match, and submit then stops with an error toast.
     */
    private String businessId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The calls run in this order for a reason. loadBusinessTypes fills the list the adapter
        // needs and sets businessId before loadBusinessInfo uses it. fillViews later looks up type
        // names by index in that same list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shop_base_info);
        ButterKnife.bind(this);
        showContent();
        loadBusinessTypes();
        initViews();
        loadBusinessInfo();
    }

    private void loadBusinessTypes() {
        businessTypes.clear();
        businessTypes.add(new BusinessType("早教", 1));
        businessTypes.add(new BusinessType("舞蹈", 2));
        businessTypes.add(new BusinessType("美术", 3));
        businessTypes.add(new BusinessType("乐器", 4));
        businessTypes.add(new BusinessType("乐园", 5));
        businessTypes.add(new BusinessType("探险", 6));
        businessTypes.add(new BusinessType("游泳", 7));
        businessTypes.add(new BusinessType("摄影", 8));
        businessTypes.add(new BusinessType("外语", 9));
        businessTypes.add(new BusinessType("书法", 12));
        businessTypes.add(new BusinessType("表演", 13));
        businessTypes.add(new BusinessType("棋类", 14));
        businessTypes.add(new BusinessType("出游", 15));
        businessTypes.add(new BusinessType("思维益智", 16));
        businessTypes.add(new BusinessType("运动", 17));
        // The empty default means a missing cache entry fails the check below, so nothing is
        // parsed.
        String loginJson = DataCache.getInstance(this).get(Constants.LOGIN_PATH, "");
        // This is a plain substring test on the raw JSON text, not a parsed field check. Both
        // words only need to appear somewhere in it.
        if (loginJson.contains("true") && loginJson.contains("businessInfo")) {
            BusinessLoginBean userInfoBean = AppGlobals.getGson().fromJson(loginJson, BusinessLoginBean.class);
            businessId = userInfoBean.getBusinessInfo().getId();
        }
    }

    private void initViews() {
        setTitleText("商家基本信息");
        confirmView.setText("提交");
        confirmView.setVisibility(View.VISIBLE);
        // The title-bar confirm button is the only path to submit.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // 多选模式
        fltType.setTagCheckedMode(2);
        fltType.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // The layout hands over the whole current selection on each change, so the field
                // is replaced, not appended to.
                selectedTypeIndexes = selectedList;
            }
        });
        typeAdapter = new TagAdapter2<BusinessType>(this);
        fltType.setAdapter(typeAdapter);
        typeAdapter.setData(businessTypes);
    }

    @OnClick({R.id.tv_address})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                // The picker's answer comes back in onActivityResult under requestCodeLocation.
                BusinessAddressActivity.start(this, requestCodeLocation);
                break;
        }
    }

    /**
     * The checks run in order: business id, required text fields, address and location, then at
     * least one type. The first failure shows a toast and returns before any request is made.
     */
    private void submit() {
        if (TextUtils.isEmpty(businessId)) {
            AppUtils.showToast(this, "商家信息有误");
            return;
        }
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String notifyPhone = etNotifyPhone.getText().toString().trim();
        String age = etStartAge.getText().toString().trim();
        String suitableAge = etAge.getText().toString().trim();
        String startTime = etStartTime.getText().toString().trim();
        String endTime = etTime.getText().toString().trim();
        String teachYear = etTeachYear.getText().toString().trim();
        String restTime = etRelaxTime.getText().toString().trim();
        // Rest time is left out of this check on purpose of the code's flow: when it is empty it
        // is sent as "无" below.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(notifyPhone)
                || TextUtils.isEmpty(age) || TextUtils.isEmpty(suitableAge) || TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(teachYear)) {
            AppUtils.showToast(this, "请完善必要信息");
            return;
        }
        if (TextUtils.isEmpty(address) || location == null) {
            AppUtils.showToast(this, "请完善位置信息");
            return;
        }
        // selectedTypeIndexes is assigned by the tag listener and by fillViews.
        if (selectedTypeIndexes == null || selectedTypeIndexes.isEmpty()) {
            AppUtils.showToast(this, "请选择类型");
            return;
        }
        // Joins the string form of each selected BusinessType with commas and no trailing comma.
        // For example, indexes [0, 2] give entry 0, a comma, then entry 2.
        StringBuilder typeBuilder = new StringBuilder();
        for (int i = 0; i < selectedTypeIndexes.size(); i++) {
            typeBuilder.append(businessTypes.get(selectedTypeIndexes.get(i)));
            if (i < selectedTypeIndexes.size() - 1) {
                typeBuilder.append(",");
            }
        }
        // 调用接口
        Map<String, String> params = new HashMap<>();
        params.put("businessId", businessId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("noticePhone", notifyPhone);
        params.put("address", address);
        // Adding "" turns the double coordinates into strings for the form map.
        params.put("longitude", location.getLongitude() + "");
        params.put("latitude", location.getLatitude() + "");
        // The start-age field goes first. Inputs 3 and 6 give "3-6", which fillViews splits on the
        // same hyphen.
        params.put("suitableAge", age + "-" + suitableAge);
        params.put("businessHours", startTime + "-" + endTime);
        // The year suffix is added here, so 5 becomes "5年"; fillViews strips it again.
        params.put("teacherAge", teachYear + "年");
        params.put("restTime", TextUtils.isEmpty(restTime) ? "无" : restTime);
        params.put("type", typeBuilder.toString());
        // The request runs on an IO thread and the callbacks run on the main thread, where the
        // toasts and finish() touch the UI.
        ApiClient.createService(ApiService.class).updateBusinessInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean value) {
                        handleSubmitResult(value);
                    }

                    public void handleSubmitResult(BaseBean result) {
                        // Only resultCode 0 counts as success and closes the screen. A null body
                        // or any other code keeps the screen open so the user can retry.
                        if (result != null && result.getResultCode() == 0) {
                            AppUtils.showToast(EditShopBaseInfoActivity.this, "提交成功");
                            finish();
                        } else {
                            AppUtils.showToast(EditShopBaseInfoActivity.this, "提交失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showToast(EditShopBaseInfoActivity.this, "提交失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fields are filled only when resultCode is 0 and data is present; otherwise they stay as
     * typed, with no message. Only a transport or parse error shows a toast.
     */
    private void loadBusinessInfo() {
        ApiClient.createService(ApiService.class).getBusinessInfo(businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusinessInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BusinessInfoBean value) {
                        handleShopInfo(value);
                    }

                    public void handleShopInfo(BusinessInfoBean result) {
                        if (result != null && result.getResultCode() == 0) {
                            BusinessInfo businessInfo = result.getData();
                            if (businessInfo != null) {
                                fillViews(businessInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showToast(EditShopBaseInfoActivity.this, "商家信息加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Undoes the formats that submit writes, so an unchanged form sends back the same values.
     */
    private void fillViews(BusinessInfo data) {
        etName.setText(data.getName());
        etPhone.setText(data.getPhone());
        etNotifyPhone.setText(data.getNoticePhone());
        // Strips the "年" that submit appends, so "5年" shows as 5.
        etTeachYear.setText(data.getAvgEduAge().replace("年",""));
        etRelaxTime.setText(data.getRestTime());
        address = data.getAddress();
        tvAddress.setText(address);
        // LatLonPoint takes latitude first, which is why the order differs from the
        // longitude-then-latitude order in submit.
        location = new LatLonPoint(CommonUtil.toDouble(data.getLatitude()),
                CommonUtil.toDouble(data.getLongitude()));
        // "3-6" splits into ["3", "6"]. With a single part only the start age is filled, and the
        // length checks guard shorter arrays.
        String[] atgeGroup = data.getSuitableAge().split("-");
        if (atgeGroup.length > 0) {
            etStartAge.setText(atgeGroup[0]);
            if (atgeGroup.length > 1) {
                etAge.setText(atgeGroup[1]);
            }
        }
        // Same split as the age range. "09:00-18:00" fills the start and end fields.
        String[] businessHours = data.getBusinessHours().split("-");
        if (businessHours.length > 0) {
            etStartTime.setText(businessHours[0]);
            if (businessHours.length > 1) {
                etTime.setText(businessHours[1]);
            }
        }
        String[] typeGroup = data.getTypes().split(",");
        List<Integer> selectIndexs = new ArrayList<>();
        for (int i = 0; i < typeGroup.length; i++) {
            // indexOf depends on BusinessType equality for an object built only from the name.
            // Names with no match are dropped and are not selected.
            int selectIndex = businessTypes.indexOf(new BusinessType(typeGroup[i]));
            if (selectIndex >= 0) {
                selectIndexs.add(selectIndex);
            }
        }
        // Positions are set before the list is passed again, and both refer to the same
        // businessTypes order. What is ticked here is what submit reads.
        typeAdapter.setSelectedPositions(selectIndexs);
        selectedTypeIndexes = selectIndexs;
        typeAdapter.setData(businessTypes);
    }

    /**
     * Only a RESULT_OK result with data from the address picker replaces the address. A cancelled
     * pick keeps the earlier address and location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeLocation && resultCode == RESULT_OK
                && data != null) {
            address = data.getStringExtra("position");
            // The picker returns the coordinates as a parcelable LatLonPoint under "location".
            location = data.getParcelableExtra("location");
            tvAddress.setText(address);
        }

    }
}
