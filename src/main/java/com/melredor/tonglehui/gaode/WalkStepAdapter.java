/*
 * Feeds a list of walking directions to an adapter view. The given steps are wrapped between an
 * empty start row and an empty end row, and getView fills a recycled bus-segment row layout for
 * each position. The first and last positions get fixed start and arrival labels and icons. The
 * rows in between show the step's action icon and instruction text.
 */
package com.melredor.tonglehui.gaode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.WalkStep;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.amap.error.DriveActionIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * 徒步步骤适配器
 */

public class WalkStepAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's steps plus two empty WalkStep placeholders, one at each end.
     */
    private List<WalkStep> steps = new ArrayList<>();


    public WalkStepAdapter(Context context, List<WalkStep> steps) {
        this.context = context;
        // Example: three steps give five rows: position 0 is the start, positions 1 to 3 are input
        // steps 0 to 2, and position 4 is the arrival. A null list throws in the loop below.
        this.steps.add(new WalkStep());
        for (WalkStep step : steps) {
            this.steps.add(step);
        }
        this.steps.add(new WalkStep());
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are recycled through the tag, so every branch below sets the icon, the text and all
        // three connector views, clearing state left from the row's previous use.
        if (view == null){
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_bus_segment,null);
            viewHolder.lineName = view.findViewById(R.id.bus_line_name);
            viewHolder.dirIcon = view.findViewById(R.id.bus_dir_icon);
            viewHolder.dirIconUp = view.findViewById(R.id.bus_dir_icon_up);
            viewHolder.dirIconDown = view.findViewById(R.id.bus_dir_icon_down);
            viewHolder.segSplitLine = view.findViewById(R.id.bus_seg_split_line);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        WalkStep walkStep = steps.get(position);
        if (position == 0) { //the first item
            viewHolder.dirIcon.setImageResource(R.drawable.dir_start);
            viewHolder.lineName.setText("出发");
            // The upper connector is hidden on the first row and the lower one on the last, so the
            // timeline starts and stops at the endpoints.
            viewHolder.dirIconUp.setVisibility(View.INVISIBLE);
            viewHolder.dirIconDown.setVisibility(View.VISIBLE);
            viewHolder.segSplitLine.setVisibility(View.INVISIBLE);
        } else if (position == steps.size() - 1) {// the last item
            viewHolder.dirIcon.setImageResource(R.drawable.dir_end);
            viewHolder.lineName.setText("到达终点");
            viewHolder.segSplitLine.setVisibility(View.VISIBLE);
            viewHolder.dirIconUp.setVisibility(View.VISIBLE);
            viewHolder.dirIconDown.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.segSplitLine.setVisibility(View.VISIBLE);
            viewHolder.dirIconUp.setVisibility(View.VISIBLE);
            viewHolder.dirIconDown.setVisibility(View.VISIBLE);

            // The step's action text is mapped to a drawable by DriveActionIcons.
            int dirActionResId = DriveActionIcons.getIconResId(walkStep.getAction());
            viewHolder.dirIcon.setImageResource(dirActionResId);
            viewHolder.lineName.setText(walkStep.getInstruction());
        }
        return view;
    }

    private class ViewHolder{
        TextView lineName;
        ImageView dirIcon;
        ImageView dirIconUp;
        ImageView dirIconDown;
        ImageView segSplitLine;
    }


}
