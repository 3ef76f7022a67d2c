/*
 * Shows a folder's files with check boxes and passes each tap, select-all, sort, refresh and
 * delete to MultiSelectPresenter, which owns the file list and the selection. The presenter
 * answers through the MultiSelectView callbacks. refreshList redraws the rows and their checks,
 * onAllSelected and onAllUnselected switch the title button, and enableOperations or
 * disableOperations switch the delete button. The screen is started through launch, and onCreate
 * reads its extras back.
 */
package com.neusoft.snap.onlinedisk.multiselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.util.DiskConstants;
import com.neusoft.snap.onlinedisk.base.BaseOnlineDiskActivity;
import com.neusoft.snap.onlinedisk.util.FileSorter;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks several files of a folder (one by one or all) to delete them together; sorts and reloads
 * the folder.
 */
public class MultiSelectActivity extends BaseOnlineDiskActivity implements MultiSelectContract.MultiSelectView {

    private SnapTitleBar titleBar;
    private PullToRefreshListViewGai listView;
    private View deleteView;

    /**
     * Copies the list into an ArrayList for the extra; each key here matches the one onCreate
     * reads.
     */
    public static void launch(Activity activity, List<FileVO> list, String pathId, String pathName, String onlineDiskType,
                              String chatType, String groupId, String creatorId, String currentUserId, String targetUserId) {
        Intent intent = new Intent(activity, MultiSelectActivity.class);
        intent.putExtra(DiskConstants.KEY_FILE_LIST, new ArrayList<>(list));
        intent.putExtra("mCurrentPathId", pathId);
        intent.putExtra("mCurrentPathName", pathName);
        intent.putExtra("onlineDiskType", onlineDiskType);
        intent.putExtra("chatType", chatType);
        intent.putExtra("groupId", groupId);
        intent.putExtra("creatorId", creatorId);
        intent.putExtra("currentUserId", currentUserId);
        intent.putExtra("targetUserId", targetUserId);
        activity.startActivity(intent);
    }

    @Override
    public BasePresenter initPresenter() {
        return new MultiSelectPresenter();
    }

    /**
     * mPresenter is typed as BasePresenter, and initPresenter here makes a MultiSelectPresenter,
     * so the cast holds.
     */
    private MultiSelectPresenter presenter() {
        return (MultiSelectPresenter) mPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_multi_select);
        Intent intent = getIntent();
        mCurrentPathId = intent.getStringExtra("mCurrentPathId");
        mCurrentPathName = intent.getStringExtra("mCurrentPathName");
        onlineDiskType = intent.getStringExtra("onlineDiskType");
        chatType = intent.getStringExtra("chatType");
        groupId = intent.getStringExtra("groupId");
        creatorId = intent.getStringExtra("creatorId");
        currentUserId = intent.getStringExtra("currentUserId");
        targetUserId = intent.getStringExtra("targetUserId");

        titleBar = findViewById(R.id.multi_select_title_bar);
        titleBar.setTitle(mCurrentPathName);
        titleBar.setLeftLayoutClickListener(v -> finish());
        titleBar.setRightLayoutClickListener(v -> presenter().toggleSelectAll());
        listView = findViewById(R.id.multi_select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the pull-to-refresh header rows, so these are subtracted:
                // with one header, a tap at position 1 toggles the list's first file.
                presenter().toggleSelection(presenter().getList().get(position - listView.getHeaderViewsCount()));
            }
        });
        // Reloads the current folder; the pull indicator is closed in hideLoadingState.
        listView.setOnRefreshListener(() -> presenter().loadFiles(onlineDiskType, mCurrentPathId, chatType, groupId,
                currentUserId, targetUserId, false));
        findViewById(R.id.multi_select_sort).setOnClickListener(v -> {
            // Sorts by the stored order and then flips it, so the first tap sorts by name, the
            // next by time, and so on.
            presenter().sortList(presenter().getList(), sortType);
            sortType = TextUtils.equals(FileSorter.SORT_BY_NAME, sortType) ? FileSorter.SORT_BY_TIME : FileSorter.SORT_BY_NAME;
        });
        deleteView = findViewById(R.id.multi_select_delete);
        // Only the folder id is passed; the files to delete come from the presenter.
        deleteView.setOnClickListener(v -> presenter().deleteFiles(mCurrentPathId));
        // The presenter's list is filled from the launch extra before the first redraw, and the
        // delete button starts disabled.
        presenter().setList((List<FileVO>) intent.getSerializableExtra(DiskConstants.KEY_FILE_LIST));
        refreshList(presenter().getList(), presenter().getSelectedList());
        disableOperations();
    }

    @Override
    public void refreshList(List<FileVO> list, List<FileVO> selectedList) {
        // Builds a fresh adapter of names each time and then restores the checks.
        List<String> names = new ArrayList<>();
        for (FileVO file : list) {
            names.add(file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < list.size(); i++) {
            // Check positions also count the header rows, so each file's index is shifted by the
            // header count; a file is checked when selectedList contains it.
            listView.setItemChecked(i + listView.getHeaderViewsCount(), selectedList.contains(list.get(i)));
        }
    }

    @Override
    public void enableOperations() {
        deleteView.setEnabled(true);
    }

    @Override
    public void disableOperations() {
        deleteView.setEnabled(false);
    }

    @Override
    public void onAllSelected() {
        titleBar.setRightLayoutText(getString(R.string.disk_unselect_all));
    }

    @Override
    public void onAllUnselected() {
        titleBar.setRightLayoutText(getString(R.string.disk_select_all));
    }

    /**
     * Also ends the pull-to-refresh indicator, however the load was started.
     */
    @Override
    public void hideLoadingState(boolean showProgress) {
        super.hideLoadingState(showProgress);
        listView.onRefreshComplete();
    }

    @Override
    public void onDeleteSuccess() {
        // The screen closes after a delete succeeds; a failure leaves it open with the error
        // shown.
        ToastUtil.show(this, R.string.disk_deleted);
        finish();
    }

    @Override
    public void onDeleteFailed(String error) {
        ToastUtil.show(this, error);
    }
}
