/*
 * Holds the name of the app's JPush message permission as a string constant.
 */
package com.selsatia.schoolinhands;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.selsatia.schoolinhands.permission.JPUSH_MESSAGE";
    }
}
