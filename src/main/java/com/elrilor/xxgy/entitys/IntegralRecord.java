/*
 * One points-history entry with picture, description, points and date, plus a last-page marker
 * string reached only through the Get and Set methods.
 */
package com.elrilor.xxgy.entitys;

public class IntegralRecord extends BaseObject {
    public IntegralRecord() {

    }

    public String Picture = "";
    public String Describe = "";
    public int Integral = 0;
    public String Date = "";
    private String _isLastPage = "";

    public String GetIsLastPage() {
        return _isLastPage;
    }

    public void SetIsLastPage(String value) {
        _isLastPage = value;
    }
}
