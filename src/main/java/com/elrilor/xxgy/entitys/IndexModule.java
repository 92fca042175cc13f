/*
 * One tile of an index layout: id, name, picture, guide type and target, goods module, URL type,
 * width rate and position.
 */
package com.elrilor.xxgy.entitys;

public class IndexModule extends BaseObject {

    public String ModuleId = "";
    public String ModuleName = "";
    public String ModulePicture = "";
    /**
     * Guide type starts at -1 and width rate at 1 when not set.
     */
    public int ModuleGuideType = -1;
    public String ModuleGuideTypeObject = "";
    public String GoodsModuleId = "";
    public String UrlType = "";
    public double ModuleWidthRate = 1;
    public String ModuleIndex = "";

    public boolean ShowMessage = false;
    public boolean NeedLogin = false;
}
