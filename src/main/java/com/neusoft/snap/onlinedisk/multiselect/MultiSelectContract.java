/*
 * Defines the calls MultiSelectPresenter makes back on its screen: redraw the rows with their
 * checks, switch the delete and select-all controls, and report how a delete ended.
 */
package com.neusoft.snap.onlinedisk.multiselect;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

/**
 * Contract between MultiSelectPresenter and its view, MultiSelectActivity.
 */
public interface MultiSelectContract {

    interface MultiSelectView extends BaseView {
        void refreshList(List<FileVO> list, List<FileVO> selectedList);

        void enableOperations();

        void disableOperations();

        void onAllSelected();

        void onAllUnselected();

        void onDeleteSuccess();

        void onDeleteFailed(String error);
    }
}
