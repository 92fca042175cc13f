/*
 * A row of index tiles with a count, a height rate, a bottom-margin flag defaulting to true, and
 * the tile list.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

public class IndexModuleRow extends BaseObject {

    public int Num = 0;
    public double HRate = 0;
    public boolean IsShowButtomMargin = true;

    public List<IndexModule> SubModuleList = null;

}
