package com.melredor.tonglehui.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.order.PaySuccessActivity;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns here with the result of a payment a pay screen sent with sendReq. A paid result
 * posts bus type 19, which closes the pay screens, and opens PaySuccessActivity with the order
 * type and amount the pay screen left: a course payment in Constants.PAY_TYPE/PAY_PRICE (its
 * amount in PAY_MONEY from PayOrderActivity), an activity or order payment in
 * Constants.payType/payMoney. An answer uses them up.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        setTitleText("支付结果");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.logError(WXPayEntryActivity.class, "errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                HomeItemData homeItemData = new HomeItemData();
                homeItemData.setType(19);
                RxBus.getInstance().post(homeItemData);

                Intent intent = new Intent(this, PaySuccessActivity.class);
                // Pay screens that store the order type store it as its number, for example "7".
                String payType = isNumber(Constants.PAY_TYPE) ? Constants.PAY_TYPE : Constants.payType;
                if (isNumber(payType)) {
                    intent.putExtra("pay_type", Integer.parseInt(payType));
                }
                String payPrice = TextUtils.isEmpty(Constants.PAY_PRICE) ? Constants.PAY_MONEY : Constants.PAY_PRICE;
                intent.putExtra("pay_price", TextUtils.isEmpty(payPrice) ? Constants.payMoney : payPrice);
                startActivity(intent);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                AppUtils.showToast(this, "支付已取消");
            } else {
                AppUtils.showToast(this, "支付失败");
            }
            Constants.PAY_TYPE = Constants.payType = Constants.PAY_PRICE = Constants.PAY_MONEY = Constants.payMoney = "";
        }
        finish();
    }

    private static boolean isNumber(String value) {
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value);
    }
}
