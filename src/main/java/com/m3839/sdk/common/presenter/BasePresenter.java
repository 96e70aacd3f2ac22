/*
 * Base for presenters that keeps the view and builds the model once, at construction.
 */
package com.m3839.sdk.common.presenter;

import com.m3839.sdk.common.interfaces.IModel;
import com.m3839.sdk.common.interfaces.IPresenter;
import com.m3839.sdk.common.interfaces.IView;

/**
 * A presenter bound to one view; its model comes from createModel.
 */
public abstract class BasePresenter implements IPresenter {
    public IView view;
    public IModel model;
    public String tag = getClass().getSimpleName();

    public BasePresenter(IView view) {
        this.view = view;
        // createModel runs inside this constructor, before any subclass field initialisers, so it
        // must not rely on the subclass's own fields.
        this.model = createModel();
    }

    public abstract IModel createModel();
}
