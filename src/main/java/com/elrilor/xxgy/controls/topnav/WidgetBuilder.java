/*
 * Builds the contents of top navigation bar items by adding image and text views to a
 * RelativeLayout the caller passes in. Each static builder creates its views, sizes them from
 * dimension resources or from dp values converted by SizeUtil.dip2px, and adds them in a fixed
 * order. Every builder gives its views the same role ids and tags: -1001 with TAG_IMG for the
 * image, -1002 with TAG_TEXT for text, and -1003 or -1004 for badges. The badge builders rely on
 * those ids, because their RelativeLayout rules anchor the badge to -1001. Badges and alternate
 * text start INVISIBLE or GONE and appear only when something changes their visibility.
 */
package com.elrilor.xxgy.controls.topnav;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.controls.CircleImageView;
import com.elrilor.xxgy.general.utils.SizeUtil;

/**
 * The class holds no state, so each call is independent. Calling a builder twice on one layout
 * adds a second set of views rather than replacing the first.
 */
public class WidgetBuilder {
    /**
     * 创建一个background图片，填充RelativeLayout
     */
    public static void BuildImgBackground(RelativeLayout layout, int resId) {
        ImageView Img = new ImageView(layout.getContext());

        // The image fills the parent in both directions, so it acts as a backdrop. RelativeLayout
        // draws children in the order they were added, so views added after this one draw over it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW);
        Img.setLayoutParams(params);
        // A resId of zero or less means no image. The view is still sized, tagged and added, just
        // without a background, and can be given one later.
        if (resId > 0) {
            Img.setBackgroundResource(resId);
        }

        Img.setId(-1001);
        Img.setTag("TAG_IMG");
        layout.addView(Img);
    }

    /**
     * 在RelativeLayout里面创建图片
     */
    public static void BuildImg(RelativeLayout layout, int resId) {
        // getDimension returns pixels as a float and the cast truncates it. For example, a
        // dimension that resolves to 44.6px gives a 44px wide view.
        int imgWidth = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_width);
        int imgHeight = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_height);
        ImageView Img = new ImageView(layout.getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        Img.setLayoutParams(params);
        if (resId > 0) {
            Img.setBackgroundResource(resId);
        }

        // The dot below anchors to -1001 by literal id, so the image and the dot must be children
        // of the same RelativeLayout for the rules to resolve.
        Img.setId(-1001);
        Img.setTag("TAG_IMG");
        layout.addView(Img);

        // 创建右上角提示点
        int pointWidth = SizeUtil.dip2px(layout.getContext(), 8);
        int pointHeight = SizeUtil.dip2px(layout.getContext(), 8);
        // RIGHT_OF places the dot just past the image's right edge, and this negative margin pulls
        // it 6dp back. The dot then overlaps the image's top-right corner instead of sitting
        // beside it.
        int pointLeftMargin = SizeUtil.dip2px(layout.getContext(), -6.0f); // 向左移动6个单位

        TextView tvPoint = new TextView(layout.getContext());
        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(pointWidth, pointHeight);
        pointParams.addRule(RelativeLayout.RIGHT_OF, -1001);
        pointParams.addRule(RelativeLayout.ALIGN_TOP, -1001);
        pointParams.setMargins(pointLeftMargin, 0, 0, 0);
        tvPoint.setLayoutParams(pointParams);
        tvPoint.setBackgroundResource(R.drawable.shape_point_pink);
        tvPoint.setId(-1003);
        tvPoint.setTag("TAG_POINT");
        // INVISIBLE rather than GONE, so the dot keeps its 8dp slot in the layout even while
        // hidden.
        tvPoint.setVisibility(View.INVISIBLE);
        layout.addView(tvPoint);
    }

    /**
     * Builds the same centered image as BuildImg, but the corner badge is a 16dp white shape
     * holding centered red text. It is tagged TAG_MSG with id -1004, and it starts invisible.
     */
    public static void BuildImgAndWhiteMsg(RelativeLayout layout, int resId) {
        int imgWidth = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_width);
        int imgHeight = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_height);
        ImageView Img = new ImageView(layout.getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        Img.setLayoutParams(params);
        if (resId > 0) {
            Img.setBackgroundResource(resId);
        }

        Img.setId(-1001);
        Img.setTag("TAG_IMG");
        layout.addView(Img);

        // 创建数字背景
        int pointWidth = SizeUtil.dip2px(layout.getContext(), 16);
        int pointHeight = SizeUtil.dip2px(layout.getContext(), 16);
        int pointLeftMargin = SizeUtil.dip2px(layout.getContext(), -6.0f); // 向左移动6个单位
        // Unlike the dot in BuildImg, this badge is also pushed 6dp down from the image's top
        // edge. It overlaps the corner both horizontally and vertically.
        int pointTopMargin = SizeUtil.dip2px(layout.getContext(), 6.0f); // 向下移动6个单位

        TextView tvMsg = new TextView(layout.getContext());
        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(pointWidth, pointHeight);
        pointParams.addRule(RelativeLayout.RIGHT_OF, -1001);
        pointParams.addRule(RelativeLayout.ALIGN_TOP, -1001);
        pointParams.setMargins(pointLeftMargin, pointTopMargin, 0, 0);
        tvMsg.setLayoutParams(pointParams);
        tvMsg.setBackgroundResource(R.drawable.shape_point_white);
        tvMsg.setId(-1004);
        tvMsg.setTag("TAG_MSG");
        tvMsg.setVisibility(View.INVISIBLE);
        tvMsg.setTextColor(layout.getResources().getColor(R.color.top_nav_color_red));
        // The single-argument setTextSize uses scaled pixels, so this is 12sp, not 12px.
        tvMsg.setTextSize(12);
        tvMsg.setGravity(Gravity.CENTER);
        layout.addView(tvMsg);
    }

    /**
     * 在RelativeLayout里面创建圆形图片
     */
    public static void BuildCirleImg(RelativeLayout layout, int resId) {
        int imgWidth = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_width);
        int imgHeight = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_height);
        // CircleImageView takes the place of the plain ImageView. Its size, centering, background,
        // id and tag are set exactly as in BuildImg.
        CircleImageView Img = new CircleImageView(layout.getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        Img.setLayoutParams(params);
        if (resId > 0) {
            Img.setBackgroundResource(resId);
        }

        Img.setId(-1001);
        Img.setTag("TAG_IMG");
        layout.addView(Img);

        // 创建数字背景
        int pointWidth = SizeUtil.dip2px(layout.getContext(), 14);
        int pointHeight = SizeUtil.dip2px(layout.getContext(), 14);
        // -7dp is half the 14dp badge width. The badge runs from 7dp inside to 7dp outside the
        // image's right edge, which centers it on that edge.
        int pointLeftMargin = SizeUtil.dip2px(layout.getContext(), -7.0f); // 向左移动7个单位

        TextView tvPoint = new TextView(layout.getContext());
        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(pointWidth, pointHeight);
        pointParams.addRule(RelativeLayout.RIGHT_OF, -1001);
        pointParams.addRule(RelativeLayout.ALIGN_TOP, -1001);
        pointParams.setMargins(pointLeftMargin, 0, 0, 0);
        tvPoint.setLayoutParams(pointParams);
        // Negative padding shifts the text up and left inside the badge. These values are raw
        // pixels, not dp, so the shift does not scale with screen density.
        tvPoint.setPadding(-2, -2, 0, 0);
        tvPoint.setBackgroundResource(R.drawable.shape_point_white);
        // This badge carries id -1003 together with tag TAG_MSG, so a lookup by either value finds
        // this same view.
        tvPoint.setId(-1003);
        tvPoint.setTag("TAG_MSG");
        tvPoint.setVisibility(View.INVISIBLE);
        tvPoint.setTextColor(layout.getResources().getColor(R.color.top_nav_color_red));
        tvPoint.setTextSize(12);
        tvPoint.setGravity(Gravity.CENTER);
        layout.addView(tvPoint);
    }

    /**
     * Centers a single image sized by WRAP_CONTENT rather than by the fixed button dimensions. No
     * badge is added.
     */
    public static void BuildMiddleImg(RelativeLayout layout, int resId) {
        ImageView Img = new ImageView(layout.getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        Img.setLayoutParams(params);
        if (resId > 0) {
            Img.setBackgroundResource(resId);
        }

        Img.setId(-1001);
        Img.setTag("TAG_IMG");
        layout.addView(Img);
    }

    /**
     * Adds a title TextView with no position rule and leaves the layout's gravity unchanged. Where
     * the text sits therefore depends on the gravity the layout already has.
     */
    public static void BuildText(RelativeLayout layout, String text) {
        TextView tv = new TextView(layout.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);

        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        // COMPLEX_UNIT_PX is needed because getDimension already returns pixels. Passing that
        // number with the default sp unit would scale it a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layout.getContext().getResources().getDimension(R.dimen.top_nav_title_fontsize));
        tv.setText(text);
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");
        layout.addView(tv);
    }

    /**
     * Like BuildText, but with the button font size. It also sets the parent's gravity to CENTER,
     * which centers this rule-less child and any other rule-less children of the layout.
     */
    public static void BuildTextBtn(RelativeLayout layout, String text) {
        TextView tv = new TextView(layout.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);

        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layout.getContext().getResources().getDimension(R.dimen.top_nav_btn_fontsize));
        tv.setText(text);
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");
        layout.setGravity(Gravity.CENTER);
        layout.addView(tv);
    }

    /**
     * Same as BuildTextBtn, except the font size is a fixed 14sp instead of a dimension resource.
     */
    public static void BuildBtn(RelativeLayout layout, String text) {
        TextView tv = new TextView(layout.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);

        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(text);
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");
        layout.setGravity(Gravity.CENTER);
        layout.addView(tv);
    }

    /**
     * 竖直排列的容器：上方图片，下方文字（文字内容不在此处设置）
     */
    public static void BuildImgAndTextV(RelativeLayout layout, int imgResId, String text) {
        // A vertical LinearLayout stacks the image and text. It wraps its width and fills the
        // parent's height, and RIGHT | CENTER_VERTICAL keeps the pair right-aligned and vertically
        // centered within that height.
        LinearLayout layoutC = new LinearLayout(layout.getContext());
        RelativeLayout.LayoutParams paramsLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutC.setLayoutParams(paramsLayout);
        layoutC.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layoutC.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(layout.getContext());
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(paramsText);
        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layout.getContext().getResources().getDimension(R.dimen.top_nav_shoppingchart_money));
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");
        tv.setText(text);

        ImageView img = new ImageView(layout.getContext());
        int imgWidth = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_width);
        int imgHeight = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_height);
        LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        img.setLayoutParams(paramsImg);
        if (imgResId > 0) {
            img.setBackgroundResource(imgResId);
        }
        img.setId(-1001);
        img.setTag("TAG_IMG");

        // Adding the image before the text puts the image on top and the text beneath it.
        layoutC.addView(img);
        layoutC.addView(tv);

        layout.addView(layoutC);

        // Only the top and bottom padding are replaced. The layout's existing left and right
        // padding are read back and kept.
        int padding = (int) layout.getContext().getResources().getDimension(R.dimen.top_nav_right_padding_top_bottom);
        layout.setPadding(layout.getPaddingLeft(), padding, layout.getPaddingRight(), padding);
    }

    /**
     * Places an image at the left, vertically centered, with a full-height text view to its right
     * whose text is vertically centered. The margins give 10dp before the image and 8dp between
     * image and text.
     */
    public static void BuildImgAndTextH(RelativeLayout layout, int imgResId, String text) {
        ImageView img = new ImageView(layout.getContext());
        int imgWidth = (int) layout.getResources().getDimension(R.dimen.top_nav_img_width);
        int imgHeight = (int) layout.getResources().getDimension(R.dimen.top_nav_img_height);
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        paramsImg.setMargins(SizeUtil.dip2px(layout.getContext(), 10.0f), 0,
                SizeUtil.dip2px(layout.getContext(), 8.0f), 0);
        paramsImg.addRule(RelativeLayout.CENTER_VERTICAL);
        img.setLayoutParams(paramsImg);
        if (imgResId > 0) {
            img.setBackgroundResource(imgResId);
        }
        img.setId(-1001);
        img.setTag("TAG_IMG");
        layout.addView(img);

        TextView tv = new TextView(layout.getContext());
        RelativeLayout.LayoutParams paramsText =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // img.getId() returns -1001 here because setId ran above. If the two steps were swapped,
        // it would return View.NO_ID instead.
        paramsText.addRule(RelativeLayout.RIGHT_OF, img.getId());
        tv.setLayoutParams(paramsText);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layout.getContext().getResources().getDimension(R.dimen.top_nav_city_fontsize));
        tv.setText(text);
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");
        layout.addView(tv);
    }

    /**
     * Resets the layout's own LayoutParams to wrap its width and fill its parent's height. A new
     * params object is assigned, so any margins or rules the layout had before are dropped.
     */
    public static void BuildLeftImgAndText(RelativeLayout layout, int imgResId, String text) {
        RelativeLayout.LayoutParams paramsLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(paramsLayout);
        ImageView img = new ImageView(layout.getContext());

        int imgWidth = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_width);
        int imgHeight = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_height);
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        // Unlike BuildImgAndTextH, the image uses the button dimensions and has no right margin,
        // so the text starts right at the image's edge.
        paramsImg.setMargins(SizeUtil.dip2px(layout.getContext(), 10.0f), 0, 0, 0);
        paramsImg.addRule(RelativeLayout.CENTER_VERTICAL);
        img.setLayoutParams(paramsImg);
        if (imgResId > 0) {
            img.setBackgroundResource(imgResId);
        }
        img.setId(-1001);
        img.setTag("TAG_IMG");
        layout.addView(img);

        TextView tv = new TextView(layout.getContext());
        RelativeLayout.LayoutParams paramsText =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsText.addRule(RelativeLayout.RIGHT_OF, img.getId());
        tv.setLayoutParams(paramsText);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layout.getContext().getResources().getDimension(R.dimen.top_nav_city_fontsize));
        tv.setText(text);
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");
        layout.addView(tv);
    }

    /**
     * Same structure as BuildLeftImgAndText, but the image uses the top_nav_img dimensions and
     * gets an 8dp right margin as in BuildImgAndTextH. It also resets the layout's own params.
     */
    public static void BuildLeftImgAndTextForMain(RelativeLayout layout, int imgResId, String text) {
        RelativeLayout.LayoutParams paramsLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(paramsLayout);
        ImageView img = new ImageView(layout.getContext());

        int imgWidth = (int) layout.getResources().getDimension(R.dimen.top_nav_img_width);
        int imgHeight = (int) layout.getResources().getDimension(R.dimen.top_nav_img_height);
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        paramsImg.setMargins(SizeUtil.dip2px(layout.getContext(), 10.0f), 0,
                SizeUtil.dip2px(layout.getContext(), 8.0f), 0);
        paramsImg.addRule(RelativeLayout.CENTER_VERTICAL);
        img.setLayoutParams(paramsImg);
        if (imgResId > 0) {
            img.setBackgroundResource(imgResId);
        }
        img.setId(-1001);
        img.setTag("TAG_IMG");
        layout.addView(img);

        TextView tv = new TextView(layout.getContext());
        RelativeLayout.LayoutParams paramsText =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsText.addRule(RelativeLayout.RIGHT_OF, img.getId());
        tv.setLayoutParams(paramsText);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layout.getContext().getResources().getDimension(R.dimen.top_nav_city_fontsize));
        tv.setText(text);
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");
        layout.addView(tv);
    }

    /**
     * Reverses the order: text first with a 10dp left margin, then a 25dp square image to its
     * right with a 2dp gap. The image is vertically centered.
     */
    public static void BuildLeftTextAndImg(RelativeLayout layout, int imgResId, String text) {
        RelativeLayout.LayoutParams paramsLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(paramsLayout);

        TextView tv = new TextView(layout.getContext());
        RelativeLayout.LayoutParams paramsText =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsText.setMargins(SizeUtil.dip2px(layout.getContext(), 10.0f), 0, 0, 0);
        tv.setLayoutParams(paramsText);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layout.getContext().getResources().getDimension(R.dimen.top_nav_city_fontsize));
        tv.setText(text);
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");
        layout.addView(tv);

        ImageView img = new ImageView(layout.getContext());
        int width = SizeUtil.dip2px(layout.getContext(), 25);
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(width, width);
        // tv.getId() is -1002 only because setId ran above. The text and image must share this
        // RelativeLayout for the rule to find the text.
        paramsImg.addRule(RelativeLayout.RIGHT_OF, tv.getId());
        paramsImg.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsImg.setMargins(SizeUtil.dip2px(layout.getContext(), 2), 0, 0, 0);
        img.setLayoutParams(paramsImg);
        if (imgResId > 0) {
            img.setBackgroundResource(imgResId);
        }
        img.setId(-1001);
        img.setTag("TAG_IMG");
        layout.addView(img);
    }

    /**
     * Builds a 250 by 28dp box with the search background and a 10dp left margin. It holds a 12dp
     * icon followed by the text, laid out as a horizontal row centered inside the box.
     */
    public static void BuildMiddleSearch(RelativeLayout layout, String text) {
        LinearLayout LinLayout = new LinearLayout(layout.getContext());
        int LinearWidth = SizeUtil.dip2px(layout.getContext(), 250);
        int LinearHeight = SizeUtil.dip2px(layout.getContext(), 28);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearWidth, LinearHeight);
        params.setMargins(SizeUtil.dip2px(layout.getContext(), 10.0f), 0, 0, 0);
        LinLayout.setLayoutParams(params);
        LinLayout.setBackgroundResource(R.drawable.shape_search);
        LinLayout.setGravity(Gravity.CENTER);
        LinLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView img = new ImageView(layout.getContext());
        int width = SizeUtil.dip2px(layout.getContext(), 12);
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(width, width);
        img.setLayoutParams(paramsImg);
        // Unlike the other builders, this sets the image content rather than the background, and
        // the icon is fixed rather than passed in.
        img.setImageResource(R.drawable.main_serach);
        img.setId(-1001);
        img.setTag("TAG_IMG");
        LinLayout.addView(img);

        TextView tv = new TextView(layout.getContext());
        RelativeLayout.LayoutParams paramsText =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(paramsText);
        // Padding inside the text view, rather than a margin, provides the 5dp gap between icon
        // and text.
        tv.setPadding(SizeUtil.dip2px(layout.getContext(), 5.0f), 0, 0, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layout.getContext().getResources().getDimension(R.dimen.top_nav_city_fontsize));
        tv.setText(text);
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");
        LinLayout.addView(tv);

        layout.addView(LinLayout);
    }

    /**
     * Creates an image and a text view centered at the same spot, with the text GONE, so only the
     * image shows until the visibilities are switched. With resId of zero or less, the image view
     * still exists but is blank.
     */
    public static void BuildImgOrText(RelativeLayout layout, int resId, String text) {
        int imgWidth = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_width);
        int imgHeight = (int) layout.getResources().getDimension(R.dimen.top_nav_btn_height);
        ImageView Img = new ImageView(layout.getContext());

        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        paramsImg.addRule(RelativeLayout.CENTER_IN_PARENT);
        Img.setLayoutParams(paramsImg);
        if (resId > 0) {
            Img.setBackgroundResource(resId);
        }

        Img.setId(-1001);
        Img.setTag("TAG_IMG");

        TextView tv = new TextView(layout.getContext());
        RelativeLayout.LayoutParams paramsTv =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTv.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(paramsTv);
        tv.setVisibility(View.GONE);
        tv.setTextColor(layout.getContext().getResources().getColor(R.color.font_color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layout.getContext().getResources().getDimension(R.dimen.top_nav_btn_fontsize));
        tv.setText(text);
        tv.setId(-1002);
        tv.setTag("TAG_TEXT");

        // Both views are added only after they are fully configured. The text is added last, so
        // when made visible it draws over the image.
        layout.addView(Img);
        layout.addView(tv);
    }
}
