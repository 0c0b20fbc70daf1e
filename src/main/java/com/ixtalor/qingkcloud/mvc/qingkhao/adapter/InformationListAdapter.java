/*
 * Binds article records to RecyclerView rows: title text, an optional source account name, publish
 * time, an optional tag badge tinted with the saved theme colour, and a cover image loaded through
 * Picasso. The cover is the last address in the record's ";"-separated image field. The badge
 * colours are computed once in the constructor from the "statusColor" preference. In details mode
 * the account name is hidden, and a row tap reports the bound position to the InformationListener.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhInfomationBean;
import com.ixtalor.qingkcloud.general.commonview.RoundImageView;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InformationListAdapter extends RecyclerView.Adapter<InformationListAdapter.InformationViewHolder>{
    private List<QkhInfomationBean> data;
    private Context context;
    /**
     * True hides the account name with GONE, so the row closes the gap.
     */
    private boolean isDetails=false;
    private InformationListener informationListener;
    /**
     * Read from the shared preferences key "statusColor"; solidColor and strokeColor are its alpha
     * variants from CommonUtils.colorChangeAlpha with 30 and 50.
     */
    private int  statusColor ;
    private int  solidColor;
    private int strokeColor;

    public InformationListAdapter(List<QkhInfomationBean> data, Context context) {
        this.data = data;
        this.context = context;
        statusColor =SharedPreUtils.getPreIntInfo(context,"statusColor");
        solidColor= CommonUtils.colorChangeAlpha(statusColor,30);
        strokeColor= CommonUtils.colorChangeAlpha(statusColor,50);
    }

    public void setInformationListener(InformationListener informationListener) {
        this.informationListener = informationListener;
    }

    public void setDetails(boolean details) {
        isDetails = details;
    }

    @Override
    public InformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_qkh_information,parent,false);
        return new InformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InformationViewHolder holder, final int position) {
        // With no data there is nothing to read at this position, so the row is left unbound.
        if(data==null || data.size()==0)
            return;
        QkhInfomationBean bean=data.get(position);

        if(bean!=null){
            holder.contentTv.setText(bean.getMicroblogName());
            // Both branches set visibility because holders are recycled across modes.
            if(isDetails)
                holder.nameTv.setVisibility(View.GONE);
            else{
                holder.nameTv.setVisibility(View.VISIBLE);
                holder.nameTv.setText(bean.getQkMarkName());
            }

            holder.timeTv.setText(bean.getPublishTime());

            // INVISIBLE keeps the tag's space even when there is no tag, unlike the account name
            // in details mode.
            if(CommonUtils.isEmpty(bean.getMicroblogTag())){
                holder.keywordTv.setVisibility(View.INVISIBLE);
            }else{
                holder.keywordTv.setVisibility(View.VISIBLE);
                holder.keywordTv.setText(bean.getMicroblogTag());
                holder.keywordTv.setTextColor(statusColor);
                CommonUtils.setShapeDrawable(holder.keywordTv, 1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
            }
            // Example: "a.jpg;b.jpg;" splits into ["a.jpg", "b.jpg"], so b.jpg, the last entry,
            // becomes the cover; a null or empty field leaves imageUrl null.
            String imageUrl=null;
            String[] str = SplitString(bean.getMicroblogImg());
            if(str!=null)
                imageUrl=str[str.length-1];
            if(!CommonUtils.isEmpty(imageUrl)) {
                Picasso.with(context).load(imageUrl).error(R.mipmap.icon_qkh_defalut_img)
                        .placeholder(R.mipmap.icon_qkh_defalut_img).config(Bitmap.Config.RGB_565).fit().into(holder.imageIv);
            }else{
                // Without an image the reused row's pending load is cancelled and the default shown.
                Picasso.with(context).cancelRequest(holder.imageIv);
                holder.imageIv.setImageResource(R.mipmap.icon_qkh_defalut_img);
            }
        }
        //item点击监听
        holder.itemRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(informationListener!=null)
                    informationListener.onItemClickList(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    // 去掉末尾分隔符后按 ";" 拆分图片地址
    private String[] SplitString(String str){
        // The final character is dropped whatever it is. Examples: "x;" becomes "x", giving ["x"];
        // a one-character input becomes empty and returns null; "a;;" becomes "a;", and since
        // split discards trailing empty strings it gives ["a"].
        if(!CommonUtils.isEmpty(str))
            str=str.substring(0,str.length()-1);
        if(!CommonUtils.isEmpty(str))
            return str.split(";");
        return null;
    }

    /**
     * Callback for row taps; it receives the position the row was bound at.
     */
    public interface InformationListener{
        void onItemClickList(int position);
    }
    /**
     * Caches the row's views once per inflated layout, so binds skip findViewById.
     */
    class InformationViewHolder extends RecyclerView.ViewHolder{

        RoundImageView imageIv ;

        TextView contentTv ;

        TextView nameTv ;

        TextView timeTv ;

        TextView keywordTv ;

        RelativeLayout itemRelative ;

        public InformationViewHolder(View itemView) {
            super(itemView);
            imageIv=itemView.findViewById(R.id.image_iv);
            contentTv=itemView.findViewById(R.id.content_tv);
            nameTv=itemView.findViewById(R.id.name_tv);
            timeTv=itemView.findViewById(R.id.time_tv);
            keywordTv=itemView.findViewById(R.id.keyword_tv);
            itemRelative=itemView.findViewById(R.id.item_relative);
        }
    }
}
