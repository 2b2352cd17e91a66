/*
 * Hosts a ViewPager of three order tabs linked to a TabLayout, with CanceledFragment on the third
 * tab. onCreate binds the views, sets the global flag Constants.IS_FLAG_TWO and pushes the
 * activity onto ActivityStack. onDestroy undoes both.
 */
package com.melredor.tonglehui.order;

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
import com.melredor.tonglehui.util.Constants;

import java.util.ArrayList;

public class MyOrder1Activity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_order)
    ViewPager vpOrder;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order1);
        // ButterKnife looks the views up in the window's decor view, so it must run after
        // setContentView.
        ButterKnife.bind(this);
        Constants.IS_FLAG_TWO = true;
        ActivityStack.getInstance().push(this);
        bindViews();
    }

    private void bindViews() {
        showContent();
        setTitleText("我的订单");
        initTabData();
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        vpOrder.setAdapter(tabAdapter);
        // Three pages with a limit of 2 keeps every tab alive, so switching tabs never recreates a
        // fragment or reloads its list.
        vpOrder.setOffscreenPageLimit(fragments.size() - 1);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vpOrder);
    }

    /**
     * The two lists are built in step: title i is added beside fragment i.
     */
    private void initTabData() {
        titles.add("全部订单");
        titles.add("已支付订单");
        titles.add("未支付订单");
        fragments.add(new AllOrderFragment());
        fragments.add(new PayedOrderFragment());
        fragments.add(new CanceledFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        Constants.IS_FLAG_TWO = false;
    }
}
