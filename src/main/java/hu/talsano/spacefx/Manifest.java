/*
 * Holds one constant, the MANAGE_DOCUMENTS permission string.
 */
package hu.talsano.spacefx;

public final class Manifest {
    public static final class permission {
        public static final String MANAGE_DOCUMENTS="android.permission.MANAGE_DOCUMENTS";
    }
}
