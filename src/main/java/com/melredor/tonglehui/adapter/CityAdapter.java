/*
 * The city picker binds the caller's list of CityBean items to one name cell each. It reports a
 * tap and a long press on a cell through an optional ItemTouchListener, with the cell's current
 * position.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.CityBean;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.List;

/**
 * The city picker: one cell per city name. A tap goes to onItemPressed, a long press to
 * onItemReleased.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    private Context context;
    private List<CityBean> cities;
    /**
     * Optional. While it is null, taps do nothing and long presses are still consumed.
     */
    private ItemTouchListener itemListener;

    public CityAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setItemListener(ItemTouchListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, int position) {
        holder.tvCity.setText(cities.get(position).getName());
        // The listeners are set again on every bind because holders are reused for other cities.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The position is read at click time, so it stays right if the list shifted
                    // after binding.
                    itemListener.onItemPressed(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemReleased(holder.itemView, holder.getLayoutPosition());
                }
                // Returning true consumes the long press, so onItemPressed is not also called.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;

        public CityViewHolder(View view) {
            super(view);
            tvCity = view.findViewById(R.id.tv_city);
        }
    }
}
