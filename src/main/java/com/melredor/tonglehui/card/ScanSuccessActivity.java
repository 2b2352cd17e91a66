/*
 * Shows the screen after a member card scan, titled "扫码成功", with two buttons: one closes this
 * screen and the other opens CommentActivity. ButterKnife.bind must run after setContentView so
 * that the buttons exist to be bound.
 */
package com.melredor.tonglehui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.comment.CommentActivity;

public class ScanSuccessActivity extends BaseActivity {

  @BindView(R.id.btn_see_back)
  Button btnSeeBack;
  @BindView(R.id.btn_click_comment)
  Button btnClickComment;
  private Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scan_success);
    ButterKnife.bind(this);

    setTitleText("扫码成功");
    context = this;
    showContent();
  }

  /**
   * Both buttons share this handler and are told apart by view id; an id not listed falls through
   * and does nothing.
   */
  @OnClick({R.id.btn_see_back, R.id.btn_click_comment})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_see_back:
        finish();
        break;
      case R.id.btn_click_comment:
        // The comment screen opens on top, so this screen stays in the back stack.
        startActivity(new Intent(context, CommentActivity.class));
        break;
    }
  }
}
