/*
 * Lets the user rate an order's courier or pickup clerk as good, average or bad, add a note, and
 * comment on each item. onCreate reads the Order from the ORDER extra, sets up the rating buttons
 * and builds the goods list. Each row's text watcher writes into tempEvaluateMap, keyed by goods
 * id. GetCommentData turns that map into gid/gc entries and sends them through EvaluateOrderTask.
 * If any entry is empty it asks for confirmation first. On success the result is RESULT_OK and the
 * screen closes.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.EvaluateOrderTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyServiceCall;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 评价定单
 */
public class EvaluateOrderActivity extends AbstractAsyncActivity{
	private Order order;
	private List<GoodsInfoForUser> goodsList;
	/**
	 * Built in LoadGoodsList and backs the adapter; items whose GoodsType is "3" are left out.
	 */
	List<GoodsInfoForUser> newGoodsList=null;//去除GoodsType为3后的商品
	
	private TextView EvaluateTitle = null;
	private Button BtnEvaluateGood =null;
	private Button BtnEvaluateCommon =null;
	private Button BtnEvaluateBad =null;
	private EditText  EtEvluateOrder=null;
	private Button BtnSubmit =null;
	private ListView listView = null;
	private MyListAdapter adapter = null;
	
	/**
	 * 存储商品评价信息
	 */
	private Map<String, String> tempEvaluateMap = null;
	
	/**
	 * Sent to the server as "1", "2" or "3" for good, average or bad.
	 */
	private String EvaluateLevel="1";//默认评价级别，1=好评
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The intent must carry an Order under ORDER; otherwise the getGoodsInfoList call on the
		// next line throws.
		order = (Order) getIntent().getSerializableExtra("ORDER");
		goodsList = order.getGoodsInfoList();
		
		setContentView(R.layout.layout_my_order_evaluate_page);
		
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//评价说明
		TextView evaluate_msg=(TextView)findViewById(R.id.evaluate_msg);
		evaluate_msg.setText(Global.SystemConfigs.APP_COMMENT_MESSAGE);
		evaluate_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyServiceCall(getApplicationContext(), new MyServiceCall.ServiceCallBack() {
					@Override
					public void callServicePhone() {
						// ACTION_CALL dials without confirmation and needs the CALL_PHONE
						// permission.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
						startActivity(intent);
					}
				}).show(v);
			}
		});
		
		EvaluateTitle=(TextView)findViewById(R.id.EvaluateTitle);
		BtnEvaluateGood=(Button)findViewById(R.id.BtnEvaluateGood);
		BtnEvaluateCommon=(Button)findViewById(R.id.BtnEvaluateCommon);
		BtnEvaluateBad=(Button)findViewById(R.id.BtnEvaluateBad);
		EtEvluateOrder=(EditText)findViewById(R.id.EtEvluateOrder);
		
		//配送类型PickUpTypeId： 1=配送；2=自提；
		if("2".equals(order.PickUpTypeId)){
			EvaluateTitle.setText("自提点营业员评价");
			EtEvluateOrder.setHint("请输入对自提点营业员的评价");
		}else if("1".equals(order.PickUpTypeId)){
			EvaluateTitle.setText("配送员评价");
			EtEvluateOrder.setHint("请输入对配送员的评价");
		}
		
		
		// The three buttons act as one radio group: each click selects itself, clears the other
		// two and sets EvaluateLevel. The later performClick on the good button starts the form at
		// level "1".
		BtnEvaluateGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BtnEvaluateGood.setSelected(true);
				BtnEvaluateCommon.setSelected(false);
				BtnEvaluateBad.setSelected(false);
				EvaluateLevel="1";
			}
		});
		BtnEvaluateCommon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BtnEvaluateGood.setSelected(false);
				BtnEvaluateCommon.setSelected(true);
				BtnEvaluateBad.setSelected(false);
				EvaluateLevel="2";
			}
		});
		BtnEvaluateBad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BtnEvaluateGood.setSelected(false);
				BtnEvaluateCommon.setSelected(false);
				BtnEvaluateBad.setSelected(true);
				EvaluateLevel="3";
			}
		});
		
		//默认好评
		BtnEvaluateGood.performClick();
		
		BtnSubmit=(Button)findViewById(R.id.BtnSubmit);
		BtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetCommentData(v);
			}
		});
		
		
		//产生商品评价模型
		tempEvaluateMap = new HashMap<String, String>();

		//商品列表
		listView = (ListView) findViewById(R.id.goods_list);
		// tempEvaluateMap is created before this call because every row that getView draws reads
		// from and writes to it.
		LoadGoodsList();
	}
	
	/**
	 * 提交评价内容
	 * @param v
	 */
	private void GetCommentData(final View v){
		// Only goods ids present in tempEvaluateMap become gid/gc entries. The entries follow
		// HashMap order, not list order.
		boolean hasEmpty = false;
		final List<HashMap<String, String>> goodsList=new ArrayList<HashMap<String,String>>();
		
		Iterator<String> iterator = tempEvaluateMap.keySet().iterator();
		while (iterator.hasNext()){
			String goods_id = iterator.next();
			String content = tempEvaluateMap.get(goods_id);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("gid", goods_id);
			map.put("gc", content);
			goodsList.add(map);
			// An empty string means a row was shown but left blank. This is what triggers the
			// confirmation prompt.
			if("".equals(content)){
				hasEmpty = true;
			}
		}
		// The overall note is read once, before any dialog. It is sent even when empty.
		final String evaContent=EtEvluateOrder.getText().toString();
		
		if (hasEmpty){
			// 有没填评论的商品
			String promptMsg = "您有未评价的商品，确定提交评价吗？";
			MyDialog dialog = new MyDialog(EvaluateOrderActivity.this, promptMsg, new MyDialog.DialogCallBack(){
				@Override
				public void onResultOK() {
					// Uses the same task and success handling as the no-prompt branch, started
					// only after the user confirms.
					new EvaluateOrderTask(order.getId(), EvaluateLevel, evaContent, goodsList, EvaluateOrderActivity.this, new AbstractAsyncCallBack<String>(EvaluateOrderActivity.this){
						@Override
						public void OperatedSuccess(String o) {
							// RESULT_OK lets the caller that used request code 20 know the
							// evaluation was saved.
							setResult(RESULT_OK);
							finish();
						}
					}).execute();
				}
				@Override
				public void onResultCancel() {
				}
			});
			dialog.setBtnOKText("提交评价");
			dialog.setBtnCancelText("取消");
			dialog.show(v);
		}else{
			new EvaluateOrderTask(order.getId(), EvaluateLevel, evaContent, goodsList, this, new AbstractAsyncCallBack<String>(EvaluateOrderActivity.this){
				@Override
				public void OperatedSuccess(String o) {
					setResult(RESULT_OK);
					finish();
				}
			}).execute();
		}
	}
	
	/**
	 * Rebuilds newGoodsList from goodsList on each call. For example, goods of types "1", "3" and
	 * "2" leave two rows.
	 */
	private void LoadGoodsList() {
		
		newGoodsList = new ArrayList<GoodsInfoForUser>();
		//除去GoodsType为3的商品
		for(GoodsInfoForUser goods : goodsList){
			if(!"3".equals(goods.GoodsType)){
				newGoodsList.add(goods);
			}
		}
		
		// The first call creates the adapter over this list. Later calls only notify it, but it
		// still holds the list object from the first call.
		if (adapter == null) {
			adapter = new MyListAdapter(this, newGoodsList);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	class MyListAdapter extends ArrayAdapter<GoodsInfoForUser>{
		public MyListAdapter(Activity activity, List<GoodsInfoForUser> listItems) {
			super(activity, 0, listItems);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The context is cast to Activity, so the adapter must be built with an Activity, as
			// LoadGoodsList does.
			Activity activity = (Activity) getContext(); 
			final GoodsInfoForUser goods = getItem(position);
			
			// A new row is inflated on every call and convertView is ignored, so each row gets its
			// own EditText and watcher.
			View view = activity.getLayoutInflater().inflate(R.layout.layout_my_order_evaluate_listitem, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) view.findViewById(R.id.img);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_goodsname);
			viewHolder.etEvaluateContent=(EditText)view.findViewById(R.id.et_evaluate_content);
			viewHolder.etEvaluateContent.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence text, int start, int before, int count) {
					// Every keystroke replaces the stored text for this goods id, keeping the map
					// in step with the field.
					tempEvaluateMap.put(goods.getId(), text.toString());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			view.setTag(viewHolder);
			
			ImageLoader.getInstance().displayImage(goods.getDefaultImgUrl(), viewHolder.imageView,Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			viewHolder.tvName.setText(goods.getGoodsName());
			// The watcher is attached above, so this setText fires it too. The restored text,
			// empty when nothing is stored, is written back. As a result, every row ever drawn has
			// a key in the map.
			viewHolder.etEvaluateContent.setText(tempEvaluateMap.get(goods.getId()));
			return view;
		}
	}

	/**
	 * Only filled in and stored as the row's tag; getView never reads it back.
	 */
	static class ViewHolder{
		private ImageView imageView;// 商品图片
		private TextView tvName;//商品名字
		private EditText etEvaluateContent;//评价内容
	}
}
