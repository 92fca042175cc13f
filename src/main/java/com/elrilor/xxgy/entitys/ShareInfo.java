/*
 * Serializable bundle of the text, picture, title and link used for sharing.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

public class ShareInfo implements Serializable {
	private static final long serialVersionUID = 6184234829387728888L;
	public String ShareContent; // 描述
	public String SharePicture; // 图片
	public String ShareTitle; // 标题
	public String ShareLink; // 链接
}
