/*
 * Holds a topic picture's full-size and small image URLs.
 */
package com.elrilor.xxgy.entitys;

public class TopicImage extends BaseObject {
	private static final long serialVersionUID = -9108123566460958746L;
	public String TopicPictureUrl  = "";
	public String TopicSmallPictureUrl  = "";
}
