package com.neusoft.androidlib.mvp;

/**
 * The logic of a screen, talking to it only while it is attached.
 */
public class BasePresenter<V extends BaseView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    /** The screen goes: stop what is under way and let go of what is held. */
    public void cancel() {
    }
}
