/*
 * Serves as a JavaScript bridge for a WebView. A page calls SignIn with a JSON command and the
 * name of a page-side function. The command is parsed on the calling thread, then a Handler posts
 * a Runnable that dispatches on the "type" field. Depending on the type, it shows dialogs, opens
 * screens, or runs async tasks. Results go back to the page by loading "javascript: fn('...')"
 * URLs into the same WebView. The callback name and the share order id are stored in fields so the
 * later share callback (onSuccess) can use them. Types 14 and 15 share one progress dialog field,
 * so 14 must come before 15.
 */
package com.elrilor.xxgy.activitys.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.ProgressDialogHandler;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressManagerActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingActivity;
import com.elrilor.xxgy.activitys.my.order.OrderDetailActivity;
import com.elrilor.xxgy.activitys.my.order.OrderListActivity;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.general.GetHtmlInfoTask;
import com.elrilor.xxgy.business.async.order.GetOrderInfo4GoodsTask;
import com.elrilor.xxgy.business.async.order.GetOrderInfo4MultipleGoodsTask;
import com.elrilor.xxgy.business.async.share.ShareNotifyTask;
import com.elrilor.xxgy.business.async.shoppingchart.UpdateShoppingChartGoodsTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyDialogOK;
import com.elrilor.xxgy.controls.MyNumberSelector;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.AddShoppintchartSourceType;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.IShareSuccessCallBack;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IShareSuccessCallBack so the bridge itself can be handed to the share flow in type 3.
 * It then answers that share through onSuccess.
 */
public class HtmlBridge implements IShareSuccessCallBack {
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the bridge.
     * JavascriptInterface methods run on a WebView background thread, so the bridge must be built
     * on the UI thread for posted commands to touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Set by type 14 and dismissed by type 15. Each type 14 replaces it, so type 15 only closes
     * the most recent one.
     */
    private ProgressDialogHandler ShowDialog;
    private Activity activity;
    private IProgressDialog dialog;
    private WebView webView;
    /**
     * Holds the callback name from the latest SignIn call. Only onSuccess reads this field. The
     * code inside SignIn captures that call's own parameter instead.
     */
    private String callbackFunc;
    /**
     * Written only by type 3 and read by onSuccess for the share notification.
     */
    private String oid;

    /**
     * The progress dialog is passed on to every async task and to the share flow. The WebView
     * anchors every popup and receives all JavaScript callbacks.
     */
    public HtmlBridge(Activity activity, IProgressDialog dialog, WebView webView) {
        this.activity = activity;
        this.dialog = dialog;
        this.webView = webView;
    }

    /**
     * Malformed JSON throws here on the calling thread, before anything is posted, so no command
     * runs.
     */
    @JavascriptInterface
    public void SignIn(String jsonStr, String callbackFunc) {
        // Stored for onSuccess, which fires later from the share flow and has no access to this
        // parameter.
        this.callbackFunc = callbackFunc;
        final JSONObject obj = JSON.parseObject(jsonStr);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Types are compared as strings such as "1" or "18". Any other value falls through
                // every branch and does nothing.
                String eventType = obj.getString("type");
                // Type 1 shows the raw "data" string in an OK-only dialog with no result sent back
                // to the page.
                if ("1".equals(eventType)) {
                    String msg = obj.getString("data");
                    MyDialogOK dialogOK = new MyDialogOK(activity, msg, null);
                    dialogOK.setBtnOKText("确定");
                    dialogOK.show(webView);
                } else if ("2".equals(eventType)) {
                    // Type 2 asks for login using request code 100. The same code is used by type
                    // 9.
                    new CommonFuns().TryLogin(activity, 100);
                } else if ("3".equals(eventType)) {
                    // Type 3's "data" is itself a JSON string, so it is parsed a second time. Its
                    // oid is kept in the field for the share notification.
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    oid = dataObj.getString("oid");
                    String title = dataObj.getString("title");
                    String image = dataObj.getString("image");
                    String url = dataObj.getString("url");
                    String content = dataObj.getString("content");
                    String support = dataObj.getString("actions");
                    // Passes this bridge as the success listener, which routes a completed share
                    // to onSuccess.
                    new CommonFuns().ShowShare(oid, "1", title, image, url, content, "", dialog, activity, null, HtmlBridge.this, "", support);
                } else if ("4".equals(eventType)) {
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    String content = dataObj.getString("content");
                    String ok = dataObj.getString("sure");
                    String cancel = dataObj.getString("cancel");
                    // Type 4 is a confirm dialog with page-supplied button texts. The page's
                    // callback receives 'yes' for OK or 'no' for cancel.
                    MyDialog dialog = new MyDialog(activity, content, new MyDialog.DialogCallBack() {
                        @Override
                        public void onResultOK() {
                            webView.loadUrl("javascript: " + callbackFunc + "('" + "yes" + "')");
                        }

                        @Override
                        public void onResultCancel() {
                            webView.loadUrl("javascript: " + callbackFunc + "('" + "no" + "')");
                        }
                    });
                    dialog.setBtnOKText(ok);
                    dialog.setBtnCancelText(cancel);
                    dialog.show(webView);
                } else if ("5".equals(eventType)) {
                    // Type 5 lets the user pick a quantity and writes it to the shopping cart.
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    final String gid = dataObj.getString("gid");
                    int slea = TypeUtil.toInt(dataObj.getString("slea"));
                    int slmt = TypeUtil.toInt(dataObj.getString("slmt"));
                    int sqty = TypeUtil.toInt(dataObj.getString("sqty"));
                    String leftBtnStr = activity.getResources()
                            .getString(R.string.general_number_selector_cancel);
                    String rightBtnStr = activity.getResources()
                            .getString(R.string.general_number_selector_ok);
                    // The upper bound is the smaller of slmt and sqty. For example, slmt 5 and
                    // sqty 3 give maxAmount 3. slea is passed in both the first and third numeric
                    // positions.
                    final int maxAmount = slmt > sqty ? sqty : slmt;
                    new MyNumberSelector(activity, slea, maxAmount, slea, leftBtnStr,
                            rightBtnStr, new MyNumberSelector.NumberSelectorCallBack() {

                        @Override
                        public void onRightClick(final int num) {
                            // Values outside 0..maxAmount are dropped silently. With maxAmount 3,
                            // picking 4 sends nothing and no callback fires.
                            if (num < 0 || num > maxAmount) {
                                return;
                            }
                            // The update task takes a list of gid/qty string maps, so a single
                            // item is wrapped as a one-entry list.
                            List<Map<String, String>> newGoodsList = new ArrayList<Map<String, String>>();
                            Map<String, String> goodsMap = new HashMap<String, String>();
                            goodsMap.put("gid", gid);
                            goodsMap.put("qty",
                                    String.valueOf(num));
                            newGoodsList.add(goodsMap);
                            new UpdateShoppingChartGoodsTask(newGoodsList,
                                    AddShoppintchartSourceType.WEB, dialog,
                                    new AbstractAsyncCallBack<ShoppingChart>(activity) {

                                        @Override
                                        public void OperatedSuccess(
                                                ShoppingChart obj) {
                                            // The global cart is replaced by the server's result
                                            // and observers are notified before the page is told.
                                            ShoppingChartCache.GlobalShoppingChart = obj;
                                            ShoppingChartCache
                                                    .NotifyObservers();
                                            if(callbackFunc != null && !"".equals(callbackFunc)){
                                                final JSONObject map = new JSONObject();
                                                // The page receives a JSON text such as {"qty":"2"},
                                                // with the quantity as a string.
                                                map.put("qty", String.valueOf(num));
                                                webView.loadUrl("javascript: " + callbackFunc + "('" + map.toJSONString() + "')");
                                            }
                                        }

                                        // On failure the page callback is never called, so the
                                        // page gets no answer.
                                        @Override
                                        public void OperatedFail(
                                                ShoppingChart obj,
                                                String failCode) {
                                        }
                                    }).execute();

                        }

                        @Override
                        public void onLeftClick(int num) {
                        }
                    }).show(webView);
                } else if ("6".equals(eventType)) {
                    // Type 6 is "buy now": pick a quantity, then request order info for that
                    // single item.
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    final String gid = dataObj.getString("gid");
                    final String gpid = dataObj.getString("gpid");
                    final String gptid = dataObj.getString("gptid");
                    int slea = TypeUtil.toInt(dataObj.getString("slea"));
                    int slmt = TypeUtil.toInt(dataObj.getString("slmt"));
                    int sqty = TypeUtil.toInt(dataObj.getString("sqty"));
                    String leftBtnStr = activity.getResources()
                            .getString(R.string.general_number_selector_cancel);
                    String rightBtnStr = activity.getResources()
                            .getString(R.string.general_number_selector_ok);
                    final int maxAmount = slmt > sqty ? sqty : slmt;
                    new MyNumberSelector(activity, slea, maxAmount, slea, leftBtnStr,
                            rightBtnStr, new MyNumberSelector.NumberSelectorCallBack() {

                        @Override
                        public void onRightClick(final int num) {
                            if (num < 0 || num > maxAmount) {
                                return;
                            }
                            // The checkout screen opens only after the order info request
                            // succeeds. The returned Order is not passed on; the intent carries
                            // the same gid, num, gpid and gptid instead.
                            new GetOrderInfo4GoodsTask(gid, num, AddShoppintchartSourceType.WEB, gpid, gptid, dialog, new AbstractAsyncCallBack<Order>(activity) {
                                @Override
                                public void OperatedSuccess(Order obj) {
                                    Intent intent = new Intent();
                                    intent.putExtra("openFor", "justbuy");
                                    intent.putExtra("SC", AddShoppintchartSourceType.WEB);
                                    intent.putExtra("gid", gid);
                                    intent.putExtra("qty", num);
                                    intent.putExtra("GPID", gpid);
                                    intent.putExtra("GPTID", gptid);
                                    intent.setClass(activity, ChearingActivity.class);
                                    activity.startActivity(intent);
                                }
                            }).execute();
                        }

                        @Override
                        public void onLeftClick(int num) {
                        }
                    }).show(webView);
                } else if ("7".equals(eventType)) {
                    // Type 7 opens goods detail. A showAppraise of "1" targets the evaluation
                    // section; any other value, including a missing one, targets the detail
                    // section.
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    String gid = dataObj.getString("gid");
                    String mid = dataObj.getString("mid");
                    String showAppraise = dataObj.getString("showAppraise");
                    String s = "1".equals(showAppraise) ? "LOCALEVALUATE"
                            : "DETAIL";
                    Intent intent = new Intent();
                    intent.putExtra("GOODSID", gid);
                    intent.putExtra("goods_detail_module", mid);
                    intent.putExtra("goods_detail_target", s);
                    intent.setClass(activity, GoodsDetailNowActivity.class);
                    activity.startActivity(intent);
                } else if ("8".equals(eventType)) {
                    // Type 8 forwards the callback name to the address screen and starts it for
                    // result with code 2000. The host activity receives that result.
                    Intent intent = new Intent();
                    intent.putExtra("callbackFunc", callbackFunc);
                    intent.setClass(activity, AddressManagerActivity.class);
                    activity.startActivityForResult(intent, 2000);
                } else if ("9".equals(eventType)) {
                    // Type 9 opens another web page. nlog and ssc count as true only for exactly
                    // "YES" or "yes", so "Yes" is false.
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    boolean needLogin = "YES".equals(dataObj.getString("nlog")) || "yes".equals(dataObj.getString("nlog"));
                    boolean showShoppingchart = "YES".equals(dataObj.getString("ssc")) || "yes".equals(dataObj.getString("ssc"));
                    String title = dataObj.getString("title");
                    String url = dataObj.getString("url");
                    // If login is required and the user is not logged in, a login prompt is shown
                    // instead. The page is not opened afterwards by this code.
                    if (needLogin && !UserCache.IsLogin()) {
                        new CommonFuns().TryLogin(activity, 100);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("TITLE", title);
                    intent.putExtra("URL", url);
                    intent.putExtra("SSC", showShoppingchart);
                    // Opens a new HtmlActivity with its title, URL and cart-button flag.
                    intent.setClass(activity, HtmlActivity.class);
                    activity.startActivity(intent);
                } else if ("10".equals(eventType)) {
                    // Type 10 opens the shopping cart screen.
                    Intent intent = new Intent();
                    intent.setClass(activity, ShoppingChartActivity.class);
                    activity.startActivity(intent);
                } else if ("11".equals(eventType)) {
                    // Type 11 is "buy now" for several goods. The _gds string is passed through
                    // unchanged to both the task and the checkout intent.
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    final String gds = dataObj.getString("_gds");
                    final String gpid = dataObj.getString("gpid");
                    final String gptid = dataObj.getString("gptid");
                    new GetOrderInfo4MultipleGoodsTask(gds, AddShoppintchartSourceType.WEB, gpid, gptid, dialog, new AbstractAsyncCallBack<Order>(activity) {
                        @Override
                        public void OperatedSuccess(Order obj) {
                            Intent intent = new Intent();
                            intent.putExtra("openFor", "multiplejustbuy");
                            intent.putExtra("SC", AddShoppintchartSourceType.WEB);
                            intent.putExtra("GDS", gds);
                            intent.putExtra("GPID", gpid);
                            intent.putExtra("GPTID", gptid);
                            intent.setClass(activity, ChearingActivity.class);
                            activity.startActivity(intent);
                        }
                    }).execute();
                } else if ("12".equals(eventType)) {
                    // Type 12 closes the host activity.
                    activity.finish();
                } else if ("13".equals(eventType)) {
                    // Type 13 opens the detail screen for the activity id cid.
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    String cid = dataObj.getString("cid");
                    Intent intent = new Intent();
                    intent.putExtra("ACTIVITY_ID", cid);
                    intent.setClass(activity, ShowActivityDetailActivity.class);
                    activity.startActivity(intent);
                } else if ("14".equals(eventType)) {
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    String msg = dataObj.getString("msg");
                    // Type 14 shows a progress dialog with the page's message. Only type 15 closes
                    // it.
                    ShowDialog = new ProgressDialogHandler(activity);
                    ShowDialog.showProgressDialog(msg);
                } else if ("15".equals(eventType)) {
                    // The null check makes a type 15 sent before any type 14 a no-op.
                    if (ShowDialog != null) {
                        ShowDialog.dismissProgressDialog();
                    }
                } else if ("16".equals(eventType)) {
                    // Type 16 opens the order list with queryType 0.
                    Intent intent = new Intent();
                    intent.setClass(activity, OrderListActivity.class);
                    intent.putExtra("queryType", 0);
                    intent.putExtra("title", "全部订单");
                    activity.startActivity(intent);
                } else if ("17".equals(eventType)) {
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    // This local oid shadows the field, so opening an order detail does not change
                    // what onSuccess reports.
                    String oid = dataObj.getString("oid");
                    Intent intent = new Intent();
                    intent.putExtra("OID", oid);
                    intent.setClass(activity, OrderDetailActivity.class);
                    activity.startActivity(intent);
                } else if ("18".equals(eventType)) {
                    JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                    final String url = dataObj.getString("url");
                    final String params = dataObj.getString("params");
                    // Type 18 sends a request to the page-given url with params and returns the
                    // raw response text to the page's callback.
                    new GetHtmlInfoTask(url, params, dialog, new AbstractAsyncCallBack<String>(activity) {
                        @Override
                        public void OperatedSuccess(String resultJSON) {
                            if (callbackFunc != null && !"".equals(callbackFunc)) {
                                // Escape so the server response stays a plain JS string literal
                                String escaped = resultJSON == null ? null
                                        : resultJSON.replace("\\", "\\\\").replace("'", "\\'")
                                                .replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\x25")
                                                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
                                // The response is placed inside single quotes, so backslashes,
                                // quotes, line breaks, line and paragraph separators and percent
                                // signs are escaped first. For example, it's becomes it\'s and 5%
                                // becomes 5\x25. A null response concatenates as the text null.
                                webView.loadUrl("javascript: " + callbackFunc + "('" + escaped + "')");
                            }
                        }
                    }).execute();
                }
            }
        });
    }

    /**
     * Runs after a share started by type 3 succeeds; shareType is not used. It notifies the server
     * with the stored oid, then tells the page the result.
     */
    @Override
    public void onSuccess(String shareType) {
        // An empty oid skips the server notification, but the page callback below still runs.
        if (!"".equals(oid)) {
            new ShareNotifyTask(oid, "1", "2", dialog, new AbstractAsyncCallBack<String>(activity) {
                @Override
                public void OperatedSuccess(String msg) {
                    MyToast.show(activity, msg);
                }
            }).execute();
        }
        // Uses the callback name from the most recent SignIn call, which may be newer than the
        // call that started the share. The page receives {"type":"2","result":"success"}.
        if (callbackFunc != null && !"".equals(callbackFunc)) {
            final JSONObject map = new JSONObject();
            map.put("type", "2");
            map.put("result", "success");
            webView.loadUrl("javascript: " + callbackFunc + "('" + map.toJSONString() + "')");
        }
    }
}
