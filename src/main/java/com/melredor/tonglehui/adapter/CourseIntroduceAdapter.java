/*
 * Binds course entries to rows with a tag, two prices and an introduction. The shop price is drawn
 * struck through next to the app's own price. The course list is the caller's own object, kept by
 * reference.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.CourseIntroduceBean;

import java.util.ArrayList;

/**
 * The courses of a business: tag, the app's price beside the struck-through shop price, and the
 * course description.
 */
public class CourseIntroduceAdapter extends RecyclerView.Adapter<CourseIntroduceAdapter.CourseViewHolder> {
    private Context context;
    private ArrayList<CourseIntroduceBean> courses;

    public CourseIntroduceAdapter(Context context, ArrayList<CourseIntroduceBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_introduce, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        CourseIntroduceBean course = courses.get(position);
        holder.tvTag.setText(course.getTag());
        // The ￥ sign is added by string concatenation, so a fee of 99 shows as "￥99".
        holder.tvPrice.setText("￥" + course.getJutianshi_fee());
        holder.tvBusinessPrice.setText("￥" + course.getBusiness_fee());
        // The OR keeps the view's other paint flags and only adds strike-through. Setting it on
        // every bind keeps recycled holders consistent.
        holder.tvBusinessPrice.setPaintFlags(holder.tvBusinessPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvIntroduction.setText(course.getIntroduction());
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        TextView tvPrice;
        TextView tvBusinessPrice;
        TextView tvIntroduction;

        public CourseViewHolder(View view) {
            super(view);
            tvTag = view.findViewById(R.id.tv_tag);
            tvPrice = view.findViewById(R.id.tv_price);
            tvBusinessPrice = view.findViewById(R.id.tv_business_price);
            tvIntroduction = view.findViewById(R.id.tv_introduction);
        }
    }
}
