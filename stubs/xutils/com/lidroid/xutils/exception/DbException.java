// Stand-in for xUtils 2 DbException: the checked exception of every DbUtils operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
