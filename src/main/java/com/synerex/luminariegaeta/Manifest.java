/*
 * Holds custom permission names as string constants in the app's package namespace.
 */
package com.synerex.luminariegaeta;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.synerex.luminariegaeta.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.synerex.luminariegaeta.permission.MAPS_RECEIVE";
    }
}
