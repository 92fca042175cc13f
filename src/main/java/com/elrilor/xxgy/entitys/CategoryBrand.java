/*
 * Tree node for categories and brands: each node has an id from the base object and a name, and
 * holds child category nodes and child brand nodes of the same type in two separate lists.
 */
package com.elrilor.xxgy.entitys;

import java.util.List;

public class CategoryBrand extends BaseObject {
    private static final long serialVersionUID = 7499235058799661108L;
    private String name = "";
    
    /**
     * Both child lists start null, not empty, so callers must check before iterating.
     */
    private List<CategoryBrand> subCategorys = null;
    private List<CategoryBrand> subBrands = null;

    public CategoryBrand() {

    }
    
    /**
     * Sets the id through the inherited setter and the name directly; the child lists stay null.
     */
    public CategoryBrand(String id, String n) {
        this.setId(id);
        this.name = n;
    }
    
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public List<CategoryBrand> getSubCategorys() {
        return subCategorys;
    }
    public void setSubCategorys(List<CategoryBrand> subCategorys) {
        this.subCategorys = subCategorys;
    }
    public List<CategoryBrand> getSubBrands() {
        return subBrands;
    }
    public void setSubBrands(List<CategoryBrand> subBrands) {
        this.subBrands = subBrands;
    }
    
}
