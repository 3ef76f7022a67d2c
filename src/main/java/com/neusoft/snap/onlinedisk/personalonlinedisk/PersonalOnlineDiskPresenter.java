/*
 * Drives one folder screen. loadFiles fetches the folder through OnlineDiskRepository and keeps
 * the result in fileList, which sortFiles reorders and the view shows; searchFiles only shows its
 * results. initialize stores the folder's six keys and registers reload with OnlineDiskHelper, so
 * any disk change reloads the same folder, and cancel removes it again. Callbacks check that the
 * view is still attached before touching it, because answers may arrive after the view has left.
 */
package com.neusoft.snap.onlinedisk.personalonlinedisk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskCallback;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskRepository;
import com.neusoft.snap.onlinedisk.util.FileSorter;
import com.neusoft.snap.onlinedisk.util.OnlineDiskHelper;
import com.neusoft.snap.upload.UploadManager;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.vo.FileVO;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads, searches and sorts one folder of the online disk, uploads the picked images into it and
 * deletes a long-pressed file; reloads whenever the disk changes.
 */
public class PersonalOnlineDiskPresenter extends BasePresenter<PersonalOnlineDiskContract.PersonalOnlineDiskView> {

    private final OnlineDiskRepository repository = new OnlineDiskRepository();
    /**
     * Replaced by each load; sortFiles sorts it in place.
     */
    private List<FileVO> fileList = new ArrayList<>();
    /** The managers of a group disk, whose rows may be operated on like the creator's. */
    private final List<String> managerList = new ArrayList<>();
    /**
     * Holds onlineDiskType, pathId, chatType, groupId, currentUserId and targetUserId, in that
     * order. It is null until initialize runs, so initialize must come before reload or
     * confirmDelete.
     */
    private String[] folder;
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            // Reloads the stored folder without the pull-to-refresh flag.
            loadFiles(folder[0], folder[1], folder[2], folder[3], folder[4], folder[5], false);
        }
    };

    public void initialize(String onlineDiskType, String pathId, String chatType, String groupId,
                           String currentUserId, String targetUserId) {
        folder = new String[]{onlineDiskType, pathId, chatType, groupId, currentUserId, targetUserId};
        OnlineDiskHelper.addListener(reload);
        // Replays uploads already under way into this folder so the view shows their progress at
        // once; tasks for other folders are skipped.
        for (UploadTaskVO task : UploadManager.uploadTasks.values()) {
            if (isViewAttached() && TextUtils.equals(pathId, task.getUploadPathID())) {
                getView().updateUpload(task);
            }
        }
    }

    /** refresh: started by pull-to-refresh, which shows its own indicator. */
    public void loadFiles(String onlineDiskType, String pathId, String chatType, String groupId,
                          String currentUserId, String targetUserId, final boolean refresh) {
        // With no attached view nothing happens, not even the loading state.
        if (!isViewAttached()) {
            return;
        }
        // refresh is passed both here and to hideLoadingState, so the indicator that was shown is
        // the one that gets closed.
        getView().displayLoading(refresh);
        repository.loadFiles(onlineDiskType, pathId, chatType, groupId, currentUserId, targetUserId, new OnlineDiskCallback.LoadFilesCallback() {
            @Override
            public void onLoaded(List<FileVO> list, List<String> myCollectionFileList, long parentModifyTime, long modifyTime) {
                if (!isViewAttached()) {
                    return;
                }
                fileList = list;
                getView().showFiles(list);
                getView().hideLoadingState(refresh);
            }

            @Override
            public void onManagers(List<String> managers) {
                // Cleared and refilled in place: the field is final, so a list that getManagerList
                // handed out earlier sees the new managers.
                managerList.clear();
                managerList.addAll(managers);
            }

            @Override
            public void onFailed(String errorCode) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showToast(errorCode);
                getView().hideLoadingState(refresh);
            }
        });
    }

    public List<FileVO> getFileList() {
        return fileList;
    }

    public List<String> getManagerList() {
        return managerList;
    }

    public void searchFiles(String onlineDiskType, String keyword, String chatType, String groupId,
                            String currentUserId, String targetUserId) {
        // Touches neither fileList nor the loading state, so sortFiles after a search reorders the
        // folder's list, not the search results.
        repository.searchFiles(onlineDiskType, keyword, chatType, groupId, currentUserId, targetUserId, new OnlineDiskCallback.LoadFilesCallback() {
            @Override
            public void onLoaded(List<FileVO> list, List<String> myCollectionFileList, long parentModifyTime, long modifyTime) {
                if (isViewAttached()) {
                    getView().showFiles(list);
                }
            }

            @Override
            public void onFailed(String errorCode) {
                if (isViewAttached()) {
                    getView().showToast(errorCode);
                }
            }
        });
    }

    public void sortFiles(String sortType) {
        // Any value other than SORT_BY_TIME sorts by name.
        Collections.sort(fileList, TextUtils.equals(FileSorter.SORT_BY_TIME, sortType)
                ? new FileSorter.TimeComparator() : new FileSorter.NameComparator());
        if (isViewAttached()) {
            getView().showFiles(fileList);
        }
    }

    /** The image selector's answer: each picked image is uploaded into this folder. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, String onlineDiskType, String pathId,
                                     String chatType, String groupId, String currentUserId, String targetUserId) {
        // Only an accepted answer from the image selector that carries data is handled; anything
        // else is ignored.
        if (requestCode != ImageSelectorActivity.REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> images = data.getStringArrayListExtra(ImageSelectorActivity.REQUEST_OUTPUT);
        // A missing image list is treated as empty, so nothing is uploaded.
        for (String image : images == null ? new ArrayList<String>() : images) {
            // Each image becomes its own upload, given the disk type, folder id and group id.
            UploadManager.upload(onlineDiskType, pathId, groupId, image);
        }
    }

    public void confirmDelete(FileVO fileVO) {
        // Deletes from the folder stored by initialize rather than a path passed in; on success
        // only OnlineDiskHelper is told, and fileList is left as it is.
        repository.deleteFiles(folder[1], Collections.singletonList(fileVO), new OnlineDiskCallback.DeleteCallback() {
            @Override
            public void onSuccess() {
                OnlineDiskHelper.onFilesDeleted();
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) {
                    getView().showToast(error);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Pairs with initialize, so a presenter whose view is gone no longer reloads on disk
        // changes.
        OnlineDiskHelper.removeListener(reload);
    }
}
