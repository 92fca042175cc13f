/*
 * Four int codes for where an add-to-shopping-chart action starts: list, detail, web or chart.
 */
package com.elrilor.xxgy.entitys;

public class AddShoppintchartSourceType {
    public static int LIST = 1;
    public static int DETAIL = 2;
    public static int WEB = 3;
    public static int SHOPPINGCHART = 4;
}
