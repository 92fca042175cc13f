/*
 * Generic helpers that look up, append, replace and remove entries in a list the caller owns,
 * matching entries by id. No list is stored here, so every call works only on the list passed in.
 */
package com.elrilor.xxgy.general.global.cache;

import com.elrilor.xxgy.entitys.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存对象的操作
 * */
public class CacheHandler<T extends BaseObject> {

	/**
	 * 通过id获取对象
	 * */
	public T GetById(String id , List<T> objList) {
		T reuturnValue = null;
		if(objList != null) {
			for(T obj : objList) {
				// The match uses equals on each element's id, so the first element with that id is
				// returned; a null list gives null.
				if(obj.getId().equals(id)) {
					reuturnValue = obj;
					break ;
				}
			}
		}else {
			return null;
		}

		return reuturnValue;
	}

	/**
	 * 添加一个新对象
	 * @param obj 新对象
	 * */
	public void Add(T obj , List<T> objList) {
		if(objList == null) {
			objList = new ArrayList<T>();
		}
		objList.add(obj);
	}

	/**
	 * 修改对象
	 * @param obj 需要修改的对象
	 * */
	public void Edit(T obj , List<T> objList) {
		if(objList != null) {
			for(int x=0 ; x<objList.size() ; x++) {
				if(objList.get(x).getId().equals(obj.getId())) {
					// Removing and then inserting at the same index swaps in the new object while
					// keeping its position in the list.
					objList.remove(x);
					objList.add(x, obj);
					break ;
				}
			}
		}else {
			return ;
		}
	}

	/**
	 * 删除对象
	 * @param id 需要删除的对象的ID
	 * */
	public void Del(String id , List<T> objList) {
		if(objList != null) {
			T willDel = null;
			for(T obj : objList) {
				if(obj.getId().equals(id)) {
					willDel = obj;
					break ;
				}
			}
			if(willDel != null) {
				objList.remove(willDel);
			}
		}else {
			return ;
		}
	}
}
