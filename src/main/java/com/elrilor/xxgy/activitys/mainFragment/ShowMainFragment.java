package com.elrilor.xxgy.activitys.mainFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.MyFragmentPagerAdapter;
import com.elrilor.xxgy.activitys.my.show.MemberTopicActivity;
import com.elrilor.xxgy.activitys.my.show.ShowAddActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.IAddNewMessageHandler;
import com.elrilor.xxgy.general.IGeTuiMsgHandler;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

public class ShowMainFragment extends Fragment implements IGeTuiMsgHandler,IAddNewMessageHandler {


    private AbstractNavLMR nav = null;
    private TextView tvShow=null;
    private TextView tvActivity=null;
    private TextView tvConcern=null;

    private View imgShow=null;
    private View imgActivity=null;
    private View imgConcern=null;

    private ViewPager mPager;
    private int CurrentPage = 0;
    private List<AbstractFragment> fragmentList = null;

    private int tabFontSizeNoSel=16;
    private int tabFontSizeSeled=18;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        GeTuiMsgCache.AddGeTuiMsgObserver(getClass().getName(),this);

        View view = inflater.inflate(R.layout.layout_my_show_main, container, false);

        nav = (AbstractNavLMR) view.findViewById(R.id.top_nav);
        nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {

                Intent _Intent = new Intent();
                _Intent.setClass(getActivity(), ShowAddActivity.class);
                startActivityForResult(_Intent, 3000);

            }
        });

        //加载 left
        LoadTopNavLeft();

        nav.showLeftMsg(0);

        tvShow= (TextView) view.findViewById(R.id.tvTabShow);
        tvActivity= (TextView) view.findViewById(R.id.tvTabActivity);
        tvConcern= (TextView) view.findViewById(R.id.tvTabConcern);

        imgShow= view.findViewById(R.id.imgShow);
        imgActivity= view.findViewById(R.id.imgActivity);
        imgConcern= view.findViewById(R.id.imgConcern);


        tvShow.setOnClickListener(new MyOnClickListener(0));
        tvActivity.setOnClickListener(new MyOnClickListener(1));
        tvConcern.setOnClickListener(new MyOnClickListener(2));


        mPager = (ViewPager) view.findViewById(R.id.vPager);


        //限制左右各3个界面。
        mPager.setOffscreenPageLimit(3);

        fragmentList = new ArrayList<AbstractFragment>();
        AbstractFragment browseFragment = new  ShowFragment();
        browseFragment.LoadDataOnActivityCreated = true;




        AbstractFragment orderFragment = new ShowActivityFragment();
        AbstractFragment moreFragment = new ShowConcernFragment();


        fragmentList.add(browseFragment);
        fragmentList.add(orderFragment);
        fragmentList.add(moreFragment);


        mPager.setAdapter(new MyFragmentPagerAdapter(this.getActivity().getSupportFragmentManager(), fragmentList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        mPager.setCurrentItem(0);

        selectItem(0);


        return view;
    }



    private void selectItem(int index) {

        CurrentPage = index;

        tvShow.setSelected(false);
        tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);
        tvActivity.setSelected(false);
        tvActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);
        tvConcern.setSelected(false);
        tvConcern.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);

        imgShow.setSelected(false);
        imgActivity.setSelected(false);
        imgConcern.setSelected(false);


        switch (index) {

            case 0:
                tvShow.setSelected(true);
                tvShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
                imgShow.setSelected(true);
                break;
            case 1:
                tvActivity.setSelected(true);
                tvActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
                imgActivity.setSelected(true);
                break;
            case 2:
                tvConcern.setSelected(true);
                tvConcern.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
                imgConcern.setSelected(true);
                break;
        }



    }


    private void LoadTopNavLeft() {
        if (UserCache.LoginUser != null) {

            //已登陆
            nav.setLeftCirleImgFromUrl(UserCache.LoginUser.getImgUrl());
            nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
                @Override
                public void onClick(View v) {
                    Intent _Intent = new Intent();
                    _Intent.putExtra("MEMBER_ACCOUNT",UserCache.LoginUser.getUserCode());
                    _Intent.setClass(getActivity(),MemberTopicActivity.class);
                    startActivity(_Intent);
                }
            });


            //启动未读消息数查询
            CommonFuns.UpdateShowNoticeNum(getActivity(), null,this);




        } else {

            nav.setLeftCirleImgFromResource(R.drawable.load_member);
            nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
                @Override
                public void onClick(View v) {
                    new CommonFuns().TryLogin(getActivity(),100);
                }
            });

        }


    }


    @Override
    public void onMessageUpdate(String type) {

        CommonFuns.UpdateShowNoticeNum(getActivity(),null,this);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden){
            MainFragmentActivity.MainOn = "show";


            LoadTopNavLeft();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LoadTopNavLeft();

    }


    @Override
    public void add(int num){

        nav.showLeftMsg(num);

    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        public void onPageScrollStateChanged(int arg0) {
        }


        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }


        public void onPageSelected(int arg0) { //arg0正在显示的页面

            selectItem(arg0);

            fragmentList.get(arg0).loadData();

        }


    }

    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int itemIndex) {
            index = itemIndex;

        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);

        }
    }




    //刷新显示列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3000) {

            if (resultCode == Activity.RESULT_OK) {

                try {
                    switch (CurrentPage){
                        case 0:
                            ShowFragment showFragment = (ShowFragment) fragmentList.get(0);
                            showFragment.hasLoad=false;
                            showFragment.loadData();
                            break;
                    }

                } catch (Exception e) {

                }


            }
        }


    }

}
