/*
 * Tracks which of a folder's files are picked for a batch action and drives the multi-select view
 * from that state. Single toggles and select-all both edit selectedList, then push mList and the
 * selection to the view and enable or disable the operation bar. loadFiles replaces mList from
 * OnlineDiskRepository but keeps the selection, and deleteFiles sends the whole selection to the
 * repository and reports the outcome to the view. Every callback back to the view first checks
 * isViewAttached, so results that arrive after detach are dropped.
 */
package com.neusoft.snap.onlinedisk.multiselect;

import android.text.TextUtils;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskCallback;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskRepository;
import com.neusoft.snap.onlinedisk.util.FileSorter;
import com.neusoft.snap.onlinedisk.util.OnlineDiskHelper;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiSelectPresenter extends BasePresenter<MultiSelectContract.MultiSelectView> {

    // 列表所列的全部文件
    private List<FileVO> mList = new ArrayList<>();
    // 选中的文件列表
    private List<FileVO> selectedList = new ArrayList<>();
    // 是否全选
    private boolean allSelected = false;
    // 在线文件信息资源库
    private OnlineDiskRepository fileRepository;


    /**
     * The repository is created once here and serves both loading and deleting for this
     * presenter's lifetime.
     */
    public MultiSelectPresenter() {
        fileRepository = new OnlineDiskRepository();
    }


    public List<FileVO> getList() {
        return mList;
    }

    public List<FileVO> getSelectedList() {

        return selectedList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later sorting or select-all works on
     * that same object.
     */
    public void setList(List<FileVO> list) {
        mList = list;
    }

    // 切换选择/取消选择某项
    public void toggleSelection(FileVO fileVO) {
        // Membership is decided by List.contains, that is by FileVO.equals, so an equal but
        // distinct object counts as already selected.
        if (selectedList.contains(fileVO)) {
            selectedList.remove(fileVO);
        } else {
            selectedList.add(fileVO);
        }
        // The selection has already changed at this point, so a detached view only misses the
        // refresh, not the state change.
        if (!isViewAttached()) {
            return;
        }
        getView().refreshList(mList, selectedList);
        // Example: selecting one file enables the operations; toggling that same file again leaves
        // the list empty and disables them.
        if (selectedList.isEmpty()) {
            getView().disableOperations();
        } else {
            getView().enableOperations();
        }
    }

    /**
     * allSelected flips only through this method, not through toggleSelection, so picking every
     * file one by one leaves it false and the next call selects all.
     */
    public void toggleSelectAll() {
        // Returning before the flip keeps allSelected unchanged while no view is attached.
        if (!isViewAttached()) {
            return;
        }
        allSelected = !allSelected;
        if (!allSelected) {
            selectedList.clear();
            getView().onAllUnselected();
            getView().disableOperations();
            getView().refreshList(mList, selectedList);
        } else {
            // Clearing first prevents duplicates: with 3 files and 1 already picked, clear then
            // addAll leaves exactly 3 entries.
            selectedList.clear();
            selectedList.addAll(mList);
            getView().onAllSelected();
            getView().enableOperations();
            getView().refreshList(mList, selectedList);
        }
    }

    // 对给定的列表进行排序
    public void sortList(List<FileVO> list, String sort) {
        // The list is sorted in place, so a caller passing mList reorders the presenter's own
        // list.
        if (list == null) {
            return;
        }
        if (TextUtils.equals(FileSorter.SORT_BY_TIME, sort)) {
            Collections.sort(list, new FileSorter.TimeComparator());
        } else if (TextUtils.equals(FileSorter.SORT_BY_NAME, sort)) {
            Collections.sort(list, new FileSorter.NameComparator());
        }
        // The view is always given mList, whichever list was sorted; an unknown sort value leaves
        // the order as is but still refreshes.
        if (!isViewAttached()) {
            return;
        }
        // 刷新列表
        getView().refreshList(mList, selectedList);
    }


    // 加载文件
    public void loadFiles(final String onlineDiskType, String pathId, final String chatType, final String groupId,
                          final String currentUserId, final String targetUserId, final boolean showProgress) {
        if (!isViewAttached()) {
            return;
        }

        getView().displayLoading(showProgress);

        fileRepository.loadFiles(onlineDiskType, pathId, chatType, groupId, currentUserId, targetUserId, new OnlineDiskCallback.LoadFilesCallback() {
            @Override
            public void onLoaded(List<FileVO> mList, List<String> myCollectionFileList, long parentModifyTime, long modifyTime) {

                if (!isViewAttached()) {
                    return;
                }
                // The callback parameter is also named mList and hides the field, so the outer
                // instance must be named to store it.
                MultiSelectPresenter.this.mList = mList;
                getView().refreshList(mList, selectedList);
                // showProgress is passed back so the view stops the same indicator it started in
                // displayLoading.
                getView().hideLoadingState(showProgress);
            }

            @Override
            public void onFailed(String errorCode) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoadingState(showProgress);
            }
        });
    }


    // 删除所选文件
    public void deleteFiles(String pathId) {
        // With nothing selected no request is made and the view gets no callback at all.
        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }
        fileRepository.deleteFiles(pathId, selectedList, new OnlineDiskCallback.DeleteCallback() {
            @Override
            public void onSuccess() {
                // Runs before the attach check, so the deletion is announced even when the view is
                // gone.
                OnlineDiskHelper.onFilesDeleted();
                if (!isViewAttached()) {
                    return;
                }
                getView().onDeleteSuccess();
            }

            @Override
            public void onFailure(String error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onDeleteFailed(error);
            }
        });
    }

    @Override
    public void cancel() {

    }
}
