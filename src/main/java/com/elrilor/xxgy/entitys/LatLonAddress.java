/*
 * An address resolved from a location: full address text, area and city codes, a delivery-area
 * flag that defaults to true, and parts from province down to street number.
 */
package com.elrilor.xxgy.entitys;

public class LatLonAddress extends BaseObject {
    public String Address = "";
    public String AreaCode = "";
    public String CityCode = "";
    public boolean InDeliveryArea = true;

    public String Province = "";
    public String City = "";
    public String District = "";
    public String Street = "";//道路
    public String StreetNumber = "";//门牌号
}
