/*
 * Holds one search suggestion: a goods id, a name and a module id, all defaulting to empty
 * strings.
 */
package com.elrilor.xxgy.entitys;

/**
 * 
 * 搜索建议内容
 *
 */
public class SearchInfo extends BaseObject{

	//搜索建议内容ID
	public String GoodsId = "";
	//搜索建议内容名称
	public String GoodsName ="";
	public String GoodsModuleId = "";
	
}
