/*
 * Logged-in member profile that extends BaseObject for its Id: account code, nickname, avatar URL,
 * birthday, sex, points and balance.
 */
package com.elrilor.xxgy.entitys;

/**
 * 登录会员信息
 */
public class User extends BaseObject {
	private static final long serialVersionUID = 1L;

	private String userCode;// 账号（手机号）
	private String nickName;
	private String imgUrl;
	private String birthday;
	private int sex;
	private int integral;// 积分
	private String memberMoney;// 余额

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Birthday and sex can only be set; this class has no getter that reads them back.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getMemberMoney() {
		return memberMoney;
	}

	public void setMemberMoney(String memberMoney) {
		this.memberMoney = memberMoney;
	}
}
