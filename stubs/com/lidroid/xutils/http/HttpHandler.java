// Stands in for xUtils 2's HttpHandler: the handle of a running download.
package com.lidroid.xutils.http;

/**
 * Empty in this stub, so it controls nothing, whereas xUtils' HttpHandler can cancel its request
 * and report its state.
 */
public class HttpHandler<T> {
}
