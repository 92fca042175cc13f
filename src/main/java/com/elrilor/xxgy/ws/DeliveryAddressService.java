/*
 * Wraps the delivery-address endpoints on DefaultServiceHandler, each posting Conditions to its
 * own path. The address list comes back as a string map, and the default address is converted to a
 * DeliveryAddress. An edit returns the raw data string through QueryString, and delete and
 * set-default return only the result and message through Execute. Add sends an edit flagged with
 * ot=1.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.jsonconverter.DeliveryAddressJsonConverter;

import java.util.Map;

public class DeliveryAddressService {

    private static final String GET_ALL_DELIVERY_ADDRESS_URL = "memberAddress/GetAddressListV3";
    private static final String GET_DEFAULT_DELIVERY_ADDRESS_URL = "memberAddress/GetDefaultAddress";
    private static final String DELETE_DELIVERY_ADDRESS_URL = "memberAddress/DeleteAddress";
    private static final String SET_DEFAULT_DELIVERY_ADDRESS_URL = "memberAddress/SetDefaultAddress";
    private static final String EDIT_DELIVERY_ADDRESS_URL = "memberAddress/EditAddressV3";

    public static Map<String, Object> GetAllAddress(
            Map<String, String> Conditions) throws Exception {
        DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
        return handler.QueryMapString(
                BusinessFunction.getFullWSUrl(GET_ALL_DELIVERY_ADDRESS_URL),
                Conditions);
    }

    public static Map<String, Object> QueryDefault(
            Map<String, String> Conditions) throws Exception {

        DefaultServiceHandler<DeliveryAddress> handler = new DefaultServiceHandler<DeliveryAddress>();
        return handler.QuerySingleObj(
                BusinessFunction.getFullWSUrl(GET_DEFAULT_DELIVERY_ADDRESS_URL),
                Conditions, new DeliveryAddressJsonConverter());
    }

    public static Map<String, Object> Edit(
            Map<String, String> Conditions) throws Exception {
        DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
        // QueryString leaves "data" as the raw server string for every result code.
        return handler.QueryString(
                BusinessFunction.getFullWSUrl(EDIT_DELIVERY_ADDRESS_URL),
                Conditions);
    }

    /**
     * 新增地址：没有单独的新增接口，用编辑接口并以 ot=1 表示新增，data 为新地址 id。
     */
    public static Map<String, Object> Add(
            Map<String, String> Conditions) throws Exception {
        // Writes into the caller's map, so Conditions must be mutable, and the caller sees ot=1
        // after the call.
        Conditions.put("ot", "1");
        return Edit(Conditions);
    }

    public static Map<String, Object> Del(
            Map<String, String> Conditions) throws Exception {
        DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
        return handler.Execute(
                BusinessFunction.getFullWSUrl(DELETE_DELIVERY_ADDRESS_URL),
                Conditions);
    }

    public static Map<String, Object> SetDefault(
            Map<String, String> Conditions) throws Exception {
        DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
        return handler
                .Execute(BusinessFunction
                                .getFullWSUrl(SET_DEFAULT_DELIVERY_ADDRESS_URL),
                        Conditions);
    }

}
