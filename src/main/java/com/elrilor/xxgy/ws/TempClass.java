/*
 * Supplies fixed sample data in memory: three lists of image URLs, goods names and goods ids, plus
 * a filled-in delivery address. Each method builds a new object on every call, so callers may
 * change what they get back.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.DeliveryAddress;

import java.util.ArrayList;
import java.util.List;

public class TempClass
{
	/**
	 * Ten entries, the same count as the name and id lists, so any index from 0 to 9 is valid in
	 * all three.
	 */
	public static List<String> getExampleImgUrls()
	{
		List<String> returnValue = new ArrayList<String>();
		
		returnValue.add("http://pic15.nipic.com/20110802/8029346_082406952000_2.jpg");
		returnValue.add("http://pic14.nipic.com/20110608/7485157_070918903000_2.jpg");
		returnValue.add("http://pic1a.nipic.com/2008-08-26/200882674641214_2.jpg");
		returnValue.add("http://pic1a.nipic.com/2008-09-10/2008910224736781_2.jpg");
		returnValue.add("http://pic8.nipic.com/20100721/3320946_120805055897_2.jpg");
		returnValue.add("http://pic1.nipic.com/2009-01-03/200913134840413_2.jpg");
		returnValue.add("http://pica.nipic.com/2008-03-02/200832135724365_2.jpg");
		returnValue.add("http://pic1.nipic.com/2009-02-16/2009216123055441_2.jpg");
		returnValue.add("http://pic15.nipic.com/20110713/2786001_160948411000_2.jpg");
		returnValue.add("http://pic23.nipic.com/20120816/10570451_121609282000_2.jpg");
		
		return returnValue;
	}
	
	public static List<String> getExampleGoodsName()
	{
		List<String> returnValue = new ArrayList<String>();
		
		returnValue.add("相当牛B的美国进口大樱桃");
		returnValue.add("相当牛B的硕大奶油草莓 新鲜很");
		returnValue.add("相当牛B的硕大芒果 真的很大");
		returnValue.add("相当牛B的猕猴桃 杨氏猕猴桃");
		returnValue.add("相当牛B的柠檬 很靓");
		returnValue.add("相当牛B的青苹果");
		returnValue.add("相当牛B的杨桃");
		returnValue.add("相当牛B的青柠檬");
		returnValue.add("相当牛B的李子 桃饱杏伤人李子吃死人 ");
		returnValue.add("相当牛B的火龙果");
		
		return returnValue;
	}
	
	/**
	 * Nine-digit id strings that count up by one from 111000001 to 111000010.
	 */
	public static List<String> getExampleGoodsId()
	{
		List<String> returnValue = new ArrayList<String>();
		
		returnValue.add("111000001");
		returnValue.add("111000002");
		returnValue.add("111000003");
		returnValue.add("111000004");
		returnValue.add("111000005");
		returnValue.add("111000006");
		returnValue.add("111000007");
		returnValue.add("111000008");
		returnValue.add("111000009");
		returnValue.add("111000010");
		
		return returnValue;
	}
	
	/**
	 * Returns an address with every field set, including the default flag, for code that needs an
	 * address without calling the server.
	 */
	public static DeliveryAddress getDeliveryAddress()
	{
		DeliveryAddress returnValue = new DeliveryAddress();
		returnValue.setId("ID100");
		returnValue.setName("测试用户");
		returnValue.setPhone("13000000000");
		returnValue.setAreaName("江苏省扬州市广陵区");
		returnValue.setAreaCode("321002");
		returnValue.setAddress("测试路1号");
		returnValue.setDefault(true);
		
		return returnValue;
	}
}
