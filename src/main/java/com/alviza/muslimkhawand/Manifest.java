/*
 * Holds the permission name for cloud-to-device push messages as a constant.
 */
package com.alviza.muslimkhawand;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.androidexample.gcm.permission.C2D_MESSAGE";
    }
}
