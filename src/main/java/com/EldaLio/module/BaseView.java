/*
 * Generic over the presenter type, so each contract fixes T to its own presenter.
 */
package com.EldaLio.module;

/**
 * The view side of an MVP contract: its presenter hands itself over here.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
