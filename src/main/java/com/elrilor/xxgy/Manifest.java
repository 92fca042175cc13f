/*
 * Holds permission name strings as constants, grouped in a nested permission class.
 */
package com.elrilor.xxgy;

public final class Manifest {
    public static final class permission {
        public static final String WRITE_MEDIA_STORAGE="android.permission.WRITE_MEDIA_STORAGE";
        public static final String xxgy="getui.permission.GetuiService.com.ymx.xxgy";
    }
}
