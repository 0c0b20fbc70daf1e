/*
 * Binds a RecyclerView of subject cards. Each card has a title, an optional description, an
 * author, a time, and a banner image sized to a 17:10 box as wide as the screen less 15dp on each
 * side. setIsDetails hides the author line on every card, and taps on the check-detail view go to
 * SpecialClickListener with the card's position. Both setters only change fields, so rows already
 * on screen change only once they are rebound.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhSpecialBean;
import com.ixtalor.qingkcloud.general.commonview.RoundImageView;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/*
* 专题列表适配器
* */
public class SpecialListAdapter extends RecyclerView.Adapter<SpecialListAdapter.SpecialViewHolder> {
    private SpecialClickListener specialClickListener;
    private Context context;
    private List<QkhSpecialBean> data;
    private DisplayMetrics dm;
    /**
     * Defaults to false, which shows the author. It is read on every bind.
     */
    private boolean isDetails=false;

    public SpecialListAdapter(List<QkhSpecialBean> data, Context context) {
        this.data = data;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    public void setIsDetails(boolean isDetails) {
        this.isDetails=isDetails;
    }

    public void setSpecialClickListener(SpecialClickListener specialClickListener) {
        this.specialClickListener = specialClickListener;
    }

    //点击回调接口（点击事件对外公开）
    public interface SpecialClickListener {
        //点击事件
        public void onItemClick(int postion);
    }

    @Override
    public SpecialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_qkh_special, parent, false);
        return new SpecialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialViewHolder holder, final int position) {
        // The empty check only guards binding, since getItemCount still reads data.size()
        // directly. A null bean skips the view updates, but the click listener below is still
        // attached.
        if(data!=null && data.size()!=0) {
            final QkhSpecialBean bean = data.get(position);
            if (bean != null) {
                holder.titleTv.setText(bean.getSubjectName());//标题
                // Uses GONE instead of INVISIBLE, so a card without a description closes up the
                // space.
                if (CommonUtils.isEmpty(bean.getSubjectDescription())) {//描述
                    holder.descriptionTv.setVisibility(View.GONE);
                } else {
                    holder.descriptionTv.setVisibility(View.VISIBLE);
                    holder.descriptionTv.setText(bean.getSubjectDescription());
                }
                if(isDetails){
                    holder.nameTv.setVisibility(View.GONE);
                }else{
                    holder.nameTv.setVisibility(View.VISIBLE);
                    holder.nameTv.setText(bean.getQkMarkName());//作者
                }
                holder.timeTv.setText(bean.getPublishTime());//时间
                //设置图片宽高 17:10
                int imagePading = CommonUtils.dip2px(context, 15);//左右数据边距
                // Same sizing as the SPECIAL_TYPE row in RecommendListAdapter. For example, a
                // 1080px screen with 45px padding gives 990 by 582.
                int imageWidth = dm.widthPixels - 2 * imagePading;
                int imageHeight = (int) ((dm.widthPixels - 2 * imagePading) / 1.7);
                ViewGroup.LayoutParams layoutParams = holder.imageIv.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                holder.imageIv.setLayoutParams(layoutParams);

                //图片
                if (!CommonUtils.isEmpty(bean.getSubjectFlagUrl())) {
                    Picasso.with(context)
                            .load(bean.getSubjectFlagUrl())
                            .error(R.mipmap.icon_qkh_defalut_big_img) // 非空的drawable资源ID，如果加载失败则显示
                            .placeholder(R.mipmap.icon_qkh_defalut_big_img) // 加载中显示的图片
                            .config(Bitmap.Config.RGB_565)// 采用比默认ARGB_8888更节省空间
                            .fit()
                            .into(holder.imageIv);
                } else {//无图片：取消复用行未完成的加载，显示默认图
                    Picasso.with(context).cancelRequest(holder.imageIv);
                    holder.imageIv.setImageResource(R.mipmap.icon_qkh_defalut_big_img);
                }
            }
            //子条目点击事件
            holder.checkDetailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(specialClickListener!=null){
                        specialClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * onBindViewHolder reads these package-visible fields directly. The description uses
     * content_tv and the title uses title_tv.
     */
    class SpecialViewHolder extends RecyclerView.ViewHolder {
        RoundImageView imageIv;//图片
        TextView titleTv,descriptionTv, nameTv, timeTv,checkDetailTv;//标题、描述、作者、时间、查看专题详情

        public SpecialViewHolder(View view) {
            super(view);
            imageIv = view.findViewById(R.id.image_iv);
            titleTv = view.findViewById(R.id.title_tv);
            descriptionTv= view.findViewById(R.id.content_tv);
            nameTv = view.findViewById(R.id.name_tv);
            timeTv = view.findViewById(R.id.time_tv);
            checkDetailTv = view.findViewById(R.id.check_detail_tv);
        }
    }
}
