/*
 * Hosts the user's reviews in two swipeable tabs, pending and already reviewed, backed by
 * UnValueFragment and CommentedFragment. bindViews builds the tab data, passes the parallel title
 * and fragment lists to FragmentTabAdapter, attaches that adapter to the ViewPager and links the
 * TabLayout to the pager.
 */
package com.melredor.tonglehui.comment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.FragmentTabAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_comment)
    ViewPager vpComment;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // 添加Activity到堆栈
        ActivityStack.getInstance().push(this);
        bindViews();
    }

    private void bindViews() {
        showContent();
        setTitleText("我的评价");
        setupTabData();
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        vpComment.setAdapter(adapter);
        // With two fragments the limit is 1, so the neighbouring page stays alive and neither
        // fragment's view is destroyed when the user switches tabs.
        vpComment.setOffscreenPageLimit(fragments.size() - 1);

        // Fixed mode gives each of the two tabs an equal share of the width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vpComment);

    }

    /**
     * Titles and fragments are added in the same order, so index i in one list pairs with index i
     * in the other.
     */
    private void setupTabData() {
        titles.add("待评价");
        titles.add("已评价");
        fragments.add(new UnValueFragment());
        fragments.add(new CommentedFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 推出Activity从堆栈
        ActivityStack.getInstance().removeActivity(this);
    }
}
