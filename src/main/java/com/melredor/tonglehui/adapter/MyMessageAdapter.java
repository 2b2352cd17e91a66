/*
 * Lists messages, each with a title, HTML content, a creation time and an optional shop picture.
 * onCreateViewHolder inflates item_my_message, and ViewHolder fills its fields through
 * ButterKnife. onBindViewHolder copies one MsgInfoBean into the views and then attaches listeners
 * that report taps and long presses to the ItemTouchListener with the row's bind-time position.
 * Images load through Glide using the context given to the constructor.
 */
package com.melredor.tonglehui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.bean.MessageListBean;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor and read directly from then on.
     */
    private List<MessageListBean.MsgInfoBean> messages = new ArrayList<>();
    private Context context;
    private ItemTouchListener clickListener;

    @Override
    public MyMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_my_message, viewGroup, false);
        return new MyMessageAdapter.ViewHolder(itemView);
    }

    public MyMessageAdapter(Context context, List<MessageListBean.MsgInfoBean> messages) {
        this.messages = messages;
        this.context = context;
    }

    public void setClickListener(ItemTouchListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(final MyMessageAdapter.ViewHolder viewHolder, final int position) {
        // Binds nothing when the list is empty.
        if (messages.size() > 0) {
            MessageListBean.MsgInfoBean messageInfo = messages.get(position);
            // The content is parsed as HTML, so its markup becomes styled text rather than literal
            // tags.
            viewHolder.tvContent.setText(Html.fromHtml(messageInfo.getContent()));
            viewHolder.tvTitle.setText(messageInfo.getTitle());
            // The raw value is shown first. It is replaced by the AppUtils.longToDateA format only
            // if conversion succeeds, so a ParseException leaves the raw time visible.
            viewHolder.tvCreateTime.setText(messageInfo.getCreateTime());
            try {
                long time = AppUtils.longToStr(messageInfo.getCreateTime());
                String format = AppUtils.longToDateA(time);
                viewHolder.tvCreateTime.setText(format);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A null or empty URL hides the picture with GONE, so it takes no space. Otherwise the
            // view is made visible again, since a reused holder may have hidden it.
            if (messageInfo.getBussinessUrl() == null || messageInfo.getBussinessUrl().isEmpty()) {
                viewHolder.ivShopPic.setVisibility(View.GONE);
            } else {
                viewHolder.ivShopPic.setVisibility(View.VISIBLE);
                // default_img shows until the load finishes. The image is center-cropped with no
                // fade, and Glide keeps it in its disk cache.
                Glide.with(context).load(messageInfo.getBussinessUrl())
                        .placeholder(R.drawable.default_img)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.ivShopPic);
            }
            // Listeners are attached only for rows that were bound.
            bindClickListeners(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private void bindClickListeners(final ViewHolder holder, final int position) {
        if (clickListener != null) {
            // The whole row is the tap target; the tap is reported with the bind-time position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemPressed(holder.itemView, position);
                }
            });
        }

        // Always attached; returning true consumes the long press even when no listener is set.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemReleased(holder.itemView, position);
                }
                return true;
            }
        });
    }

    /**
     * Inner class whose fields MyMessageAdapter$ViewHolder_ViewBinding fills during
     * ButterKnife.bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;
        @BindView(R.id.iv_shop_pic)
        ImageView ivShopPic;
        @BindView(R.id.ll_message)
        LinearLayout llMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
