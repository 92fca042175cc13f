/*
 * Serializable pair of a sequence number and an image URL. AbstractImageAdapter displays only
 * ImageUrl and picks items by list position.
 */
package com.elrilor.xxgy.general.adapters.viewflow;

import java.io.Serializable;

public class ImageItem implements Serializable {
	
	private static final long serialVersionUID = -1592625927345429108L;
	public int seq;
    public String ImageUrl;
    public ImageItem(int seq, String ImageUrl){
        this.seq = seq;
        this.ImageUrl = ImageUrl;
    }
}
