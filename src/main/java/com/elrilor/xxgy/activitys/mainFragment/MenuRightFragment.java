/*
 * Shows a right-side menu list with one row per goods group returned by GetMainGroupTask. The view
 * is inflated once and cached in mView, so the request runs only on the first onCreateView of this
 * instance.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.main.GetMainGroupTask;
import com.elrilor.xxgy.entitys.GoodsInfoGroup;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoGroupJsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuRightFragment extends Fragment {
    private View mView;
    private ListView GroupList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Later calls return the cached view and skip the request.
        if (mView == null) {
            mView = inflater.inflate(R.layout.right_menu, container, false);

            GroupList = (ListView) mView.findViewById(R.id.GroupList);

            new GetMainGroupTask(null, new AbstractAsyncCallBack<Map<String, String>>(getActivity()) {
                @Override
                public void OperatedSuccess(Map<String, String> obj) {
                    GoodsInfoGroupJsonConverter converter = new GoodsInfoGroupJsonConverter();
                    List<GoodsInfoGroup> goodsGroupList = converter.JsonToObjList(obj.get("_g"));

                    List<String> groupList = new ArrayList<>();
                    // Row text comes from the index alone and the groups only give the count, so
                    // two groups give "GROUP0" and "GROUP1".
                    for (int i = 0; i < goodsGroupList.size(); i++) {
                        groupList.add("GROUP" + i);
                    }
                    // An empty result leaves the list with no adapter at all.
                    if(groupList.size()>0) {
                        ArrayAdapter mAdapter = new ArrayAdapter(GroupList.getContext(), android.R.layout.simple_list_item_1, groupList);
                        GroupList.setAdapter(mAdapter);
                    }
                }
            }).execute();
        }
        return mView;
    }
}
