/*
 * Shows one folder of the personal online disk and lets the user open, search, sort, create,
 * upload, delete, rename, move and share its entries. onCreate builds the views, wires listeners,
 * then reads the folder and chat context from intent extras and asks PersonalOnlineDiskPresenter
 * to initialize and load. The presenter answers through the view methods: showFiles rebuilds the
 * list adapter, and displayLoading and hideLoadingState pair up by the same showProgress flag.
 * Upload events from the UI event bus keep a header list of upload tasks current and reload the
 * folder when an upload finishes. Opening a subfolder starts a new instance of this activity for
 * it, passing the same context on.
 */
package com.neusoft.snap.onlinedisk.personalonlinedisk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.util.DiskConstants;
import com.neusoft.nmaf.util.FileTypeUtils;
import com.neusoft.nmaf.common.NavigationUtils;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.onlinedisk.CreateFolderActivity;
import com.neusoft.snap.activities.onlinedisk.FileDetailActivity;
import com.neusoft.snap.activities.onlinedisk.MoveFolderOrFileActivity;
import com.neusoft.snap.onlinedisk.OnlineDiskFileAdapter;
import com.neusoft.snap.onlinedisk.base.BaseOnlineDiskActivity;
import com.neusoft.snap.onlinedisk.multiselect.MultiSelectActivity;
import com.neusoft.snap.onlinedisk.rename.ReNameActivity;
import com.neusoft.snap.onlinedisk.util.FileSorter;
import com.neusoft.snap.upload.UploadManager;
import com.neusoft.snap.upload.UploadTaskAdapter;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.vo.FileVO;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人网盘
 */
public class PersonalOnlineDiskActivity extends BaseOnlineDiskActivity implements View.OnClickListener, PersonalOnlineDiskContract.PersonalOnlineDiskView {

    // 顶部栏
    private SnapTitleBar titleBar;
    // 搜索
    private SearchEditText searchView;
    // 排序
    private ImageView sortIv;
    // 多选
    private ImageView multiSelectIv;
    // 新建文件夹
    private ImageView createIv;
    // 文件列表
    private PullToRefreshListViewGai fileListView;
    // 底部的操作栏
    private View operateLayout;
    // 列表的头部--上传文件
    private View uploadHeader;
    /**
     * Sits inside uploadHeader and lists the upload tasks shown above the files.
     */
    private NoScrollListView uploadListView;
    private UploadTaskAdapter uploadAdapter;
    /**
     * Built lazily by buildDeleteDialog and reused for every later delete confirmation.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Replaced by a new adapter on every showFiles call.
     */
    private OnlineDiskFileAdapter fileAdapter;
    /**
     * Read from the intent and only passed on to subfolders opened from this screen.
     */
    private boolean selectMode = false;

    /**
     * All later casts of mPresenter assume the presenter is the PersonalOnlineDiskPresenter that
     * createPresenter returns.
     */
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_act);
        // Order matters: views must exist before listeners are attached, and loadIntentData sets
        // the title and starts loading, so it comes last.
        initView();
        initListener();
        loadIntentData(savedInstanceState);
    }

    /**
     * The keys read here match the ones written by launch; savedInstanceState is not used, so
     * values come only from the intent.
     */
    public void loadIntentData(Bundle savedInstanceState) {
        mCurrentPathId = getIntent().getStringExtra("mCurrentPathId");
        mCurrentPathName = getIntent().getStringExtra("mCurrentPathName");
        selectMode = getIntent().getBooleanExtra("selectMode", false);
        onlineDiskType = getIntent().getStringExtra("onlineDiskType");
        chatType = getIntent().getStringExtra("chatType");
        groupId = getIntent().getStringExtra("groupId");
        creatorId = getIntent().getStringExtra("creatorId");
        currentUserId = getIntent().getStringExtra("currentUserId");
        targetUserId = getIntent().getStringExtra("targetUserId");


        // initialize runs before the first load, and showProgress false makes displayLoading show
        // the blocking loading dialog.
        titleBar.setTitle(mCurrentPathName);
        ((PersonalOnlineDiskPresenter) mPresenter).initialize(onlineDiskType, mCurrentPathId, chatType, groupId, currentUserId, targetUserId);
        ((PersonalOnlineDiskPresenter) mPresenter).loadFiles(onlineDiskType, mCurrentPathId, chatType, groupId, currentUserId, targetUserId, false);
    }

    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        searchView = findViewById(R.id.search_edt);
        sortIv = findViewById(R.id.online_disk_sort_iv);
        multiSelectIv = findViewById(R.id.online_disk_multi_iv);
        createIv = findViewById(R.id.online_disk_create_iv);
        fileListView = findViewById(R.id.online_disk_file_list);
        fileListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        operateLayout = findViewById(R.id.online_disk_operate_layout);


        // Inflating with the list as parent but attachToRoot false gives the header list-style
        // layout params without adding it yet.
        uploadHeader = LayoutInflater.from(getActivity()).inflate(R.layout.online_disk_upload_header, fileListView, false);
        uploadListView = uploadHeader.findViewById(R.id.online_disk_upload_listview);
        // Starts with an empty list; tasks arrive later through updateUpload and upload events.
        uploadAdapter = new UploadTaskAdapter(getActivity(), new ArrayList<UploadTaskVO>(0));
        uploadListView.setAdapter(uploadAdapter);

        // The header is added once here and then removed and re-added by enterSearchMode and
        // exitSearchMode.
        fileListView.addHeaderView(uploadHeader);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Entries whose fileType is neither "dir" nor "file" are ignored on a plain tap.
     */
    private OnlineDiskFileAdapter.OnItemClickListener itemListener = new OnlineDiskFileAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, FileVO item, int position) {
            if (item == null) {
                return;
            }
            // 进入文件夹
            if (TextUtils.equals("dir", item.getFileType())) {
                // Opens a fresh copy of this screen for the tapped folder, carrying the disk type,
                // select mode and chat context unchanged.
                launch(getActivity(),
                        item.getId(),
                        item.getName(),
                        onlineDiskType,
                        selectMode,
                        chatType,
                        groupId,
                        creatorId,
                        currentUserId,
                        targetUserId);
            } else if (TextUtils.equals("file", item.getFileType())) {
                // 图片文件
                if (FileTypeUtils.isImage(item.getType())) {
                    // The image viewer gets a one-element URL array and starts at index 0, so only
                    // the tapped image is shown.
                    List<String> list = new ArrayList<>();
                    list.add(ImUrls.getFileUrl(item.getUid()).toString());
                    String[] picUrls = list.toArray(new String[list.size()]);
                    Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", picUrls);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FileDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // ownerName is added only when a current user exists; otherwise the detail
                    // screen receives just the FileVO.
                    if (ImSessionManager.getInstance().getCurrentUser() != null) {
                        bundle.putString("ownerName", ImSessionManager.getInstance().getCurrentUser().getUserName());
                    }
                    bundle.putSerializable("fileVO", item);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, FileVO item, int position) {
            // A long press opens the operation dialog for folders and files alike.
            if (item == null) {
                return;
            }
            showFileOperateDialog(item);
        }
    };


    public void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image picker limited to 9 images in multiple-selection mode.
                ImageSelectorActivity.start(getActivity(), 9, ImageSelectorActivity.MODE_MULTIPLE, false, false, true, false);
            }
        });

        // Pull-to-refresh reloads with showProgress true, so hideLoadingState later ends the
        // refresh animation instead of a dialog.
        fileListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((PersonalOnlineDiskPresenter) mPresenter).loadFiles(onlineDiskType, mCurrentPathId, chatType, groupId, currentUserId, targetUserId, true);
            }
        });
        sortIv.setOnClickListener(this);
        createIv.setOnClickListener(this);
        multiSelectIv.setOnClickListener(this);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the presenter's cached file list without a new
                // request; any other text sends a search on every edit.
                if (TextUtils.isEmpty(s)) {
                    exitSearchMode();
                    showFiles(((PersonalOnlineDiskPresenter) mPresenter).getFileList());
                } else {
                    enterSearchMode();
                    ((PersonalOnlineDiskPresenter) mPresenter).searchFiles(onlineDiskType, s.toString(), chatType, groupId, currentUserId, targetUserId);
                }
            }
        });
    }

    public PersonalOnlineDiskPresenter createPresenter() {
        return new PersonalOnlineDiskPresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sorts by the current sortType, then switches it for the next tap: with "by name"
            // set, this tap sorts by name and the next by time.
            case R.id.online_disk_sort_iv:
                // 对列表进行排序
                ((PersonalOnlineDiskPresenter) mPresenter).sortFiles(sortType);
                sortType = (TextUtils.equals(FileSorter.SORT_BY_NAME, sortType)
                        ? FileSorter.SORT_BY_TIME
                        : FileSorter.SORT_BY_NAME);
                break;
            case R.id.online_disk_multi_iv:
                // With no files loaded the multi-select screen is not opened at all.
                if (((PersonalOnlineDiskPresenter) mPresenter).getFileList() == null || ((PersonalOnlineDiskPresenter) mPresenter).getFileList().isEmpty()) {
                    return;
                }
                MultiSelectActivity.launch(getActivity(),
                        ((PersonalOnlineDiskPresenter) mPresenter).getFileList(),
                        mCurrentPathId,
                        mCurrentPathName,
                        onlineDiskType,
                        chatType,
                        groupId,
                        creatorId,
                        currentUserId,
                        targetUserId);
                break;
            case R.id.online_disk_create_iv:
                // 新建文件夹
                Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
                intent.putExtra("mCurrentPathId", mCurrentPathId);
                intent.putExtra("onlineDiskType", onlineDiskType);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is handed to the presenter together with the
        // current folder context.
        super.onActivityResult(requestCode, resultCode, data);

        ((PersonalOnlineDiskPresenter) mPresenter).handleActivityResult(requestCode, resultCode, data, onlineDiskType, mCurrentPathId, chatType, groupId, currentUserId, targetUserId);
    }

    // -------------------- 消息处理 --------------------

    @UIEventHandler(UIEventType.UploadMsg)
    public void eventOnUploadMsg(UIEvent event) {
        // The numeric uploadMsgType picks the branch; values not handled below are ignored.
        int uploadMsgType = event.getInt("uploadMsgType");

        // 更新上传列表
        if (6 == uploadMsgType) {
            UploadTaskVO uploadTaskVO = (UploadTaskVO) event.getData("uploadJob");

            // A task is shown only when its upload target is the folder on screen, so uploads into
            // other folders stay out of this header.
            if (uploadTaskVO != null && uploadAdapter != null) {
                if (TextUtils.equals(mCurrentPathId, uploadTaskVO.getUploadPathID()))
                    uploadAdapter.updateTask(uploadTaskVO);
            }

            // Returning here keeps the other branches from running for this message type.
            return;
        }
        // 更新进度消息
        if (2 == uploadMsgType) {

            String uploadId = (String) event.getData("uploadId");
            int progrss = (Integer) event.getData("uploadProgress");

            if (uploadAdapter != null) {
                uploadAdapter.updateStatus(2, uploadId, progrss, "");
            }
        }
        // 更新错误消息
        else if (4 == uploadMsgType) {

            String uploadId = (String) event.getData("uploadId");
            String errorMsg = (String) event.getData("uploadMsg");

            if (uploadId == null)
                return;
            if (uploadAdapter != null) {
                uploadAdapter.updateStatus(4, uploadId, 0, errorMsg);
            }
        }
        // 上传完毕消息
        else if (3 == uploadMsgType) {
            String uploadId = (String) event.getData("uploadId");

            if (uploadAdapter != null) {
                uploadAdapter.removeTask(uploadId);
            }
            // The finished task is also dropped from the shared UploadManager.uploadTasks map,
            // then the folder is reloaded to show the new file.
            UploadManager.uploadTasks.remove(uploadId);
            ((PersonalOnlineDiskPresenter) mPresenter).loadFiles(onlineDiskType, mCurrentPathId, chatType, groupId, currentUserId, targetUserId, false);
        }
        //已完成任务
        else if (5 == uploadMsgType) {
            if (uploadAdapter != null) {
                uploadAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * A null context starts nothing; otherwise every argument becomes an extra under the key that
     * loadIntentData reads back.
     */
    public static void launch(Context context,
                              String pathId,
                              String pathName,
                              String onlineDiskType,
                              boolean selectMode,
                              String chatType,
                              String groupId,
                              String creatorId,
                              String currentUserId,
                              String targetUserId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalOnlineDiskActivity.class);
        intent.putExtra("onlineDiskType", onlineDiskType);
        intent.putExtra("mCurrentPathId", pathId);
        intent.putExtra("mCurrentPathName", pathName);
        intent.putExtra("selectMode", selectMode);
        intent.putExtra("chatType", chatType);
        intent.putExtra("groupId", groupId);
        intent.putExtra("creatorId", creatorId);
        intent.putExtra("currentUserId", currentUserId);
        intent.putExtra("targetUserId", targetUserId);

        context.startActivity(intent);
    }

    @Override
    public void showFiles(List<FileVO> list) {
        // A null list leaves the current adapter and rows on screen.
        if (list == null) {
            return;
        }
        fileAdapter = new OnlineDiskFileAdapter(list, onlineDiskType);
        // Only group disks get the creator id and manager list, which the adapter needs for
        // group-specific display.
        if (TextUtils.equals("onlineDiskGroup", onlineDiskType)) {
            fileAdapter.setCreatorId(creatorId);
            fileAdapter.setManagerList(((PersonalOnlineDiskPresenter) mPresenter).getManagerList());
        }
        fileAdapter.setOnItemClickListener(itemListener);
        fileListView.setAdapter(fileAdapter);
    }

    @Override
    public void updateUpload(UploadTaskVO taskVO) {
        if (uploadAdapter != null) {
            uploadAdapter.updateTask(taskVO);
        }
    }


    /**
     * Hides upload and operation controls and removes the upload header while search results are
     * listed; exitSearchMode restores all three.
     */
    public void enterSearchMode() {
        titleBar.hideRightLayout();
        operateLayout.setVisibility(View.GONE);
        if (uploadHeader != null) {
            fileListView.removeHeaderView(uploadHeader);
        }
    }

    public void exitSearchMode() {
        titleBar.showRightLayout();
        operateLayout.setVisibility(View.VISIBLE);
        if (uploadHeader != null) {
            fileListView.addHeaderView(uploadHeader);
        }
    }

    @Override
    public void displayLoading(boolean show) {
        // Only the non-refresh case shows a dialog; for true the pull-to-refresh view already
        // shows its own indicator.
        if (!show) {
            showLoading();
        }
    }

    @Override
    public void hideLoadingState(boolean show) {
        // Must pair with displayLoading: false hides the dialog, true ends the pull-to-refresh.
        if (!show) {
            hideLoading();
            return;
        }
        fileListView.onRefreshComplete();
    }

    @Override
    public void showToast(String msg) {
        com.neusoft.snap.utils.ToastUtil.show(getActivity(), msg);
    }


    /**
     * 显示文件操作弹出框
     *
     * @param fileVO 要操作的文件vo对象
     */
    private void showFileOperateDialog(final FileVO fileVO) {
        if (fileVO == null) {
            return;
        }
        // A new dialog is built on each long press, holding the entry it was opened for.
        final Dialog dialog = new Dialog(getActivity(), R.style.TipDialog);//创建dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pan_file_operate);

        TextView panOperateTitle = dialog.findViewById(R.id.pan_operate_title);
        RelativeLayout panOperateDelete = dialog.findViewById(R.id.pan_operate_delete);
        RelativeLayout panOperateSend = dialog.findViewById(R.id.pan_operate_send);
        RelativeLayout panOperateMail = dialog.findViewById(R.id.pan_operate_mail);
        RelativeLayout panOperateRename = dialog.findViewById(R.id.pan_operate_rename);
        RelativeLayout panOperateShare = dialog.findViewById(R.id.pan_operate_share);
        RelativeLayout panOperateMove = dialog.findViewById(R.id.pan_operate_move);
        RelativeLayout panOperateCancle = dialog.findViewById(R.id.pan_operate_cancle);

        panOperateDelete.setOnClickListener(this);
        panOperateSend.setOnClickListener(this);
        panOperateMail.setOnClickListener(this);
        panOperateRename.setOnClickListener(this);
        panOperateShare.setOnClickListener(this);
        panOperateMove.setOnClickListener(this);
        panOperateCancle.setOnClickListener(this);

        //为文件夹时，分享按钮显示，其他两个按钮隐藏，为文件时，分享按钮隐藏
        if (TextUtils.equals("dir", fileVO.getFileType())) {
            panOperateSend.setVisibility(View.GONE);
            panOperateMail.setVisibility(View.GONE);
            panOperateShare.setVisibility(View.VISIBLE);
        } else {
            panOperateShare.setVisibility(View.GONE);
        }

        panOperateTitle.setText(fileVO.getName());

        // Closing this dialog before showing the confirmation keeps two dialogs from stacking.
        panOperateDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                buildDeleteDialog(fileVO).show();
            }
        });
        panOperateCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 发送
        panOperateSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send and mail only show a notice and leave the dialog open.
                ToastUtil.show(getActivity(), R.string.developing);
            }
        });
        // 发送邮件
        panOperateMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(getActivity(), R.string.developing);
            }
        });
        // 分享
        panOperateShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NavigationUtils.shareFile(getActivity(), null, null, fileVO);
            }
        });
        // 重命名
        panOperateRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The rename screen is always told the personal disk type, whatever onlineDiskType
                // this screen has.
                ReNameActivity.launch(getActivity(), fileVO, "onlineDiskPersonal");
            }
        });
        // 移动
        panOperateMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ArrayList<FileVO> fileVOs = new ArrayList<>();
                fileVOs.add(fileVO);
                Intent intent = new Intent(getActivity(),
                        MoveFolderOrFileActivity.class);
                // The target picker starts at the personal disk root, path id "0", with a one-item
                // list holding the chosen entry.
                intent.putExtra(DiskConstants.KEY_PATH_ID, "0");
                intent.putExtra(DiskConstants.KEY_PATH_NAME, getActivity()
                        .getString(R.string.my_online_disk));
                intent.putExtra(DiskConstants.KEY_ONLINE_DISK_TYPE, DiskConstants.ONLINE_DISK_TYPE_PERSONAL);
                intent.putExtra(DiskConstants.KEY_FILE_LIST, fileVOs);
                intent.putExtra(DiskConstants.KEY_IS_GROUP, false);
                startActivity(intent);
            }
        });
        // 显示dialog
        dialog.show();
    }

    /**
     * 删除对话框
     */
    public ConfirmDialog buildDeleteDialog(FileVO fileVO) {
        // Text and the confirm listener are reset on every call, so the shared dialog always acts
        // on the latest entry.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity());
        }
        // For a fileType other than "file" or "dir" the text from the previous use stays in place.
        if (TextUtils.equals("file", fileVO.getFileType())) {
            confirmDialog.setContentText(R.string.confirm_delete_from_personal_pan);
        } else if (TextUtils.equals("dir", fileVO.getFileType())) {
            confirmDialog.setContentText(R.string.confirm_delete_dir_from_pan);
        }
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PersonalOnlineDiskPresenter) mPresenter).confirmDelete(fileVO);
            }
        });
        return confirmDialog;
    }
}
