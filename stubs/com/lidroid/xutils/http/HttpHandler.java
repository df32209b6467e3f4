// Stands in for xUtils 2's HttpHandler: the handle of a running download.
package com.lidroid.xutils.http;

import java.util.concurrent.Future;

public class HttpHandler<T> {

    private final Future<?> future;

    public HttpHandler(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(true);
    }
}
