/*
 * A member's account, nickname, image URL and attention flag; the flag is a boxed Boolean starting
 * false.
 */
package com.elrilor.xxgy.entitys;

public class Member extends BaseObject {
    public Member() {

    }

    public String MemberAccount = "";
    public String MemberNicName = "";
    public String MemberImageUrl = "";
    public Boolean IsAttention = false;
}
