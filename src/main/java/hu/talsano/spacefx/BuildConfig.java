package hu.talsano.spacefx;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
