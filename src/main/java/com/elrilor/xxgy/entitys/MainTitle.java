/*
 * A serializable title entry with id, type, city and URL, whose URL starts with a fixed default
 * rather than null.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

public class MainTitle implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Title;
    public String TitleId;
    public String TitleType;
    public String TitleUrl = "http://www.baidu.com";
    public String TitleCity;

}
