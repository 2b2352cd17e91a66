/*
 * Feeds a RecyclerView with bookings, one item_book row for each MyBookBean in the list passed in.
 * onBindViewHolder copies the shop name, start time, phone and course name into the holder's
 * views. It loads the shop image through Glide and wires tap and long press to the optional
 * ItemTouchListener. The adapter keeps the caller's list reference, so that list's current size is
 * the item count.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.MyBookBean;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.List;
import com.bumptech.glide.Glide;

public class BookAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyBookBean> books;
    private ItemTouchListener itemClickListener;

    /**
     * 设置项目点击监听器
     *
     * @param listener 项目点击监听器
     */
    public void setOnItemClickListener(ItemTouchListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param books 我的预订数据
     */
    public BookAdapter(Context context, List<MyBookBean> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public BookAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book, parent,
                false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder book = (MyViewHolder) holder;
        MyBookBean b = books.get(position);
        book.tvShopName.setText(b.getBusiness_name());
        book.tvBookTime.setText(b.getStart_time());
        book.tvConnectPhone.setText(b.getBusiness_phone());
        book.tvBookCourse.setText(b.getCourse_name());
        // The business id, not an image url, fills the middle of the image path: an id of 42 gives
        // the fixed prefix, then 42, then the fixed image suffix.
        String url = b.getBusiness_id();
        // Each row shows the placeholder until the load finishes; dontAnimate skips the fade-in,
        // and DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk.
        Glide.with(context)
                .load("http://images.example/" + url + "/home.jpg-shangchuang")
                .dontAnimate()
                .placeholder(R.drawable.default_img)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(book.ivCourseImg);

        bindClickListeners(book, position);
    }

    /**
     * 为项目绑定点击监听器
     *
     * @param book     我的预订项目的视图持有者
     * @param position 要绑定的项目索引
     */
    private void bindClickListeners(final MyViewHolder book, final int position) {
        // The tap listener is attached only if a listener is set when the row binds, so a listener
        // set later affects taps only after rows are rebound.
        if (itemClickListener != null) {

            book.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemPressed(book.itemView, position);
                }
            });
        }
        // A long press reports through the same onItemPressed call as a tap and always returns
        // true, consuming the event even with no listener.
        book.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemPressed(book.itemView, position);
                    return true;
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_img)
        ImageView ivCourseImg;
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.tv_book_course)
        TextView tvBookCourse;
        @BindView(R.id.tv_connect_phone)
        TextView tvConnectPhone;
        @BindView(R.id.tv_book_time)
        TextView tvBookTime;
        public MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
