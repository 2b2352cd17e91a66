/*
 * Lists the people who joined an activity as round avatars with baby names. Each bind loads the
 * member's avatar URL through Glide into the holder's ImageView. Glide replaces any earlier
 * request on a reused view, so recycled rows do not show the wrong face.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.ActivityDetailBean;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The people who joined an activity: round avatar and baby name per entry.
 */
public class BuyMemberAdapter extends RecyclerView.Adapter<BuyMemberAdapter.MemberViewHolder> {
    private Context context;
    /**
     * The caller's list, kept by reference, so the caller must notify the adapter after changing
     * it.
     */
    private ArrayList<ActivityDetailBean.BuyActivityMember> members;

    public BuyMemberAdapter(Context context, ArrayList<ActivityDetailBean.BuyActivityMember> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.item_buy_member, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        ActivityDetailBean.BuyActivityMember member = members.get(position);
        holder.tvName.setText(member.getBabyName());
        // The default avatar shows while loading and whenever the load fails.
        // CropCircleTransformation cuts the image to a circle and reuses bitmaps from Glide's
        // pool. DiskCacheStrategy.ALL keeps both the original and the transformed image on disk.
        Glide.with(context).load(member.getHeadimgurl()).placeholder(R.drawable.me_touxiang)
                .error(R.drawable.me_touxiang).diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                .into(holder.ivHead);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;

        public MemberViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
