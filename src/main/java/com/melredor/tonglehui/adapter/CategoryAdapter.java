/*
 * Lists the subcategories of a category as text rows and highlights the last one tapped. bindItem
 * sets each row's name and resets its colour to black. bindClickListeners adds the tap handler.
 * The adapter recolours the previous and new row through selectedHolder and then notifies the
 * ItemTouchListener.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.CategoriesBean;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CategoriesBean.SubCategoriesBean> items;
    private ItemTouchListener itemListener;

    /**
     * The holder last tapped, kept so the next tap can reset its colour to black. It is shared by
     * all rows and is null until the first tap.
     */
    private MyViewHolder selectedHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    public void setItemListener(ItemTouchListener itemListener) {
        this.itemListener = itemListener;
    }

    public CategoryAdapter(Context context, List<CategoriesBean.SubCategoriesBean> items) {
        this.context = context;
        this.items = items;
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false));
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        CategoriesBean.SubCategoriesBean vo = items.get(position);
        holder.tv_sort.setText(vo.getName());
        // Every bind resets the colour to black, so a recycled holder loses any highlight from the
        // row it showed before.
        holder.tv_sort.setTextColor(context.getResources().getColor(R.color.text_black));

        bindClickListeners(holder, position);
    }

    private void bindClickListeners(final MyViewHolder holder, final int position) {
        // Taps neither highlight nor notify unless setItemListener was called before the row was
        // bound.
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recolours the old selection first, so at most one bound row shows the pink
                    // highlight.
                    if (selectedHolder != null) {
                        selectedHolder.tv_sort.setTextColor(context.getResources()
                                .getColor(R.color.text_black));
                    }
                    // The listener is called only after the colours and selectedHolder are
                    // updated, so it sees the new selection in place.
                    holder.tv_sort.setTextColor(context.getResources().getColor(R.color.pink_ff6e6c));
                    selectedHolder = holder;
                    itemListener.onItemPressed(holder.itemView, position);
                }
            });
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemReleased(holder.itemView, position);
                }
                // Consumes the long press, so no tap (and no highlight change) follows it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // a single subcategory is not listed
        if (items.size() > 1) {
            return items.size();
        }
        // An empty list or a one-entry list gives no rows. For example, a size of 1 shows nothing,
        // while a size of 3 shows three rows.
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_sort)
        TextView tv_sort;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
