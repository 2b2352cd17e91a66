/*
 * Lists the comments of one business, whose id arrives in the "business_id" intent extra. onCreate
 * binds the views, sets up the list and title, then loads the comments once; the result replaces
 * the list and toggles a no-data label, and a failed load switches to the base screen's error
 * state, from which onRetry loads again. Tapping a comment opens the detail screen for that
 * comment's business.
 */
package com.melredor.tonglehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.CommentAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.CommentBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity {

    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    private Context context;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place on each successful
     * load.
     */
    private ArrayList<CommentBean> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Read from the intent before the first load; a missing extra leaves it null and that null is
     * sent in the request.
     */
    private String businessId;
    /**
     * Handle of the pending comment request, cancelled in onDestroy.
     */
    private Disposable commentDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        context = this;
        // The list and adapter are set up before bindViews starts the load, since the load's
        // callback fills the adapter's list.
        initViews();
        ActivityStack.getInstance().push(this);
        bindViews();
    }

    private void bindViews() {
        businessId = getIntent().getStringExtra("business_id");
        loadComments();
    }

    private void initViews() {
        rvComment.setLayoutManager(new LinearLayoutManager(context));
        rvComment.setItemAnimator(new DefaultItemAnimator());
        rvComment.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));
        rvComment.setAdapter(commentAdapter = new CommentAdapter(context, comments));
        commentAdapter.setItemListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View v, int position) {
                // Opens the detail screen for the business named on the tapped comment, passed in
                // the same "business_id" extra this screen reads.
                String businessId = comments.get(position).getBusiness_id();
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("business_id", businessId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemReleased(View v, int position) {

            }
        });
        setTitleText("网友评论");
    }

    /**
     * Requests the business's comments off the main thread and handles the reply on the main
     * thread.
     */
    private void loadComments() {
        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(CommentListActivity.class, "businessId="+businessId);
        apiService.getBusinessComment(businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<List<CommentBean>>() {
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
                    protected void subscribeActual(Observer<? super List<CommentBean>> observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        commentDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull List<CommentBean> commentBeans) {
                        Logger.logError(CommentListActivity.class, "size="+commentBeans.size());
                        // Switches back from any error state before showing the new results.
                        showContent();
                        comments.clear();
                        comments.addAll(commentBeans);
                        commentAdapter.notifyDataSetChanged();
                        // An empty result keeps the list empty and shows the no-data label
                        // instead.
                        if(commentBeans!=null&&commentBeans.size()>0){
                            tvNoData.setVisibility(View.GONE);
                        }else{
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any failure shows the base screen's error state; retrying from it calls
                        // onRetry.
                        showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry simply repeats the same request for the same business.
        loadComments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Cancels the pending request so its callback does not run after the screen is gone.
        if (commentDisposable != null) {
            commentDisposable.dispose();
        }
    }
}
