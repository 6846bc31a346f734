// Plain stand-in of the aggregator framework's SsjjFNListener, written from its callers.
package com.lanvelor.fnsdk.core;

/** The adapter only passes this type through invoke and calls none of its methods. */
public interface SsjjFNListener {
}
