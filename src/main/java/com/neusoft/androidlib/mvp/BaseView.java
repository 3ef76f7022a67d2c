package com.neusoft.androidlib.mvp;

/**
 * A screen driven by a presenter: it shows and ends the loading state that the presenter asks for.
 */
public interface BaseView {
    /** Loading starts; showProgress asks for the loading dialog. */
    void displayLoading(boolean showProgress);

    /** Loading ended; showProgress is what displayLoading was given. */
    void hideLoadingState(boolean showProgress);
}
