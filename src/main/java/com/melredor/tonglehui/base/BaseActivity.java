/*
 * Wraps each screen's own layout inside a shared base layout that holds a toolbar and loading,
 * error and no-data panels, then switches which of them is visible. Either setContentView inflates
 * the base layout, puts the screen's view into its content frame, installs that root on the window
 * and runs bindViews. bindViews finds the shared views, makes the error panel a retry button, sets
 * up the toolbar and starts in the loading state. Subclasses then call showContent, showError,
 * showNoData or retryLoading as their data arrives, so those calls are only valid after
 * setContentView. Back presses close a shared progress dialog first, and resume and pause report
 * page start and end to the analytics agent.
 */
package com.melredor.tonglehui.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
  /**
   * The screen's own view. It stays null until setContentView runs, and every state method below
   * changes its visibility.
   */
  private View contentView;
  private FrameLayout contentContainer;
  public Toolbar toolbar;
  private LinearLayout loadingLayout;
  private LinearLayout errorLayout;
  private LinearLayout noDataLayout;
  private ImageView loadingIcon;
  /**
   * Created on the first showLoading and reused after that; hideLoading cancels it rather than
   * discarding it.
   */
  private RotateAnimation loadingAnimation;
  public TextView titleView;
  public TextView confirmView;
  public ImageView collectionIcon;
  public ImageView shareIcon;
  public FrameLayout shareContainer;
  public FrameLayout collectionContainer;
  public TextView tipsView;
  public ImageView ivBack;
  private Context context;
  /**
   * Private and final, so every activity that extends this one reports this same page name on
   * resume and pause.
   */
  private final String pageName="AnalyticsHome";

  /**
   * Set the activity content from a layout resource. The resource is inflated
   * and placed inside the base layout's content container.
   *
   * @param layoutResID Resource ID to be inflated.
   */
  @Override public void setContentView(@LayoutRes int layoutResID) {
    // Inflated with no parent, since it becomes the whole window content at the setContentView
    // call below.
    View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null, false);
    // Inflated with no parent, so the layout_ attributes on its root are dropped; the MATCH_PARENT
    // frame params set below make it fill fl_content instead.
    contentView = LayoutInflater.from(this).inflate(layoutResID, null, false);
    this.context = this;
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    contentView.setLayoutParams(params);
    contentContainer = root.findViewById(R.id.fl_content);
    contentContainer.addView(contentView);
    // The base root, not the screen's view, becomes the window content. The lookups in bindViews
    // come after this so that they can find the base layout's views.
    getWindow().setContentView(root);
    bindViews();
    // bindViews has already ended with showLoading, so this second call only restarts the spinner
    // and leaves the page in the loading state.
    showLoading();
  }

  /**
   * Set the activity content to an explicit view. The view is placed inside
   * the base layout's {@link FrameLayout} content container and fills it.
   *
   * @param view The desired content to display.
   */
  @Override public void setContentView(View view) {
    View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null, false);
    // The given view is used as it is, but its layout params are replaced so that it fills the
    // content frame.
    contentView = view;
    this.context = this;
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    // Any layout params the caller set on the view are overwritten here.
    contentView.setLayoutParams(params);
    contentContainer = root.findViewById(R.id.fl_content);
    contentContainer.addView(contentView);
    getWindow().setContentView(root);
    bindViews();
    showLoading();
  }

  /**
   * tipsView is found in bindViews, so this works only after setContentView.
   */
  protected void setTipsText(String tipsText){
    this.tipsView.setText(tipsText);
  }

  /**
   * The toolbar becomes the support action bar with its built-in title hidden; setTitleText writes
   * to titleView instead. The navigation icon goes through onBackPressed, so it also closes an
   * open progress dialog first.
   */
  protected void setupToolbar() {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (null != actionBar) {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.btn_left);
    }
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  /**
   * All ids are looked up on the installed base layout. A screen whose view reuses one of these
   * ids could be matched instead, depending on the search order.
   */
  private void bindViews() {
    loadingIcon = findViewById(R.id.iv_loading);
    errorLayout = findViewById(R.id.ll_error_refresh);
    noDataLayout = findViewById(R.id.ll_no_data);
    loadingLayout = findViewById(R.id.ll_loading);
    toolbar = findViewById(R.id.tool_bar);
    tipsView = findViewById(R.id.tv_no_tips);
    collectionIcon = findViewById(R.id.iv_base_collection);
    shareIcon = findViewById(R.id.iv_base_share);
    confirmView = findViewById(R.id.tv_confirm);
    titleView = findViewById(R.id.tv_title);
    shareContainer = findViewById(R.id.fl_base_share);
    collectionContainer = findViewById(R.id.fl_base_collection);
    ivBack = findViewById(R.id.iv_back);

    // retryLoading runs first so the spinner is already showing while the subclass's onRetry
    // starts reloading.
    errorLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        retryLoading();
        onRetry();
      }
    });
    setupToolbar();
    showLoading();
  }

  public void setTitleText(String title){
    this.titleView.setText(title);
  }

  /**
   * The state methods force the toolbar visible only when it is INVISIBLE, so a toolbar hidden
   * here stays GONE through every later state change.
   */
  public void hideToolbar(){
    this.toolbar.setVisibility(View.GONE);
  }

  protected void showLoading() {
    // Only INVISIBLE passes this test. For example, GONE fails it and stays GONE, while INVISIBLE
    // becomes VISIBLE.
    if (toolbar.getVisibility() != View.VISIBLE && toolbar.getVisibility() != View.GONE) {
      toolbar.setVisibility(View.VISIBLE);
    }
    // INVISIBLE keeps the content's space in the layout while the loading panel is shown.
    if (contentView.getVisibility() != View.INVISIBLE) {
      contentView.setVisibility(View.INVISIBLE);
    }
    if (loadingLayout.getVisibility() != View.VISIBLE) {
      loadingLayout.setVisibility(View.VISIBLE);
    }
    if (errorLayout.getVisibility() != View.GONE) {
      errorLayout.setVisibility(View.GONE);
    }
    if (noDataLayout.getVisibility() != View.GONE) {
      noDataLayout.setVisibility(View.GONE);
    }
    // The spinner turns 0 to 360 degrees around the icon's centre, one turn every 5000 ms at a
    // steady speed, repeating without end. It is attached to the icon only once; startNow restarts
    // it on each call.
    if(loadingAnimation==null){
      loadingAnimation = new RotateAnimation(0, 360,
              Animation.RELATIVE_TO_SELF, 0.5f,
              Animation.RELATIVE_TO_SELF, 0.5f);
      loadingAnimation.setDuration(5000);
      loadingAnimation.setInterpolator(new LinearInterpolator());
      loadingAnimation.setRepeatCount(Animation.INFINITE);
      loadingIcon.setAnimation(loadingAnimation);
    }
    loadingAnimation.startNow();
  }

  /**
   * The animation is cancelled, not cleared, so a later showLoading or retryLoading can restart
   * the same object.
   */
  protected void hideLoading() {
    if (loadingLayout.getVisibility() != View.GONE) {
      loadingLayout.setVisibility(View.GONE);
    }
    if(loadingAnimation!=null){
      loadingAnimation.cancel();
    }
  }

  /**
   * hideLoading already hides the loading panel, so the loading panel check further down finds it
   * GONE and does nothing.
   */
  protected void showContent() {
    hideLoading();
    if (toolbar.getVisibility() != View.VISIBLE && toolbar.getVisibility() != View.GONE) {
      toolbar.setVisibility(View.VISIBLE);
    }
    if (contentView.getVisibility() != View.VISIBLE) {
      contentView.setVisibility(View.VISIBLE);
    }
    if (loadingLayout.getVisibility() != View.GONE) {
      loadingLayout.setVisibility(View.GONE);
    }
    if (errorLayout.getVisibility() != View.GONE) {
      errorLayout.setVisibility(View.GONE);
    }
    if (noDataLayout.getVisibility() != View.GONE) {
      noDataLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Same end state as showLoading, but it reuses the spinner without creating it. It relies on
   * showLoading having run, which setContentView always does.
   */
  protected void retryLoading() {
    if (toolbar.getVisibility() != View.VISIBLE && toolbar.getVisibility() != View.GONE) {
      toolbar.setVisibility(View.VISIBLE);
    }
    if (contentView.getVisibility() != View.INVISIBLE) {
      contentView.setVisibility(View.INVISIBLE);
    }
    if (loadingLayout.getVisibility() != View.VISIBLE) {
      loadingLayout.setVisibility(View.VISIBLE);
    }
    loadingAnimation.startNow();
    if (errorLayout.getVisibility() != View.GONE) {
      errorLayout.setVisibility(View.GONE);
    }
    if (noDataLayout.getVisibility() != View.GONE) {
      noDataLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The content is made INVISIBLE, not GONE, so its space stays reserved while the error panel is
   * up.
   */
  protected void showError() {
    hideLoading();
    if (toolbar.getVisibility() != View.VISIBLE && toolbar.getVisibility() != View.GONE) {
      toolbar.setVisibility(View.VISIBLE);
    }
    if (contentView.getVisibility() != View.INVISIBLE) {
      contentView.setVisibility(View.INVISIBLE);
    }
    if (loadingLayout.getVisibility() != View.GONE) {
      loadingLayout.setVisibility(View.GONE);
    }
    if (errorLayout.getVisibility() != View.VISIBLE) {
      errorLayout.setVisibility(View.VISIBLE);
    }
    if (noDataLayout.getVisibility() != View.GONE) {
      noDataLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Unlike the loading and error states, the content is GONE here and gives up its layout space.
   */
  protected void showNoData() {
    hideLoading();
    if (toolbar.getVisibility() != View.VISIBLE && toolbar.getVisibility() != View.GONE) {
      toolbar.setVisibility(View.VISIBLE);
    }
    if (contentView.getVisibility() != View.GONE) {
      contentView.setVisibility(View.GONE);
    }
    if (loadingLayout.getVisibility() != View.GONE) {
      loadingLayout.setVisibility(View.GONE);
    }
    if (errorLayout.getVisibility() != View.GONE) {
      errorLayout.setVisibility(View.GONE);
    }
    if (noDataLayout.getVisibility() != View.VISIBLE) {
      noDataLayout.setVisibility(View.VISIBLE);
    }
  }


  /**
   * Hook run after a tap on the error panel, once the loading state is already showing. It does
   * nothing unless a subclass overrides it.
   */
  protected void onRetry() {
  }

  @Override public void onBackPressed() {
    Log.e("TAG", "BaseActivity onBackPressed");
    // While the shared progress dialog is showing, back only dismisses it and the activity stays
    // open; a second press goes to super.
    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
      AppUtils.dismissProgressDialog();
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(pageName);
    MobclickAgent.onResume(this);
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(pageName);
    MobclickAgent.onPause(this);
  }

}
