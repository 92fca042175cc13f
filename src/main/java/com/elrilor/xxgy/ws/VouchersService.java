/*
 * Wraps three coupon web-service calls. Each static method turns a relative endpoint path into a
 * full URL with BusinessFunction.getFullWSUrl, then passes the caller's parameter map to a new
 * DefaultServiceHandler; no state is shared between calls.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

/**
 * 优惠券
 */
public class VouchersService {

    /**
     * These are relative paths, resolved to full URLs on every call.
     */
    private static final String GET_VOUCHERS_LIST_URL = "Coupons/GetMemberCouponsListV2";

    private static final String EXCHANGE_VOUCHERS_URL = "Coupons/CodeActivate4Coupons";

    private static final String CLEAR_EXPIRE_VOUCHERS_URL = "Coupons/DeleteExpCoupons";

    /**
     * 获取优惠券列表
     *
     * @param params 参数键值对
     * @throws Exception 请求失败时
     */
    public static Map<String, Object> GetVouchersList(Map<String, String> params) throws Exception {
        String url = BusinessFunction.getFullWSUrl(GET_VOUCHERS_LIST_URL);
        // A new handler is built per call, so calls share no handler state.
        return new DefaultServiceHandler<>().QueryMapString(url, params);
    }

    /**
     * 兑换优惠券
     *
     * @param params 参数键值对
     * @throws Exception 请求失败时
     */
    public static Map<String, Object> ExchangeVouchers(Map<String, String> params) throws Exception {
        String url = BusinessFunction.getFullWSUrl(EXCHANGE_VOUCHERS_URL);
        return new DefaultServiceHandler<>().QueryMapString(url, params);
    }

    /**
     * 删除过期的优惠券
     * @throws Exception 请求失败时
     */
    public static Map<String, Object> ClearExpireVouchers(Map<String, String> params) throws Exception {
        String url = BusinessFunction.getFullWSUrl(CLEAR_EXPIRE_VOUCHERS_URL);
        // Uses Execute, unlike the other two methods, which use QueryMapString.
        return new DefaultServiceHandler<>().Execute(url, params);
    }
}
