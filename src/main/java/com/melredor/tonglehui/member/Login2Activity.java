/*
 * Shows the activity_login2 layout on top of BaseActivity's setup, with no bindings or click
 * handling.
 */
package com.melredor.tonglehui.member;

import android.os.Bundle;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

public class Login2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
    }

}
