package com.melredor.tonglehui.card;

import android.os.Bundle;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

/**
 * 二维码
 */

public class QRCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This only inflates and shows the layout. No views are bound and nothing is loaded.
		setContentView(R.layout.activity_qrcode);
		showContent();
	}

}
