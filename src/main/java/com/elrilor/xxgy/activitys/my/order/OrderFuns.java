/*
 * Provides the goods-list adapter used on order screens. OrderGoodsListAdapter turns each
 * GoodsInfoForUser into a row with image, name, price and quantity, and reuses recycled rows
 * through a ViewHolder stored in each row's tag.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.Global;

import java.util.List;

public class OrderFuns {
	

	/************************GoodsListItem Adapter *******************************/
	public static class OrderGoodsListAdapter extends ArrayAdapter<GoodsInfoForUser> {		 
		private LayoutInflater inflater;
        private Activity activity;
        
        /**
         * The list is handed to ArrayAdapter with resource 0, since getView inflates its own row
         * layout.
         */
        public OrderGoodsListAdapter(Activity activity,List<GoodsInfoForUser> orderList) {
           super(activity, 0,orderList);
           this.activity = activity;
           inflater = LayoutInflater.from(activity);
        }
	
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			//获取当前项的商品 
			GoodsInfoForUser goods = getItem(position); 
			ViewHolder viewHolder = null;
			// A row is inflated and its views cached only when no recycled view is offered.
			if(convertView==null){
				//设置项的布局定义
				convertView= inflater.inflate(R.layout.layout_goodslistitem_order, null);	
				
				//存放控件
				viewHolder = new ViewHolder();		
				viewHolder.GoodsImage = (ImageView)convertView.findViewById(R.id.GoodsImage);
				viewHolder.GoodsName = (TextView)convertView.findViewById(R.id.GoodsName);
				viewHolder.GoodsPrice = (AbstractMoney)convertView.findViewById(R.id.GoodsPrice);
				viewHolder.GoodsNum = (TextView)convertView.findViewById(R.id.GoodsNum);

				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// This runs for every row, new or recycled, so a reused image view is given this row's
			// image, loaded with the shared Global.UIL options and listener.
			ImageLoader.getInstance().displayImage(goods.getDefaultImgUrl(), viewHolder.GoodsImage, Global.UIL.LargeImageOptions,Global.UIL.AnimateFirstListener);
			viewHolder.GoodsName.setText(goods.getGoodsName());	
			viewHolder.GoodsPrice.setMoneyValue(goods.getCmPrice());
			// The quantity comes from ShoppingChartAmount; a value of 3 shows "数量：3".
			viewHolder.GoodsNum.setText("数量：" + goods.ShoppingChartAmount );
			
			return convertView;
        }
	}					
	
	/*****定义商品项中的控件****/
    static class ViewHolder {
		ImageView GoodsImage;
		TextView GoodsName;
		AbstractMoney GoodsPrice;
		TextView GoodsNum;
	}
	
}
