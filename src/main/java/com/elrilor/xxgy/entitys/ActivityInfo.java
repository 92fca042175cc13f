/*
 * Holds one activity as ActivityInfoJsonConverter builds it from server JSON: name, picture URL,
 * type, sequence number, link URL, and either a single goods item or a goods list. The id comes
 * from BaseObject through setId. Every member is a plain getter or setter.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

public class ActivityInfo extends BaseObject
{
	private static final long serialVersionUID = 1L;

	private String activity_name;
	/**
	 * Set to the full image URL that BusinessFunction.getFullImgUrl builds from the "acp" value.
	 */
	private String activity_picture;
	/**
	 * Filled by TypeUtil.toInt from the "act" text.
	 */
	private int activity_type;
	private int activity_seq;
	private String activity_url;
	/**
	 * Parsed from the nested "gmap" JSON text.
	 */
	private GoodsInfoForUser activity_goods_detail;
	/**
	 * Parsed from the nested "glst" JSON text; may stay null when that key is an empty string.
	 */
	private List<GoodsInfoForUser> activity_goods_list;

	public String getActivityName()
	{
		return activity_name;
	}

	public void setActivityName(String activity_name)
	{
		this.activity_name = activity_name;
	}

	public String getActivityPicture()
	{
		return activity_picture;
	}

	public void setActivityPicture(String activity_picture)
	{
		this.activity_picture = activity_picture;
	}

	public int getActivityType()
	{
		return activity_type;
	}

	public void setActivityType(int activity_type)
	{
		this.activity_type = activity_type;
	}

	public int getActivitySeq()
	{
		return activity_seq;
	}

	public void setActivitySeq(int activity_seq)
	{
		this.activity_seq = activity_seq;
	}

	public String getActivityUrl()
	{
		return activity_url;
	}

	public void setActivityUrl(String activity_url)
	{
		this.activity_url = activity_url;
	}

	public GoodsInfoForUser getActivityGoodsDetail()
	{
		return activity_goods_detail;
	}

	public void setActivityGoodsDetail(GoodsInfoForUser activity_goods_detail)
	{
		this.activity_goods_detail = activity_goods_detail;
	}

	public List<GoodsInfoForUser> getActivityGoodsList()
	{
		return activity_goods_list;
	}

	public void setActivityGoodsList(List<GoodsInfoForUser> activity_goods_list)
	{
		this.activity_goods_list = activity_goods_list;
	}
}
