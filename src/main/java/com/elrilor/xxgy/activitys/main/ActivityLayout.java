/*
 * Builds a home-page section out of one inflated ad layout. initAd fills an auto-scrolling image
 * carousel and sets whether the title is shown. initDynamicModule appends rows of tappable module
 * images to the dynamic_module container. Each image's click behaviour comes from
 * GetOnClickListner, which either asks the user to log in or records a visit and opens a screen
 * chosen by the module's guide type. The context field is used to build views and is cast to
 * Activity when a tap is handled, so the layout has to be created with an Activity. The
 * constructor inflates the children that both init methods look up, so those methods only work
 * after construction.
 */
package com.elrilor.xxgy.activitys.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.mainactivity.BigImageGoodsListActivity;
import com.elrilor.xxgy.activitys.mainactivity.FreeSampleActivity;
import com.elrilor.xxgy.activitys.mainactivity.RechargeActivity;
import com.elrilor.xxgy.activitys.mainactivity.SmallImageGoodsListActivity;
import com.elrilor.xxgy.activitys.mainactivity.SpecialSaleActivity;
import com.elrilor.xxgy.activitys.mainactivity.StarPromiseActivity;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.IndexModule;
import com.elrilor.xxgy.entitys.IndexModuleRow;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.adapters.viewflow.ActivityInfoAdapter;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.SizeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class ActivityLayout extends FrameLayout
{
    /**
     * Creates every child view and starts the target screens. Click handlers cast it to Activity,
     * so any other kind of Context would make a tap throw ClassCastException.
     */
    private Context context;

    /**
     * Used only to hand on to the carousel adapter in initAd. Nothing else in this class reads it.
     */
    private IProgressDialog dialog;


    /**
     * The extra IProgressDialog argument means the usual two-argument (Context, AttributeSet)
     * constructor is missing. The view therefore has to be created in code, not inflated from XML
     * by LayoutInflater.
     */
    public ActivityLayout(Context context, IProgressDialog dialog,
            AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
        // Inflation happens before the dialog is stored. This order is harmless because initView
        // does not read the dialog.
        initView(context);

        this.dialog = dialog;
    }


    private void initView(Context context)
    {
        // Inflated with a null root, so the XML root's own layout_* attributes are not applied.
        // addView then gives the container this FrameLayout's default layout parameters.
        View mContainer = LayoutInflater.from(context).inflate(
                R.layout.layout_part_ad, null);
        this.addView(mContainer);
    }


    /**
     * 添加一个活动面板
     * 
     * @param activityItems
     *            广告列表
     * @param showTitle
     *            是否显示title
     * @param imageWHRate
     *            高宽比例
     */
    public void initAd(List<AdInfo> activityItems, boolean showTitle,
            double imageWHRate)
    {
        // All lookups search the container inflated in the constructor. A missing id would return
        // null, and the calls below would then fail.
        FrameLayout frameLayoutActivity = (FrameLayout) this
                .findViewById(R.id.frameLayoutActivity);

        // 活动面板
        if (activityItems != null && activityItems.size() > 0)
        {
            frameLayoutActivity.setVisibility(View.VISIBLE);

            ViewFlow viewFlow = (ViewFlow) this.findViewById(R.id.ad_cf);

            // The adapter gets the same width-to-height rate as the view below, so the carousel
            // images and the view are sized from one value.
            viewFlow.setAdapter(new ActivityInfoAdapter(this.context,
                    this.dialog, activityItems, imageWHRate));
            // The side buffer is set to the number of ads, for example 4 for a list of four AdInfo
            // items.
            viewFlow.setmSideBuffer(activityItems.size());

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewFlow
                    .getLayoutParams();

            // The ViewFlow can have no layout params yet. In that case a placeholder with height 0
            // is created, and both of its sizes are overwritten right away.
            if (params == null)
            {
                params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT, 0);
            }

            // Width is the full screen width and height is that width times imageWHRate. For
            // example, W = 720 px and a rate of 0.5 give a 720 × 360 px carousel. The rate is a
            // height-to-width multiplier, whatever the parameter name suggests.
            params.width = Global.ScreenPixels.W;
            params.height = (int) (Global.ScreenPixels.W * imageWHRate);
            viewFlow.setLayoutParams(params);

            // The indicator must be attached before the timer starts, so its dots follow the
            // position changes the timer causes.
            CircleFlowIndicator indic = (CircleFlowIndicator) this
                    .findViewById(R.id.now_sale_ad_vf);
            viewFlow.setFlowIndicator(indic); // 设置标记工具，自动更换当前位置

            // Each slide stays for 5500 ms before the flow moves on.
            viewFlow.setTimeSpan(5500); // 设置轮播时间
            // The initial position and the timer act on the adapter assigned above. They must stay
            // after setAdapter.
            viewFlow.setSelection(3000); // 设置初始位置
            viewFlow.startAutoFlowTimer(); // 启动自动播放
        }
        else
        {
            // GONE, not INVISIBLE, so an empty carousel takes no space in the parent.
            frameLayoutActivity.setVisibility(View.GONE);
        }

        LinearLayout title = (LinearLayout) this
                .findViewById(R.id.LinearTitle);
        // Title visibility depends only on showTitle, not on whether any ads were shown.
        title.setVisibility((showTitle ? View.VISIBLE : View.GONE));
    }


    /**
     * 添加动态模块
     */
    public void initDynamicModule(List<IndexModuleRow> moduleRows)
    {
        // Rows are only ever appended, and existing children are never removed. A second call adds
        // all rows again below the first set. A null or empty list leaves the container's
        // visibility as it already was.
        if (moduleRows != null && moduleRows.size() > 0)
        {
            // Becomes true as soon as any row adds a view. The container is only made visible when
            // that happens.
            boolean showDynamic = false;
            LinearLayout dynamicModule = (LinearLayout) this
                    .findViewById(R.id.dynamic_module);

            // Rows of type 2 to 4 pass these through dip2px, so there they are dp. Type 1 hands
            // MarginButtom unconverted to BuildLinearLayoutImageViewWithMargin, which does its own
            // handling.
            int MarginButtom = 6;
            int SubMarginDivider = 8;

            for (IndexModuleRow row : moduleRows)
            {
                // Num picks the row style. A row is skipped when Num is zero or negative or when
                // it has no sub-modules. Num values above 4 match no case, so those rows add
                // nothing and do not set showDynamic.
                int num = row.Num;
                List<IndexModule> subList = row.SubModuleList;

                if (num > 0 && subList != null && subList.size() > 0)
                {
                    switch (num)
                    {
                        case 1:
                        {
                            // A type-1 row shows only its first sub-module. Any further entries in
                            // SubModuleList are ignored.
                            final IndexModule module = subList.get(0);
                            ImageView ivModule = new ImageView(this.context);
                            ivModule.setBackgroundColor(getResources()
                                    .getColor(R.color.background_color_white));
                            // Only the bottom margin differs between the two branches. Width rate
                            // and HRate are passed the same way.
                            if (row.IsShowButtomMargin)
                            {
                                Global.ViewReLayout
                                        .BuildLinearLayoutImageViewWithMargin(
                                                ivModule,
                                                module.ModuleWidthRate,
                                                row.HRate, 0, 0, 0,
                                                MarginButtom);
                            }
                            else
                            {
                                Global.ViewReLayout
                                        .BuildLinearLayoutImageViewWithMargin(
                                                ivModule,
                                                module.ModuleWidthRate,
                                                row.HRate, 0, 0, 0, 0);
                            }
                            // The image loads asynchronously from the full URL built from
                            // ModulePicture. Until it arrives, the white background set above
                            // fills the view.
                            ImageLoader.getInstance().displayImage(
                                    BusinessFunction
                                            .getFullImgUrl(module.ModulePicture),
                                    ivModule, null, null);

                            // The listener can be null when the guide type has no case in
                            // GetOnClickListner. The image is then added with a null listener, so
                            // a tap opens nothing.
                            ivModule.setOnClickListener(GetOnClickListner(module));
                            dynamicModule.addView(ivModule);
                            showDynamic = true;
                            break;
                        }
                        case 2:
                        case 3:
                        {
                            // Types 2 and 3 are built identically. Every sub-module becomes one
                            // image in a horizontal row, so Num does not limit how many images
                            // appear.
                            LinearLayout.LayoutParams params23 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            // The bottom margin is converted from dp here. For example, 6 dp is 12
                            // px on a screen whose density scale is 2.
                            if (row.IsShowButtomMargin)
                            {
                                params23.setMargins(
                                        0,
                                        0,
                                        0,
                                        SizeUtil.dip2px(this.context,
                                                MarginButtom));
                            }
                            else
                            {
                                params23.setMargins(0, 0, 0, 0);
                            }

                            LinearLayout Layout = new LinearLayout(this.context);
                            Layout.setOrientation(LinearLayout.HORIZONTAL);
                            Layout.setLayoutParams(params23);

                            // The total gap is 8 dp times one less than the image count. Three
                            // images give 16 dp, and their left dividers are 0, 8 and 8, which
                            // also add up to 16. Each image receives the row total and its own
                            // left divider through BuildLinearLayoutImageView.
                            final int TotalDividerDip = SubMarginDivider
                                    * (subList.size() - 1);
                            int LeftDividerDip = 0;
                            for (int i = 0; i < subList.size(); i++)
                            {
                                final IndexModule module23 = subList.get(i);
                                ImageView imageView23 = new ImageView(
                                        this.context);
                                imageView23.setBackgroundColor(getResources()
                                        .getColor(
                                                R.color.background_color_white));

                                // Only the first image has no left divider. Each later image is
                                // separated from the one before it by SubMarginDivider.
                                if (i > 0)
                                {
                                    LeftDividerDip = SubMarginDivider;
                                }
                                else
                                {
                                    LeftDividerDip = 0;
                                }

                                Global.ViewReLayout.BuildLinearLayoutImageView(
                                        imageView23, module23.ModuleWidthRate,
                                        row.HRate, TotalDividerDip,
                                        LeftDividerDip);
                                ImageLoader.getInstance().displayImage(
                                        BusinessFunction
                                                .getFullImgUrl(module23.ModulePicture),
                                        imageView23, null, null);
                                imageView23
                                        .setOnClickListener(GetOnClickListner(module23));
                                Layout.addView(imageView23);
                            }

                            // The row is added to the container only after all its images are in
                            // place, so the row's children appear in list order.
                            dynamicModule.addView(Layout);
                            showDynamic = true;
                            break;
                        }
                        case 4:
                        {
                            // HRate >= 1 is a height in dp, otherwise a ratio of the screen width
                            int height;
                            if (row.HRate >= 1.0)
                            {
                                height = SizeUtil.dip2px(this.context,
                                        (float) row.HRate);
                            }
                            else
                            {
                                height = (int) (Global.ScreenPixels.W * row.HRate);
                            }

                            // A type-4 row spans the whole screen width with the height computed
                            // above. For example, HRate 0.25 on a 720 px screen gives 180 px,
                            // while HRate 50 gives 50 dp converted to pixels.
                            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                                    Global.ScreenPixels.W, height);

                            if (row.IsShowButtomMargin)
                            {
                                params4.setMargins(
                                        0,
                                        0,
                                        0,
                                        SizeUtil.dip2px(this.context,
                                                MarginButtom));
                            }
                            else
                            {
                                params4.setMargins(0, 0, 0, 0);
                            }

                            // The white background sits on the row container. The images
                            // themselves get no background colour in this case.
                            LinearLayout Linear = new LinearLayout(this.context);
                            Linear.setBackgroundColor(getResources()
                                    .getColor(R.color.background_color_white));
                            Linear.setLayoutParams(params4);

                            for (int i = 0; i < subList.size(); i++)
                            {
                                final IndexModule module4 = subList.get(i);
                                ImageView ivModule4 = new ImageView(this.context);
                                // Images in this row get no divider values, so they sit edge to
                                // edge. Each is sized from its own ModuleWidthRate and the row's
                                // HRate.
                                Global.ViewReLayout.BuildLinearLayoutImageView(
                                        ivModule4, module4.ModuleWidthRate,
                                        row.HRate, 0, 0);
                                ImageLoader.getInstance().displayImage(
                                        BusinessFunction
                                                .getFullImgUrl(module4.ModulePicture),
                                        ivModule4, null, null);
                                ivModule4
                                        .setOnClickListener(GetOnClickListner(module4));
                                Linear.addView(ivModule4);
                                // This is set inside the loop. Because subList was checked to be
                                // non-empty, the loop runs at least once, so a type-4 row always
                                // sets the flag.
                                showDynamic = true;
                            }

                            dynamicModule.addView(Linear);
                            break;
                        }
                    }
                }
            }

            // When no row added a view, the container keeps whatever visibility it already had. It
            // is never hidden here.
            if (showDynamic)
            {
                dynamicModule.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 模块点击
     */
    private OnClickListener GetOnClickListner(final IndexModule module)
    {
        // Stays null for a null module and for any ModuleGuideType without a case, such as 9, 10
        // or 11. Callers pass the result straight to setOnClickListener.
        OnClickListener listener = null;

        if (module != null)
        {
            switch (module.ModuleGuideType)
            {
                // Type 2 opens FreeSampleActivity with TITLE and SHOW_MSG. Type 12 further down
                // builds exactly the same intent.
                case 2:
                    listener = new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            // This login gate is repeated in every case. If the module needs login
                            // and the user is not logged in, only TryLogin runs with request code
                            // 100, and the tap opens no screen. The user has to tap again after
                            // logging in.
                            if (module.NeedLogin && !UserCache.IsLogin())
                            {
                                new CommonFuns().TryLogin(
                                        (Activity) context, 100);
                            }
                            else
                            {
                                // The visit is recorded before the activity starts. It uses the
                                // module's ModuleId with the fixed first argument "1" and a null
                                // third argument.
                                new CommonFuns().AppVisitTrack("1",
                                        module.ModuleId, null,
                                        (Activity) context);

                                Intent intent = new Intent();
                                intent.putExtra("TITLE",
                                        module.ModuleName);
                                intent.putExtra("SHOW_MSG",
                                        module.ShowMessage);
                                intent.setClass(context,
                                        FreeSampleActivity.class);
                                // startActivity is called on the stored context, which the cast
                                // above already requires to be an Activity. No new-task flag is
                                // added.
                                context.startActivity(intent);
                            }
                        }
                    };
                    break;
                // Type 1 opens HtmlActivity. The URL extra is taken from ModuleGuideTypeObject and
                // URL_TYPE from the module, and unlike the other cases no SHOW_MSG extra is sent.
                case 1:
                    listener = new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (module.NeedLogin && !UserCache.IsLogin())
                            {
                                new CommonFuns().TryLogin(
                                        (Activity) context, 100);
                            }
                            else
                            {
                                new CommonFuns().AppVisitTrack("1",
                                        module.ModuleId, null,
                                        (Activity) context);

                                Intent intent = new Intent();
                                intent.putExtra("TITLE",
                                        module.ModuleName);
                                intent.putExtra("URL",
                                        module.ModuleGuideTypeObject);
                                intent.putExtra("URL_TYPE", module.UrlType);

                                intent.setClass(context,
                                        HtmlActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    };
                    break;
                // Type 3 opens StarPromiseActivity. It sends SHOW_MSG and also a URL from
                // ModuleGuideTypeObject.
                case 3:
                    listener = new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (module.NeedLogin && !UserCache.IsLogin())
                            {
                                new CommonFuns().TryLogin(
                                        (Activity) context, 100);
                            }
                            else
                            {
                                new CommonFuns().AppVisitTrack("1",
                                        module.ModuleId, null,
                                        (Activity) context);

                                Intent intent = new Intent();
                                intent.putExtra("TITLE",
                                        module.ModuleName);
                                intent.putExtra("SHOW_MSG",
                                        module.ShowMessage);
                                intent.putExtra("URL",
                                        module.ModuleGuideTypeObject);
                                intent.setClass(context,
                                        StarPromiseActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    };
                    break;
                // Type 4 opens RechargeActivity with only TITLE and SHOW_MSG.
                case 4:
                    listener = new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (module.NeedLogin && !UserCache.IsLogin())
                            {
                                new CommonFuns().TryLogin(
                                        (Activity) context, 100);
                            }
                            else
                            {
                                new CommonFuns().AppVisitTrack("1",
                                        module.ModuleId, null,
                                        (Activity) context);

                                Intent intent = new Intent();
                                intent.putExtra("TITLE",
                                        module.ModuleName);
                                intent.putExtra("SHOW_MSG",
                                        module.ShowMessage);
                                intent.setClass(context,
                                        RechargeActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    };
                    break;
                // Type 5 opens SpecialSaleActivity with the same two extras as type 4.
                case 5:
                    listener = new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (module.NeedLogin && !UserCache.IsLogin())
                            {
                                new CommonFuns().TryLogin(
                                        (Activity) context, 100);
                            }
                            else
                            {
                                new CommonFuns().AppVisitTrack("1",
                                        module.ModuleId, null,
                                        (Activity) context);

                                Intent intent = new Intent();
                                intent.putExtra("TITLE",
                                        module.ModuleName);
                                intent.putExtra("SHOW_MSG",
                                        module.ShowMessage);
                                intent.setClass(context,
                                        SpecialSaleActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    };
                    break;
                // Type 6 opens BigImageGoodsListActivity. MODULE_ID carries GoodsModuleId, not
                // ModuleId, so the list screen gets the goods module, while the visit log uses the
                // module's own id.
                case 6:
                    listener = new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (module.NeedLogin && !UserCache.IsLogin())
                            {
                                new CommonFuns().TryLogin(
                                        (Activity) context, 100);
                            }
                            else
                            {
                                new CommonFuns().AppVisitTrack("1",
                                        module.ModuleId, null,
                                        (Activity) context);

                                Intent intent = new Intent();
                                intent.putExtra("TITLE",
                                        module.ModuleName);

                                intent.putExtra("MODULE_ID",
                                        module.GoodsModuleId);
                                intent.putExtra("SHOW_MSG",
                                        module.ShowMessage);
                                intent.setClass(context,
                                        BigImageGoodsListActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    };
                    break;
                // Type 7 matches type 6 but opens SmallImageGoodsListActivity with the same
                // MODULE_ID and SHOW_MSG extras.
                case 7:
                    listener = new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (module.NeedLogin && !UserCache.IsLogin())
                            {
                                new CommonFuns().TryLogin(
                                        (Activity) context, 100);
                            }
                            else
                            {
                                new CommonFuns().AppVisitTrack("1",
                                        module.ModuleId, null,
                                        (Activity) context);

                                Intent intent = new Intent();
                                intent.putExtra("TITLE",
                                        module.ModuleName);
                                intent.putExtra("MODULE_ID",
                                        module.GoodsModuleId);
                                intent.putExtra("SHOW_MSG",
                                        module.ShowMessage);
                                intent.setClass(context,
                                        SmallImageGoodsListActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    };
                    break;
                // Type 8 opens GoodsDetailNowActivity. ModuleGuideTypeObject is used as GOODSID,
                // GoodsModuleId as goods_detail_module, and goods_detail_target is always the
                // fixed string "DETAIL".
                case 8:
                    listener = new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (module.NeedLogin && !UserCache.IsLogin())
                            {
                                new CommonFuns().TryLogin(
                                        (Activity) context, 100);
                            }
                            else
                            {
                                new CommonFuns().AppVisitTrack("1",
                                        module.ModuleId, null,
                                        (Activity) context);

                                Intent intent = new Intent();
                                intent.putExtra("TITLE",
                                        module.ModuleName);
                                intent.putExtra("GOODSID",
                                        module.ModuleGuideTypeObject);
                                intent.putExtra(
                                        "goods_detail_module",
                                        module.GoodsModuleId);
                                intent.putExtra("goods_detail_target",
                                        "DETAIL");
                                intent.putExtra("SHOW_MSG",
                                        module.ShowMessage);
                                intent.setClass(context,
                                        GoodsDetailNowActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    };
                    break;
                // Type 12 repeats type 2: the same login gate, visit record and FreeSampleActivity
                // intent.
                case 12:
                    listener = new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (module.NeedLogin && !UserCache.IsLogin())
                            {
                                new CommonFuns().TryLogin(
                                        (Activity) context, 100);
                            }
                            else
                            {
                                new CommonFuns().AppVisitTrack("1",
                                        module.ModuleId, null,
                                        (Activity) context);

                                Intent intent = new Intent();
                                intent.putExtra("TITLE",
                                        module.ModuleName);
                                intent.putExtra("SHOW_MSG",
                                        module.ShowMessage);
                                intent.setClass(context,
                                        FreeSampleActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    };
                    break;
                // Unhandled guide types keep the listener null, so the module image does nothing
                // when tapped.
                default:
                    break;
            }
        }

        // A new listener object is made for each call, and each one holds its own final module
        // reference. Images built from different modules therefore never share click state.
        return listener;
    }
}
