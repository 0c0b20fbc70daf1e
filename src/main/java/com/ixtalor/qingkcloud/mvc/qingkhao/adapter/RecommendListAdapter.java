/*
 * Feeds a RecyclerView of recommended items, picking one of six row styles for each item and
 * binding its text, tag colours, images and click handling. getItemViewType works out the style
 * from the bean's contentClass. For class "1" it also uses how many paths SplitString finds in the
 * image string. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills that holder through instanceof checks. Tag colours are worked out once in the constructor
 * and shared by all rows. Row taps go to the MultiClickListener with the bound position, the bean
 * and the style constant, and nothing is reported until setMultiClickListener has been called.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhRecommendBean;
import com.ixtalor.qingkcloud.general.commonview.RoundImageView;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.MyImageSpan;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The backing list is kept by reference, not copied. getItemCount reads its size and
     * onBindViewHolder indexes it directly, so it must be non-null when the RecyclerView asks for
     * rows.
     */
    private List<QkhRecommendBean> data;
    private Context context;
    /**
     * Screen metrics are captured once at construction. Only the SPECIAL_TYPE row uses
     * widthPixels, to size its image.
     */
    private DisplayMetrics dm;
    /**
     * Stays null until setMultiClickListener is called, and every row listener checks it before
     * calling.
     */
    private MultiClickListener multiClickListener;//点击事件处理，回调参数带样式类型

    /**
     * These are the view-type codes returned by getItemViewType and handed back as the third
     * argument of MultiClickListener.onClick. Each value has exactly one branch in
     * onCreateViewHolder and one holder class in onBindViewHolder.
     */
    public static final int INFORMATION = 1;//图文
    public static final int VIDEO_TYPE = 2;//视频
    public static final int ACTIVITY_TYPE = 3;//活动
    public static final int SPECIAL_TYPE = 4;//专题
    public static final int INFORMATION_T = 5;//多图
    public static final int INFORMATION_N = 6;//图文(新样式，无图)
    /**
     * statusColor colours tag text. solidColor and strokeColor are made from it by
     * colorChangeAlpha with 30 and 50 and fill and outline the tag views. All three are fixed at
     * construction, so a later change to the stored preference shows only in a new adapter.
     */
    private int statusColor,solidColor,strokeColor;

    //自定义item点击事件回调
    public interface MultiClickListener {
        /**
         * Gets the adapter position captured at bind time, the row's QkhRecommendBean typed as
         * Object, and the type constant of the row that was tapped, so the caller can branch on
         * the style without working it out again.
         */
        public void onClick(int postion, Object data, int type);
    }

    /**
     * The constructor reads the saved colour under the key statusColor and derives the tag fill
     * and border from it, so the context must already give access to preferences and resources.
     */
    public RecommendListAdapter(List<QkhRecommendBean> data, Context context) {
        this.data = data;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
        statusColor= SharedPreUtils.getPreIntInfo(context, "statusColor");//状态栏颜色
        solidColor= CommonUtils.colorChangeAlpha(statusColor,30);//背景色
        strokeColor=CommonUtils.colorChangeAlpha(statusColor,50);//边框色
    }

    public void setMultiClickListener(MultiClickListener multiClickListener) {
        this.multiClickListener = multiClickListener;
    }

    /**
     * Chooses the style from contentClass: "2", "3" and "4" map straight to video, activity and
     * special. "1" depends on the image string. For example, "a.jpg;b.jpg;c.jpg;" splits into
     * three paths and gives INFORMATION_T, "a.jpg;" gives INFORMATION, and a string SplitString
     * cannot split gives INFORMATION_N. Any other class, a null bean or an empty list falls back
     * to INFORMATION.
     */
    @Override
    public int getItemViewType(int position) {
        if(data!=null && data.size()!=0) {
            QkhRecommendBean bean = data.get(position);
            if (bean != null) {
                switch (bean.getContentClass()) {
                    case "1":
                        String image4microblog=bean.getMicroblogImg();//图片路径
                        // SplitString returns null instead of an empty array when there is nothing
                        // to split, so null is the no-image case here.
                        String[] list = SplitString(image4microblog);
                        if (list == null) {
                            return INFORMATION_N;
                        } else if (list.length >= 3) {
                            return INFORMATION_T;//3张以上图片
                        } else {
                            return INFORMATION;//1,2张图片
                        }
                    case "2":
                        return VIDEO_TYPE;//视频
                    case "3":
                        return ACTIVITY_TYPE;//活动
                    case "4":
                        return SPECIAL_TYPE;//专题

                }
            }
        }
        return INFORMATION;
    }

    /**
     * Each type code maps to one layout and one holder. A code with no branch would leave holder
     * null, so any new constant needs a branch here as well as in onBindViewHolder. INFORMATION_N
     * reuses the activity layout, which works because RecommendNewsViewHolder looks up the same
     * view IDs as RecommendActivityViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == INFORMATION) {//图文
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_recommend_info, parent, false);
            holder = new RecommendInfoViewHolder(view);
        } else if (viewType == VIDEO_TYPE) {//视频
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_recommend_video, parent, false);
            holder = new RecommendVideoViewHolder(view);
        } else if (viewType == ACTIVITY_TYPE) {//活动
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_recommend_activity, parent, false);
            holder = new RecommendActivityViewHolder(view);
        } else if(viewType == SPECIAL_TYPE) {//专题
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_recommend_special, parent, false);
            holder = new RecommendSpecialViewHolder(view);
        }else if(viewType == INFORMATION_T){//多图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_recommend_information, parent, false);
            holder = new RecommendMultiImageViewHolder(view);
        }else if(viewType == INFORMATION_N){//图文(新样式)，使用活动的布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_recommend_activity, parent, false);
            holder = new RecommendNewsViewHolder(view);
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class, not on the view type. Each branch sets the title, account,
     * time, tag and keyword, handles images for its style, and attaches a new listener to
     * itemRelative that captures this position and bean. Holders are reused across positions, so
     * every branch sets or resets every view it touches, including the title with and without the
     * hot icon.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final QkhRecommendBean bean = data.get(position);
        if (holder instanceof RecommendInfoViewHolder) {//图文
            //热词
            if(position<3){//处理热词显示
                setHotItem(((RecommendInfoViewHolder)holder).titleTv,bean.getMicroblogName());
            }else{
                ((RecommendInfoViewHolder)holder).titleTv.setText(bean.getMicroblogName());
            }
            ((RecommendInfoViewHolder)holder).nameTv.setText(bean.getQkMarkName());//账号名称
            ((RecommendInfoViewHolder)holder).timeTv.setText(bean.getPublishTime());//时间

            //设置标签属性
            ((RecommendInfoViewHolder)holder).tagTv.setTextColor(statusColor);//标签字颜色
            // Every tag and keyword view in this adapter gets the same background call:
            // solidColor, strokeColor, the argument 1 and a 7dp value converted by dip2px.
            // Changing the look means changing each of these calls.
            CommonUtils.setShapeDrawable(((RecommendInfoViewHolder)holder).tagTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
            // The keyword view is recoloured and restyled only when it is shown. Because holders
            // are reused, the colour is applied again on every bind instead of once.
            if(!CommonUtils.isEmpty(bean.getMicroblogTag())){
                ((RecommendInfoViewHolder)holder).keywordTv.setVisibility(View.VISIBLE);
                ((RecommendInfoViewHolder)holder).keywordTv.setTextColor(statusColor);//标签字颜色
                CommonUtils.setShapeDrawable(((RecommendInfoViewHolder)holder).keywordTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
                ((RecommendInfoViewHolder)holder).keywordTv.setText(bean.getMicroblogTag());
            }else{
                ((RecommendInfoViewHolder)holder).keywordTv.setVisibility(View.INVISIBLE);//保留占位
            }
            // The reused row's pending load is cancelled and the default shown until a path loads.
            Picasso.with(context).cancelRequest(((RecommendInfoViewHolder)holder).imageIv);
            ((RecommendInfoViewHolder)holder).imageIv.setImageResource(R.mipmap.icon_qkh_defalut_img);
            // Only the last path is shown: for "a.jpg;b.jpg;" it loads b.jpg. If the string or its
            // last entry is empty, the default image set just above stays.
            if(!CommonUtils.isEmpty(bean.getMicroblogImg())) {
                String[] list = SplitString(bean.getMicroblogImg());
                if (list != null && list.length > 0 && !CommonUtils.isEmpty(list[list.length - 1])) {
                    Picasso.with(context)
                            .load(list[list.length - 1])
                            .error(R.mipmap.icon_qkh_defalut_img) // 非空的drawable资源ID，如果加载失败则显示
                            .placeholder(R.mipmap.icon_qkh_defalut_img) // 加载中显示的图片
                            .config(Bitmap.Config.RGB_565)// 采用比默认ARGB_8888更节省空间
                            .fit()
                            .into(((RecommendInfoViewHolder)holder).imageIv);
                }
            }
            ((RecommendInfoViewHolder)holder).itemRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(multiClickListener!=null) {
                        multiClickListener.onClick(position, bean, INFORMATION);
                    }
                }
            });
        } else if (holder instanceof RecommendVideoViewHolder) {//视频
            // The video row cancels and resets the image only when there is no URL. When there is
            // one, Picasso's into on the same view replaces any pending request and shows the
            // placeholder first.
            if(!CommonUtils.isEmpty(bean.getVideoImg())) {
                Picasso.with(context)
                        .load(bean.getVideoImg())
                        .error(R.mipmap.icon_qkh_defalut_big_img) // 非空的drawable资源ID，如果加载失败则显示
                        .placeholder(R.mipmap.icon_qkh_defalut_big_img) // 加载中显示的图片
                        .config(Bitmap.Config.RGB_565)// 采用比默认ARGB_8888更节省空间
                        .fit()
                        .into(((RecommendVideoViewHolder) holder).imageIv);
            } else {//无图片：取消复用行未完成的加载，显示默认图
                Picasso.with(context).cancelRequest(((RecommendVideoViewHolder) holder).imageIv);
                ((RecommendVideoViewHolder) holder).imageIv.setImageResource(R.mipmap.icon_qkh_defalut_big_img);
            }
            //设置标签属性
            ((RecommendVideoViewHolder)holder).tagTv.setTextColor(statusColor);
            CommonUtils.setShapeDrawable(((RecommendVideoViewHolder)holder).tagTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));

            // The keyword for this style comes from the video tag, not the microblog tag.
            if(CommonUtils.isEmpty(bean.getVideoTag())){
                ((RecommendVideoViewHolder)holder).keywordTv.setVisibility(View.INVISIBLE);//保留占位
            }else{
                ((RecommendVideoViewHolder)holder).keywordTv.setVisibility(View.VISIBLE);
                ((RecommendVideoViewHolder) holder).keywordTv.setText(bean.getVideoTag());
                ((RecommendVideoViewHolder) holder).keywordTv.setTextColor(statusColor);
                CommonUtils.setShapeDrawable(((RecommendVideoViewHolder)holder).keywordTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
            }
            //热词
            if(position<3){//处理热词显示
                setHotItem(((RecommendVideoViewHolder)holder).titleTv,bean.getVideoName());
            }else{
                ((RecommendVideoViewHolder)holder).titleTv.setText(bean.getVideoName());
            }
            ((RecommendVideoViewHolder) holder).nameTv.setText(bean.getQkMarkName());
            ((RecommendVideoViewHolder) holder).timeTv.setText(bean.getPublishTime());
            ((RecommendVideoViewHolder) holder).itemRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(multiClickListener!=null) {
                        multiClickListener.onClick(position, bean, VIDEO_TYPE);
                    }
                }
            });

        } else if (holder instanceof RecommendActivityViewHolder) {//活动

            ((RecommendActivityViewHolder) holder).tagTv.setTextColor(statusColor);//标签字颜色
            CommonUtils.setShapeDrawable(((RecommendActivityViewHolder)holder).tagTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));

            // Activity rows have no image view. Their keyword comes from the lottery label, and
            // their tagTv text is left as the layout sets it.
            if(CommonUtils.isEmpty(bean.getActivityLotteryLabel())){
                ((RecommendActivityViewHolder)holder).keywordTv.setVisibility(View.INVISIBLE);//保留占位
            }else{
                ((RecommendActivityViewHolder)holder).keywordTv.setVisibility(View.VISIBLE);
                ((RecommendActivityViewHolder)holder).keywordTv.setText(bean.getActivityLotteryLabel());//关键字
                ((RecommendActivityViewHolder) holder).keywordTv.setTextColor(statusColor);//标签字颜色
                CommonUtils.setShapeDrawable(((RecommendActivityViewHolder)holder).keywordTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
            }

            //热词
            if(position<3){//处理热词显示
                setHotItem(((RecommendActivityViewHolder)holder).titleTv,bean.getActivityLotteryTitle());
            }else{
                ((RecommendActivityViewHolder) holder).titleTv.setText(bean.getActivityLotteryTitle());//标题
            }

            ((RecommendActivityViewHolder) holder).nameTv.setText(bean.getQkMarkName());//作者
            ((RecommendActivityViewHolder) holder).timeTv.setText(bean.getPublishTime());

            //点击事件
            ((RecommendActivityViewHolder) holder).itemRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(multiClickListener!=null) {
                        multiClickListener.onClick(position, bean, ACTIVITY_TYPE);
                    }
                }
            });

        } else if(holder instanceof RecommendSpecialViewHolder){//专题
            //热词
            if(position<3){//处理热词显示
                setHotItem(((RecommendSpecialViewHolder)holder).titleTv,bean.getSubjectName());
            }else{
                ((RecommendSpecialViewHolder) holder).titleTv.setText(bean.getSubjectName());//标题
            }

            //设置图片宽高 17:10
            int imagePading=CommonUtils.dip2px(context,15);//左右数据边距
            // Width is the screen width minus the 15dp padding on each side. Height is that width
            // divided by 1.7 (a 17:10 box), cut down to an int. For example, a 1080px screen with
            // 15dp converting to 45px gives 990 by 582, since 990 / 1.7 = 582.35.
            int imageWidth=dm.widthPixels-2*imagePading;
            int imageHeight=(int)((dm.widthPixels-2*imagePading)/1.7);
            // The holder's own params object is edited and set back so the new size applies. This
            // happens before loading so that fit() scales the image to this box.
            ViewGroup.LayoutParams layoutParams = ((RecommendSpecialViewHolder)holder).imageView.getLayoutParams();
            layoutParams.width=imageWidth;
            layoutParams.height=imageHeight;
            ((RecommendSpecialViewHolder)holder).imageView.setLayoutParams(layoutParams);
            if (!CommonUtils.isEmpty(bean.getSubjectFlagUrl())) {
                Picasso.with(context)
                        .load(bean.getSubjectFlagUrl())
                        .error(R.mipmap.icon_qkh_defalut_big_img) // 非空的drawable资源ID，如果加载失败则显示
                        .placeholder(R.mipmap.icon_qkh_defalut_big_img) // 加载中显示的图片
                        .config(Bitmap.Config.RGB_565)// 采用比默认ARGB_8888更节省空间
                        .fit()
                        .into(((RecommendSpecialViewHolder)holder).imageView);
            } else {//无图片：取消复用行未完成的加载，显示默认图
                Picasso.with(context).cancelRequest(((RecommendSpecialViewHolder)holder).imageView);
                ((RecommendSpecialViewHolder)holder).imageView.setImageResource(R.mipmap.icon_qkh_defalut_big_img);
            }

            //点击事件
            ((RecommendSpecialViewHolder)holder).itemRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(multiClickListener!=null){
                        multiClickListener.onClick(position,bean,SPECIAL_TYPE);
                    }
                }
            });

        } else if(holder instanceof RecommendMultiImageViewHolder){//多图文

            ((RecommendMultiImageViewHolder) holder).tagTv.setTextColor(statusColor);//标签字颜色
            CommonUtils.setShapeDrawable(((RecommendMultiImageViewHolder)holder).tagTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
            if(CommonUtils.isEmpty(bean.getMicroblogTag())){
                ((RecommendMultiImageViewHolder)holder).keywordTv.setVisibility(View.INVISIBLE);//保留占位
            }else{
                ((RecommendMultiImageViewHolder)holder).keywordTv.setVisibility(View.VISIBLE);
                ((RecommendMultiImageViewHolder)holder).keywordTv.setText(bean.getMicroblogTag());
                ((RecommendMultiImageViewHolder) holder).keywordTv.setTextColor(statusColor);//标签字颜色
                CommonUtils.setShapeDrawable(((RecommendMultiImageViewHolder)holder).keywordTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
            }

            ((RecommendMultiImageViewHolder)holder).nameTv.setText(bean.getQkMarkName());//账号名称
            ((RecommendMultiImageViewHolder)holder).timeTv.setText(bean.getPublishTime());//时间

            //热词
            if(position<3){//处理热词显示
                setHotItem(((RecommendMultiImageViewHolder)holder).titleTv,bean.getMicroblogName());
            }else{
                ((RecommendMultiImageViewHolder)holder).titleTv.setText(bean.getMicroblogName());//标题
            }

            // getItemViewType gives this holder only when SplitString finds three or more paths,
            // so list is non-null and indices 0 to 2 exist. Paths after the third are not shown.
            // Each slot loads its own path or falls back to the default image on its own.
            String image4microblog=bean.getMicroblogImg();//图片路径，显示前3张
            String[] list = SplitString(image4microblog);
            if (!CommonUtils.isEmpty(list[0])) {
                Picasso.with(context)
                        .load(list[0])
                        .error(R.mipmap.icon_qkh_defalut_big_img) // 非空的drawable资源ID，如果加载失败则显示
                        .placeholder(R.mipmap.icon_qkh_defalut_big_img) // 加载中显示的图片
                        .config(Bitmap.Config.RGB_565)// 采用比默认ARGB_8888更节省空间
                        .fit()
                        .into(((RecommendMultiImageViewHolder)holder).firstImage);
            } else {
                Picasso.with(context).cancelRequest(((RecommendMultiImageViewHolder)holder).firstImage);
                ((RecommendMultiImageViewHolder)holder).firstImage.setImageResource(R.mipmap.icon_qkh_defalut_big_img);
            }
            if (!CommonUtils.isEmpty(list[1])) {
                Picasso.with(context)
                        .load(list[1])
                        .error(R.mipmap.icon_qkh_defalut_big_img) // 非空的drawable资源ID，如果加载失败则显示
                        .placeholder(R.mipmap.icon_qkh_defalut_big_img) // 加载中显示的图片
                        .config(Bitmap.Config.RGB_565)// 采用比默认ARGB_8888更节省空间
                        .fit()
                        .into(((RecommendMultiImageViewHolder)holder).secondImage);
            } else {
                Picasso.with(context).cancelRequest(((RecommendMultiImageViewHolder)holder).secondImage);
                ((RecommendMultiImageViewHolder)holder).secondImage.setImageResource(R.mipmap.icon_qkh_defalut_big_img);
            }
            if (!CommonUtils.isEmpty(list[2])) {
                Picasso.with(context)
                        .load(list[2])
                        .error(R.mipmap.icon_qkh_defalut_big_img) // 非空的drawable资源ID，如果加载失败则显示
                        .placeholder(R.mipmap.icon_qkh_defalut_big_img) // 加载中显示的图片
                        .config(Bitmap.Config.RGB_565)// 采用比默认ARGB_8888更节省空间
                        .fit()
                        .into(((RecommendMultiImageViewHolder)holder).thirdImage);
            } else {
                Picasso.with(context).cancelRequest(((RecommendMultiImageViewHolder)holder).thirdImage);
                ((RecommendMultiImageViewHolder)holder).thirdImage.setImageResource(R.mipmap.icon_qkh_defalut_big_img);
            }

            //点击事件
            ((RecommendMultiImageViewHolder) holder).itemRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(multiClickListener!=null) {
                        multiClickListener.onClick(position, bean, INFORMATION_T);
                    }
                }
            });

        } else if(holder instanceof RecommendNewsViewHolder){//图文（新样式）

            //热词
            if(position<3){//处理热词显示
                setHotItem(((RecommendNewsViewHolder)holder).titleTv,bean.getMicroblogName());
            }else{
                ((RecommendNewsViewHolder)holder).titleTv.setText(bean.getMicroblogName());//标题
            }
            ((RecommendNewsViewHolder)holder).nameTv.setText(bean.getQkMarkName());//账号名称
            ((RecommendNewsViewHolder)holder).timeTv.setText(bean.getPublishTime());//时间
            ((RecommendNewsViewHolder)holder).tagTv.setText("资讯");

            ((RecommendNewsViewHolder)holder).tagTv.setTextColor(statusColor);//标签字颜色
            CommonUtils.setShapeDrawable(((RecommendNewsViewHolder)holder).tagTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));

            if(CommonUtils.isEmpty(bean.getMicroblogTag())){
                ((RecommendNewsViewHolder)holder).keywordTv.setVisibility(View.INVISIBLE);//保留占位
            }else{
                ((RecommendNewsViewHolder)holder).keywordTv.setVisibility(View.VISIBLE);
                ((RecommendNewsViewHolder) holder).keywordTv.setText(bean.getMicroblogTag());//关键字
                ((RecommendNewsViewHolder)holder).keywordTv.setTextColor(statusColor);//标签字颜色
                CommonUtils.setShapeDrawable(((RecommendNewsViewHolder)holder).keywordTv,1,solidColor,strokeColor,CommonUtils.dip2px(context,7));
            }

            //点击事件
            ((RecommendNewsViewHolder) holder).itemRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if(multiClickListener!=null) {
                            multiClickListener.onClick(position, bean, INFORMATION_N);
                        }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The list is read as it is now. Changes made through the caller's reference reach the
        // screen only after the adapter is notified.
        return data.size();
    }

    /**
     * Always drops the last character, expecting a trailing ";", then splits on ";". For
     * "a.jpg;b.jpg;" this gives ["a.jpg", "b.jpg"]. For a one-character string the rest is empty
     * and null is returned, as it is for an empty input. String.split drops trailing empty
     * entries, so "a.jpg;;" gives ["a.jpg"]. Input without a trailing ";" loses the last character
     * of its final path.
     */
    private String[] SplitString(String str) {
        String newStr=null;
        if(!CommonUtils.isEmpty(str)) {
            newStr = str.substring(0, str.length() - 1);//去除末尾分号
        }
        String[] list = null;
        if (!CommonUtils.isEmpty(newStr)) {
            list = newStr.split(";");
        }
        return list;
    }


    /**
     * 设置热词样式
     */
    private void setHotItem(TextView title_tv,String title){
        //处理热词显示
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_hot);
        // The hot-icon bitmap is decoded from resources on every call and wrapped in MyImageSpan.
        MyImageSpan imageSpan = new MyImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString("icon_hot");
        // The span covers all 8 characters of "icon_hot", so the icon replaces that text
        // completely. Appending a space and the title then gives icon, space, title. setText
        // starts the text over, so calling this again on a reused view does not stack icons.
        spannableString.setSpan(imageSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title_tv.setText(spannableString);
        title_tv.append(" "+title);
    }

    /* 专题 */
    class RecommendSpecialViewHolder extends RecyclerView.ViewHolder{
        /**
         * Resized on every bind to the 17:10 box worked out in onBindViewHolder, before its image
         * loads.
         */
        private RoundImageView imageView;
        private TextView titleTv;//标题
        private RelativeLayout itemRelative;//父布局

        public RecommendSpecialViewHolder(View view) {
            super(view);
            // The title is looked up as content_tv here, the same ID the image-text, video and
            // activity layouts use. The multi-image layout uses title_tv instead.
            titleTv = view.findViewById(R.id.content_tv);
            imageView = view.findViewById(R.id.image_view);
            itemRelative = view.findViewById(R.id.item_relative);
        }
    }

    /* 图文 */
    class RecommendInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, nameTv, timeTv, tagTv, keywordTv;//标题、账号、时间、标签、关键字
        private RoundImageView imageIv;//图片控件
        private RelativeLayout itemRelative;//整个item父布局

        public RecommendInfoViewHolder(View view) {
            super(view);
            // imageIv shows one image at most: the last path of the microblog image string, or the
            // default.
            imageIv = view.findViewById(R.id.image_iv);
            titleTv = view.findViewById(R.id.content_tv);
            nameTv = view.findViewById(R.id.name_tv);
            timeTv = view.findViewById(R.id.time_tv);
            tagTv = view.findViewById(R.id.tag_tv);
            keywordTv = view.findViewById(R.id.keyword_tv);
            itemRelative = view.findViewById(R.id.item_relative);
        }
    }

    /* 视频 */
    class RecommendVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, nameTv, timeTv, tagTv, keywordTv;//标题、账号、时间、标签、关键字
        private RoundImageView imageIv;//图片控件
        private RelativeLayout itemRelative;//整个item父布局

        public RecommendVideoViewHolder(View view) {
            super(view);
            // Same field set as the image-text holder, but imageIv here shows the video cover and
            // uses the larger default image.
            imageIv = view.findViewById(R.id.image_iv);
            titleTv = view.findViewById(R.id.content_tv);
            nameTv = view.findViewById(R.id.name_tv);
            tagTv = view.findViewById(R.id.tag_tv);
            timeTv = view.findViewById(R.id.time_tv);
            keywordTv = view.findViewById(R.id.keyword_tv);
            itemRelative = view.findViewById(R.id.item_relative);
        }
    }

    /* 活动 */
    class RecommendActivityViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, nameTv, timeTv, tagTv, keywordTv;//标题，账号，时间，标签，关键字
        private RelativeLayout itemRelative;//整个活动布局

        /**
         * The INFORMATION_N rows inflate this same activity layout. Renaming an ID in that layout
         * affects both this holder and RecommendNewsViewHolder.
         */
        public RecommendActivityViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.content_tv);
            nameTv = view.findViewById(R.id.name_tv);
            timeTv = view.findViewById(R.id.time_tv);
            tagTv= view.findViewById(R.id.tag_tv);
            keywordTv = view.findViewById(R.id.keyword_tv);
            itemRelative = view.findViewById(R.id.item_relative);
        }
    }

    /* 多张图片图文 */
    class RecommendMultiImageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, numTv, nameTv, timeTv, tagTv,keywordTv;//标题，图片数量，账号，时间,标签，关键字
        private RoundImageView firstImage, secondImage, thirdImage;//图片
        private RelativeLayout itemRelative;//整个item父布局

        public RecommendMultiImageViewHolder(View view) {
            super(view);
            // This layout names its title view title_tv, unlike content_tv in the other row
            // layouts.
            titleTv = view.findViewById(R.id.title_tv);
            firstImage = view.findViewById(R.id.first_image);
            secondImage = view.findViewById(R.id.second_image);
            thirdImage = view.findViewById(R.id.third_image);
            // numTv is looked up here, but onBindViewHolder never writes to it, so it shows
            // whatever the layout supplies.
            numTv = view.findViewById(R.id.num_tv);
            nameTv = view.findViewById(R.id.name_tv);
            timeTv = view.findViewById(R.id.time_tv);
            tagTv= view.findViewById(R.id.tag_tv);
            keywordTv = view.findViewById(R.id.keyword_tv);
            itemRelative = view.findViewById(R.id.item_relative);
        }
    }

    /* 图文（新样式，无图）*/
    class RecommendNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, nameTv, timeTv,tagTv,keywordTv;//标题，账号，时间，标签，关键字
        private RelativeLayout itemRelative;//整个item父布局

        /**
         * Built over recycle_item_recommend_activity, so every ID looked up here must exist in
         * that layout.
         */
        public RecommendNewsViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.content_tv);
            nameTv = view.findViewById(R.id.name_tv);
            timeTv = view.findViewById(R.id.time_tv);
            tagTv =view.findViewById(R.id.tag_tv);
            keywordTv = view.findViewById(R.id.keyword_tv);
            itemRelative = view.findViewById(R.id.item_relative);
        }
    }

}
