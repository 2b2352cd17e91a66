package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable tags of a FlowTagLayout, one per entry, showing the entry's text. The positions set
 * by setSelectedPositions come out selected when the tags are built.
 */
public class TagAdapter2<T> extends TagAdapter<T> {
    private List<Integer> selectedPositions = new ArrayList<>();

    public TagAdapter2(Context context) {
        super(context);
    }

    /**
     * Takes effect when the tags are next built, for example by the following setData.
     */
    public void setSelectedPositions(List<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setSelected(selectedPositions.contains(position));
        return view;
    }
}
