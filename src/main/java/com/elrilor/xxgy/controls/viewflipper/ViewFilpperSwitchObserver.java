/*
 * Callback for a flipper switch, receiving the newly selected child index.
 */
package com.elrilor.xxgy.controls.viewflipper;

public interface ViewFilpperSwitchObserver {
    public void onFilpperSwitch(int index);
}
