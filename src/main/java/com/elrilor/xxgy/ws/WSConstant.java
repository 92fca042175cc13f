/*
 * Holds the fixed strings and ints that the client and the server share. These include the field
 * names used to read and write request and response data, the result codes, the page sizes, and
 * the request and result codes for screen navigation. The constants are grouped in nested static
 * classes. The only behaviour is in OperateResults. Its static ResultCodeMap stays null until the
 * first GetFailDesc call fills it, and later calls reuse the same map. Many WSDataKey field names
 * share one wire string, so a key only has meaning inside the object it is read from.
 */
package com.elrilor.xxgy.ws;

import java.util.HashMap;

public class WSConstant {
	/**
	 * These three are plain key names. Nothing in this class ties them to GoodsDetailTarget or
	 * GoodsDetailType, whose values have matching names, so any pairing is up to the callers.
	 */
	public static final String GOODS_DETAIL_TARGET = "goods_detail_target";
	public static final String GOODS_DETAIL_TYPE_KEY = "goods_detail_type";
	public static final String GOODS_DETAIL_MODULE_KEY = "goods_detail_module";
	
	/**
	 * DEFINE_ERROR_MSG is "msg", the same string as WSDataKey.ORDER_REMARK and GT_TYPE_MSG. A
	 * lookup of "msg" cannot tell which constant the caller meant.
	 */
	public static class ReturnKeys{
		public static final String RESULT = "result";
		public static final String DATA = "data";
		public static final String DEFINE_ERROR_MSG = "msg";
	}
	
	/**
	 * All codes are strings, including the negative ones such as "-1024". Compare them with
	 * equals() against the code text, not as numbers. GetFailDesc looks descriptions up by these
	 * same strings.
	 */
	public static class OperateResults{
		public static final String SUCCESS = "0";
		public static final String FAIL = "-1024";
		public static final String DEFINE_ERROR = "10000";
		public static final String PARAMS_IS_EMPTY = "1";
		public static final String NAN_SESSIONID = "2";
		public static final String NET_WORK_CLOSED = "-1023";
		public static final String SERVER_IS_BUSY = "-1022";
		public static final String SERVER_IS_NOT_FOUND = "-1021";
		
		public static final String ORDER_HAS_NOSTOCK = "3002";
		public static final String ORDER_HAS_PAYED = "3015";
		/**
		 * This field is public and not final, and it is null until GetFailDesc runs for the first
		 * time. Code that reads it directly before then gets null. If other code assigns a
		 * non-null map first, GetFailDesc uses that map as is and never fills in the built-in
		 * descriptions.
		 */
		public static HashMap<String,String> ResultCodeMap = null;
		
		//错误码的描述
		private static void InitResultMap() {
			// This builds a new map on every call and assigns it before any put. The method is
			// only reached through GetFailDesc when the field is still null, so the entries are
			// filled once per class load. Codes fall into blocks: the short and negative general
			// codes, 1001 to 1008, 3001 to 3011, and 4001 to 4005.
			ResultCodeMap = new HashMap<String,String>();
			// "-1" is listed here, but it is a different key from OperateResults.FAIL, which is
			// "-1024". Each of the two strings gets its own description.
			ResultCodeMap.put("-1", "操作失败,未知远程错误!");
			ResultCodeMap.put("1", "传入参数为空!");
			ResultCodeMap.put("2", "SessionId不存在!");
			// These four negative codes match FAIL, NET_WORK_CLOSED, SERVER_IS_BUSY and
			// SERVER_IS_NOT_FOUND declared above. GetFailDesc on any of those constants therefore
			// finds an entry.
			ResultCodeMap.put("-1024", "程序加载失败，请关闭后重试！");
			ResultCodeMap.put("-1023", "网络未连接！");
			ResultCodeMap.put("-1022", "服务器繁忙，请稍后重试！");
			ResultCodeMap.put("-1021", "无法连接到服务器，请稍后重试！");
			
			ResultCodeMap.put("1001", "电话已被注册!");
			ResultCodeMap.put("1002", "非法的电话号码格式!");
			ResultCodeMap.put("1003", "验证码错误!");
			ResultCodeMap.put("1004", "账号不存在!");
			ResultCodeMap.put("1005", "密码错误!");
			ResultCodeMap.put("1006", "旧密码错误!");
			ResultCodeMap.put("1007", "非法的用户昵称!");
			ResultCodeMap.put("1008", "无注册资格!");
			
			ResultCodeMap.put("3001", "订单已出库，不能取消!");
			// This key equals ORDER_HAS_NOSTOCK, so GetFailDesc(ORDER_HAS_NOSTOCK) returns this
			// text.
			ResultCodeMap.put("3002", "订单中有库存不足商品!");
			ResultCodeMap.put("3010", "订单已生成，但获取支付信息失败！");
			ResultCodeMap.put("3011", "订单已经付款！");
			
			ResultCodeMap.put("4001", "充值卡不存在！");
			ResultCodeMap.put("4002", "充值卡未激活！");
			ResultCodeMap.put("4003", "充值卡已被使用！");
			ResultCodeMap.put("4004", "支付信息不存在！");
			ResultCodeMap.put("4005", "充值获取支付信息失败！");
		}
		
		/**
		 * Returns the stored description for a result code. Example: the first call
		 * GetFailDesc("1005") sees a null map, builds it, and returns the entry for "1005". The
		 * next call GetFailDesc("1003") skips the build and reads the same map. A code with no
		 * entry, such as SUCCESS "0" or DEFINE_ERROR "10000", returns null. A null failCode also
		 * returns null because HashMap accepts a null key. Callers must handle null.
		 */
		public static String GetFailDesc(String failCode){
			// The null check makes the build run only while no map is set. Without it, every call
			// would rebuild the table.
			if(ResultCodeMap == null){
				InitResultMap();
			}
			return ResultCodeMap.get(failCode);
		}
	}

	public static class WSDataKey{
		//应用数据
		public static final String APP_WEBSITE = "app_website";
		/**
		 * This class mixes String field names with int request and result codes. Several names map
		 * to one wire string. For example, "lstp" is the last-page flag for notices, money
		 * records, points records and GENERAL_LSTP, so the surrounding object decides the meaning.
		 */
		public static final String APP_COOPERATE_URL = "app_cooperate_url";
		public static final String APP_ABOUT = "app_about";
		public static final String APP_PROTOCOL = "app_protocol";
		public static final String APP_QRCODE_URL = "app_qrcode_url";
		/**
		 * "cot" is also NOTICE_CONTENT and GOODS_EVALUATE_DESC. Reading "cot" returns whatever
		 * that object holds, whichever constant the caller used.
		 */
		public static final String APP_OPINION = "cot";
		
		public static final String APP_SEARCH_TEXT = "search_bar_tip";
		public static final String APP_START_AD = "app_start_ad";
		public static final String APP_START_AD_DELAY = "app_start_ad_delay";
		public static final String APP_DISPATCHING_RULE = "app_dispatching_rule";
		public static final String APP_FREESAMPLE_RULE = "app_freesample_rule";
		public static final String APP_POINTS_RULE = "app_points_rule";
		public static final String APP_RECHARGECARD_RULE = "app_rechargecard_rule";
		public static final String APP_RETURN_RULE = "app_return_rule";
		public static final String APP_SERVICE_RULE = "app_service_rule";
		
		public static final String APP_POINTS_MESSAGE = "app_points_message";
		public static final String APP_PAYCHARGES_MESSAGE = "app_paycharges_message";
		public static final String APP_ALL_ORDER_MSG = "app_all_order_msg";
		public static final String APP_NOPAY_ORDER_MSG = "app_nopay_order_msg";
		public static final String APP_NOCOMMENT_ORDER_MSG = "app_nocomment_order_msg";
		public static final String APP_COMMENT_MESSAGE = "app_comment_message";
		public static final String APP_COUPONS_MESSAGE = "app_coupons_message";
		
		/**
		 * The home-page slots 01 to 08 do not all have the same fields. Only 01 and 04 have a URL,
		 * 05 to 07 use DSC, and 08 has only HEAD and IMG. Do not expect a full set for each slot.
		 */
		public static final String APP_INDEX_01_TITLE = "app_index_01_title";
		public static final String APP_INDEX_01_TOPIC = "app_index_01_topic";
		public static final String APP_INDEX_01_URL = "app_index_01_url";
		public static final String APP_INDEX_02_TITLE = "app_index_02_title";
		public static final String APP_INDEX_02_TOPIC = "app_index_02_topic";
		public static final String APP_INDEX_03_TITLE = "app_index_03_title";
		public static final String APP_INDEX_03_TOPIC = "app_index_03_topic";
		public static final String APP_INDEX_04_TITLE = "app_index_04_title";
		public static final String APP_INDEX_04_TOPIC = "app_index_04_topic";
		public static final String APP_INDEX_04_URL = "app_index_04_url";
		public static final String APP_INDEX_05_DSC = "app_index_05_dsc";
		public static final String APP_INDEX_05_TOPIC = "app_index_05_topic";
		public static final String APP_INDEX_06_DSC = "app_index_06_dsc";
		public static final String APP_INDEX_06_HEAD = "app_index_06_head";
		public static final String APP_INDEX_06_IMG = "app_index_06_img";
		public static final String APP_INDEX_06_TITLE = "app_index_06_title";
		public static final String APP_INDEX_06_TOPIC = "app_index_06_topic";
		public static final String APP_INDEX_07_DSC = "app_index_07_dsc";
		public static final String APP_INDEX_07_TITLE = "app_index_07_title";
		public static final String APP_INDEX_07_TOPIC = "app_index_07_topic";
		public static final String APP_INDEX_08_HEAD = "app_index_08_head";
		public static final String APP_INDEX_08_IMG = "app_index_08_img";
		
		//通知
		public static final String NOTICE_LIST = "_nlst";			//通知数据列表
		public static final String NOTICE_CONTENT = "cot";			//通知内容
		public static final String NOTICE_DATE = "nd";				//通知日期 
		public static final String FORMAT_NOTICE_DATE = "fnd";				//通知日期 
		public static final String NOTICE_TITLE = "nt";				//通知标题 
		public static final String NOTICE_PICTURE = "np";			//通知图片 
		public static final String NOTICE_IS_LAST = "lstp";			//通知是否为最后一页
		public static final String NOTICE_ACTION_TYPE = "at";		//通知动作类型
		public static final String NOTICE_OBJ_ID = "oid";			//通知的ID  交易号
		/**
		 * These are strings, not ints, so "1" and "2" must be compared with equals(). They are the
		 * two values listed for the field named "nrs".
		 */
		public static final String USER_NOTICE_READ_STATE_NOTREAD = "1";
		public static final String USER_NOTICE_READ_STATE_READED = "2";
		
		//发票相关
		public static final String ORDER_INVOICE_NEED = "nrc";								//当前订单商品的发票信息
		/**
		 * Both this and ORDER_INVOICE_NEED are "nrc". The same key is read for the mall-wide
		 * invoice switch and for the invoice info of the current order's goods.
		 */
		public static final String OPEN_INVOICE = "nrc";				//商城是否开启发票功能
		public static final String INVOICE_ID = "rid";								//发票ID
		public static final String INVOICE_TITLE = "rt";							//发票名称
		public static final String INVOICE_TYPE = "tpe";								//发票类型
		
		//金额变动记录
		public static final String MONEY_LIST = "_clst";			//金额变动列表
		/**
		 * "mmy" is also USER_INFO_MONEY. The money-record list itself uses "_clst", which
		 * GOODS_EVALUATES_LIST also uses.
		 */
		public static final String MONEY_MEMBER_MONEY = "mmy";		//总金额
		public static final String MONEY_REMAIN_MONEY = "rmy";		//剩余金额
		public static final String MONEY_MONEY = "my";				//金额变动
	    public static final String MONEY_DESCRIBE = "ds";				//说明
		public static final String MONEY_DATE = "dt";				//日期
		public static final String MONEY_IS_LAST = "lstp";			//数据是否为最后一页
		
		//分享 点击打开webview
		public static final String SHARE_TYPE = "tp";	//分享类型
		public static final String SHARE_OID = "oid";	//订单编号
		public static final String SHARE_OT = "ot";	//团编号
		
		//积分变动记录
		public static final String INTEGRAL_LIST = "_plst";			//积分变动列表
		/**
		 * Points records share "ds", "dt" and "lstp" with the money records above. Code that reads
		 * one kind of record can read the other with the same key set.
		 */
		public static final String INTEGRAL_PICTURE = "tp";			//图片
		public static final String INTEGRAL_DESCRIBE = "ds";		//描述
		public static final String INTEGRAL_DATE = "dt";			//日期
		public static final String INTEGRAL_NUMBER = "pts";			//总积分
		public static final String INTEGRAL_IS_LAST = "lstp";		//数据是否为最后一页
		
		//开团通知-服务器参数
		public static final String PUSH_ORDER_MSG = "pom";			//订单消息  服务端使用  传入  0或1	
		/**
		 * These three keys are sent to the server. The existing comments give the values "0" or
		 * "1", and "1" for immediate sending.
		 */
		public static final String PUSH_ACTIVITY_MSG = "pam";		//活动消息	 服务端使用  传入  0或1	
		public static final String SEND_MSG_IMMEDIATELY = "sm";		//立即发送消息  服务端使用  传入  1（其他） 	
		
		//统一参数
		public static final String GENERAL_PAGE_INDEX = "pi";		//页面索引(第几页 起始：1，例：1，2，3..)
		public static final String GENERAL_PAGE_SIZE = "ps";		//页面大小（每页数据条数，例如20）
		public static final String GENERAL_TNUM  = "tnum";			//金额变动或积分变动返回总条数
		/**
		 * GENERAL_LSTP_NO and GENERAL_LSTP_YES are the strings "0" and "1". A "lstp" value should
		 * be compared to them with equals().
		 */
		public static final String GENERAL_LSTP = "lstp";			//是否为最后一页
		public static final String GENERAL_LSTP_NO = "0";			//否
		public static final String GENERAL_LSTP_YES = "1";			//是
		
		//省市区划相关
		public static final String AREAID = "city";					//市和区的对应数组  保存在文件里面方便WebView调用
		public static final String AREA_CHILD = "child";			//区的子区域列表
 		public static final String AREA_CODE = "area_code";			//区域代码
 		public static final String AREA_NAME = "area_name";			//区域名称
 		public static final String AREA_NAME_FULL = "area_full_name";		//区域完整名称
 		public static final String AREA_DELIVERY_RANGE = "delivery_note";	//配送范围
 		
 		//通用地址相关信息
 		public static final String DELIVERY_ADDRESS_NAME = "pes";				//收货人
 		public static final String DELIVERY_ADDRESS_PHONE ="pho";				//手机
 		public static final String DELIVERY_ADDRESS_AREANAME = "an";			//区域名称
 		public static final String DELIVERY_ADDRESS_ADDRESS = "addr";			 //收货地址
 		public static final String DELIVERY_ADDRESS_AREAOCDE = "ac";						//区域代码
 		public static final String DELIVERY_ADDRESS_DEFAUIT = "def";			 //是否是默认地址
 		public static final String DELIVERY_ADDRESS_DELIVERYRANGE ="dnt";		 //配送范围
 		public static final String DELIVERY_ADDRESS_ID = "aid";		 //地址ID 
		/**
		 * This int sits among the String keys. It is 5000, which is distinct from the request
		 * codes declared at the end of this class (10, 20, 100, 1000, 2000, 3000, 4000). A result
		 * can therefore be routed by request code without clashes.
		 */
		public static final int REQUEST_CODE_FOR_ADD_ADDRESS = 5000; 
		
		//用户相关
		public static final String USER_NOTICE_READ_STATE = "nrs";	//读取状态，1未读2已读
		
		/**
		 * The account, nickname, money, points, image, gender and birthday keys below are read
		 * from inside the "_mbi" object.
		 */
		public static final String USER_INFO = "_mbi";				//用户个人信息 key
		public static final String USER_INFO_ACCOUNT = "acc";		//用户的电话号码
		public static final String USER_INFO_NIK = "nik";			//用户的昵称
		public static final String USER_INFO_MONEY = "mmy";			//用户的金额
		public static final String USER_INFO_INTEGRAL = "mps";		//用户的积分
		public static final String USER_INFO_IMG = "img";			//用户的头像
		public static final String USER_INFO_GE = "ge";				//用户的性别
		public static final String USER_INFO_BTH = "bth";			//用户的生日
		
		/**
		 * These keys are one to three letters. "t" and "c" are short and generic, so they are easy
		 * to mix up with other single-letter fields.
		 */
		public static final String USER_SIGN_PW = "pw";				//登录密码
		public static final String USER_SIGN_T = "t";				//手机号
		public static final String USER_SIGN_C = "c";				//验证码
		public static final String USER_SIGN_NPW = "npw";			//新密码
		public static final String USER_SIGN_RAC = "rac"; 			//推荐人
		
		
		/**
		 * Switch states are the strings "1" and "0", not booleans and not "Y"/"N".
		 */
		public static final String USER_SETTINGS = "_msi";		//用户设置key
		public static final String SETTING_STATE_ON = "1";			//设置按钮是打开状态
		public static final String SETTING_STATE_OFF = "0";			//设置按钮是关闭状态
		
		/**
		 * "Y"/"N" is a separate yes/no convention from the "1"/"0" switch states. Fields such as
		 * "swjn", "swkn", "cem" and "cgo" are documented with Y/N.
		 */
		public static final String STAUTS_YES = "Y";				//常用状态是
		public static final String STAUTS_NO = "N";				//常用状态否
		/**
		 * VT_TYPE values "1" and "2" overlap with the EVALUATE_TYPE values below. They are
		 * separate code sets and are only told apart by the field they appear in.
		 */
		public static final String VT_TYPE_DYMMODULE = "1"; 		//动态模块
    	public static final String VT_TYPE_EVALUATE = "2"; 		//评价模块

		
		//活动相关信息
		public static final String ACTIVITY_TYPE = "act";					//活动类型
		/**
		 * The activity type codes below are the ints 0 to 4, each distinct, while the key names
		 * beside them are Strings.
		 */
		public static final String ACTIVITY_ID = "acid";					//活动ID 
		public static final int ACTIVITY_TYPE_URL = 0; //网页
		public static final int ACTIVITY_TYPE_LIST = 1; //活动列表
		public static final int ACTIVITY_TYPE_DETAIL = 2; //活动商品详情
		public static final int ACTIVITY_TYPE_NOACTION = 3; //活动商品暂无操作
		public static final int ACTIVITY_TYPE_SHOW = 4; //秀列表
		public static final String ACTIVITY_NAME = "acn";					//活动名称
		public static final String ACTIVITY_URL = "acu";					//活动Url
		
		/**
		 * Activity list, goods list, display map and detail map are four separate keys. "glst" has
		 * no underscore and so differs from GOODS_LIST "_glst".
		 */
		public static final String ACTIVITY_LIST = "_aclst";	//活动列表   
		public static final String ACTIVITY_GOODS_LIST = "glst";		//活动商品列表
		public static final String ACTIVITY_GOODS_SHOW = "acmap";  //活动商品显示
		public static final String ACTIVITY_GOODS_DETAIL = "gmap";  //活动商品详情
		
		public static final String ACTIVITY_PICTURE = "acp";		//活动图片
		public static final String ACTIVITY_SEQ = "acq";			//活动顺序
		
		
		
		//商品周期对象
		public static final String	SID = "sid";					//商品记录编号
		/**
		 * GOODS_IDS holds several ids joined by commas, so it must be split on "," to get each id.
		 */
		public static final String	GOODS_ID = "gid";				//商品编号		
		public static final String	GOODS_IDS = "gids";				//商品编号组合 逗号分隔
		
		/**
		 * "show" is also MAIN_ON_SHOW. The same word serves as a trade-info type and as a main tab
		 * name.
		 */
		public static final String	GT_TYPE_SHOW = "show";			//交易信息的类型标识   显示
		public static final String	GT_TYPE_MSG = "msg";			//交易信息的类型标识   消息	
		
		//商品对象
		public static final String	GOODS_LIST = "_glst";			//商品对象key
		public static final String 	GOODS_GROUP_LIST = "_g"; 		//时间组列表
		/**
		 * The group types are documented as 0 to 6. The key is "gtp", not GOODS_TYPE "gt".
		 */
		public static final String 	GOODS_GROUP_TYPE = "gtp"; 		//时间组类型 0:正常销售状态 1：未开团微闪购  2：已开团微闪购 3：已过期的微闪购  4：补充在售状态 5: 抢购 6时间组过期 
		public static final String 	GP_GOODS_LIST_URL = "gp_goods_list_url"; 		//商品list页 跳转图片链接地址
		public static final String 	GP_GOODS_DETAIL_URL = "gp_goods_detail_url"; 		//商品详情页 跳转图片链接地址
		public static final String 	GP_MINE_LIST_URL = "gp_mine_list_url"; 		//商品list页 跳转图片链接地址
		public static final String 	GP_MINE_DETAIL_URL = "gp_mine_detail_url"; 		//商品详情页 跳转图片链接地址
		
		/**
		 * These strings name the five main tabs. Each is compared as an exact lowercase string.
		 */
		public static final String 	MAIN_ON_GROUP = "group"; 		//首页
		public static final String 	MAIN_ON_FRUIT = "fruit"; 		//水果页
		public static final String 	MAIN_ON_SHOW = "show"; 		//秀页面
		public static final String 	MAIN_ON_MY = "my"; 		//我的
		public static final String 	MAIN_ON_SHOPPINGCHART = "shoppingchart"; 		//购物车
		 
		public static final String	GOODS_NAME = "gn";				//商品名称
		public static final String	GOODS_SHORT_NAME = "sgn";		//商品短名称
		/**
		 * "sta" is also ORDER_STATUS. Goods status and order status are read with the same key
		 * from different objects, and their value codes differ.
		 */
		public static final String	GOODS_STA = "sta";		//商品状态 0:正常销售状态 1： 缺货登记   2：抢购 3：商品已下架  4：开团通知 
		public static final String	GOODS_STOCK_QUANTITY = "sqty";	//商品库存数量 
		public static final String	GOODS_TYPE = "gt";				//商品种类分组 例如：00001
		public static final String	GOODS_UNIT = "unit";				//商品单位
		public static final String	GOODS_DESCRIBE = "gds";			//商品描述
		public static final String	GOODS_DEFAULT_IMG_URL = "gp";	//商品默认图片路径
		public static final String 	GOODS_PRICEOFF_REMIND_STAUTS = "swjn"; //降价通知是否开启，Y,N
		public static final String	GOODS_RECTANGULAR_IMG_URL = "pgp";	//商品矩形图片路径 
		public static final String	GOODS_MARKET_PRICE = "mp";		//商品市场价
		public static final String	GOODS_ORIGINAL_PRICE = "op";	//商品原价  划线部分
		/**
		 * "sp" is also GOODS_SHARE_PICTURE and RECHARGE_SALE_PRICE, so its meaning depends on the
		 * object it is read from.
		 */
		public static final String	GOODS_CM_PRICE = "sp";			//商品销售价格
		/**
		 * "dm" is also ORDER_VOUCHERS_GROUP_LISTITEM_DM and RECHARGE_DENOMINATION_MONEY.
		 */
		public static final String	GOODS_DISCOUNTOFF_MONEY = "dm";	//商品优惠金额
		public static final String	GOODS_SALE_REMAIN_DAY = "rtm";	//销售商品剩余天数
		public static final String	GOODS_SALE_BEGIN_DATE = "sbd";	//销售商品开始销售日期
		public static final String	GOODS_SALE_END_DATE = "sed";	//销售商品结束销售日期
		public static final String	GOODS_START_REMIND_STAUTS = "swkn"; //开团提醒是否开启，Y,N
		/**
		 * "st" is also GOODS_SHARE_TITLE. The documented sale types run from 1 to 4.
		 */
		public static final String	GOODS_SALE_TYPE = "st";			//销售商品类型1闪购 2报名团 3未报名团 4往期微闪购
		public static final String	GOODS_START_AMOUNT = "slea";	//开团数量
		public static final String 	GOODS_IMG_STAUTS_URL = "tico"; //商品状态默认图片
		public static final String 	GOODS_MODULE_ID = "mid"; //商品模块ID
		public static final String 	GOODS_LIMIT_AMOUNT = "slmt"; //限购数量 若未设置限购，该参数为0
		public static final String 	GOODS_QTY = "qty"; //商品数量
		
		
		//优惠活动标识  通用
		public static final String	GOODS_FLAG = "_flags";			//商品优惠活动标识列表key   对象是对应一个key为gmap的最简单的商品对象另外加了标识对象
		/**
		 * Each flag entry carries its own "fid" and "fico" beside the goods fields.
		 */
		public static final String	GOODS_FLAG_ID = "fid";	//商品优惠标识编号
		public static final String	GOODS_FLAG_IMG_URL = "fico";	//商品优惠标识图片路经  

		
		//商品分享分页对象
		public static final String	GOODS_SHARE_INFO = "_s";			//商品分享分页对象key值
		/**
		 * The share object "_s" reuses "st" and "sp", which are also the sale type and the selling
		 * price in a goods object.
		 */
		public static final String	GOODS_SHARE_TITLE = "st";			//商品分享标识
		public static final String	GOODS_SHARE_CONTENT = "sc";			//商品分享内容
		public static final String	GOODS_SHARE_PICTURE = "sp";			//商品分享图片
		public static final String	GOODS_SHARE_URL = "sl";				//商品分享链接			
		
		//商品图片对象
		public static final String	GOODS_IMAGES = "_image";		//商品图片对象列表
		public static final String	GOODS_IMAGES_URL = "url";		//商品图片url
		public static final String	GOODS_IMAGES_SEQ = "seq";		//商品图片顺序
		
		//商品限制
		public static final String	GOODS_CAN_ADD_SHOPPINGCHART = "cas";	//判断是否能加入购物车   包含子属性 result

		/**
		 * Goods attributes are stored as a list of key/value pairs under "_attr", read through the
		 * literal field names "key" and "value".
		 */
		public static final String	GOODS_PARAMS = "_attr";			//商品属性		
		public static final String	GOODS_PARAMS_KEY = "key";		//商品属性key
		public static final String	GOODS_PARAMS_VALUE = "value";	//商品属性值
		
		/**
		 * "_clst" is also MONEY_LIST, and "cot" and "dt" below are shared with notices and money
		 * records.
		 */
		public static final String GOODS_EVALUATES = "_com";		//商品评论对象
		public static final String GOODS_EVALUATES_LIST = "_clst";				//评论列表
		public static final String GOODS_EVALUATES_NUM = "cc";					//评论数量
		
		public static final String GOODS_EVALUATE_ID = "cid";	//商品评论ID
		public static final String GOODS_EVALUATE_NICNAME = "mn";	//商品评论昵称
		public static final String GOODS_EVALUATE_DESC = "cot";		//商品评论内容
		public static final String GOODS_EVALUATE_TIME = "dt";		//商品评论时间
		public static final String GOODS_EVALUATE_GRADE = "ra";		//商品评论等级
		
		/**
		 * The evaluate type codes are "1", "2" and "3" as strings, with goods as "1".
		 */
		public static final String EVALUATE_TYPE_GIFTBOX = "2";// 礼盒评价
		public static final String EVALUATE_TYPE_GOODS = "1";// 基础的是1 包括首页里面杂七杂八的 甜品新品 饮品 热门
		public static final String EVALUATE_TYPE_ORDER = "3";// 订单评价
		
		/**
		 * "_rplst" holds the list of replies attached to a comment.
		 */
		public static final String GOODS_EVALUATE_EXPLAIN_LIST = "_rplst";	//商品评论对象
		//订单推送 关键字
		public static final String POINT_PUSH_CID = "CID"; //评论ID
		/**
		 * The push keys are upper case. Since string comparison is case-sensitive, "SID" and "CID"
		 * do not match the lower-case "sid" and "cid" used elsewhere.
		 */
		public static final String POINT_PUSH_SID = "SID"; //记录ID
		public static final String POINT_PUSH_UID = "UID"; //ACID 用户ID
		public static final String POINT_PUSH_DT = "DT"; //推送时间   
		
		//搜索
		public static final String 	GOODS_PROMOTION_NAME = "pn"; 			//活动名称
		public static final String 	GOODS_MONTH_SALE_COUNT = "ms"; 			//月销量
		
		//购物车对象
		public static final String	SHOPPING_CHART_INFO = "_sci";			//购物车信息对象key
		
		/**
		 * "_glst" is also GOODS_LIST, so the cart's goods list uses the same key as a plain goods
		 * list.
		 */
		public static final String	SHOPPING_CHART_INFO_LIST = "_glst";		//购物车列表对象key
		public static final String	SHOPPING_CHART_INFO_GMAPS = "_gmaps";		//购物车商品信息对象列表 key 
		public static final String	SHOPPING_CHART_INFO_DPINFO = "fgmsg";		//购物车达佩提示信息 
		public static final String	SHOPPING_CHART_INFO_TMY = "tmy"; 			//购物车商品总价格
		
		/**
		 * Each group map key has a matching list key with the same suffix: "_gmap_00000" pairs
		 * with "_glst_00000", and 00001 and 00002 follow the same pattern.
		 */
		public static final String	SHOPPING_CHART_INFO_GMAPS_00000 = "_gmap_00000";		//普通商品
		public static final String	SHOPPING_CHART_INFO_GMAPS_00000_GLIST_00000 = "_glst_00000";		//普通商品列表
		public static final String	SHOPPING_CHART_INFO_GMAPS_00001 = "_gmap_00001"; 		//送券商品
		public static final String	SHOPPING_CHART_INFO_GMAPS_00001_GLIST_00001 = "_glst_00001";		//送券商品列表
		public static final String	SHOPPING_CHART_INFO_GMAPS_MAD = "mad";			//等到达到金额数
		public static final String 	SHOPPING_CHART_CAN_GENERATE_ORDER = "cgo";	//是否可以生成订单   包含子属性 result   （Y or N）
		
		public static final String	SHOPPING_CHART_INFO_NPINFO = "npinfo";			//满减信息优惠对象
		public static final String	SHOPPING_CHART_INFO_NPPMY = "nppmy";			//满减优惠的金额
		/**
		 * "pmy" is also ORDER_PAY_MONEY and ORDER_PMY. The same key carries the discount amount
		 * and the actual paid amount in different objects.
		 */
		public static final String	SHOPPING_CHART_INFO_PMY = "pmy";			//优惠的金额
		
		
		/**
		 * The gift group exists in two forms: a numbered pair ("_gmap_00002", "_glst_00002") and
		 * the "_zp" pair below.
		 */
		public static final String	SHOPPING_CHART_INFO_GMAPS_00002 = "_gmap_00002";		//赠品
		public static final String	SHOPPING_CHART_INFO_GMAPS_00002_GLIST_00002 = "_glst_00002";		//赠品列表
 		/**
 		 * The discount and gift groups pair like the numbered ones. "_gmap_yh" goes with
 		 * "_glst_yh" and amount "yhm", and "_gmap_zp" goes with "_glst_zp" and amount "zpm".
 		 */
 		public static final String 	SHOPPING_CHART_INFO_GMAPS_DISCOUNTOFF = "_gmap_yh"; //优惠
 		public static final String 	SHOPPING_CHART_INFO_GMAPS_DISCOUNTOFF_NONEY = "yhm"; //优惠金额
 		public static final String 	SHOPPING_CHART_INFO_GMAPS_DISCOUNTOFF_LIST = "_glst_yh"; //优惠列表 
 		public static final String 	SHOPPING_CHART_INFO_GMAPS_GIFT = "_gmap_zp";		//赠品 
 		public static final String 	SHOPPING_CHART_INFO_GMAPS_GIFT_MONEY = "zpm";		//赠品优惠金额
 		public static final String 	SHOPPING_CHART_INFO_GMAPS_GIFT_LIST = "_glst_zp";		//赠品列表
 		public static final String	SHOPPING_CHART_INFO_TAM = "tam"; 				//一共多少件商品发送请求时使用
 		
 		
		
 		/**
 		 * The buy type codes 0 to 3 are documented here and differ from the goods status codes
 		 * under "sta".
 		 */
 		public static final String GOODS_BUY_TYPE = "bt";				//0:正常销售  1：等通知  2：抢购中 3：下架处理
 		public static final String ORDER_TYPE = "ot";				//订单类型 参数
 		public static final String ORDER_BPC = "bpc";				//订单基础分成
 		
 		/**
 		 * "oc" is a plain key. It is not the same string as the "oc_0" to "oc_5" count keys.
 		 */
 		public static final String ORDER_CODE = "oc";				//订单单号
 		public static final String ORDER_DATE = "odt";				//订单日期 
 		public static final String ORDER_PAY_MONEY = "pmy";			//实际付款金额
 		public static final String ORDER_MY_MONEY = "_blci";			//用户余额对象
 		public static final String ORDER_MY_MONEY_UMY = "umy";			//用户余额
 		public static final String ORDER_MY_MONEY_TRMY = "trmy";		//充值金额
 		 
 	 	
 		public static final String ORDER_STATUS = "sta";			//订单状态
 		public static final String ORDER_REMARK = "msg";			//订单说明  包含terms 参数
 		public static final String ORDER_ID = "oid";				//订单ID
 		public static final String ORDER_LIST = "_olst";		    //订单列表
 		public static final String ORDER_PMY = "pmy";		    //活动优惠金额
 		public static final String ORDER_TMY = "tmy";		    //订单总金额
 		public static final String ORDER_POSTAGE = "pomy"; 			//邮费
 		public static final String ORDER_DELIVERYTIME = "rad"; 		//配送时间    
 		public static final String ORDER_RATINGBAR = "ra";				//订单评分
 		
 		//订单物流所需  字段
 		public static final String ORDER_LOG_TIME = "std"; 				//状态时间
 		/**
 		 * "apst" is also ORDER_APP_STATUS. These are two names for one wire key.
 		 */
 		public static final String ORDER_STATUS_V1_3 = "apst"; 			//订单状态
 		public static final String ORDER_LOG_DESC = "stn"; 				//状态说明
 		public static final String ORDER_LOG_LIST = "_slst"; 			//状态列表
 		public static final String ORDER_SUB_STATUS = "_sst"; 			//子状态列表
 		public static final String ORDER_SUB_STATUS_INDEX = "ssti"; 		//子状态序号
 		public static final String ORDER_SUB_STATUS_NAME = "sstn"; 		//子状态名称
 		public static final String ORDER_SUB_STATUS_NUM = "sstt"; 		//子状态数量
 		public static final String ORDER_DELIVERY_MAN = "_pman"; 		//配送人员
 		public static final String ORDER_DELIVERY_MAN_NAME = "pun"; 	//配送人员名字
 		public static final String ORDER_DELIVERY_MAN_TEL = "ptel"; 	//配送人员电话
 		/**
 		 * Pickup types are the strings "1" for delivery and "2" for self pickup.
 		 */
 		public static final String PICKUPTYPE_DELIVERY = "1";
 		public static final String PICKUPTYPE_SELF = "2";
 		public static final String ORDER_SUPPORT_PAYTYPE = "_pts"; 		//可用付款方式 1到付 2在线付款
 		public static final String ORDER_LAST_PAYTYPE = "lpt";				//上次付款方式
 		public static final String ORDER_APP_STATUS = "apst";		//APP 属性 对应订单列表页的状态参数 <0>全部 <2>代收货 <3>已签收 <4>退货申请
 		
 		//发票信息  已经签收的订单添加发票信息
 		public static final String ORDER_INVOICE = "_rcp"; 		//发票信息
		/**
		 * "isc" holds the flag for whether the order has been commented on.
		 */
		public static final String ORDER_HAS_COMMENT = "isc"; 		//是否评论过
 		
 		//抵用券 需要在购物车的时候选择
 		public static final String ORDER_VOUCHERS_LIST = "_cplst"; 			//抵用券列表
 		/**
 		 * "cids" is also ORDER_VOUCHERS_USEDIDS, ORDER_VOUCHERS_ID and ORDER_USED_VOUCHERSIDS. All
 		 * three read and write the same field.
 		 */
 		public static final String ORDER_VOUCHERS_USED = "cem"; 				//抵用券是否已使用   Y  or N
 		public static final String ORDER_VOUCHERS_USEDMONEY = "cemy"; 				//抵用券可使用额度
 		public static final String ORDER_VOUCHERS_INFO = "_cpi"; 				//抵用券介绍信息  对象处理有限大小的文字显示
 		public static final String ORDER_VOUCHERS_USEDIDS = "cids"; 				//抵用券ID数组  使用中数组长度必须是1，未使用长度不限
 		public static final String ORDER_VOUCHERS_USEDNUM = "unum"; 				//允许使用的抵用券数量
 		public static final String ORDER_VOUCHERS_ID = "cids"; 				//抵用券ID	
 		public static final String ORDER_USED_VOUCHERSIDS = "cids"; 			//已使用的抵用券ID
 		//优惠券列表数据
 		public static final String ORDER_VOUCHERS_GROUP_LIST = "coupons_list";//满件优惠活动列表
 		/**
 		 * Entries in each coupon group are read with the short keys below, such as "mcid", "bd",
 		 * "ed" and "ie".
 		 */
 		public static final String ORDER_VOUCHERS_GROUP = "coupons_group_name";
 		public static final String ORDER_VOUCHERS_GROUP_LISTITEM_ID = "mcid";
 		public static final String ORDER_VOUCHERS_GROUP_LISTITEM_ENDDATE = "ed";
 		public static final String ORDER_VOUCHERS_GROUP_LISTITEM_DM = "dm";
 		public static final String ORDER_VOUCHERS_GROUP_LISTITEM_TYPE = "type";//类型
 		public static final String ORDER_VOUCHERS_GROUP_LISTITEM_DESC = "desc";
 		public static final String ORDER_VOUCHERS_GROUP_LISTITEM_TITLE = "cn";
 		public static final String ORDER_VOUCHERS_GROUP_LISTITEM_BEGINDATE = "bd";
 		public static final String ORDER_VOUCHERS_GROUP_LISTITEM_ISEXPIRE = "ie";
 		
 		//满件活动 需要在购物车的时候选择
 		public static final String ORDER_PROMOTION_ID = "pmid"; 				//购物车活动优惠ID，“00000” 无优惠(普通优惠，不是订单满减) 其他id根据pmid值查询
 		
 		public static final String ORDER_PROMOTION_LIST = "_pmlst";//满件优惠活动列表
 		
 		public static final String ORDER_PROMOTION_LISTITEM_NAME = "pmn";//满减活动名称
 		/**
 		 * "pmid" is also ORDER_PROMOTION_ID and ORDER_USED_PROMOTIONID. The documented value
 		 * "00000" means no promotion.
 		 */
 		public static final String ORDER_PROMOTION_LISTITEM_ID = "pmid";//满减活动ID
 		public static final String ORDER_PROMOTION_LISTITEM_PCMY = "pcmy";//该商品参与满减订单满减多少钱
 		public static final String ORDER_PROMOTION_LISTITEM_USED = "used";//满减应用Y/N 后台计算
 		public static final String ORDER_USED_PROMOTIONID = "pmid"; //购物车活动优惠ID，“00000” 无优惠(普通优惠，不是订单满减) 其他id根据pmid值查询
 		
 		//购物车下单
 		public static final String ORDER_USE_MYMONEY = "iummy"; 		//是否使用余额抵扣  值：Y or N
 		/**
 		 * ORDER_ISUSE_INTEGRAL and ORDER_USE_INTEGRAL are both "iups", so the yes/no flag and the
 		 * amount to use share one field.
 		 */
 		public static final String ORDER_ISUSE_INTEGRAL = "iups"; 		//是否使用积分  值：Y  or N
 		public static final String ORDER_USE_INTEGRAL = "iups";		//使用积分数量
 		
 		//积分使用
 		public static final String ORDER_INTEGRAL_INFO = "_psi";			//积分对象信息
 		public static final String ORDER_INTEGRAL_TOTAL = "tps";			//总的积分  对应_psi对象
 		/**
 		 * "ups" is the key for both the points the user asks to use and the points the server
 		 * settles on.
 		 */
 		public static final String ORDER_INTEGRAL_USE = "ups";				//使用积分
 		public static final String ORDER_INTEGRAL_USED = "ups";				//使用积分 后台根据门槛计算的使用积分  
 		public static final String ORDER_INTEGRAL_USED_FORMONEY = "pemy";	//使用积分抵用金额 对应 ups
 		public static final String ORDER_INTEGRAL_USE_REMAINMONEY = "rpmy";//使用积分抵用后剩余金额    后台计算
 		
 		//余额判断 
 		public static final String ORDER_ISUSE_MYMONEY = "iummy"; 		//是否使用余额抵扣  值：Y or N
 		/**
 		 * "ublc" holds the amount of balance used. The flag for using the balance is "iummy", the
 		 * same string as ORDER_USE_MYMONEY.
 		 */
 		public static final String ORDER_MYMONEY_USED = "ublc";			//使用余额多少钱?	
 		
 		public static final String ORDER_GOODS_ID = "gid";				//订单对应的商品ID
 		public static final String ORDER_GOODS_COMMENT = "gc";				//订单商品评价信息
 		public static final String ORDER_GOODS_COMMENT_LIST = "_gclst";				//订单商品评价信息列表
 		
 		public static final String PAY_TYPE_ID = "pt";				//付款方式
 		/**
 		 * "rad" is also ORDER_DELIVERYTIME, while ORDER_ARRIVE_DATE uses the different key "adt".
 		 */
 		public static final String ORDER_ARRIVE_DATA = "rad"; 			//预计到货时间
		public static final String ORDER_ARRIVE_DATE = "adt"; 			//预计到货日期
 		public static final String ORDER_ARRIVE_DATA_LIST = "_rads"; 			//配送时间列表 
 		public static final String ORDER_ADDRESS = "_ads";			//地址信息
 		
 		//支付方式列表
 		public static final String PAY_TYPE_ONDELIVERY = "_ptlst1";	//货到付款支付方式列表key    支持的支付方式只会出现其中一种
 		/**
 		 * The two payment method lists use separate keys. The comment above says only one of them
 		 * appears at a time.
 		 */
 		public static final String PAY_TYPE_ONLINE = "_ptlst2";		//在线付款支付方式列表key
 		
 		//支付结果
 		public static final String ORDER_PAY_RESULT = "rst";		//支付是否成功Y，N
 		public static final String ORDER_PAY_BACK_STR = "prv";		//失败原因
 		/**
 		 * The two payment parameter objects are separate maps. The second one is read field by
 		 * field with the keys below, from "appid" through "sign".
 		 */
 		public static final String ORDER_PAY_ALIPAY = "ali_pm";		//支付宝支付参数 key
 		public static final String ORDER_PAY_ALIPAY_STR = "ostr";	//支付宝参数字符串
 		public static final String ORDER_PAY_WX = "wx_pm";			//微信支付参数key
 		public static final String ORDER_PAY_WX_APPID ="appid";		//应用id
 		public static final String ORDER_PAY_WX_PACKAGE ="pag";		//文本值
 		public static final String ORDER_PAY_WX_PARTNERID ="partid";//商户号
 		public static final String ORDER_PAY_WX_PREPAYID ="ppid";	//预支付ID
 		public static final String ORDER_PAY_WX_NONCESTR ="nons";	//随机串
 		public static final String ORDER_PAY_WX_TIMESTAMP ="tsp";	//时间戳
 		public static final String ORDER_PAY_WX_SIGN ="sign";		//签名
 		
 		
 		/**
 		 * The count suffix matches an order list status code: "oc_0" is all, "oc_2" awaiting
 		 * receipt, "oc_3" signed, "oc_4" return requested, and "oc_5" cancelled.
 		 */
 		public static final String ORDER_COUNT_0 = "oc_0";			//全部
 		public static final String ORDER_COUNT_2 = "oc_2";			//代收货
 		public static final String ORDER_COUNT_3 = "oc_3";			//已签收
 		public static final String ORDER_COUNT_4 = "oc_4";			//退货申请	
 		public static final String ORDER_COUNT_5 = "oc_5";			//	已取消	
 	
 		/**
 		 * "lpt" is also ORDER_LAST_PAYTYPE.
 		 */
 		public static final String LAST_PAY_TYPE = "lpt";			//上次选择的支付方式 
 		//汇总统计对象
 		public static final String ORDER_BUILD_GOODSES = "_gds";//订单中商品汇总列表
 		/**
 		 * "pt" is also PAY_TYPE_ID and RECHARGE_PAY_TYPE.
 		 */
 		public static final String ORDER_BUILD_PAYTYPE = "pt";  	//订单中的支付方式
 		public static final String ORDER_SMY = "smy";           	//不带优惠券价格
 		public static final String ORDER_DISCOUNTED_MONEY = "dsmy"; 	//已优惠金额 只是信息参考 
		
 		//充值相关 
 		public static final String RECHARGE_CARD_PSW = "cpwd";			//充值卡密码 
 		/**
 		 * The recharge keys reuse "dm", "sp" and "pt" from goods and order objects.
 		 */
 		public static final String RECHARGE_DENOMINATION_MONEY = "dm"; 	//充值卡面值
 		public static final String RECHARGE_SALE_PRICE = "sp"; 					//充值卡售价 
 		public static final String RECHARGE_PAY_TYPE = "pt"; 				//充值卡支付方式
 		public static final String RECHARGE_ID = "rcid"; 					//充值ID
 		
 		/**
 		 * Latitude and longitude are sent as two separate fields.
 		 */
 		public static final String LAT = "lat"; 	//纬度 	
 		public static final String LNG = "lng"; 	//经度
 		
		//订单详情请求成功后的界面跳转参数
		public static final int RESULT_CODE_FOR_CANCEL_ORDER_SUCCESS = 0;
		/**
		 * Several result codes share the value 0: cancel success, evaluate success,
		 * RESULTCODE_SUCCESS and RESULT_CODE_FOR_SUCCESS. A result of 0 alone does not show which
		 * flow finished, so the request code must be checked as well.
		 */
		public static final int RESULT_CODE_FOR_EVALUATE_ORDER_SUCCESS = 0;
		public static final int RESULTCODE_CANCEL = -1;
		public static final int RESULTCODE_SUCCESS = 0;
		public static final int REQUEST_CODE_FOR_CANCEL_ORDER = 10;
		public static final int REQUEST_CODE_FOR_EVALUATE_ORDER = 20;
		public static final int REQUEST_CODE_FOR_LOGIN = 100;
		public static final int REQUEST_CODE_FOR_ADD_COMMENT = 1000; 
		public static final int REQUEST_CODE_FOR_REPLY_COMMENT = 2000; 
		public static final int REQUEST_CODE_FOR_ADD_TOPIC = 3000; 
		public static final int REQUEST_CODE_FOR_NEW_COMMENT = 4000; 
		public static final int RESULT_CODE_FOR_SUCCESS = 0;
	}
	
	/**
	 * These are the operation names "add", "del" and "edit", compared as lowercase strings.
	 */
	public static class OperateTypes{
		public static final String ADD = "add";
		public static final String DEL = "del";
		public static final String EDIT = "edit";
	}
	//购物车无网络时请求失败后的参数
	public static class ShoppingChartRDT{
		/**
		 * "RDT" is the key, and "normal" and "simple" are the two values stored under it.
		 */
		public static final String KEY = "RDT";
		public static final String NORMAL = "normal";
		public static final String SIMPLE = "simple";
	}
	
	/**
	 * DAPEI "00011" and PINGDAN "00008" equal the codes in ModuleSection, but SPECIAL differs:
	 * "00009" here and "00014" there. Do not mix the two sets for that code.
	 */
	public static class GoodsTypeSection{
		public static final String	SALE_NOW = "00001";				//现售商品
		public static final String	SALE_PRE = "00002";				//预售商品
		public static final String	SALE_GIFTBOX_GROUP = "00007";	//礼盒预订
		public static final String  SALE_PINGDAN = "00008";//拼单
		public static final String  SALE_SPECIAL = "00009";//特卖
		public static final String  SALE_DAPEI = "00011";//达佩
	}
	
	public static class ModuleSection{
		public static final String  SECTION_DAPEI = "00011";//达佩
		public static final String  SECTION_PINGDAN = "00008";//拼单
		public static final String  SECTION_SPECIAL = "00014";//特卖
		
		
		/**
		 * The codes "00101" and "00102" are five-digit strings, so the leading zeros are
		 * significant and the values must stay strings.
		 */
		public static final String SECTION_COMMON_GOODS = "00101";	//普通商品
		public static final String SECTION_GIFTBOX_CARD = "00102";	//礼盒商品
		
	}
	
	/**
	 * "1" and "0" are strings here, so compare them with equals().
	 */
	public static class GoodsListWithActivity{
		public static final String YES = "1";
		public static final String NO = "0";
	}

	/**
	 * The order states run from 1 to 6 and use different numbering from the list query codes. For
	 * example, 3 is signed here, finished in OrderListQueryCondition, and returning in
	 * OrderListQueryConditionV1_3.
	 */
	public static class OrderState{
		public static final int NOPAY = 1;
		public static final int WAIT_RECEIPT = 2;
		public static final int SIGNED = 3;
		public static final int PART_SIGNED = 4;
		public static final int CANCELED = 5;  
		public static final int DRAWBACK = 6;  
	}
	
	/**
	 * The EVALUATE constant's value is "LOCALEVALUATE", not "EVALUATE", so match on the value
	 * rather than the name.
	 */
	public static class GoodsDetailTarget{
		public static final String DESCRIBE = "DESCRIBE";
		public static final String DETAIL = "DETAIL";
		public static final String EVALUATE = "LOCALEVALUATE";
	}
	
	//通过栏目ID判断跳转那个模块的的商品详情
	public static class GoodsDetailType{
		/**
		 * These are upper-case words compared as exact strings, and they pick which module's goods
		 * detail to open.
		 */
		public static final String SPECIAL = "SPECIAL";//特卖
		public static final String GIFTBOX = "GIFTBOX";//礼盒预订
		public static final String PINGDAN = "PINGDAN";//拼单
		public static final String GOODS = "GOODS";//普通商品
		public static final String SHOWTAG = "SHOWTAG";//秀模块
	}
	
	public static class OrderListQueryCondition{
		/**
		 * This older query set fetches 3 orders per page, while the V1_3 set fetches 10.
		 */
		public static final int ORDER_GET_LIST_PAGE_SIZE = 3;
		
		public static final int ORDER_GET_LIST_TYPE_ALL = 0;
		public static final int ORDER_GET_LIST_TYPE_NOPAY = 1;
		public static final int ORDER_GET_LIST_TYPE_WAIT_RECEIPT = 2;
		public static final int ORDER_GET_LIST_TYPE_FINISHED = 3;
		public static final int ORDER_GET_LIST_TYPE_RETURNING = 4;
	}
	
	public static class OrderListQueryConditionV1_3{
		/**
		 * The V1_3 codes skip 1 and run 0, 2, 3, 4 and 5. They are not interchangeable with the
		 * older set, where 2 means awaiting receipt and 4 means returning.
		 */
		public static final int ORDER_GET_LIST_PAGE_SIZE = 10;
		
		public static final int ALL = 0;
		public static final int WAIT_EVALUATE = 2;
		public static final int RETURNING = 3;
		public static final int PICKUP = 4;
		public static final int WAIT_RECEIPT = 5;
	}

	public static class TimerGoodsStauts{
		/**
		 * These statuses are lowercase strings compared with equals().
		 */
		public static final String OPENING = "opening";				//开团中
		/**
		 * NULL is the four-letter string "null", not a null reference. A status field that is
		 * actually null does not equal it.
		 */
		public static final String NULL = "null";					//整个商品已经下架
		public static final String NO_OPEN = "no_open";				//没开通
		public static final String CLOSED = "closed";				//闭团
	}
}
