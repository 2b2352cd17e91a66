package com.melredor.tonglehui.base;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
  protected boolean userVisible;
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      userVisible = true;
      onUserVisible();
    }else {
      userVisible = false;
      onUserInvisible();
    }
  }
  protected abstract void loadData();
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
