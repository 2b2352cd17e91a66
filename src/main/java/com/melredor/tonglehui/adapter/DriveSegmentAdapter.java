/*
 * Feeds a list view with the rows of a driving route: a start row, one row per AMap DriveStep, and
 * an end row. The constructor wraps the given steps between two empty DriveStep placeholders, and
 * getView picks the row style by position alone, so the placeholders are never read for their
 * content. Rows are recycled through a SegmentViewHolder kept in the view tag.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.DriveStep;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.amap.error.DriveActionIcons;

import java.util.ArrayList;
import java.util.List;

public class DriveSegmentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Own copy of the steps plus the two placeholders, so getCount is the step count plus two;
     * three steps give five rows, and an empty list still gives the start and end rows.
     */
    private List<DriveStep> steps = new ArrayList<>();

    public DriveSegmentAdapter(Context context, List<DriveStep> steps) {
        this.context = context;
        // Empty placeholder steps stand for the start and end rows
        this.steps.add(new DriveStep());
        // A null list throws here as soon as the loop tries to iterate it.
        for (DriveStep step : steps) {
            this.steps.add(step);
        }
        this.steps.add(new DriveStep());
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SegmentViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered; the holder stored in its
        // tag saves repeated findViewById calls on reuse.
        if (convertView == null) {
            holder = new SegmentViewHolder();
            convertView = View.inflate(context, R.layout.item_bus_segment, null);
            holder.dirIcon = convertView.findViewById(R.id.bus_dir_icon);
            holder.lineName = convertView.findViewById(R.id.bus_line_name);
            holder.dirIconUp = convertView.findViewById(R.id.bus_dir_icon_up);
            holder.dirIconDown = convertView.findViewById(R.id.bus_dir_icon_down);
            holder.splitLine = convertView.findViewById(R.id.bus_seg_split_line);
            convertView.setTag(holder);
        } else {
            holder = (SegmentViewHolder) convertView.getTag();
        }
        DriveStep step = steps.get(position);

        // Every branch sets all three connector views explicitly, because a recycled row may carry
        // the visibility left by a different kind of row.
        if (position == 0) {
            holder.dirIcon.setImageResource(R.drawable.dir_start);
            holder.lineName.setText("出发");
            holder.dirIconUp.setVisibility(View.GONE);
            holder.dirIconDown.setVisibility(View.VISIBLE);
            holder.splitLine.setVisibility(View.GONE);
        } else
        if (position == steps.size() - 1) {
            holder.dirIcon.setImageResource(R.drawable.dir_end);
            holder.lineName.setText("到达终点");
            holder.dirIconUp.setVisibility(View.VISIBLE);
            holder.dirIconDown.setVisibility(View.GONE);
            holder.splitLine.setVisibility(View.VISIBLE);
        }
         else {
            // Middle rows map the step's action to a drawable resource id and show the step's
            // instruction, with connectors above and below.
            int drivewalkid = DriveActionIcons.getDriveActionIcon(step.getAction());
            holder.dirIcon.setImageResource(drivewalkid);
            holder.lineName.setText(step.getInstruction());

            holder.dirIconUp.setVisibility(View.VISIBLE);
            holder.dirIconDown.setVisibility(View.VISIBLE);
            holder.splitLine.setVisibility(View.VISIBLE);
         }

        return convertView;

    }

    private class SegmentViewHolder {
        ImageView dirIcon;
        ImageView dirIconUp;
        ImageView dirIconDown;
        TextView lineName;
        ImageView splitLine;
    }
}
