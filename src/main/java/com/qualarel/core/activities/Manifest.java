/*
 * Holds two custom permission names as string constants, so code can refer to them by name.
 */
package com.qualarel.core.activities;

public final class Manifest {
    public final static class permission {
        public static final java.lang.String C2D_MESSAGE = "com.qualarel.mma_v3.permission.C2D_MESSAGE";
        public static final java.lang.String MAPS_RECEIVE = "com.qualarel.mma_v3.permission.MAPS_RECEIVE";
    }
}
