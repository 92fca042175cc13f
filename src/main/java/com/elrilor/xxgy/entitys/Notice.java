/*
 * One notice with picture, title, content, raw and formatted date, plus a private last-page marker
 * string reached through the Get and Set methods.
 */
package com.elrilor.xxgy.entitys;

public class Notice extends BaseObject {
    public Notice() {

    }

    public String Picture = "";
    public String Title = "";
    public String Content = "";
    public String Date = "";
    public String FormatDate = "";
    private String _isLastPage = "";

    public String GetIsLastPage() {
        return _isLastPage;
    }

    public void SetIsLastPage(String value) {
        _isLastPage = value;
    }
}
