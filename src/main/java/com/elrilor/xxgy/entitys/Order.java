/*
 * Holds one order's data: delivery or pick-up choices, payment method and amounts, points,
 * vouchers, invoice, status logs and which actions are allowed. The goods list, order log list and
 * invoice getters create and keep an empty object on first call, so they do not return null. Other
 * getters return their fields as set. A few setters turn strings into booleans, and
 * getStatusLogStr joins the status log lines into one text. Most money, pick-up and permission
 * data sit in public fields that are read directly rather than through accessors.
 */
package com.elrilor.xxgy.entitys;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 订单
 *
 */
@SuppressLint({"DefaultLocale" })
public class Order extends AbstractGoodsCollection implements Serializable {
	
	
	
	// Fixed stream id; changing it makes Order objects serialized with the old value fail to
	// deserialize.
	private static final long serialVersionUID = -7465837032895572202L;
	
	

    /** 送货地址 */
	private DeliveryAddress address = null;

	/** 订单编号 */
	private String orderCode = "";

	/** 下单时间 */
	private String orderDate = "";

	/** 支付方式 */
	private PayTypeItem payType = null;
	
	/** 预计送达日期 */
	private String arrivalDate = "";	
	
	/** 申请退货日期 */
	private String applyReturnDate ="";
	
	/** 退货日期 */
	private String returnedDate = "";
	
	/** 发票信息 */
	private Invoice invoice = null;
	
	/** 收货时间说明 */
	private String orderDesc = "";
	
	/** 订单状态 */
	private int orderStatus = 0;
	
	/** 订单状态 */
	private int orderStatus1_3 = 0;
	
	/** 状态描述信息 */
	public String StateName = "";
	
	/** 订单备注 */
	private String orderRemark = "";
	
	/** 订单操作进展 */
	private List<String> statusLogs = null;
	
	/** 是否需要开发票 */
	private boolean needInvoice = false;
	
	/** 上次使用的支付方式 */
	private PayTypeItem lastPayTypeItem = null;
	
	/** 用于更新状态的标记值  */
	private OrderSubStauts subStauts = null;
	private List<GoodsInfoForUser> goodsInfoList = null;
	private List<OrderLogs> orderLogList = null;
			
	
	// Creates and keeps an empty list on first call, so items added to the returned list stay in
	// the order; after setGoodsInfoList(null), the next call creates a fresh list.
	public List<GoodsInfoForUser> getGoodsInfoList(){
		if(goodsInfoList == null)
		{
			goodsInfoList = new ArrayList<GoodsInfoForUser>();
		}
		return goodsInfoList;
	}
	// Keeps the caller's list itself rather than a copy, so later changes to that list show
	// through the getter.
	public void setGoodsInfoList(List<GoodsInfoForUser> goodsInfoList){
		this.goodsInfoList = goodsInfoList;
	}
	
	// Uses the same lazy creation as getGoodsInfoList: it never returns null, and the created list
	// is stored for later calls.
	public List<OrderLogs> getOrderLogList(){
		if(orderLogList == null){
			orderLogList = new ArrayList<OrderLogs>();
		}
		return orderLogList;
	}
	public void setOrderLogList(List<OrderLogs> orderLogList){
		this.orderLogList = orderLogList;
	}
	
	
	public DeliveryAddress getAddress() {
		return address;
	}
	public void setAddress(DeliveryAddress address) {
		this.address = address;
	}
	
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public PayTypeItem getPayType() {
		return payType;
	}
	public void setPayType(PayTypeItem payType) {
		this.payType = payType;
	}
	// Its backing field supportPayTypes is declared near the end of the class, beside the points
	// and money fields.
	public OrderSupportPayType getSupportPayTypes() {
		return supportPayTypes;
	}
	public void setSupportPayTypes(OrderSupportPayType supportPayTypes) {
		this.supportPayTypes = supportPayTypes;
	}
	
	// Returns the chosen pay type's Name, or an empty string when no pay type is set; a set item
	// with a null Name gives null.
	public String getPayTypeStr(){
		
		return payType == null ? "":payType.Name;		
	}
	public void setOrderRemark(String remark){
		this.orderRemark = remark;
	}
	public String getOrderRemark(){
		return this.orderRemark;
	}
	public String getArrivalDate() {
		return arrivalDate;
	}
	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}
	public String getApplyReturnDate() {
		return applyReturnDate;
	}
	public void setApplyReturnDate(String applyReturnDate) {
		
		this.applyReturnDate = applyReturnDate;
		
		
	}
	public String getReturnedDate() {
		return returnedDate;
	}
	public void setReturnedDate(String returnedDate) {
		this.returnedDate = returnedDate;
	}
	// Creates a default Invoice when none is set, so a non-null result does not mean an invoice
	// was requested; isNeedInvoice holds that choice.
	public Invoice getInvoice() {
		
		if(invoice == null){
			invoice = new Invoice();
		}
		return invoice;
	}
	// Returns the invoice title; calling it when no invoice was set stores a new default Invoice
	// as a side effect.
	public String getInvoiceStr(){
		return getInvoice() == null ? "" : getInvoice().getTitle();
	}
	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}	
	public String getOrderDesc() {
		return orderDesc;
	}
	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}
	
	public String getOrderDate(){
		
		return this.orderDate;
	}
	public void setOrderDate(String orderDate){
		this.orderDate = orderDate;
	}
	
	public int getOrderStatus(){
		return this.orderStatus;
	}
	public void setOrderStatus(int orderStatus){
		this.orderStatus = orderStatus;
	}
	
	
	
	// Unlike the goods and log list getters, this returns null when no logs were set.
	public  List<String> getStatusLogs(){
		return statusLogs;
	}
	
	
	
	public int getOrderStatus1_3() {
		return orderStatus1_3;
	}
	public void setOrderStatus1_3(int orderStatus1_3) {
		this.orderStatus1_3 = orderStatus1_3;
	}
	// Appends each log followed by a newline, so ["Paid", "Shipped"] gives "Paid\nShipped\n" with
	// a trailing newline; a null or empty list gives an empty string.
	public  String getStatusLogStr(){
		
		if(getStatusLogs() != null && getStatusLogs().size() > 0  ){
			StringBuffer str = new StringBuffer();	
			for(String log : getStatusLogs()){
				str.append(log + "\n");
			}
			return str.toString();
		}
		return "";
	}
	public  void setStatusLogs(List<String> statusLogs){
		this.statusLogs = statusLogs;
	}
	
	public boolean isNeedInvoice() {
		return needInvoice;
	}
	public void setNeedInvoice(boolean needInvoice) {
		this.needInvoice = needInvoice;
	}
	
	
	public PayTypeItem getLastPayType (){
		return lastPayTypeItem;
	}
	public void setLastPayType(PayTypeItem lastPayTypeItem){
		this.lastPayTypeItem = lastPayTypeItem;
	}
	
	public OrderSubStauts getSubStauts() {
		return subStauts;
	}
	public void setSubStauts(OrderSubStauts subStauts) {
		this.subStauts = subStauts;
	}
	
	
	
	
	//判断是否评论
	private boolean isComment;
	public boolean getIsComment(){
		return this.isComment;
	}
	// Upper-cases with a fixed locale before comparing to "Y", so "y" and "Y" both count as
	// commented and the result does not depend on the device language; null, "N" or any other text
	// gives false.
	public void setIsComment(String s){
		if(s != null && "Y".equals(s.toUpperCase(Locale.CHINESE)))
		{
			this.isComment = true;
		}
		else{
			this.isComment = false;
		}
	}
	
	public DeliveryMan deliveryMan = null;
	// Each call replaces the holder with a new DeliveryMan, so earlier references keep the old
	// name and phone.
	public void SetDeliveryMan(String name, String tel)
	{
		deliveryMan = new DeliveryMan(name, tel);
	}	
	public DeliveryMan GetDeliveryMan()
	{
		return this.deliveryMan;
	}
	
	// This is a non-static inner class, so each instance keeps a hidden reference to its enclosing
	// Order, and serializing it alone also serializes that Order.
	public class DeliveryMan implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public DeliveryMan(String _name, String _tel)
		{
			name = _name;
			tel = _tel;
		}
		
		public String name;
		public String tel;
	}
	
	//是否是最后一页
    private String isLastPage = "";
    public String getIsLastPage(){
    	return this.isLastPage;
    }
    public void setIsLastPage(String isLastPage){
    	this.isLastPage = isLastPage;
    }
    /** 支持的支付方式 */
    private OrderSupportPayType supportPayTypes = null;
    //可用积分总数
    public int TotalIntegral = 0;
    //可用积分数量
    public int UseableIntegral = 0;
    //积分抵用零钱数额
    public double UseIntegralRemainMoney = 0;
    //订单使用的积分数量
    public int UsedIntegral=0;   
    //订单使用的积分抵用金额
    public double UsedIntegralForMoney = 0; 
    //我的钱包使用的积分金额
    public double UsedIntegralMoneyForQuery=0;  
    //我的钱包使用零钱
    public double UsedMyMoneyForQuery=0;
    //我的钱包抵用代金券
    public double UsedVouchersForQuery=0;
    //优惠减免
    public double DiscountedMoney = 0;
    //支付金额
    public double PayMoney = 0;
    //商品总金额
    public double GoodsMoney = 0;    
    
    //邮费提示信息
    public String PostageMsg ="";
    //参加的活动信息
    public List<OrderPromotion> OrderPromotionList = null;
    //所使用的优惠券信息
    public VouchersOrderInfo VouchersOrderInfo = null;
    
    //送达时间
    public List<String> OrderArriveDataList = new ArrayList<String>();
    //提货时间
    public List<String> OrderPickUpDataList = new ArrayList<String>();
    
    //用户总剩余余额
    public double UserTotalRemainMoney = 0;
    //用户本次订单可用余额
    public double UserOrderUserableMoney = 0;
    //用户本次订单使用余额
    public double UserOrderUserdRemainMoney = 0;
    
    //所有提货方式
    public List<PickUpType> PickUpTypeList = null;
    //默认提货方式
    public PickUpType DefaultPickUpType = null;
    //提货地址信息
    public String PickUpAddressInfo = "";
    //所有提货地址
    public List<PickUpAddress> PickUpAddressList = null;
    //默认提货地址
    public PickUpAddress DefaultPickUpAddress = null;
    //配送时间、自提时间
    public String DeliveryTime = "";
    public String PickUpTime = "";
    //订单摘要信息
    public String SummaryText = "";
    //订单摘要图片
    public String SummaryPicture = "";
    //提货方式
    public PickUpType OrderPickUpType = null; 
    //提货地址
    public PickUpAddress OrderPickUpAddress = null;
    
    public boolean CanCancelOrder; //能否取消
    public boolean CanPay;  //能否付款
    public boolean CanEvaluate;
    public boolean CanContract;
    // Unlike most string fields here, ContractTel and ContractText have no initializer and start
    // as null, and the permission flags above start false.
    public String ContractTel;
    public String ContractText;
    
    //历史记录
    public List<OrderLogs> OrderStateList = null;
    
	//订单状态描述
    public String Tips = "";

	//支付方式ID
	public int PayTypeId = 0;

	//支付方式名称
	public String PayTypeName;

	//自提方式ID
	public String PickUpTypeId;

	// Starts null, like PayTypeName and PickUpTypeId, while PayTypeId starts at zero.
	public String QRCodeUrl;
}
