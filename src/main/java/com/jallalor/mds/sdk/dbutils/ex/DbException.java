package com.jallalor.mds.sdk.dbutils.ex;

/**
 * A failure of the SDK's database layer.
 */
public class DbException extends Exception {

    /**
     * The message describes the database failure.
     */
    public DbException(String message) {
        super(message);
    }

    /**
     * Wraps a lower-level failure as its cause.
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
