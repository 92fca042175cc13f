/*
 * Builds and shows a full-screen popup that asks the user for one line of text, with a prompt, an
 * input field and cancel/OK buttons on a dimmed backdrop. The constructor stores the prompt and
 * callback and configures this PopupWindow itself. However, show builds and displays a separate
 * PopupWindow that holds the whole view tree, so each call to show creates fresh views. Button
 * labels are read from fields when show runs, so setBtnCancelText and setBtnOKText must be called
 * before it. Cancel, OK and a tap on the backdrop each dismiss first and then call the callback if
 * one was given.
 */
package com.elrilor.xxgy.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.utils.SizeUtil;

public class MyDialogWithInput extends PopupWindow {

    /**
     * Must be an Activity by the time show runs, because show casts it to get the layout inflater;
     * any other Context fails there with a ClassCastException.
     */
    private Context context = null;

    private String contentText = "";

    private String btnCancelText = "";
    private String btnOKText = "";

    /**
     * Button text size in sp, applied to both buttons.
     */
    private int btnFontSize = 16;

    private DialogCallBack callback = null;

    private InputMethodManager imm;

    public MyDialogWithInput(Context context, String contentText, DialogCallBack callback) {
        // Runs first so the default button labels are in place; the setters called later replace
        // them.
        init(context, callback);

        this.contentText = contentText;

        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Kept for show, which uses it to bring up the keyboard for the input field.
        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    public void setBtnCancelText(String btnCancelText) {
        this.btnCancelText = btnCancelText;
    }

    public void setBtnOKText(String btnOKText) {
        this.btnOKText = btnOKText;
    }

    private void init(Context context, DialogCallBack callback) {
        this.context = context;
        this.callback = callback;

        // Default cancel and confirm labels; they stay unless the setters run before show.
        btnCancelText="取消";
        btnOKText="确定";
    }

    //INFO::这里定义回调接口类型
    public interface DialogCallBack {

        /**
         * Called after the popup is dismissed, either by the cancel button or by a tap on the
         * backdrop.
         */
        void onResultCancel();

        /**
         * Receives the field's text as typed, possibly empty, after the popup is dismissed.
         */
        void onResultOK(String content);
    }

    public void show(View parent) {

        //---布局的最外层背景，背景为半透明的---
        LinearLayout layoutBackground = new LinearLayout(context);
        LinearLayout.LayoutParams paramsBackground = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutBackground.setLayoutParams(paramsBackground);
        layoutBackground.setGravity(Gravity.CENTER);
        // The bottom padding lifts the centred dialog body above the true centre by 50 dp,
        // converted through SizeUtil.dip2px.
        layoutBackground.setPadding(0, 0, 0, SizeUtil.dip2px(context, 50));
        layoutBackground.setBackgroundResource(R.color.background_color_black_transparent);


        //---用户提示框主体---
        LinearLayout layoutMain = new LinearLayout(context);
        // The body is 80% of Global.ScreenPixels.W, truncated to an int; a width of 1080 gives 864
        // pixels.
        LinearLayout.LayoutParams paramsLayoutMain = new LinearLayout.LayoutParams((int)(Global.ScreenPixels.W * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutMain.setLayoutParams(paramsLayoutMain);
        layoutMain.setOrientation(LinearLayout.VERTICAL);
        layoutMain.setGravity(Gravity.CENTER);
        layoutMain.setBackgroundResource(R.drawable.shape_frame_fillet_s_gray);
        // Clickable so that taps inside the body are consumed here and never reach the backdrop's
        // listener, which would cancel the dialog.
        layoutMain.setClickable(true);
        layoutMain.setPadding(5, 0, 5, SizeUtil.dip2px(context, 3));

        //---layoutContent---
        //---文本内容---
        LinearLayout layoutContent = new LinearLayout(context);
        LinearLayout.LayoutParams paramsLayoutContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutContent.setLayoutParams(paramsLayoutContent);
        layoutContent.setPadding(0, SizeUtil.dip2px(context, 16), 0, 0);
        layoutContent.setGravity(Gravity.CENTER);

        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        // Inflated without a parent, so the XML root's layout params are not applied when it is
        // added to layoutContent.
        final View ContentView = inflater.inflate(R.layout.layout_control_mydialog_part_input, null);


        TextView ContentMsg = (TextView)ContentView.findViewById(R.id.ContentMsg);
        ContentMsg.setText(contentText);


        final EditText ContentValue = (EditText)ContentView.findViewById(R.id.ContentValue);
        ContentValue.setFocusable(true);
        ContentValue.requestFocus();
        // Toggles the soft keyboard for the focused field; this opens it when it is hidden, but
        // closes it if it is already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        layoutContent.addView(ContentView);

        //---pop窗口---
        final PopupWindow pop = new PopupWindow(layoutBackground, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);




        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // A non-null background lets the back key and outside touches dismiss the popup; that path
        // calls no callback.
        pop.setBackgroundDrawable(new BitmapDrawable());

        //底部操作按钮背景框
        LinearLayout layoutBtn = new LinearLayout(context);
        LinearLayout.LayoutParams paramsLayoutBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
        paramsLayoutBtn.setMargins(1, 0, 1, 0);
        // This one-pixel top padding, together with the one-pixel margin right of the cancel
        // button, leaves gaps where the gray bar background shows through as divider lines.
        layoutBtn.setPadding(0, 1, 0, 0);
        layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
        layoutBtn.setLayoutParams(paramsLayoutBtn);
        layoutBtn.setBackgroundResource(R.color.background_color_gray);

        Button btnCancel = new Button(context);
        // Zero width with weight 1 on both buttons splits the bar's width equally between them.
        LinearLayout.LayoutParams paramsBtnLeft = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        btnCancel.setBackgroundResource(R.color.background_color_white);

        paramsBtnLeft.setMargins(0, 0, 1, 0);
        btnCancel.setLayoutParams(paramsBtnLeft);
        btnCancel.setText(btnCancelText);
        btnCancel.setTextColor(context.getResources().getColor(R.color.font_color_red));
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnFontSize);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the callback, so a callback that opens another dialog
                // does so with this one already gone.
                pop.dismiss();
                if(callback!=null)
                    callback.onResultCancel();
            }
        });

        Button btnOK = new Button(context);
        LinearLayout.LayoutParams paramsBtnRight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        btnOK.setBackgroundResource(R.color.background_color_white);
        btnOK.setLayoutParams(paramsBtnRight);
        btnOK.setText(btnOKText);
        btnOK.setTextColor(context.getResources().getColor(R.color.font_color_red));
        btnOK.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnFontSize);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();


                if(callback!=null) {
                    // Read after dismiss; the EditText still holds the typed text.
                    String value=ContentValue.getText().toString();

                    callback.onResultOK(value);
                }

            }
        });

        layoutBtn.addView(btnCancel);
        layoutBtn.addView(btnOK);

        layoutMain.addView(layoutContent);
        layoutMain.addView(layoutBtn);

        layoutBackground.addView(layoutMain);

        // The backdrop fills the screen around the body, so a tap anywhere outside the body counts
        // as cancel.
        layoutBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                if(callback!=null)
                    callback.onResultCancel();
            }
        });

        // The popup is full screen, so the actual centring of the body comes from
        // layoutBackground's gravity.
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

}
