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
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static CategoryListFragment cateInstance;

    public CategoryListFragment(){

    }

    @SuppressLint("ValidFragment")
    public CategoryListFragment(String str, TextView mrs) {
        super(str, mrs);
        // The instance most recently built with this constructor becomes the one that newInstance
        // hands out.
        cateInstance = this;
    }


    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object, so earlier callers see the new values.
     */
    public static CategoryListFragment newInstance(String componentid,boolean isHomePageActivity){
        if(cateInstance==null){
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
