package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melredor.tonglehui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable tags of a FlowTagLayout, one per entry, showing the entry's text. The positions set
 * by setSelectedPositions come out selected when the tags are built.
 */
public class TagAdapter2<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data = new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<>();

    public TagAdapter2(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Takes effect when the tags are next built, for example by the following setData.
     */
    public void setSelectedPositions(List<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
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
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        textView.setText(String.valueOf(data.get(position)));
        view.setSelected(selectedPositions.contains(position));
        return view;
    }
}
