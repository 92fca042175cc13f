/*
 * One city entry with its code, display name, availability flag and message, pickup flag and an
 * optional redirect URL.
 */
package com.elrilor.xxgy.entitys;

public class BizCity extends BaseObject {
    private static final long serialVersionUID = -4370583162992758920L;

    public String AreaCode;
    public String FormatAreaName;
    public boolean IsAvailabel;
    public String Msg;
    public boolean HasPickUp;
    public boolean NeedChangeCity;
    public String Url;

}
