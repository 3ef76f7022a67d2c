/*
 * Callback interfaces that OnlineDiskRepository uses to report listings, changes and file details,
 * one interface per kind of request.
 */
package com.neusoft.snap.onlinedisk.repository;

import com.neusoft.snap.vo.FileVO;

import java.util.List;

/**
 * Answers of the online disk repository, on the main thread.
 */
public interface OnlineDiskCallback {

    /**
     * Used by both loadFiles and searchFiles; on success the repository calls onManagers, when the
     * response has that field, before onLoaded.
     */
    interface LoadFilesCallback {
        void onLoaded(List<FileVO> list, List<String> myCollectionFileList, long parentModifyTime, long modifyTime);

        /**
         * Despite the parameter name, this receives the server's "msg" text or the exception
         * message, not a code.
         */
        void onFailed(String errorCode);

        /** A group disk's managers, answered with its listing. */
        default void onManagers(List<String> managers) {
        }
    }

    /** A change of the disk (new folder, rename, move, delete) done or refused. */
    interface DeleteCallback {
        void onSuccess();

        void onFailure(String error);
    }

    /**
     * Answers loadDetail with the parsed file and the response's "path" string, or with the
     * failure text.
     */
    interface DetailCallback {
        void onLoaded(FileVO file, String path);

        void onFailed(String error);
    }
}
