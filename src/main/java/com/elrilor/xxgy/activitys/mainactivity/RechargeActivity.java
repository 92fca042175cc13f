/*
 * Lets the logged-in user top up their account in one of two ways. The first is picking a
 * direct-recharge amount from a grid loaded from the server and paying through PayFun; the second
 * is entering a recharge card number that RechargeCardTask submits. If no user is logged in,
 * onCreate starts CommonFuns.TryLogin with request code 100 and builds the screen only when
 * onActivityResult gets result code 10. InitRechargeType swaps which of two prepared listeners the
 * single recharge button carries. rechargeID, set by grid taps, is the state that the adapter, the
 * selection highlighting and the direct-pay listener share.
 */
package com.elrilor.xxgy.activitys.mainactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.my.settings.AboutHtmlActivity;
import com.elrilor.xxgy.activitys.pay.PayFun;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.recharge.GetRechargeListTask;
import com.elrilor.xxgy.business.async.recharge.RechargeCardTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.DirectRechargeItem;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.GeneralFormat;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.List;
import java.util.Map;

public class RechargeActivity extends AbstractAsyncActivity {
	/**
	 * Id of the chosen direct-recharge item. It stays null until a grid button is tapped; the
	 * direct-pay listener reads null as "no amount chosen" and the adapter as "nothing
	 * highlighted".
	 */
	private String rechargeID = null;
	private GridView gridview;
	private LinearLayout rctype_direct;
	private LinearLayout rctype_card;
	private Button btnRecharge;
	/**
	 * Both listeners are built in LoadActivity and swapped onto btnRecharge by the type
	 * checkboxes, so the one button acts for whichever panel is showing.
	 */
	private View.OnClickListener RechargeCardClick = null;
	private View.OnClickListener RechargeDirectClick = null;
	private TextView tv_RechargeMoney;
	/**
	 * Assigned in InitRechargePayType, which has to run before RechargeDirectClick can be clicked,
	 * because that listener reads cb_rcpaytype_zfb.
	 */
	private CheckBox cb_rcpaytype_wx , cb_rcpaytype_zfb; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_recharge);
		// Returning here leaves every view unwired until login; onActivityResult calls
		// LoadActivity once it gets result code 10.
		if (!UserCache.IsLogin()) {
			new CommonFuns().TryLogin(this,100);
			return;
		}
		LoadActivity();
	}

	public void LoadActivity() {
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nav.setMiddleText(getIntent().getStringExtra("TITLE"));
		
		TextView rc_account = (TextView)findViewById(R.id.rc_account);
		rc_account.setText(GeneralFormat.FormatBlank(UserCache.LoginUser.getUserCode(),3,4));
				
		gridview = (GridView) findViewById(R.id.rctype_direct_gridview);
		rctype_direct = (LinearLayout) findViewById(R.id.rctype_direct);
		rctype_card = (LinearLayout) findViewById(R.id.rctype_card);
		tv_RechargeMoney = (TextView) findViewById(R.id.tv_RechargeMoney);
		btnRecharge = (Button) findViewById(R.id.btnRecharge);

		// 充值卡设置响应
		final EditText et_rctype_card = (EditText) findViewById(R.id.et_rctype_card);
		et_rctype_card.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher removes itself while setText rewrites the field, because otherwise
				// setText would fire onTextChanged again and recurse. It re-adds itself afterwards
				// and moves the cursor to the end of the reformatted text.
				et_rctype_card.removeTextChangedListener(this);
				String afterStr = GeneralFormat.FormatBlank(s.toString(),2,4);
				et_rctype_card.setText(afterStr);
				et_rctype_card.addTextChangedListener(this);
				et_rctype_card.setSelection(afterStr.length()); //设置光标位置
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 充值规则说明
		ImageView iv_question = (ImageView) findViewById(R.id.iv_rctype_card);
		iv_question.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("TITLE", "充值说明");
				intent.putExtra("URL", Global.SystemConfigs.APP_RECHARGECARD_RULE);
				intent.setClass(RechargeActivity.this, AboutHtmlActivity.class);
				RechargeActivity.this.startActivity(intent);
			};
		});

		// InitRechargePayType must come before any click on RechargeDirectClick, since it assigns
		// the payment checkboxes that listener reads.
		this.InitRechargeList();
		this.InitRechargePayType();
		
		RechargeCardClick = new View.OnClickListener() {
			public void onClick(View v) {
				// Strips the spaces the formatting watcher inserted, so only the bare card number
				// is checked for emptiness and sent.
				String rcCard = et_rctype_card.getText().toString().replace(" ", "");
				if ("".equals(rcCard)) {
					MyToast.show(RechargeActivity.this, "充值卡不能为空！");
					return;
				}

				// On success the result map supplies the credited amount under key "my", which the
				// toast shows.
				RechargeCardTask task = new RechargeCardTask(rcCard,RechargeActivity.this, new AbstractAsyncCallBack<Map<String, String>>(RechargeActivity.this) {
					@Override
					public void OperatedSuccess(Map<String, String> obj) {
						String my = obj.get("my");
						MyToast.show(RechargeActivity.this, "您已充值成功，充值金额" + my+"元");
					}
				});
				task.execute();
			};
		};
		
		RechargeDirectClick = new View.OnClickListener() {
			public void onClick(View v) {
				if (rechargeID == null) {
					MyToast.show(RechargeActivity.this, "请选择充值金额！");
					return;
				}
				// Pay type is "9" when cb_rcpaytype_zfb is checked and "10" otherwise, so if
				// neither box is checked the request goes out with "10".
				String payType = cb_rcpaytype_zfb.isChecked()?"9":"10";
				new PayFun().GetRechargePayInfo(rechargeID, payType,null,RechargeActivity.this);
			};
		};
		
		this.InitRechargeType();
		// The button starts with the direct-recharge action and keeps it until the card checkbox
		// is clicked.
		btnRecharge.setOnClickListener(RechargeDirectClick);
	}
	
	/**
	 * Makes the two recharge-type checkboxes behave as a radio pair. Tapping either row forwards
	 * to its checkbox through performClick. Each checkbox handler forces both checked states,
	 * shows its own panel, hides the other and rebinds btnRecharge. Because checked is set
	 * explicitly to true, tapping the box that is already checked keeps it checked instead of
	 * toggling it off.
	 */
	public void InitRechargeType(){
		LinearLayout layout_rctype_direct = (LinearLayout)findViewById(R.id.layout_rctype_direct);
		final CheckBox cb_rctype_direct = (CheckBox) findViewById(R.id.cb_rctype_direct);
		LinearLayout layout_rctype_card = (LinearLayout)findViewById(R.id.layout_rctype_card);
		final CheckBox cb_rctype_card = (CheckBox) findViewById(R.id.cb_rctype_card);
		
		layout_rctype_direct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_rctype_direct.performClick();
			}
		});
		cb_rctype_direct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_rctype_direct.setChecked(true);
				cb_rctype_card.setChecked(false);
				rctype_direct.setVisibility(View.VISIBLE);
				rctype_card.setVisibility(View.GONE);
				btnRecharge.setOnClickListener(RechargeDirectClick);
			}
		});
		
		layout_rctype_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_rctype_card.performClick();
			}
		});
		cb_rctype_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_rctype_direct.setChecked(false);
				cb_rctype_card.setChecked(true);
				rctype_direct.setVisibility(View.GONE);
				rctype_card.setVisibility(View.VISIBLE);
				btnRecharge.setOnClickListener(RechargeCardClick);
			}
		});
	}
	
	/**
	 * Loads the direct-recharge items asynchronously; the grid stays empty until OperatedSuccess
	 * hands the list to ShowRechargeList.
	 */
	public void InitRechargeList() {
		GetRechargeListTask task = new GetRechargeListTask(this,new AbstractAsyncCallBack<List<DirectRechargeItem>>(this) {
					@Override
					public void OperatedSuccess(List<DirectRechargeItem> list) {
						ShowRechargeList(list);
					}
				});
		task.execute();
	}
	
	/**
	 * Same radio-pair wiring for the two payment checkboxes. It only changes checked states, and
	 * RechargeDirectClick reads them at click time.
	 */
	public void InitRechargePayType(){
		LinearLayout layout_rcpaytype_wx = (LinearLayout)findViewById(R.id.layout_rcpaytype_wx);
		cb_rcpaytype_wx = (CheckBox) findViewById(R.id.cb_rcpaytype_wx);
		LinearLayout layout_rcpaytype_zfb = (LinearLayout)findViewById(R.id.layout_rcpaytype_zfb);
		cb_rcpaytype_zfb = (CheckBox) findViewById(R.id.cb_rcpaytype_zfb);
		
		layout_rcpaytype_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_rcpaytype_wx.performClick();
			}
		});
		cb_rcpaytype_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_rcpaytype_wx.setChecked(true);
				cb_rcpaytype_zfb.setChecked(false);
			}
		});
		
		layout_rcpaytype_zfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_rcpaytype_zfb.performClick();
			}
		});
		cb_rcpaytype_zfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_rcpaytype_wx.setChecked(false);
				cb_rcpaytype_zfb.setChecked(true);
			}
		});
	}

	public void ShowRechargeList(List<DirectRechargeItem> list) {
		gridview.setAdapter(new RechargeAdapter(this, list));
	}

	/**
	 * Gives one Button per recharge item. getItem and getItemId both return the position, so code
	 * reaches the item itself through the button's tag.
	 */
	public class RechargeAdapter extends BaseAdapter {
		private Context mContext;
		private List<DirectRechargeItem> rechargeList;

		public RechargeAdapter(Context c, List<DirectRechargeItem> rl) {
			mContext = c;
			rechargeList = rl;
		}

		public int getCount() {
			return rechargeList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final DirectRechargeItem item = (DirectRechargeItem) rechargeList.get(position);
			Button btn;
			// Layout and style are set only when a new Button is created; text, tag, listener and
			// selection are bound on every call so a recycled convertView shows this position.
			if (convertView == null) {
				btn = new Button(mContext);
				btn.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,GridView.LayoutParams.WRAP_CONTENT));
				btn.setBackgroundResource(R.drawable.selector_recharge_money_bg);
				btn.setTextSize(16);
			} else {
				btn = (Button) convertView;
			}
			btn.setText(item.getDenominationMoney());
			btn.setTag(item);
			// Rebinding selection here keeps the highlight right on recycled buttons: a button is
			// selected only when its item id equals rechargeID.
			btn.setSelected(rechargeID != null && rechargeID.equals(item.getRechargeId()));
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DirectRechargeItemClick(item);
				}
			});

			return btn;
		}
	}

	/**
	 * Stores the clicked item's id, then walks only the grid children currently attached. Each one
	 * is deselected, and the one whose tagged item has the same id is reselected. Buttons scrolled
	 * out of view get their selection from getView when rebound. Finally the sale price is shown.
	 */
	public void DirectRechargeItemClick(DirectRechargeItem clickItem) {
		rechargeID = clickItem.getRechargeId();
		for (int i = 0; i < gridview.getChildCount(); i++) {
			Button btn = (Button) gridview.getChildAt(i);
			btn.setSelected(false);
			DirectRechargeItem btnItem = (DirectRechargeItem) btn.getTag();
			// A child without a tag stays deselected and is skipped.
			if (btnItem == null || clickItem == null) {
				continue;
			}

			if (btnItem.getRechargeId().equals(clickItem.getRechargeId())) {
				btn.setSelected(true);
			}
		}
		
		tv_RechargeMoney.setText("售价："+clickItem.getSalePrice()+"元");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//登陆后返回
		if (resultCode==10) {
			this.LoadActivity();
		}else if (resultCode==20) {
			finish();
		}
	}
}
