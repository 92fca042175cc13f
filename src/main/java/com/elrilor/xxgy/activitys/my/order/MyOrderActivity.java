/*
 * Hosts four order-list pages in a ViewPager with a matching row of four tabs, and keeps tab
 * index, page index and fragment list position in the same order. Tapping a tab only moves the
 * pager. Each page change then highlights the tab through selectItem and asks that page's fragment
 * to load its data. The first page is flagged to load as soon as its activity is created, while
 * the others get loadData when they are selected.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncFragmentActivity;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.MyFragmentPagerAdapter;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 *
 */
public class MyOrderActivity extends AbstractAsyncFragmentActivity {
    private AbstractNavLMR nav = null;
    private List<AbstractFragment> fragmentsList;
    private ViewPager mPager;

    /**
     * 用来修改选择的字体的大小
     */
    private TextView tvNoPay = null;
    private TextView tvWaitReceipt = null;
    private TextView tvFinished = null;
    private TextView tvReturning = null;
    /**
     * 用来修改文字下面的背景
     */
    private View imgNoPay = null;
    private View imgWaitReceipt = null;
    private View imgFinished = null;
    private View imgReturning = null;

    /**
     * 未选中文字字号大小
     */
    private int tabFontSizeNoSel = 16;
    /**
     * 选中时文字字号大小
     */
    private int tabFontSizeSeled = 18;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 该页面没有系统的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title request must come before setContentView, because Android rejects window
        // features requested after the content is set.
        setContentView(R.layout.layout_my_order_main);

        // 初始标题
        initTitle();
        // 初始选项卡
        initTab();
        // 初始化ViewPager
        initViewPager();
    }

    // 初始标题
    private void initTitle() {
        nav = (AbstractNavLMR) findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            public void onClick(View v) {
                finish();
            }
        });// 点击左边返回
    }

    // 初始选项卡
    private void initTab() {
        // 找到控件
        tvNoPay = (TextView) findViewById(R.id.tvNoPay);
        tvWaitReceipt = (TextView) findViewById(R.id.tvWaitReceipt);
        tvFinished = (TextView) findViewById(R.id.tvFinished);
        tvReturning = (TextView) findViewById(R.id.tvReturning);

        // 找到下边背景框
        imgNoPay = findViewById(R.id.imgNoPay);
        imgWaitReceipt = findViewById(R.id.imgWaitReceipt);
        imgFinished = findViewById(R.id.imgFinished);
        imgReturning = findViewById(R.id.imgReturning);

        // 添加监听事件
        tvNoPay.setOnClickListener(new MyOnClickListener(0));
        // These indices must match the order in which fragments are added to fragmentsList in
        // initViewPager.
        tvWaitReceipt.setOnClickListener(new MyOnClickListener(1));
        tvFinished.setOnClickListener(new MyOnClickListener(2));
        tvReturning.setOnClickListener(new MyOnClickListener(3));
    }

    // 初始化ViewPager
    private void initViewPager() {
        // initTab must run before this method, because the selectItem(0) call at its end uses the
        // tab views. The offscreen limit of three keeps up to three pages alive on each side of
        // the current one, which with four pages keeps every fragment alive.
        mPager = (ViewPager) findViewById(R.id.vPager);

        // 设置预加载大小
        mPager.setOffscreenPageLimit(3);

        // 构建ViewPager页面的内容
        fragmentsList = new ArrayList<AbstractFragment>();
        // 左侧页面层
        AbstractOrderListFragment fragmentNoPay = new NoPayOrdersFragment();
        // 只用这一个页面加载之后，立即加载数据
        fragmentNoPay.LoadDataOnActivityCreated = true;
        AbstractOrderListFragment fragmentWaitReceipt = new WaitReceiptOrdersFragment();
        AbstractOrderListFragment fragmentFinished = new FinishedOrdersFragment();
        AbstractOrderListFragment fragmentReturning = new ReturningOrdersFragment();

        // List position is page position and must line up with tab indices 0 to 3 as used by
        // MyOnClickListener and selectItem.
        fragmentsList.add(fragmentNoPay);
        fragmentsList.add(fragmentWaitReceipt);
        fragmentsList.add(fragmentFinished);
        fragmentsList.add(fragmentReturning);

        // 设置初始参数的适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentsList));
        // 设置页面切换监听事件
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // 设置默认显示页面
        mPager.setCurrentItem(0);
        // Setting page 0 on a pager already at 0 is not a page change, so the listener does not
        // run and the first tab is highlighted here directly.
        selectItem(0);
    }

    /**
     * 选择选项卡
     *
     */
    @SuppressWarnings("deprecation")
    private void selectItem(int index) {
        // 重置所有TextView背景框
        tvNoPay.setSelected(false);
        tvNoPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);
        tvWaitReceipt.setSelected(false);
        tvWaitReceipt.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);
        tvFinished.setSelected(false);
        tvFinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);
        tvReturning.setSelected(false);
        tvReturning.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);

        // 重置所有背景框
        imgNoPay.setSelected(false);
        imgWaitReceipt.setSelected(false);
        imgFinished.setSelected(false);
        imgReturning.setSelected(false);

        // 根据项目选中对应的tab
        switch (index) {
            // Only indices 0 to 3 select a tab; any other value leaves all four tabs in the
            // cleared, smaller state set above.
            case 0:
                tvNoPay.setSelected(true);
                tvNoPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
                imgNoPay.setSelected(true);
                break;
            case 1:
                tvWaitReceipt.setSelected(true);
                tvWaitReceipt.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
                imgWaitReceipt.setSelected(true);
                break;
            case 2:
                tvFinished.setSelected(true);
                tvFinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
                imgFinished.setSelected(true);
                break;
            case 3:
                tvReturning.setSelected(true);
                tvReturning.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
                imgReturning.setSelected(true);
                break;
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int idx) {
            index = idx;
        }

        public void onClick(View v) {
            // Only moves the pager; the tab highlight and data load follow from onPageSelected,
            // which does not fire when the tapped page is already shown.
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Runs on each change of page, whether from a swipe or a tab tap, so loadData is called
         * again every time a page is revisited.
         */
        public void onPageSelected(int position) {
            // 切换tab页面事件
            selectItem(position);

            // 窗口显示后需要显示数据
            fragmentsList.get(position).loadData();
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
