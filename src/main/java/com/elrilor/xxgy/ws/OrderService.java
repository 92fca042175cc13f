/*
 * Drives the order flow against the server: the order-entry screen data, order creation, detail,
 * list and count queries, cancellation, remarks, payment information and the payment notification.
 * Every method resolves a relative path with BusinessFunction.getFullWSUrl and calls one query on
 * a new DefaultServiceHandler, passing the caller's parameters as given. Entry, detail and list
 * replies are parsed by OrderJsonConverter. Creation and payment replies are parsed by
 * PayInfoJsonConverter, and counts by OrderCountJsonConverter. Entry and creation each come in a
 * shopping-cart variant and a single-goods variant, and the fresh-order entry calls repeat that
 * pair against their own paths.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.OrderCountJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.OrderJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.PayInfoJsonConverter;

import java.util.Map;

public class OrderService {
	/**
	 * These are the order-entry and order-creation paths, each in a shopping-cart and a
	 * single-goods form.
	 */
	private static final String GET_ORDERINFO_4_SHOPPINGCHART = "Order/GetOrderInfo4ShoppingCart";
	private static final String GET_ORDERINFO_4_GOODS = "Order/GetOrderInfo4Goods";
	private static final String ADD_ORDER_4_SHOPPING_CHART = "Order/AddOrder4ShoppingCart";
	private static final String ADD_ORDER_4_GOODS = "Order/AddOrder4Goods";
	/**
	 * 获取订单信息
	 */
	private static final String GET_ORDER_DETAIL_V2 = "Order/GetOrderDetailV2";
	private static final String GET_ORDER_LIST = "Order/GetOrderListV2";
	private static final String GET_ORDER_COUNT = "Order/GetOrderCount";
	private static final String CANCEL_ORDER = "Order/CancelOrder";
	private static final String REMARK_ORDER = "Order/UpdateOrderMessage";
	/**
	 * 订单支付
	 */
	private static final String PAY_ORDER = "Order/GetOrderPayInfo";
	/**
	 * GET_ORDER_PAY_INFO holds the same path as PAY_ORDER, so PayOrder, PayOrderAndUpdate and
	 * GetOrderPayInfo all reach one endpoint.
	 */
	private static final String GET_ORDER_PAY_INFO = "Order/GetOrderPayInfo";
	private static final String ORDER_CALL_PAYBACK = "Order/PayNotify";
	private static final String GET_ORDER_DETAIL_4_PAY = "Order/GetOrderDetail4Pay";

	/**
	 * 获取购物车方式下单界面展现所需的所有数据
	 * 
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> GetOrderInfo4ShoppingChart(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// The reply is parsed with OrderJsonConverter, the converter shared by the detail and list
		// calls, so changing that converter affects all of them.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_ORDERINFO_4_SHOPPINGCHART),
				paras, new OrderJsonConverter());
		return ret;
	}

	/**
	 * 获取订货方式下单界面展现所需的所有数据
	 * 
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> GetOrderInfo4Goods(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_ORDERINFO_4_GOODS), paras,
				new OrderJsonConverter());
		return ret;
	}

	/**
	 * 购物车方式下单
	 * 
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> AddOrder4ShoppingChart(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// Creating an order returns payment data. The reply is parsed with PayInfoJsonConverter
		// rather than OrderJsonConverter, the same converter that PayOrder and
		// RechargeService.RechargeDirect use.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(ADD_ORDER_4_SHOPPING_CHART),
				paras, new PayInfoJsonConverter());
		return ret;
	}

	public static Map<String, Object> AddOrder4Goods(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(ADD_ORDER_4_GOODS), paras,
				new PayInfoJsonConverter());
		return ret;
	}

	/**
	 * 获取对应的Order的详细信息
	 * 
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> QueryOrderInfo(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// This uses the V2 detail path with OrderJsonConverter through QuerySingleObj.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_ORDER_DETAIL_V2), paras,
				new OrderJsonConverter());
		return ret;
	}
	
	/**
	 * 获取对应的Order的详细信息
	 * 
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> QueryOrderInfo4Pay(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// This sends the same path with the same converter as QueryOrderInfo, so both return
		// results built the same way.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_ORDER_DETAIL_V2), paras,
				new OrderJsonConverter());
		return ret;
	}


	public static Map<String, Object> GetOrderList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// This is the only QueryObjList call in the class. Any paging or filter keys travel inside
		// paras.
		Map<String, Object> ret = handler.QueryObjList(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_ORDER_LIST), paras,
				new OrderJsonConverter());
		return ret;
	}

	public static Map<String, Object> GetOrderCount(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<>();
		// The count reply has its own converter, OrderCountJsonConverter, but comes back through
		// QuerySingleObj like the detail calls.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_ORDER_COUNT), paras,
				new OrderCountJsonConverter());
		return ret;
	}

	public static Map<String, Object> CancelOrder(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<>();
		// Cancelling goes through QueryMapString, while RemarkOrder below uses Execute, so the two
		// return maps are filled by different handler methods.
		Map<String, Object> ret = handler.QueryMapString(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(CANCEL_ORDER), paras);
		return ret;
	}

	public static Map<String, Object> RemarkOrder(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.Execute(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(REMARK_ORDER), paras);
		return ret;
	}

	public static Map<String, Object> PayOrder(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// Payment information for an existing order is fetched through QuerySingleObj with
		// PayInfoJsonConverter. PayOrderAndUpdate delegates here, so changing this method changes
		// both.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(PAY_ORDER), paras,
				new PayInfoJsonConverter());
		return ret;
	}

	/**
	 * 支付订单（同时带上地址、发票、备注）：与 PayOrder 同一接口，返回支付信息
	 */
	public static Map<String, Object> PayOrderAndUpdate(final Map<String, String> paras) throws Exception {
		// The address, invoice and remark keys simply ride along in paras, because nothing is
		// added or removed before delegating.
		return PayOrder(paras);
	}

	/**
	 * 这个主要是抽象出对Order的查询，与OrderInfo4Pay的主要区别是获取的信息数据类型不同
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> GetOrderPayInfo(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// This builds the same request as PayOrder, since both constants hold the same path, and
		// parses it with the same converter.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_ORDER_PAY_INFO), paras,
				new PayInfoJsonConverter());
		return ret;
	}

	public static Map<String, Object> PayCallback(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<>();
		// The payment notification is posted through Execute with the caller's parameters and no
		// converter.
		Map<String, Object> ret = handler.Execute(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(ORDER_CALL_PAYBACK), paras);
		return ret;
	}
	
	/**
	 * 获取购物车方式下单界面展现所需的所有数据
	 * 
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> GetFreshOrderInfo4ShoppingChart(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// This works like GetOrderInfo4ShoppingChart, but against the fresh-order cart path
		// declared at the end of the class.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_FRESHORDERINFO_4_SHOPPINGCHART),
				paras, new OrderJsonConverter());
		return ret;
	}

	/**
	 * 获取订货方式下单界面展现所需的所有数据
	 * 
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> GetFreshOrderInfo4Goods(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// This is the single-goods fresh-order counterpart, parsed by the same OrderJsonConverter.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_FRESHORDERINFO_4_GOODS), paras,
				new OrderJsonConverter());
		return ret;
	}
	/**
	 * These are declared after the methods that use them. This compiles because they are read only
	 * inside method bodies, not in other field initializers.
	 */
	private final static String GET_FRESHORDERINFO_4_GOODS = "Order/GetFreshOrderInfo4Goods";
	private final static String GET_FRESHORDERINFO_4_SHOPPINGCHART = "Order/GetFreshOrderInfo4ShoppingCart";


}
