/*
 * Loads the course list for the business id in the intent and shows it in a RecyclerView. onCreate
 * wires the list to an adapter backed by courseList before sending the request, so a response only
 * refills that list and notifies the adapter. The request runs on the io scheduler and is
 * delivered on the main thread. A failure switches the screen to the error state, onRetry repeats
 * the request with the same id, and onDestroy disposes the latest subscription.
 */
package com.melredor.tonglehui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.CourseIntroduceAdapter;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.CourseIntroduceBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class CourseIntroduceActivity extends BaseActivity {
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    private Context context;
    private String businessId;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<CourseIntroduceBean> courseList = new ArrayList<>();
    private CourseIntroduceAdapter adapter;
    /**
     * Holds the subscription from the latest request; each retry overwrites it.
     */
    private Disposable courseDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_introduce);
        ButterKnife.bind(this);
        context = this;

        setupRecyclerView();
        bindViews();
    }

    private void bindViews() {
        businessId = getIntent().getStringExtra("business_id");
        // Kept in a field so onRetry can resend the same request; a missing extra leaves it null,
        // and null is passed on.
        loadCourses(businessId);
    }

    private void setupRecyclerView() {
        rvCourse.setLayoutManager(new LinearLayoutManager(context));
        rvCourse.setItemAnimator(new DefaultItemAnimator());
        adapter = new CourseIntroduceAdapter(context, courseList);
        rvCourse.setAdapter(adapter);

        setTitleText("课程介绍");
    }

    private void loadCourses(String businessId) {
        ApiClient.createService(ApiService.class)
                .getCourseIntroduce(businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<List<CourseIntroduceBean>>() {
                    @Override
                    public void onNext(@NonNull List<CourseIntroduceBean> courses) {
                        showCourses(courses);
                    }

                    // Only the observer side is used; the subject side stays empty.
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
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Only the latest disposable is kept, so onDestroy can dispose only the
                        // current request.
                        courseDisposable = disposable;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any failure leaves the list as it was and shows the error state instead.
                        showError();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void showCourses(@NonNull List<CourseIntroduceBean> courses) {
                        showContent();

                        // Clearing first replaces rather than appends: 3 old items and a 5-item
                        // response leave exactly those 5, redrawn by one full refresh.
                        courseList.clear();
                        courseList.addAll(courses);
                        adapter.notifyDataSetChanged();
                    }

                });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Uses the id saved in bindViews.
        loadCourses(businessId);
    }

    @Override
    protected void onDestroy() {
        // Null only if no request was ever subscribed.
        if (courseDisposable != null) {
            courseDisposable.dispose();
        }
        super.onDestroy();
    }
}
