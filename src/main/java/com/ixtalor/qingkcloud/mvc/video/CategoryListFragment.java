package com.ixtalor.qingkcloud.mvc.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.ProgramTypeBean;
import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;
import com.ixtalor.qingkcloud.mvc.video.model.CategoryListDataModel;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryListFragment extends BaseListFragement {
    /**
     * The instance made last (by newInstance or the two-argument constructor); newInstance returns
     * it again while it is not added to a screen.
     */
    public static CategoryListFragment cateInstance;

    public CategoryListFragment(){

    }

    @SuppressLint("ValidFragment")
    public CategoryListFragment(String componentId, TextView titleView) {
        super(componentId, titleView);
        // The instance most recently built with this constructor becomes the one that newInstance
        // hands out.
        cateInstance = this;
    }


    /**
     * Creates an instance on the first call and whenever the last one is added to a screen; a later
     * call before that overwrites the arguments of that same object.
     */
    public static CategoryListFragment newInstance(String componentid,boolean isHomePageActivity){
        if(cateInstance==null || cateInstance.isAdded()){
            cateInstance = new CategoryListFragment();
        }
        Bundle args = new Bundle();
        args.putString("compentId",componentid);
        args.putBoolean("isHomePageActivity",isHomePageActivity);
        cateInstance.setArguments(args);
        return cateInstance;
    }

    @Override
    public void initData() {
        CategoryListDataModel dataModel = new CategoryListDataModel();
        ListParamsBean paramsBean = dataModel.getListParams();
        Type mClassifyType = new TypeToken<List<ProgramTypeBean>>() {}.getType();
        super.setChannelList(dataModel.getChannelParams(),mClassifyType,"videoColumnList",paramsBean);
    }
}
