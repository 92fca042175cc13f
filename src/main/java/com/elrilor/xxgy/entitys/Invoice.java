/*
 * An invoice option built on a selectable-item base: id and default flag go to the base, type and
 * title are stored here, and a type label is looked up lazily from a shared cache.
 */
package com.elrilor.xxgy.entitys;

import com.elrilor.xxgy.general.global.cache.KVCache;
import com.elrilor.xxgy.general.utils.StringUtils;

public class Invoice extends SelectItemObject {

    private static final long serialVersionUID = -4914981676847956210L;

    public Invoice() {

    }

    public Invoice(String id, int type, String title, boolean isDefault) {
        this.setId(id);
        this.type = type;
        this.title = title;
        this.setDefault(isDefault);
    }

    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String typeStr = "";

    public String getTypeStr() {
        // Looks the label up in KVCache whenever the stored text is blank after trimming, so a
        // blank lookup result is tried again on the next call; setType does not clear a label
        // found earlier.
        if ("".equals(StringUtils.toTrim(typeStr))) {
            this.typeStr = KVCache.GetInvoiceTypeStr(this.getType());
        }
        return this.typeStr;
    }

    private String title = "";

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String t) {
        this.title = t;
    }
}
