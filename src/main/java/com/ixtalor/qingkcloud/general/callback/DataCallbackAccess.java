/*
 * Static bridge in DataCallback's package that hands out a callback's parse class by reading its
 * package-private field.
 */
package com.ixtalor.qingkcloud.general.callback;

/**
 * Lets ApiRequest read what a DataCallback was told without DataCallback declaring a public
 * getter (a public member would be inherited by anonymous subclasses and could capture calls
 * they mean for their enclosing class).
 */
public final class DataCallbackAccess {

    /**
     * No instances; only the static accessor is used.
     */
    private DataCallbackAccess() {
    }

    /**
     * The class given to setDataClass/setClazz, or null.
     */
    public static <T> Class<T> dataClassOf(DataCallback<T> callback) {
        // A null callback gives null rather than throwing.
        return callback == null ? null : callback.dataClass;
    }
}
