package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.BusinessHotSearchBean;
import com.melredor.tonglehui.bean.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a FlowTagLayout, one text tag per entry: a search history entry shows its name, a hot
 * search its business name.
 */
public class TagAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * The entries are copied, so a later change to the caller's list shows only after the next
     * setData.
     */
    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        TextView textView = view.findViewById(R.id.tv_tag);
        T t = data.get(position);
        if (t instanceof SearchHistory) {
            textView.setText(((SearchHistory) t).getName());
        } else if (t instanceof BusinessHotSearchBean.BusinessHotSearch) {
            textView.setText(((BusinessHotSearchBean.BusinessHotSearch) t).getBusinessName());
        } else {
            textView.setText(String.valueOf(t));
        }
        return view;
    }
}
