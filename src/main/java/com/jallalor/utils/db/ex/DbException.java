package com.jallalor.utils.db.ex;

/**
 * A database operation failed.
 */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
