/*
 * One balance change: description, date, remaining balance as text and the change amount as a
 * double.
 */
package com.elrilor.xxgy.entitys;

public class MoneyRecord extends BaseObject {
    public MoneyRecord() {

    }

    public String Describe = "";
    public String Date = "";
    public String RemainMoney = "";
    public double ChangeMoney = 0;
}
