package com.melredor.tonglehui.base;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
  protected boolean userVisible;
  // The names the lazily loading fragments use: visible follows userVisible, and hasLoadedOnce is
  // theirs to set once their data has loaded.
  protected boolean visible;
  protected boolean hasLoadedOnce;
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    visible = getUserVisibleHint();
    if (getUserVisibleHint()) {
      userVisible = true;
      onUserVisible();
    }else {
      userVisible = false;
      onUserInvisible();
    }
  }
  protected void loadData() {
    lazyLoad();
  }
  protected void lazyLoad() {
  }
  protected void onUserVisible() {
    loadData();
  }
  protected void onUserInvisible() {
  }
  @Override
  public void onResume(){
    super.onResume();
    MobclickAgent.onPageStart("MainScreen");
  }
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("MainScreen");
  }
}
