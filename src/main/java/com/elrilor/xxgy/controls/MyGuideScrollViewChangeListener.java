/*
 * Callback that receives a view index through OnViewChange.
 */
package com.elrilor.xxgy.controls;

public interface MyGuideScrollViewChangeListener {

    public void OnViewChange(int viewIndex);
}
