/*
 * Defines fixed codes used across the app: pickup-type strings, dialog button names, integer order
 * statuses, sex values, and string names for goods price, postage, total price and goods count.
 */
package com.elrilor.xxgy.general;

public class GeneralConstant {
	
	/**
	 * 取货方式：配送
	 */
	public static final String PICKUP_TYPE_DELIVERY = "1";
	
	/**
	 * 取货方式：自提
	 */
	public static final String PICKUP_TYPE_SELF = "2";
	
	/**
	 * Dialog确定按钮文字
	 */
	public final static String DIALOG_OK = "ok";
	
	/**
	 * Dialog取消按钮文字
	 */
	public final static String DIALOG_CANCEL = "cancel";
	
	/**
	 * Statuses run from 1 to 12 in order-flow order; the in-cart state uses -1024, outside that
	 * range, so it can never match a server status code.
	 */
	public static class OrderStatusEnum{
		public final static int ORDER_STATUS_INSHOPPINGCHART = -1024;
		public final static int ORDER_STATUS_SUBMIT = 1;
		public final static int ORDER_STATUS_NOPAY = 2;
		public final static int ORDER_STATUS_PAYED = 3;
		public final static int ORDER_STATUS_PASSED = 4;
		public final static int ORDER_STATUS_PAIRING = 5;
		public final static int ORDER_STATUS_SORTING = 6;
		public final static int ORDER_STATUS_WAITDELIVERY = 7;
		public final static int ORDER_STATUS_DELIVERYING = 8;
		public final static int ORDER_STATUS_CANCELED = 9;
		public final static int ORDER_STATUS_SIGNED = 10;
		public final static int ORDER_STATUS_PARTSIGNED = 11;
		public final static int ORDER_STATUS_RESTORED = 12;
	}
	
	/**
	 * 性别
	 *
	 */
	public static class SEX{
		/**
		 * Male is 1 and female is 0.
		 */
		public final static int MALE = 1;
		public final static int FEMALE = 0;
	}

	/**
	 * String names for goods price, postage, total price and goods count.
	 */
	public static class GoodsListInfoClass{
		public final static String GOODS_MONEY = "goodsprice";
		public final static String POSTAGE = "postage";
		public final static String ALL_MONEY = "allprice";
		public final static String GOODS_COUNT = "goodscount";
	}

	
}
