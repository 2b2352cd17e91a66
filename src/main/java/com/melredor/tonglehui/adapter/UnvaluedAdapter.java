/*
 * Lists UnValueInfoBean rows. Each row shows an order image that Glide loads with high priority
 * and centre cropping, plus the course description and the business name. ButterKnife fills the
 * holder views. Each bind wires click and long-click handlers that hand the row position to the
 * optional ItemTouchListener.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.UnValueInfoBean;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.List;
import com.bumptech.glide.Glide;

public class UnvaluedAdapter extends RecyclerView.Adapter<UnvaluedAdapter.MyViewHolder> {
    private Context context;
    /**
     * Caller-owned list that is read on every count and bind. It must not be null, or getItemCount
     * fails.
     */
    private List<UnValueInfoBean> courses;
    private ItemTouchListener itemClickListener;

    public void setItemClickListener(ItemTouchListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public UnvaluedAdapter(Context context, List<UnValueInfoBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's. attachToRoot is false, so
        // RecyclerView attaches the view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.itme_unvalue_info, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The position indexes courses directly, because getItemCount returns courses.size() with
        // no header or repetition.
        UnValueInfoBean course = courses.get(position);
        Glide.with(context)
                .load(course.getOrder_image())
                .placeholder(R.drawable.default_img)
                .priority(Priority.HIGH)
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivCourseImg);
        holder.tvCourseName.setText(course.getCourse_desc());
        holder.tvShopName.setText(course.getBusiness_name());
        // Rewired on each bind, so the handlers carry the position of the row the holder now
        // shows.
        setItemListeners(holder, position);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_img)
        ImageView ivCourseImg;
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated MyViewHolder binding, which throws
            // if a required view is missing.
            ButterKnife.bind(this, itemView);
        }
    }

    private void setItemListeners(final MyViewHolder holder, final int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again at click time, because setItemClickListener can set null after
                    // the handler was attached.
                    if (itemClickListener != null) {
                        itemClickListener.onItemPressed(holder.itemView, position);
                    }
                }
            });
        }

        // Always attached. Returning true consumes the long press, so no click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemReleased(holder.itemView, position);

                return true;
            }
        });
    }
}
