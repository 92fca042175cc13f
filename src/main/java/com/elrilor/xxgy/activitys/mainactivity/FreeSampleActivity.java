/*
 * Shows a pull-to-refresh list of free-sample campaigns with a live countdown, and takes a user
 * through signing up for a sample or claiming a won one. onCreate wires the nav bar, the login
 * prompt and the list, then starts CheckSid, GetFreeSampleList and a one-second Handler tick that
 * lowers each item's DiffSeconds and redraws. getView turns each item's seconds into
 * remaining-time text and, once time runs out, moves state 1 to 3 and state 2 to 4. Sign-up runs
 * login check, address picker (request 2000), optional share, then SaveSignUp; claiming runs login
 * check, optional share, then SaveAccept. CurrentSample and SelectAddress carry the chosen row and
 * address across these asynchronous steps, and onSuccess resumes whichever flow the share was
 * tagged with.
 */
package com.elrilor.xxgy.activitys.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressManagerActivity;
import com.elrilor.xxgy.activitys.my.settings.AboutHtmlActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.freesample.AcceptRewardTask;
import com.elrilor.xxgy.business.async.freesample.GetFreeSampleListTask;
import com.elrilor.xxgy.business.async.freesample.SaveSignUpTask;
import com.elrilor.xxgy.business.async.user.CheckSidTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.FreeSample;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IShareSuccessCallBack;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.List;

import me.maxwin.view.XListView;

/**
 * Acts as the list's refresh listener for pull-to-refresh and as the share callback, so a
 * completed share can finish a pending sign-up or claim.
 */
public class FreeSampleActivity extends AbstractAsyncActivity implements XListView.IXListViewListener, IShareSuccessCallBack {

    /**
     * 顶部导航栏
     */
    private AbstractNavLMR nav = null;
    /**
     * 试吃列表
     */
    private XListView listview = null;
    /**
     * 登录提示
     */
    private LinearLayout LoginPromotion = null;
    /**
     * 适配器
     */
    private MyListAdapter adapter = null;
    /**
     * 试吃列表
     */
    private List<FreeSample> SampleList = null;
    /**
     * 当前正在申请的商品
     */
    private FreeSample CurrentSample = null;
    /**
     * 当前商品行
     */
    private ViewHolder CurrentViewHolder = null;
    /**
     * 报名时的收货地址
     */
    private DeliveryAddress SelectAddress = null;

    /**
     * Created while the activity is built on the main thread, so its posts run on the main looper
     * and the tick can touch the adapter and views directly.
     */
    Handler handler = new Handler();
    /**
     * One-second countdown: each tick lowers every sample's DiffSeconds by one and redraws, and
     * getView turns the new value into remaining-time text and any expired state. Example: a
     * sample at 61 seconds holds 60 after one tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Until the first list load has set both the list and the adapter, a tick only
            // reschedules itself; the fields are read on each tick, so after a refresh the new
            // list is counted down.
            if (adapter != null && SampleList != null) {
                for (FreeSample fsm : SampleList) {
                    // Only DiffSeconds is counted down here; RewardDiffSeconds stays at the value
                    // from the last load.
                    fsm.DiffSeconds--;
                }
                // Redraws the visible rows, which reruns getView and its state changes.
                adapter.notifyDataSetChanged();
            }

            // The tick always posts itself again, so the countdown keeps running until onDestroy
            // removes it.
            handler.postDelayed(this, 1000);// 间隔1秒
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_free_sample_list);

        // 顶部导航栏
        nav = (AbstractNavLMR) findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View view) {
                FreeSampleActivity.this.finish();
            }
        });
        // The title comes from the launching intent's TITLE extra.
        nav.setMiddleText(getIntent().getStringExtra("TITLE"));
        nav.setRightText("规则");
        nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("TITLE", "免费试吃");
                // The right-hand button opens the configured rules page in AboutHtmlActivity.
                it.putExtra("URL", Global.SystemConfigs.APP_FREESAMPLE_RULE);
                it.setClass(FreeSampleActivity.this, AboutHtmlActivity.class);
                startActivity(it);
            }
        });

        ImageView sampleFlow = (ImageView) findViewById(R.id.SampleFlow);
        Global.ViewReLayout.BuildFrameLayoutImageView(sampleFlow, 1.0, 0.229, 0);

        LoginPromotion = (LinearLayout) findViewById(R.id.LoginPromotion);

        Button BtnLogin = (Button) findViewById(R.id.BtnLogin);
        BtnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonFuns cmf = new CommonFuns();
                // Request code 100 marks a login started from this screen; onActivityResult hides
                // the prompt and reloads the list when it comes back with result code 10.
                cmf.TryLogin(FreeSampleActivity.this, 100);
            }
        });

        // 试吃列表
        listview = (XListView) findViewById(R.id.SampleList);
        // The activity itself receives the list's refresh and load-more callbacks.
        listview.setXListViewListener(this);
        // Only pull-to-refresh is used; load-more is turned off, so onLoadMore is left empty.
        listview.setPullLoadEnable(false);

        // 检查是否需要登录
        CheckSid();

        // 获取试吃列表
        GetFreeSampleList();

        // 定时刷新
        handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting tick; otherwise the handler would keep running the runnable,
        // which holds this activity, and keep redrawing after it is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 检查是否需要登录
     */
    protected void CheckSid() {
        CheckSidTask task = new CheckSidTask(this, new AbstractAsyncCallBack<String>(this) {
            @Override
            public void OperatedSuccess(String result) {
                // A result of "0" shows the login prompt; any other value hides it.
                if ("0".equals(result)) {
                    LoginPromotion.setVisibility(View.VISIBLE);
                } else {
                    LoginPromotion.setVisibility(View.GONE);
                }
            }
        });
        task.execute();
    }

    /**
     * 获取试吃列表
     */
    protected void GetFreeSampleList() {
        GetFreeSampleListTask task = new GetFreeSampleListTask(this, new AbstractAsyncCallBack<List<FreeSample>>(this) {
            @Override
            public void OperatedSuccess(List<FreeSample> result) {
                // The list and the adapter are replaced whole rather than updated, so a refresh
                // discards local state changes made to the old items.
                SampleList = result;
                adapter = new MyListAdapter(FreeSampleActivity.this, SampleList);
                listview.setAdapter(adapter);
                // Ends the pull-to-refresh header started by onRefresh.
                listview.stopRefresh();
            }

            @Override
            public void OperatedFail(List<FreeSample> result, String errorMsg) {
                // Runs the base failure handling but drops any exception it throws, leaving the
                // current list and adapter in place.
                try {
                    super.OperatedFail(result, errorMsg);
                } catch (Exception e) {
                }
            }
        });
        task.execute();
    }

    @Override
    public void onRefresh() {
        // Reloads the whole list; the adapter is swapped only when the load succeeds.
        GetFreeSampleList();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 comes from either the login prompt button or a row button pressed while
        // logged out.
        if (requestCode == 100) {
            // Result code 10 is treated as a completed login.
            if (resultCode == 10) {
                LoginPromotion.setVisibility(View.GONE);
                GetFreeSampleList();
            }
        } else if(requestCode == 2000){
            if(resultCode == RESULT_OK){
                // The picker hands back the chosen address under the ADDRESS extra; it stays in
                // SelectAddress for SaveSignUp.
                SelectAddress = (DeliveryAddress) data.getSerializableExtra("ADDRESS");
                if(SelectAddress != null && CurrentSample != null){
                    // Samples that need a share open the share dialog tagged SIGN, and the sign-up
                    // is sent from onSuccess after the share succeeds; other samples are signed up
                    // at once.
                    if(CurrentSample.NeedShare){
                        CommonFuns cfs = new CommonFuns();
                        cfs.ShowShare("",
                                "1",
                                CurrentSample.ShareTitle,
                                CurrentSample.SharePicture,
                                CurrentSample.ShareLink,
                                CurrentSample.ShareContent,
                                "分享成功后完成申请",
                                this,
                                this,
                                null,
                                this,
                                "SIGN",
                                "");
                    } else {
                        SaveSignUp(true);
                    }
                }
            }
        }
    }

    /**
     * 报名试吃
     */
    private void SaveSignUp(boolean showToast) {
        // Needs both the sample picked in getView and the address from the picker; if either is
        // missing nothing is sent.
        if (SelectAddress != null && CurrentSample != null) {
            SaveSignUpTask task = new SaveSignUpTask(CurrentSample.ID, SelectAddress.getId(), this, new AbstractAsyncCallBack<String>(this) {
                @Override
                public void OperatedSuccess(String result) {
                    if(showToast) {
                        MyToast.show(FreeSampleActivity.this, "您已成功报名。");
                    }
                    // Marks the sample locally so the next tick's redraw shows state 2's
                    // submitted, disabled button, and so onResume shows its toast.
                    CurrentSample.SaveSuccess = true;
                    CurrentSample.State = 2;
                }
            });
            task.execute();
        }
    }

    /**
     * 领取
     */
    private void SaveAccept(boolean showToast) {
        // Claiming needs only the sample, not an address.
        if(CurrentSample != null){
            AcceptRewardTask task = new AcceptRewardTask(CurrentSample.ID, this, new AbstractAsyncCallBack<String>(this) {
                @Override
                public void OperatedSuccess(String result) {
                    if(showToast){
                        MyToast.show(FreeSampleActivity.this, "您已成功领取。");
                    }
                    CurrentSample.SaveSuccess = true;
                    // State 6 makes the row show the order-created message on the next redraw.
                    CurrentSample.State = 6;
                }
            });
            task.execute();
        }
    }

    /**
     * Caches a row's views so recycled rows skip the findViewById lookups; RemainTime keeps the
     * last countdown text built for the row.
     */
    static class ViewHolder {
        private RelativeLayout ItemLayout;      // 整个条目
        private ImageView SampleImage;          // 商品照片
        private TextView SalePrice;             // 报名价
        private TextView MarketPrice;           // 市场价
        private TextView TotalNum;              // 报名限额
        private TextView SignNum;               // 已有多少人报名
        private TextView SampleName;            // 商品名称
        private TextView SampleStateInfo;       // 商品状态
        private TextView LotteryInfo;           // 用户抽奖结果
        private TextView LotteryInfoMsg;        // 抽奖状态
        private LinearLayout SignInfo;          // 报名情况
        private TextView RemainTitle;           // 剩余时间说明
        private String RemainTime;              // 剩余时间
        private Button BtnSign;                 // 报名试吃状态
        private Button BtnAccept;               // 领取试吃奖励
    }

    /**
     * 商品列表数据适配器
     */
    public class MyListAdapter extends ArrayAdapter<FreeSample> {

        /**
         * Resource id 0 is passed because getView inflates its own row layout and never uses
         * ArrayAdapter's default view creation.
         */
        public MyListAdapter(Activity context, List<FreeSample> listItems) {
            super(context, 0, listItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The adapter is only built with this activity, so the context cast holds.
            Activity activity = (Activity) getContext();
            final FreeSample sample = getItem(position);
            final ViewHolder holder;

            // New rows inflate and cache their views; recycled rows reuse the holder kept in the
            // view's tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.layout_free_sample_listitem, null);
                holder = new ViewHolder();

                holder.ItemLayout = (RelativeLayout) convertView.findViewById(R.id.ItemLayout);
                holder.SampleImage = (ImageView) convertView.findViewById(R.id.SampleImage);
                holder.SalePrice = (TextView) convertView.findViewById(R.id.SalePrice);
                holder.MarketPrice = (TextView) convertView.findViewById(R.id.MarketPrice);
                holder.TotalNum = (TextView) convertView.findViewById(R.id.TotalNum);
                holder.SignNum = (TextView) convertView.findViewById(R.id.SignNum);
                holder.SampleName = (TextView) convertView.findViewById(R.id.SampleName);
                holder.SampleStateInfo = (TextView) convertView.findViewById(R.id.SampleStateInfo);
                holder.LotteryInfo = (TextView) convertView.findViewById(R.id.LotteryInfo);
                holder.LotteryInfoMsg = (TextView) convertView.findViewById(R.id.LotteryInfoMsg);
                holder.SignInfo = (LinearLayout) convertView.findViewById(R.id.SignInfo);
                holder.RemainTitle = (TextView) convertView.findViewById(R.id.RemainTitle);
                holder.BtnSign = (Button) convertView.findViewById(R.id.BtnSign);
                holder.BtnAccept = (Button) convertView.findViewById(R.id.BtnAccept);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 商品照片
            Global.ViewReLayout.BuildRelativeLayoutImageViewWHRate(holder.SampleImage, 3d / 4d);
            // The image loads asynchronously through the shared loader, using the large-image
            // options and the first-display animation listener.
            ImageLoader.getInstance().displayImage(sample.Picture, holder.SampleImage, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
            // 状态信息
            Global.ViewReLayout.BuildRelativeLayoutViewWHRate(holder.SampleStateInfo, 3d / 4d, 40);
            // 报名价
            holder.SalePrice.setText("￥" + sample.SalePrice);
            // 市场价
            holder.MarketPrice.setText("￥" + sample.MarketPrice);
            // setFlags replaces the paint's flag set with the strike-through flag on each bind.
            holder.MarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // 限额
            holder.TotalNum.setText("限" + sample.TotalNum + "份");
            // 已报名人数
            holder.SignNum.setText("已有" + sample.SignNum + "人报名");
            // 商品名称
            holder.SampleName.setText(sample.Name);

            // 点击报名
            holder.BtnSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are set on each bind so a recycled row acts on the item it now
                    // shows; the captured sample becomes CurrentSample only when a logged-in user
                    // taps.
                    if(!UserCache.IsLogin()){
                        CommonFuns cmf = new CommonFuns();
                        cmf.TryLogin(FreeSampleActivity.this, 100);
                    } else {
                        CurrentSample = sample;
                        CurrentViewHolder = holder;
                        Intent it = new Intent();
                        it.setClass(FreeSampleActivity.this, AddressManagerActivity.class);
                        // The picker's result comes back as request 2000 in onActivityResult.
                        startActivityForResult(it, 2000);
                    }
                }
            });

            // 领取商品奖励
            holder.BtnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!UserCache.IsLogin()){
                        CommonFuns cmf = new CommonFuns();
                        cmf.TryLogin(FreeSampleActivity.this, 100);
                    } else {
                        CurrentSample = sample;
                        CurrentViewHolder = holder;
                        // Claims that need a share open the dialog tagged ACCEPT and finish in
                        // onSuccess; other claims are sent straight away.
                        if(CurrentSample.NeedRewardShare){
                            CommonFuns cfs = new CommonFuns();
                            cfs.ShowShare("",
                                    "1",
                                    CurrentSample.RewardShareTitle,
                                    CurrentSample.RewardSharePicture,
                                    CurrentSample.RewardShareLink,
                                    CurrentSample.RewardShareContent,
                                    "分享成功后完成领取",
                                    FreeSampleActivity.this,
                                    FreeSampleActivity.this,
                                    null,
                                    FreeSampleActivity.this,
                                    "ACCEPT",
                                    "");
                        } else {
                            SaveAccept(true);
                        }
                    }
                }
            });

            // 获取剩余时间
            List<Integer> ret = CommonFuns.GetRemainTime(sample.DiffSeconds);
            // The first element of GetRemainTime's result says whether time remains; the next
            // three fill in hours, minutes and seconds. Example: a result of [1, 1, 2, 5] gives
            // the text 1时2分5秒.
            if(1 == ret.get(0)){        // 还有剩余时间
                holder.RemainTime = ret.get(1) + "时" + ret.get(2) + "分" + ret.get(3) + "秒";
            } else {                    // 时间为0了
                // Time has run out: open sign-up (1) becomes ended (3) and submitted (2) becomes
                // awaiting review (4). The new state is written into the sample, so it holds on
                // later redraws; other states are left as they are.
                if(1 == sample.State){
                    sample.State = 3;
                } else if(2 == sample.State){
                    sample.State = 4;
                }
            }

            // Every case sets the visibility of all six status views and buttons, since a recycled
            // row may still show another state's settings.
            switch(sample.State){
                case 0:
                    // 还未开始
                    holder.SampleStateInfo.setText("开始时间：" + sample.BeginDate);
                    holder.SampleStateInfo.setVisibility(View.VISIBLE);
                    holder.LotteryInfo.setVisibility(View.GONE);
                    holder.LotteryInfoMsg.setVisibility(View.GONE);
                    holder.SignInfo.setVisibility(View.GONE);
                    holder.BtnSign.setVisibility(View.VISIBLE);
                    holder.BtnSign.setText("我要报名");
                    holder.BtnSign.setEnabled(true);
                    holder.BtnAccept.setVisibility(View.GONE);
                    break;
                case 1:
                    // 可以报名
                    holder.SampleStateInfo.setVisibility(View.GONE);
                    holder.LotteryInfo.setVisibility(View.GONE);
                    holder.LotteryInfoMsg.setVisibility(View.GONE);
                    // RemainTime was just set above: a state-1 sample with no time left has
                    // already been moved to state 3 before reaching this case.
                    holder.RemainTitle.setText("离结束还有" + holder.RemainTime);
                    holder.BtnSign.setVisibility(View.VISIBLE);
                    holder.BtnSign.setText("我要报名");
                    holder.BtnSign.setEnabled(true);
                    holder.SignInfo.setVisibility(View.VISIBLE);
                    holder.BtnAccept.setVisibility(View.GONE);
                    break;
                case 2:
                    // 报名了时间还没结束
                    holder.SampleStateInfo.setVisibility(View.GONE);
                    holder.LotteryInfo.setVisibility(View.GONE);
                    holder.LotteryInfoMsg.setVisibility(View.GONE);
                    holder.RemainTitle.setText("离结束还有" + holder.RemainTime);
                    holder.BtnSign.setVisibility(View.VISIBLE);
                    holder.BtnSign.setText("已提交申请");
                    // Disabled so a sample already applied for can't be submitted again from this
                    // row.
                    holder.BtnSign.setEnabled(false);
                    holder.SignInfo.setVisibility(View.VISIBLE);
                    holder.BtnAccept.setVisibility(View.GONE);
                    break;
                case 3:
                    // 结束了
                    holder.SampleStateInfo.setText("试吃已结束");
                    holder.SampleStateInfo.setVisibility(View.VISIBLE);
                    holder.LotteryInfo.setVisibility(View.GONE);
                    holder.LotteryInfoMsg.setVisibility(View.GONE);
                    holder.SignInfo.setVisibility(View.GONE);
                    holder.BtnSign.setVisibility(View.GONE);
                    holder.BtnAccept.setVisibility(View.GONE);
                    break;
                case 4:
                    // 正在抽奖
                    holder.SampleStateInfo.setVisibility(View.GONE);
                    holder.LotteryInfo.setText("您已提交试吃申请，请耐心等待审核...");
                    holder.LotteryInfo.setVisibility(View.VISIBLE);
                    holder.LotteryInfoMsg.setVisibility(View.GONE);
                    holder.SignInfo.setVisibility(View.GONE);
                    holder.BtnSign.setVisibility(View.GONE);
                    holder.BtnAccept.setVisibility(View.GONE);
                    break;
                case 5:
                    // 领取奖励
                    holder.SampleStateInfo.setVisibility(View.GONE);
                    holder.LotteryInfo.setVisibility(View.GONE);
                    holder.LotteryInfoMsg.setVisibility(View.GONE);
                    holder.RemainTitle.setText("您已获得试吃名额");
                    holder.SignInfo.setVisibility(View.VISIBLE);
                    holder.BtnSign.setVisibility(View.GONE);
                    holder.BtnAccept.setVisibility(View.VISIBLE);
                    // Uses RewardDiffSeconds as delivered by the last list load, since the tick
                    // doesn't lower it.
                    if(sample.RewardDiffSeconds > 0){
                        holder.BtnAccept.setEnabled(true);
                        holder.BtnAccept.setText("领取试吃商品");
                    } else {
                        holder.BtnAccept.setEnabled(false);
                        holder.BtnAccept.setText("试吃领取超时");
                    }
                    break;
                case 6:
                    // 已领取，订单已生成
                    holder.SampleStateInfo.setVisibility(View.GONE);
                    holder.LotteryInfo.setText("订单已生成，请在我的订单中查看详细信息");
                    holder.LotteryInfo.setVisibility(View.VISIBLE);
                    holder.LotteryInfoMsg.setVisibility(View.GONE);
                    holder.SignInfo.setVisibility(View.GONE);
                    holder.BtnSign.setVisibility(View.GONE);
                    holder.BtnAccept.setVisibility(View.GONE);
                    break;
            }

            return convertView;
        }
    }

    @Override
    public void onSuccess(String message) {
        // The share dialog reports the tag it was opened with: SIGN finishes a sign-up, and any
        // other message, such as ACCEPT, finishes a claim.
        if("SIGN".equals(message)){
            SaveSignUp(true);
        } else {
            SaveAccept(true);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // SaveSuccess stays set after a sign-up or claim, so this toast shows on each later resume
        // while that sample remains CurrentSample.
        if(CurrentSample != null && CurrentSample.SaveSuccess){
            MyToast.show(this, "您已成功报名。");
        }
    }
}
