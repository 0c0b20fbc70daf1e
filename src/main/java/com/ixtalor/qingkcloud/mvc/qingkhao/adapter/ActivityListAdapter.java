/*
 * Binds a list of activity records to RecyclerView rows. Each row shows a title, then either the
 * account name and publish time or, in details mode, the time alone, plus optional type and label
 * badges tinted with the saved theme colour and an icon loaded through Picasso. The constructor
 * reads the theme colour once and derives the badge fill and border colours, so every bind reuses
 * the same three values. The details flag and the click listener are read at bind time, so
 * changing them affects rows bound afterwards.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhActivityBean;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityViewHolder> {
    private List<QkhActivityBean> data;
    private Context context;
    /**
     * False by default, which gives the list layout with name and time; true swaps in the single
     * time field.
     */
    private boolean isDetails=false;
    /**
     * Theme colour saved in shared preferences under "statusColor", used as the badge text colour.
     */
    private int  statusColor ;
    /**
     * Badge fill and border colours, derived from statusColor through CommonUtils.colorChangeAlpha
     * with 30 and 50.
     */
    private int  solidColor;
    private int strokeColor;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private ActivityClickListener activityClickListener;

    public ActivityListAdapter(List<QkhActivityBean> data, Context context) {
        this.data = data;
        this.context = context;
        statusColor =SharedPreUtils.getPreIntInfo(context,"statusColor");
        solidColor= CommonUtils.colorChangeAlpha(statusColor,30);
        strokeColor= CommonUtils.colorChangeAlpha(statusColor,50);
    }

    public void setDetails(boolean details) {
        isDetails = details;
    }

    public void setActivityClickListener(ActivityClickListener activityClickListener) {
        this.activityClickListener = activityClickListener;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_qkh_activity,parent,false);
        return new ActivityViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ActivityViewHolder holder, final int position) {
        // With no data there is nothing to read at this position, so the row is left unbound.
        if(data==null || data.size()==0)
            return;
        QkhActivityBean activityBean=data.get(position);
        // A null entry leaves the row's views as the previous binding left them, but the click
        // handler below is still attached.
        if(activityBean!=null){
            holder.activityNameTv.setText(activityBean.getActivityLotteryTitle());
            // Both branches set all three views' visibility because a recycled holder may come
            // from the other mode. INVISIBLE keeps the hidden views' space, so the row height does
            // not change between modes.
            if(isDetails){
                holder.nameTv.setVisibility(View.INVISIBLE);
                holder.timeTv.setVisibility(View.INVISIBLE);
                holder.onlyTimeTv.setVisibility(View.VISIBLE);
                holder.onlyTimeTv.setText(activityBean.getPublishTime());
            }else {
                holder.nameTv.setVisibility(View.VISIBLE);
                holder.timeTv.setVisibility(View.VISIBLE);
                holder.onlyTimeTv.setVisibility(View.INVISIBLE);
                holder.nameTv.setText(activityBean.getQkMarkName());
                holder.timeTv.setText(activityBean.getPublishTime());
            }
            // An empty type hides the badge with GONE so it takes no space. A shown badge gets the
            // theme text colour and a shape built from the fill and border colours and a 7dp value
            // converted to pixels.
            if(CommonUtils.isEmpty(activityBean.getActivityLotteryType())){
                holder.voteTv.setVisibility(View.GONE);
            }else{
                holder.voteTv.setVisibility(View.VISIBLE);
                holder.voteTv.setText(activityBean.getActivityLotteryType());
                holder.voteTv.setTextColor(statusColor);
                CommonUtils.setShapeDrawable(holder.voteTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
            }
            // The label badge follows the same rule as the type badge.
            if(CommonUtils.isEmpty(activityBean.getActivityLotteryLabel())){
                holder.keywordTv.setVisibility(View.GONE);
            }else{
                holder.keywordTv.setVisibility(View.VISIBLE);
                holder.keywordTv.setText(activityBean.getActivityLotteryLabel());
                holder.keywordTv.setTextColor(statusColor);
                CommonUtils.setShapeDrawable(holder.keywordTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
            }

            // RGB_565 uses half the memory of ARGB_8888 and drops alpha. fit() scales the image to
            // the ImageView's measured size. Without an icon the reused row's pending load is
            // cancelled and the default image shown.
            if(!CommonUtils.isEmpty(activityBean.getActivityLotteryIcon())){
                Picasso.with(context).load(activityBean.getActivityLotteryIcon()).error(R.mipmap.icon_qkh_defalut_img)
                        .placeholder(R.mipmap.icon_qkh_defalut_img).config(Bitmap.Config.RGB_565).fit().into(holder.imageIv);
            }else{
                Picasso.with(context).cancelRequest(holder.imageIv);
                holder.imageIv.setImageResource(R.mipmap.icon_qkh_defalut_img);
            }
        }
        //item点击监听
        holder.itemRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activityClickListener!=null)
                    activityClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list reference, so items the caller adds appear after the
        // usual notify call.
        return data.size();
    }
    /**
     * Callback for row taps; it receives the adapter position the row was bound at.
     */
    public interface ActivityClickListener{
        void onItemClick(int position);
    }
    /**
     * Caches the row's views once per inflated layout, so binds skip findViewById.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder{

        ImageView imageIv ;

        TextView activityNameTv ;

        TextView nameTv ;
        /**
         * Shown only in details mode, in place of nameTv and timeTv.
         */
        TextView onlyTimeTv ;

        TextView timeTv ;

        TextView keywordTv ;

        TextView voteTv ;
        RelativeLayout itemRelative ;

        private ActivityViewHolder(View itemView) {
            super(itemView);
            imageIv=itemView.findViewById(R.id.image_iv);
            activityNameTv = itemView.findViewById(R.id.activity_name_tv);
            nameTv = itemView.findViewById(R.id.name_tv) ;
            onlyTimeTv = itemView.findViewById(R.id.only_time_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            keywordTv = itemView.findViewById(R.id.keyword_tv);
            voteTv = itemView.findViewById(R.id.vote_tv);
            itemRelative = itemView.findViewById(R.id.item_relative);
        }
    }
}
