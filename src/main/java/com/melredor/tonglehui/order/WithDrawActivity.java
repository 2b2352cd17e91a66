/*
 * Shows the signed-in user's scholarship balance, referee phone and withdrawal account, lets the
 * user edit the phone and the account, and requests a withdrawal of the balance. onCreate reads
 * the consumer id from the cached login JSON, then loadScholarshipInfo fills the fields
 * scholarship, refereePhone and alipayAccount, which later steps read. Tapping a modify label
 * swaps its TextView for an EditText and sets refereeEdited or alipayEdited. Those flags decide
 * which view the withdraw check and dialog read, and which update requests onBackPressed sends. A
 * withdrawal goes through a confirmation dialog before submitWithdraw posts the stored balance and
 * account.
 */
package com.melredor.tonglehui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.MyScholarshipAndRefereeInfoBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.math.BigDecimal;

public class WithDrawActivity extends BaseActivity {
    @BindView(R.id.ll_my_scholarship)
    LinearLayout llMyScholarship;
    /**
     * Parsed from the cached login JSON in initViews. saveRefereePhone later changes it and writes
     * the whole bean back to the cache.
     */
    private PhoneLoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        // Binding must come after setContentView, which creates the views, and before initViews,
        // which uses the bound llMyScholarship.
        ButterKnife.bind(this);
        // loadScholarshipInfo is still called when initViews has called finish(). consumerId is
        // then still the empty string.
        initViews();
        //加载数据
        loadScholarshipInfo();
    }

    @BindView(R.id.tv_scholarship)
    TextView tvScholarship;
    @BindView(R.id.ll_withdraw)
    LinearLayout llWithdraw;
    @BindView(R.id.tv_referee_phone)
    TextView tvRefereePhone;
    @BindView(R.id.et_referee_phone)
    EditText etRefereePhone;
    @BindView(R.id.tv_modify_referee_phone)
    TextView tvModifyRefereePhone;
    @BindView(R.id.tv_alipay_account)
    TextView tvAlipayAccount;
    @BindView(R.id.et_alipay_account)
    EditText etAlipayAccount;
    @BindView(R.id.tv_modify_alipay_account)
    TextView tvModifyAlipayAccount;
    @BindView(R.id.tv_withdraw_record)
    TextView tvWithdrawRecord;
    private Context context;
    /**
     * Stays empty until initViews finds a valid login. It is sent as the user id in every request
     * made here.
     */
    private String consumerId = "";
    private String refereePhone = "";
    /**
     * Raw balance string from the server, kept unformatted so submitWithdraw sends the full value.
     * Empty means no balance was loaded, and "0" is stored after a successful withdrawal.
     */
    private String scholarship = "";

    /**
     * Accepts the cached login only if the JSON text contains both "true" and "consumer_info", a
     * substring test done before parsing. An empty cache matches neither, so the else branch shows
     * a toast and closes the screen.
     */
    private void initViews() {
        context = this;
        // confirmView and setTitleText come from BaseActivity. Here the header's confirm view is
        // shown as a text button that opens the rules screen.
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("规则");
        confirmView.setTextColor(getResources().getColor(R.color.text_black));
        setTitleText("我的奖学金");
        String loginJson = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        if (loginJson.contains("true") && loginJson.contains("consumer_info")) {
            loginBean = AppGlobals.getGson().fromJson(loginJson, PhoneLoginBean.class);
            consumerId = loginBean.getConsumer_info().getId();
            // The rules link and the blank-space touch handler are attached only when a valid
            // login was found.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, ScholarRuleActivity.class));
                }
            });
            //空白地方获取焦点，隐藏键盘
            llMyScholarship.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Moving focus to the container takes it away from any open EditText before
                    // the keyboard is hidden. Returning false leaves the touch unconsumed, so
                    // normal handling still runs.
                    llMyScholarship.setFocusable(true);
                    llMyScholarship.setFocusableInTouchMode(true);
                    llMyScholarship.requestFocus();
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    return false;
                }
            });
        } else {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }
    }

    @OnClick({R.id.tv_modify_referee_phone, R.id.ll_withdraw, R.id.tv_modify_alipay_account,
            R.id.tv_withdraw_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_modify_referee_phone:
                // Entering edit mode hides the label and shows the EditText filled with the
                // current value. setSelection(length) puts the cursor after the last character,
                // for example index 11 for an 11-digit number.
                tvRefereePhone.setVisibility(View.GONE);
                etRefereePhone.setVisibility(View.VISIBLE);
                etRefereePhone.setText(refereePhone);
                etRefereePhone.setSelection(refereePhone.length());
                etRefereePhone.setFocusable(true);
                etRefereePhone.setFocusableInTouchMode(true);
                etRefereePhone.requestFocus();
                //open
                InputMethodManager refereeImm = (InputMethodManager) getSystemService
                        (INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than forcing it open,
                // unlike the showSoftInput call used for the account field.
                refereeImm.toggleSoftInput(0, InputMethodManager
                        .HIDE_NOT_ALWAYS);
                //设置认证手机号编辑状态
                refereeEdited = true;
                break;
            case R.id.tv_modify_alipay_account:
                tvAlipayAccount.setVisibility(View.GONE);
                etAlipayAccount.setVisibility(View.VISIBLE);
                etAlipayAccount.setText(alipayAccount);
                etAlipayAccount.setFocusable(true);
                etAlipayAccount.setFocusableInTouchMode(true);
                etAlipayAccount.requestFocus();
                //open
                InputMethodManager alipayImm = (InputMethodManager) getSystemService
                        (INPUT_METHOD_SERVICE);
                // showSoftInput targets the account EditText, which has just taken focus.
                alipayImm.showSoftInput(etAlipayAccount, 0);
                alipayEdited = true;
                break;
            // Two guards run before the dialog. First, the account is taken from the EditText if
            // editing started, otherwise from the label, so clearing the editor blocks a
            // withdrawal even when the server had an account. Second, the balance must be
            // non-empty and must not parse to zero, so "0" or "0.00" stops here.
            case R.id.ll_withdraw:
                //判断提现账户是否为空
                if (alipayEdited ? etAlipayAccount.getText().toString().isEmpty() :
                        tvAlipayAccount.getText().toString().isEmpty()) {
                    AppUtils.showToast(context, "提现账户不能为空！");
                    return;
                }

                //判断有无奖学金可以提现
                if (scholarship.isEmpty() || Double.parseDouble(scholarship) == 0) {
                    AppUtils.showToast(context, "没有奖学金，不能提现！");
                    return;
                }
                // Only the dialog's positive button submits the request.
                showWithdrawDialog();
                break;
            case R.id.tv_withdraw_record:
                //我的提现记录
                startActivity(new Intent(context, WithDrawRecordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Copies the edited account into alipayAccount before building the message. The account shown
     * for confirmation is therefore the same value submitWithdraw sends.
     */
    private void showWithdrawDialog() {
        String msg = "是否提取奖学金到此账户：";
        if (alipayEdited) {
            alipayAccount = etAlipayAccount.getText().toString();
        }
        View contentView = View.inflate(context, R.layout.dialog_content, null);
        TextView tvMsg = contentView.findViewById(R.id.tv_msg);
        tvMsg.setText(msg + alipayAccount);
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so
        // only one of the two buttons can dismiss it.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setView(contentView)
                .setPositiveButton("提现", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //提交提现申请
                        submitWithdraw();
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    /**
     * Fetches balance, referee phone and account on an io thread and handles the reply on the main
     * thread. The anonymous Subject does work only in onNext and onError. Its other methods return
     * fixed values or do nothing.
     */
    private void loadScholarshipInfo() {
        ApiClient.createService(ApiService.class)
                .getScholarshipInfo(consumerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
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
                    public void onNext(@NonNull Object o) {
                        // The reply arrives as Object and is cast, so the endpoint must emit a
                        // MyScholarshipAndRefereeInfoBean.
                        handleScholarshipInfo((MyScholarshipAndRefereeInfoBean) o);
                    }

                    public void handleScholarshipInfo(@NonNull MyScholarshipAndRefereeInfoBean
                                                              entity) {
                        // A false ret flag shows the error state, just like a network failure, and
                        // leaves the fields as they were.
                        if (entity.isRet()) {
                            MyScholarshipAndRefereeInfoBean.UserInfoBean userInfo = entity
                                    .getUserInfo();
                            // A null balance becomes the empty string, which the withdraw check
                            // treats as nothing to withdraw.
                            scholarship = userInfo.getScholarship() == null ? "" :
                                    userInfo.getScholarship();
                            // Shows two decimals, e.g. "12.5" becomes "12.50". Further decimal
                            // places are cut off for display.
                            String scholarshipStr = scholarship.isEmpty() ? "" :
                                    new BigDecimal(scholarship)
                                    .setScale(2, BigDecimal.ROUND_DOWN).toString();
                            tvScholarship.setText(scholarshipStr);
                            // Null server values keep the previous field value, which starts as
                            // "", so later length() and setText calls on refereePhone never see
                            // null.
                            if (userInfo.getRefereePhone() != null) {
                                refereePhone = userInfo.getRefereePhone();
                            }
                            tvRefereePhone.setText(refereePhone);
                            if (userInfo.getAlipayAccount() != null) {
                                alipayAccount = userInfo.getAlipayAccount();
                            }
                            tvAlipayAccount.setText(userInfo.getAlipayAccount());
                            showContent();
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores the typed phone in refereePhone before the request, so the field holds the new value
     * even if the server rejects it. Only a true ret also writes it into the login cache.
     */
    private void submitRefereePhone() {
        refereePhone = etRefereePhone.getText().toString();
        ApiClient.createService(ApiService.class)
                .updateRefereePhone(consumerId, refereePhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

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
                    public void onNext(@NonNull Object o) {
                        handleRefundResult((RefundBean) o);
                    }

                    public void handleRefundResult(@NonNull RefundBean bean) {
                        Logger.logError(WithDrawActivity.class, bean.isRet() + "");
                        AppUtils.showToast(context, bean.getMsg());
                        if (bean.isRet()) {
                            // The cache is updated only on success, and saveRefereePhone does it
                            // on a new thread.
                            saveRefereePhone(refereePhone);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure only shows a toast. The edit is not retried and the cache
                        // stays unchanged.
                        AppUtils.showToast(context, "网络错误，请检查是否连接网络！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both onNext and onError dismiss the progress dialog shown here. The raw scholarship string
     * is sent, not the displayed value: a balance of "12.345" is sent as is, while "12.34" is
     * shown.
     */
    private void submitWithdraw() {
        AppUtils.showProgressDialog(context, "正在申请提现!");
        ApiService service = ApiClient.createService(ApiService.class);
        Logger.logError(WithDrawActivity.class, "userId=" + consumerId + ":scholarship=" +
                scholarship + ":alipayAccount=" + alipayAccount);
        service.applyWithdraw(consumerId, scholarship, alipayAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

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
                    public void onNext(@NonNull Object o) {
                        handleWithdrawResult((RefundBean) o);
                    }

                    public void handleWithdrawResult(@NonNull RefundBean bean) {
                        // The dialog is dismissed before the server message is shown, whatever ret
                        // says.
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context, bean.getMsg());
                        if (bean.isRet()) {
                            // After a successful withdrawal, the label and the local balance are
                            // reset; the balance is not reloaded.
                            tvScholarship.setText("0.00");
                            scholarship = "0";
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context, "网络错误，请检查是否连接网络！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Account used for display and withdrawal. It is filled from the server and replaced with the
     * EditText text once editing has started.
     */
    private String alipayAccount = "";
    /**
     * Set when the phone editor opens and never reset in this class. Once set, onBackPressed
     * always sends the phone update.
     */
    private boolean refereeEdited = false;
    /**
     * Besides triggering the update on back press, this flag decides whether the withdraw check
     * and dialog read the EditText or the label.
     */
    private boolean alipayEdited = false;

    /**
     * Takes the EditText text if editing started and sends it. The reply's message is only shown
     * as a toast, and no local cache is updated, unlike for the referee phone.
     */
    private void submitAlipayAccount() {
        if (alipayEdited) {
            alipayAccount = etAlipayAccount.getText().toString();
        }
        ApiClient.createService(ApiService.class)
                .updateAlipayAccount(consumerId, alipayAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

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
                    public void onNext(@NonNull Object o) {
                        handleAlipayResult((RefundBean) o);
                    }

                    public void handleAlipayResult(@NonNull RefundBean bean) {
                        AppUtils.showToast(context, bean.getMsg());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.showToast(context, "网络错误，请检查是否连接网络！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Writes the new referee phone into the cached login JSON, so later screens that read
     * LOGIN_PATH see it. Runs on a plain thread off the main thread.
     */
    private void saveRefereePhone(final String refereePhone) {
        //保存手机码到信息中
        new Thread() {
            @Override
            public void run() {
                // Changes the shared loginBean from the worker thread, then serialises the whole
                // bean back under LOGIN_PATH, replacing the earlier cached JSON.
                loginBean.getConsumer_info().setReferee_phone(refereePhone);
                String loginJson = AppGlobals.getGson().toJson(loginBean);
                DataCache.getInstance(context).put(Constants.LOGIN_PATH, loginJson);
            }
        }.start();
    }

    /**
     * Any pending edits are sent here. The requests are only started, and super.onBackPressed runs
     * at once without waiting for their replies.
     */
    @Override
    public void onBackPressed() {
        //判断提交认证手机号，认证支付宝账号
        if (refereeEdited) {
            submitRefereePhone();
        }
        if (alipayEdited) {
            submitAlipayAccount();
        }
        super.onBackPressed();
    }
}
