/*
 * Lists bookable courses in a RecyclerView, with a no-data row fixed at position 0 ahead of them.
 * getItemViewType sends position 0 to the no-data holder and every other position to a course
 * holder, which reads courses at position minus one. showNoData decides whether that first row is
 * visible and also how many rows getItemCount reports. Course rows show the times, name and a
 * used/limit count, and report the book button and long press to the optional ItemTouchListener.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.BookCourseBean;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.List;

public class BookCourseAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_NO_DATA = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private Context context;
    private List<BookCourseBean> courses;
    private ItemTouchListener itemClickListener;
    /**
     * Set by the caller; it switches the first row between VISIBLE and GONE and changes the item
     * count.
     */
    private boolean showNoData;

    /**
     * 判断是否展示无数据
     *
     * @return 展示无数据
     */
    public boolean isShowNoData() {
        return showNoData;
    }

    /**
     * 设置是否展示无数据
     *
     * @param showNoData 展示无数据
     */
    public void setShowNoData(boolean showNoData) {
        this.showNoData = showNoData;
    }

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
     * @param courses 可预订的课程数据
     */
    public BookCourseAdapter(Context context, List<BookCourseBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two constants leaves holder null; getItemViewType returns
        // only those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_NO_DATA:
                holder = new NoDataHolder(LayoutInflater.from(context).inflate(R.layout.item_no_data, parent,
                        false));
                break;
            case VIEW_TYPE_ITEM:
                holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_course,
                        parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Position 0 always gets a NoDataHolder because getItemViewType maps it so, even when
        // showNoData is false and the row is hidden.
        if (position == 0) {
            NoDataHolder noData = (NoDataHolder) holder;
            if (isShowNoData()) {
                noData.itemView.setVisibility(View.VISIBLE);
            } else {
                noData.itemView.setVisibility(View.GONE);
            }
        } else {
            MyViewHolder course = (MyViewHolder) holder;
            // Positions are shifted by one for the leading row: position 1 shows courses[0] and
            // position 3 shows courses[2].
            BookCourseBean b = courses.get(position - 1);
            course.tvCourseName.setText(b.getCourse_name());
            course.tvEndTime.setText(b.getEnd_time());
            course.tvStartTime.setText(b.getStart_time());
            // Shown as used/limit, so 3 used of 10 reads 3/10.
            course.tvUsedLimit.setText(b.getUsed() + "/" + b.getBook_limit());

            bindClickListeners(course, position);
        }
    }

    /**
     * 为项目绑定点击监听器
     *
     * @param course   可预订课程项目的视图持有者
     * @param position 要绑定的项目索引
     */
    private void bindClickListeners(final MyViewHolder course, final int position) {
        // Only the book button reports a tap, through onItemPressed with the button view. It is
        // wired only if a listener exists at bind time, and the position passed is the adapter
        // position, one more than the course's index.
        if (itemClickListener != null) {
            course.btnBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemPressed(course.btnBook, position);
                }
            });
        }
        // A long press on the whole row goes to onItemReleased instead and always returns true,
        // consuming the event even without a listener.
        course.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemReleased(course.itemView, position);
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * With showNoData false and three courses the count is 4: the hidden row plus three course
     * rows. With showNoData true the count is courses.size(), with no extra row added.
     */
    @Override
    public int getItemCount() {
        // The no-data row comes before the courses; with no data, the list holds one blank course for it.
        return isShowNoData() ? courses.size() : courses.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_NO_DATA;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * 可预订课程项目的视图持有者
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_start_time)
        TextView tvStartTime;
        @BindView(R.id.tv_end_time)
        TextView tvEndTime;
        @BindView(R.id.ll_time)
        LinearLayout llTime;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.btn_book)
        Button btnBook;
        @BindView(R.id.tv_used_limit)
        TextView tvUsedLimit;

        public MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for the leading row; onBindViewHolder only sets its visibility and never changes the
     * text of tvNoData.
     */
    public class NoDataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_data)
        TextView tvNoData;

        public NoDataHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
