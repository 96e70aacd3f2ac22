/*
 * Base for models, holding the presenter they report back to.
 */
package com.m3839.sdk.common.model;

import com.m3839.sdk.common.interfaces.IModel;

/**
 * A model that reports to its presenter.
 */
public class BaseModel<P> implements IModel {
    public P presenter;
    /**
     * The runtime subclass name, so log lines show the concrete model.
     */
    public String tag = getClass().getSimpleName();

    public BaseModel(P presenter) {
        this.presenter = presenter;
    }
}
