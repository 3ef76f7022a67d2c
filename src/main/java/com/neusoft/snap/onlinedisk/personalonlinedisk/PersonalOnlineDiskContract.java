/*
 * Defines the view side of the personal disk screen, which the presenter calls to show files,
 * update one upload task and display messages.
 */
package com.neusoft.snap.onlinedisk.personalonlinedisk;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

public interface PersonalOnlineDiskContract {

    public interface PersonalOnlineDiskView extends BaseView {

        // 显示文件
        void showFiles(List<FileVO> list);

        // 更新上传任务
        void updateUpload(UploadTaskVO taskVO);

        // 显示提示
        void showToast(String msg);
    }
}
