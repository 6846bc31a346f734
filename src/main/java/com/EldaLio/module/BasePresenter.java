/*
 * Two lifecycle hooks without arguments; each implementation decides what starting and stopping
 * its requests means.
 */
package com.EldaLio.module;

/**
 * The presenter side of an MVP contract: the view starts and ends its requests with it.
 */
public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
