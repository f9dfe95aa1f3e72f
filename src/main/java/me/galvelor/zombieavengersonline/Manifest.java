/*
 * Holds the custom permission name that is used to guard Google cloud messages for this app.
 */
package me.galvelor.zombieavengersonline;

public final class Manifest {
    public static final class permission {
        /**
         * 用来接收google cloud message的權限，防止不相干app被接收cloud message
         */
        public static final java.lang.String C2D_MESSAGE = "me.galvelor.zombieavengersonline.permission.C2D_MESSAGE";
    }
}
