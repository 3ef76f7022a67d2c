/*
 * Provides one form to create, edit or re-hold a training conference, with the mode read from
 * Intent extras in initData before initView fills the views and initListener wires them. The
 * member list lives in the members field, is changed through addMembers, removeMember and
 * getMembers, and is redrawn by setMembers on a background thread that posts the tiles back to the
 * UI thread. Start and sign-up end times come back from TeamMeetingTimeActivity through
 * onActivityResult under request codes 4 and 5. Each change of start time or duration asks
 * ReserveService for the current maximum party count, and submit validates every field before
 * calling reserve or edit.
 */
package com.neusoft.snap.train.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.OptionDialog;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.snap.activities.group.team.TeamMeetingTimeActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersCallback;
import com.neusoft.snap.activities.im.SelectMembersHelper;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.conference.reservation.ReserveConferenceBean;
import com.neusoft.snap.train.ReserveService;
import com.neusoft.snap.train.ReserveServiceImpl;
import com.neusoft.snap.train.TimeFormatter;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.utils.DateUtil2;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 预约培训Activity
 */
public class ReserveTrainActivity extends NmafFragmentActivity {

    /** 点击开始时间 */
    private static int requestStartTime = 4;

    /** 点击结束时间 */
    private static int requestEndTime = 5;

    /** 标题栏 */
    private SnapTitleBar titleBar;

    /** 会议人员信息 */
    private SnapIconTextGridView memberGridView;

    /** 会议名称 */
    private EditText nameEdit;

    /** 会议方数 */
    private EditText partiesEdit;

    /** 会议时长,小时数 */
    private EditText hourEdit;

    /** 会议时长,分钟数 */
    private EditText minuteEdit;

    /** 会议开始时间 */
    private TextView startTimeView;

    /** 报名结束时间 */
    private TextView endTimeView;

    /** 会议密码 */
    private EditText passwordEdit;

    /** 保存按钮 */
    private Button saveButton;

    /** 保留会议组 */
    private SnapSwitchButton retainSwitch;

    /** 会议信息 */
    private ConferenceDetailBean.DataBean conferenceInfo;

    /** 报名状态 */
    private TextView signUpStateView;

    /** 报名状态布局 */
    private LinearLayout signUpStateLayout;

    /** 打开 Activity 时会议成员 */
    private List<ContactsInfoVO> members = new ArrayList<>();

    /** 开始时间 */
    private long mStartTime = 0;

    /** 报名结束时间 */
    private long signUpEndTime = 0;

    /** 保留会议组 */
    private boolean retain = false;

    /** 编辑模式 */
    private boolean editMode = false;

    /** 再次召开模式 */
    private boolean againMode = false;

    /** 当前最多会议方数 */
    private int maxParties = 0;

    /** 会议接口的抽象 */
    private ReserveService reserveService;

    /** 图片下载器的参数 */
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_train);
        // initData has to run first, because initView reads editMode, againMode and conferenceInfo
        // to decide which fields to fill.
        initData();
        initView();
        // Listeners are attached only after initView, so the setText calls that pre-fill the form
        // do not fire the duration text watchers.
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        titleBar = findViewById(R.id.reserve_conf_titlebar);
        signUpStateLayout = findViewById(R.id.ll_sign_up_state);
        memberGridView = findViewById(R.id.reserve_conf_gridview);
        // Avatar tiles load through the shared ImageLoader with the imageOptions built in
        // initData, so every tile gets the same placeholder and caching rules.
        memberGridView.setImageLoader(new SnapIconTextGridView.IconLoader() {

            @Override
            public void loadIcon(String url, ImageView iv) {
                ImageLoader.getInstance().displayImage(url, iv, imageOptions);
            }

            @Override
            public void cancelLoad(ImageView iv) {
                // Cancels any pending display task bound to this ImageView before the grid gives
                // it another use.
                ImageLoader.getInstance().cancelDisplayTask(iv);
            }

        });
        nameEdit = findViewById(R.id.reserve_conf_name_edit);
        remainPartiesView = findViewById(R.id.reserve_conf_remain_parties_tv);
        partiesEdit = findViewById(R.id.reserve_conf_name_parties_edit);
        // Runs after every layout pass and moves the remaining-parties label so its left edge
        // lines up with the parties input above it.
        partiesEdit.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        try {
                            int leftMargin = partiesEdit.getLeft();
                            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) remainPartiesView
                                    .getLayoutParams();
                            if (linearLayoutParams.leftMargin != leftMargin) { // a new margin only: setting it lays out again
                            linearLayoutParams.leftMargin = leftMargin;
                            remainPartiesView.setLayoutParams(linearLayoutParams);
                            }
                        } catch (Exception e) {
                            // Any failure, such as layout params that are not LinearLayout params,
                            // is only logged, and the label keeps its old margin.
                            e.printStackTrace();
                        }
                    }
                });
        hourEdit = findViewById(R.id.reserve_conf_duration_hour_edit);
        minuteEdit = findViewById(R.id.reserve_conf_duration_minute_edit);
        passwordEdit = findViewById(R.id.reserve_conf_name_password_edit);
        startTimeView = findViewById(R.id.reserve_conf_name_starttime);
        endTimeView = findViewById(R.id.reserve_conf_name_endtime);
        signUpStateView = findViewById(R.id.tv_sign_up_state);
        saveButton = findViewById(R.id.reserve_conf_save_btn);
        retainSwitch = findViewById(R.id.reserve_conf_retain_meetinggroup);

        // The pre-filled path is taken only when a mode flag is set and conference data arrived;
        // if either is missing, the form falls through to the create layout below.
        if (editMode || againMode) {
            if (conferenceInfo != null) {
                nameEdit.setText(conferenceInfo.getConfName());
                // Maps the server sign-up state to its label, and submit maps the label back; an
                // unknown state shows as the first label, so it is saved as signUp.
                switch (conferenceInfo.getSignUpState()) {
                    case "signUp":
                        signUpStateView.setText("报名中");
                        break;
                    case "stop":
                        signUpStateView.setText("冻结");
                        break;
                    case "end":
                        signUpStateView.setText("结束");
                        break;
                    default:
                        signUpStateView.setText("报名中");
                        break;
                }
                partiesEdit.setText(String.valueOf(conferenceInfo.getConfParties()));
                // refreshMaxParties queries only when mStartTime is positive and both duration
                // fields hold text; otherwise it leaves just the label prefix.
                refreshMaxParties();
                // Only the exact string "1" turns the retain switch on; null or any other value
                // leaves it off.
                retain = TextUtils.equals("1", conferenceInfo.getRetain());
                retainSwitch.setSwitchOpen(retain);
                // Members are rebuilt from the conference with only user ID and name, which is all
                // the tile builder and the ID string in submit use.
                setMembers(toContacts(conferenceInfo));
                if(editMode){
                    titleBar.setTitle(getString(R.string.edit_conference));
                    int duration = conferenceInfo.getDuration();
                    // Duration is in minutes, split into hours and minutes. For example, 1530
                    // minutes shows as 25 hours and 30 minutes.
                    hourEdit.setText(String.valueOf(duration / 60));
                    minuteEdit.setText(String.valueOf(duration % 60));
                    startTimeView.setText(TimeFormatter.format(conferenceInfo.getStartTime()));
                    endTimeView.setText(TimeFormatter.format(conferenceInfo.getSignUpEndTime()));
                    passwordEdit.setText(conferenceInfo.getConfPassword());
                    // When the stored status is "2", name, start time and password are locked, and
                    // initListener adds blur checks that stop parties and duration from going
                    // down.
                    if ("2".equals(conferenceInfo.getStatus())) {
                        nameEdit.setEnabled(false);
                        startTimeView.setEnabled(false);
                        passwordEdit.setEnabled(false);
                    }
                }else{
                    titleBar.setTitle(getString(R.string.conf_again));
                    // Re-holding starts a fresh schedule: the start defaults to 5 * 60 * 1000 =
                    // 300,000 ms, five minutes from now, and the old start and end times are not
                    // copied.
                    mStartTime = System.currentTimeMillis() + 5 * 60 * 1000;
                    startTimeView.setText(DateUtil2.format(mStartTime, "yyyy-MM-dd HH:mm"));
                }
                // Returning here skips the create-only setup, so the sign-up state row stays
                // visible in edit and re-hold modes.
                return;
            }
        }

        //预约会议

        setMembers(getMembers());
        // The default start is five minutes ahead so that the future-start check in submit passes
        // when the user keeps it.
        mStartTime = System.currentTimeMillis() + 5 * 60 * 1000;
        startTimeView.setText(DateUtil2.format(mStartTime, "yyyy-MM-dd HH:mm"));
        // 设置初始化会议方数
        refreshMaxParties();
        titleBar.setTitle(getString(R.string.training_reserve));
        // The sign-up label is hidden but still read by submit, where any text other than the
        // three state labels maps to signUp.
        signUpStateLayout.setVisibility(View.GONE);

    }

    /**
     * Converts conference members into contacts; a null or empty member list gives an empty list
     * rather than null.
     */
    public List<ContactsInfoVO> toContacts(ConferenceDetailBean.DataBean data) {
        List<ContactsInfoVO> list = new ArrayList<>();
        List<ConferenceDetailBean.DataBean.MembersBean> members = data.getMembers();
        if (members != null && members.size() > 0) {
            for (ConferenceDetailBean.DataBean.MembersBean bean : members) {
                ContactsInfoVO vo = new ContactsInfoVO();
                vo.setUserId(bean.getUserId());
                vo.setUserName(bean.getName());
                list.add(vo);
            }

        }
        return list;
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // 后退
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        // 保存按钮
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 编辑模式
                if (editMode) {
                    // Only edit mode saves through edit; create and re-hold modes both go through
                    // the reserve branch of submit.
                    submit(false);
                } else {
                    submit(true);
                }
            }
        });

        // 开始时间事件
        startTimeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The keyboard is closed before leaving the screen; the picked time comes back in
                // onActivityResult under request code 4.
                hideKeyboard();
                Intent intent = new Intent();
                intent.setClass(getActivity(), TeamMeetingTimeActivity.class);
                startActivityForResult(intent, requestStartTime);
            }
        });

        // 报名结束时间事件
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                Intent intent = new Intent();
                intent.setClass(getActivity(), TeamMeetingTimeActivity.class);
                // Same picker as the start time, told apart in onActivityResult only by request
                // code 5.
                startActivityForResult(intent, requestEndTime);
            }
        });

        // 报名状态
        signUpStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSignUpStateDialog();
            }
        });

        // 保留会议组
        retainSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is the value sent on submit; the switch is redrawn by hand to match it.
                retain = !retain;
                retainSwitch.setSwitchOpen(retain);
            }
        });

        // 会议小时数改变
        hourEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone so the user can clear it and type again without it
                // being reset.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                int hourNum = 0;
                try {
                    // Text that is not an integer, such as a lone "-", shows a toast and resets to
                    // "1", which runs this watcher again with a valid value.
                    hourNum = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    ToastUtil.show(getActivity(), "请输入合适的小时数");
                    hourEdit.setText("1");
                    e.printStackTrace();
                    return;
                }
                // A negative count such as "-3" becomes "1"; that setText runs the watcher again,
                // which then refreshes the maximum parties.
                if (hourNum < 0) {
                    hourEdit.setText("1");
                } else {
                    refreshMaxParties();
                }
            }
        });

        // 会议分钟数改变
        minuteEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // Minutes must lie in 0..59; for example "75" shows a toast and resets to "0", and
                // the new text runs the watcher again and refreshes.
                if (Long.parseLong(s.toString()) < 0L) {
                    minuteEdit.setText("0");
                } else if (Long.parseLong(s.toString()) >= 60L) {
                    ToastUtil.show(getActivity(), "分钟数不能大于60");
                    minuteEdit.setText("0");
                } else {
                    // Only a valid minute value triggers a new maximum-parties query.
                    refreshMaxParties();
                }
            }
        });

        // 编辑模式
        if (editMode) {
            // These blur checks exist only in edit mode with conference data and status "2";
            // submit repeats the same rules in case a field still has focus.
            if (conferenceInfo != null) {
                if (TextUtils.equals("2", conferenceInfo.getStatus())) {
                    // 会议参会人数无法减少
                    partiesEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Checked on losing focus rather than on each keystroke, so typing a
                            // larger number through a smaller prefix, such as "1" on the way to
                            // "12", is not rejected.
                            if (!hasFocus) {
                                try {
                                    String confParties = partiesEdit.getText().toString().trim();
                                    if (TextUtils.isEmpty(confParties)) {
                                        return;
                                    }
                                    // A value below the stored party count is replaced by the
                                    // stored count; unparsable text is only logged and left as
                                    // typed.
                                    if (Integer.parseInt(confParties) < conferenceInfo.getConfParties()) {
                                        ToastUtil.show(getActivity(), "正在召开的会议，会议参会人数可以增加不能减少");
                                        partiesEdit.setText(String.valueOf(conferenceInfo.getConfParties()));
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    // 持续时间无法减少
                    hourEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                // When focus moves straight to the minute field, the check waits
                                // until the hour-and-minute pair is left, so a half-typed duration
                                // is not judged.
                                if (minuteEdit.hasFocus()) {
                                    return;
                                }
                                adjustDuration();
                            }
                        }
                    });
                    minuteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                if (hourEdit.hasFocus()) {
                                    return;
                                }
                                adjustDuration();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 切换报名状态
     */
    private void showSignUpStateDialog() {
        // Each option only rewrites the label text; the chosen state reaches the server through
        // the label-to-code mapping in submit.
        List<OptionDialog.Option> dialogItems = new ArrayList<>();
        OptionDialog.Option dialogItem1 = new OptionDialog.Option("报名中", new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                signUpStateView.setText("报名中");
            }
        });
        dialogItems.add(dialogItem1);
        OptionDialog.Option dialogItem2 = new OptionDialog.Option("冻结", new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                signUpStateView.setText("冻结");
            }
        });
        dialogItems.add(dialogItem2);
        OptionDialog.Option dialogItem3 = new OptionDialog.Option("结束", new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                signUpStateView.setText("结束");
            }
        });
        dialogItems.add(dialogItem3);
        // The cancel option has no listener, so choosing it leaves the current label unchanged.
        OptionDialog.Option dialogItem4 = new OptionDialog.Option(getString(R.string.cancel_button), null);
        dialogItems.add(dialogItem4);
        if (dialogItems.size() > 0) {
            OptionDialog dialog = new OptionDialog(getActivity());
            for (OptionDialog.Option item : dialogItems) {
                dialog.addOption(item);
            }
            dialog.init();
            dialog.show();
        }
    }

    /** 设置会议时间 */
    private void adjustDuration() {
        // Compares the typed total with the stored duration in minutes; for example a stored 90
        // with input 1 h 15 m gives 75 < 90, so the fields are set back.
        String hour = hourEdit.getText().toString().trim();
        String minute = minuteEdit.getText().toString().trim();
        if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
            return;
        }
        int totalTime = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
        // Reached only from listeners registered while conferenceInfo was non-null.
        int beforeTime = conferenceInfo.getDuration();
        if (totalTime < beforeTime) {
            ToastUtil.show(getActivity(), "正在召开的会议，会议持续时间可以增加不能减少");
            // The stored duration is restored, using the same split as initView.
            hourEdit.setText(String.valueOf(beforeTime / 60));
            minuteEdit.setText(String.valueOf(beforeTime % 60));
        }
    }

    private void hideKeyboard() {
        // Hides the soft keyboard using the decor view's window token, whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /** 剩余方数 */
    private TextView remainPartiesView;

    // 刷新会议最大方数
    private void refreshMaxParties() {
        // The label is reset to its prefix first, so an old number does not stay shown during a
        // new query or after an early return.
        remainPartiesView.setText("当前最大方数为 ");
        String hourTime = hourEdit.getText().toString().trim();
        String minuteTime = minuteEdit.getText().toString().trim();
        // No query without a start time and both duration parts, since the service needs all of
        // them.
        if (mStartTime <= 0 || TextUtils.isEmpty(hourTime) || TextUtils.isEmpty(minuteTime)) {
            return;
        }
        // Duration is sent in minutes; for example 2 hours and 15 minutes gives 2 * 60 + 15 = 135.
        long totalTime = Long.parseLong(hourTime) * 60 + Long.parseLong(minuteTime);
        if (reserveService == null) {
            // Created on first use and shared with submit, which creates it the same way if this
            // never ran.
            reserveService = new ReserveServiceImpl();
        }
        final String confNumber;
        // Only edit mode sends the existing conference number; create and re-hold modes send an
        // empty string.
        if (editMode && conferenceInfo != null) {
            confNumber = conferenceInfo.getConfNumber();
        } else {
            confNumber = "";
        }
        reserveService
                .queryMaxParties(mStartTime, totalTime, confNumber, new ReserveService.MaxPartiesCallback() {

                    @Override
                    public void onFailure(String errMsg) {
                        // A failed query sets maxParties to 0, which makes submit skip the
                        // maximum-parties check, and the label keeps only its prefix.
                        maxParties = 0;
                    }

                    @Override
                    public void onSuccess(int numbers) {
                        // The result is kept for the check in submit and shown after the label
                        // prefix.
                        maxParties = numbers;
                        remainPartiesView.setText("当前最大方数为 " + numbers);
                    }
                });
    }

    /**
     * 提交
     */
    private void submit(boolean isCreate) {
        // All values are read from the views at click time; only the start time comes from
        // mStartTime, and the end time is parsed again from its label.
        String inputName = nameEdit.getText().toString().trim();
        String inputParties = partiesEdit.getText().toString().trim();
        String inputHour = hourEdit.getText().toString().trim();
        String inputMinute = minuteEdit.getText().toString().trim();
        String inputPassword = passwordEdit.getText().toString().trim();
        String inputBeginTime = startTimeView.getText().toString().trim();
        String inputEndTime = endTimeView.getText().toString().trim();
        String inputSignUpState = signUpStateView.getText().toString().trim();

        // Turns the visible label back into the server code, the reverse of the mapping in
        // initView; anything unrecognised is sent as signUp.
        switch (inputSignUpState) {
            case "报名中":
                inputSignUpState = "signUp";
                break;
            case "冻结":
                inputSignUpState = "stop";
                break;
            case "结束":
                inputSignUpState = "end";
                break;
            default:
                inputSignUpState = "signUp";
                break;
        }

        // Name, start text and a future start are required only when creating or re-holding; an
        // edit may keep a start that is already past.
        if (isCreate) {
            if (TextUtils.isEmpty(inputName)) {
                ToastUtil.show(getActivity(), "请输入培训名称");
                return;
            }
            if (TextUtils.isEmpty(inputBeginTime)) {
                ToastUtil.show(getActivity(), "请输入开始时间");
                return;
            }
            // Compares against the stored millis, not the label, so the time that was picked is
            // the one checked.
            if (System.currentTimeMillis() > mStartTime) {
                ToastUtil.show(getActivity(), "开始时间不能早于当前时间");
                return;
            }
        }
        // A sign-up end time is required in every mode, and it is never pre-filled in create or
        // re-hold mode.
        if (TextUtils.isEmpty(inputEndTime)) {
            ToastUtil.show(getActivity(), "请输入报名结束时间");
            return;
        }
        signUpEndTime = DateUtil2.parse(inputEndTime, "yyyy-MM-dd HH:mm");

        // The end may equal the start; only an end strictly after the start is rejected.
        if (signUpEndTime > mStartTime) {
            ToastUtil.show(getActivity(), "报名结束时间不能晚于开始时间");
            return;
        }
        if (TextUtils.isEmpty(inputHour)) {
            ToastUtil.show(getActivity(), "请输入小时时间");
            return;
        }
        if (TextUtils.isEmpty(inputMinute)) {
            ToastUtil.show(getActivity(), "请输入分钟时间");
            return;
        }
        if (TextUtils.isEmpty(inputParties)) {
            ToastUtil.show(getActivity(), "请输入培训人数");
            return;
        }

        // 判断是否选择参会人员
        if (getMembers().size() == 0) {
            // 提示用户
            ToastUtil.show(getActivity(), "请选择培训人员");
            // The list holds only chosen people, never the current user, who is added to the ID
            // string later.
            return;
        }

        // 参会方数
        int partiesNum = Integer.parseInt(inputParties);
        // Total minutes, the same unit as the stored duration and the maximum-parties query.
        final int duration = Integer.parseInt(inputHour) * 60 + Integer.parseInt(inputMinute);

        // 编辑模式
        if (!isCreate && TextUtils.equals("2", conferenceInfo.getStatus())) {
            // Mirrors the blur checks for status "2": parties and duration may grow but not
            // shrink, and the stored value is put back before returning.
            if (partiesNum < conferenceInfo.getConfParties()) {
                ToastUtil.show(getActivity(), "正在召开的会议，会议参会人数可以增加不能减少");
                partiesEdit.setText(String.valueOf(conferenceInfo.getConfParties()));
                return;
            }
            // 持续时间无法减少
            int beforeTime = conferenceInfo.getDuration();
            if (duration < beforeTime) {
                ToastUtil.show(getActivity(), "正在召开的会议，会议持续时间可以增加不能减少");
                hourEdit.setText(String.valueOf(beforeTime / 60));
                minuteEdit.setText(String.valueOf(beforeTime % 60));
                return;
            }
        }
        // 最大方数检查
        if (maxParties != 0 && partiesNum > maxParties) {
            // A maxParties of 0 means no successful query yet or the last one failed, so the cap
            // is skipped.
            ToastUtil.show(getActivity(), "输入培训人员数量超出当前最多可用方数");
            return;
        }
        // 参会人数检查
        if (againMode || editMode) {
            // In edit and re-hold modes the chosen list alone is compared with the party count.
            if (getMembers().size() > partiesNum) {
                ToastUtil.show(getActivity(), "所选培训人员数量超出培训人数");
                return;
            }
        } else {
            // In create mode the current user takes one seat; for example 3 chosen members need at
            // least 4 parties.
            if (getMembers().size() + 1 > partiesNum) {
                ToastUtil.show(getActivity(), "所选培训人员数量超出培训人数");
                return;
            }
        }

        // Needed here because refreshMaxParties may never have created the service.
        if (reserveService == null) {
            reserveService = new ReserveServiceImpl();
        }
        // 与会人员ID列表，末尾追加自己的ID
        StringBuilder members = new StringBuilder();
        // Builds a comma-separated ID string ending with the current user, for example members A
        // and B give "A,B,self".
        for (int index = 0; index < getMembers().size(); index++) {
            members.append(getMembers().get(index).getUserId() + ",");
        }
        members.append(ImSessionManager.getInstance().getUserId());
        // The loading state is cleared in both success and failure callbacks of either branch.
        showLoading();
        if (isCreate) {
            int baseConfId = 0;
            // 再次召开模式
            if (againMode) {
                if (conferenceInfo != null) {
                    // Stays 0 for a new booking; only re-hold mode passes the earlier conference
                    // ID.
                    baseConfId = conferenceInfo.getConfId();
                }
            }
            final String successMessage = (againMode ? "再次召开会议成功" : "预约成功");
            reserveService.reserve(
                    againMode,
                    baseConfId,
                    inputName,
                    inputPassword,
                    mStartTime,
                    duration,
                    partiesNum,
                    members.toString(),
                    retain,
                    signUpEndTime,
                    inputSignUpState,
                    new ReserveService.ReserveCallback() {

                        @Override
                        public void onSuccess(ReserveConferenceBean reserveConference) {
                            hideLoading();
                            ToastUtil.show(getActivity(), successMessage);
                            // Create and re-hold finish without a result code, unlike edit.
                            finish();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            hideLoading();
                            ToastUtil.show(getActivity(), errMsg);
                        }
                    });
        } else {
            // The edit request also carries the stored status and the current user's ID.
            int baseConfId = conferenceInfo.getConfId();
            String status = conferenceInfo.getStatus();
            String startId = ImSessionManager.getInstance().getUserId();
            reserveService.edit(status,
                    baseConfId, inputName, inputPassword, mStartTime, duration, partiesNum,
                    members.toString(), retain, signUpEndTime, startId, inputSignUpState,
                    new ReserveService.EditCallback() {

                        @Override
                        public void onSuccess() {
                            hideLoading();
                            ToastUtil.show(getActivity(), "编辑成功");
                            // RESULT_OK lets the caller that used startEdit know the conference
                            // changed.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            hideLoading();
                            ToastUtil.show(getActivity(), errMsg);
                        }
                    });
        }
    }


    /**
     * 读取Intent参数，在initView之前执行
     */
    private void initData() {
        // Avatars use one placeholder for empty, loading and failed images, are cached in memory
        // and on disk, and are decoded as RGB_565, two bytes a pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small).showImageOnLoading(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .build();

        // Missing flags default to false, which selects create mode.
        editMode = getIntent().getBooleanExtra("confEditFlag", false);
//        再次召开会议
        againMode = getIntent().getBooleanExtra("confAgainFlag", false);

        // In create mode this is normally null, and every use of it is guarded by a mode flag or a
        // null check.
        conferenceInfo = (ConferenceDetailBean.DataBean) getIntent().getSerializableExtra("confInfo");
        if (editMode && conferenceInfo != null) {
            // Only edit mode takes the stored start; re-hold mode sets a new one in initView.
            mStartTime = conferenceInfo.getStartTime();
        }

    }

    /**
     * Saves the list as the field, then builds the tiles off the UI thread from a copy, with the
     * current user first in create mode and an add tile last.
     */
    public void setMembers(final List<ContactsInfoVO> members) {
        this.members = members;
        // The thread reads a copy, so adding or removing members meanwhile does not touch it.
        final List<ContactsInfoVO> shown = new ArrayList<>(members);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SnapIconTextGridView.Item> itemModels = new ArrayList<>();
                // 如果不是编辑模式或者再次召开模式,添加自己
                if (!editMode && !againMode) {
                    SnapIconTextGridView.Item item = new SnapIconTextGridView.Item();
                    item.setTitle(ImSessionManager.getInstance().getCurrentUser().getUserName());
                    item.setIcon(ImUrls.getAvatarUrl(ImSessionManager.getInstance().getUserId()));
                    // 创建人
                    item.setCreator(true);
                    // 自己(不允许删除)
                    item.setDeletable(false);
                    itemModels.add(item);
                }
                for (int i = 0; i < shown.size(); i++) {
                    ContactsInfoVO contactModel = shown.get(i);
                    SnapIconTextGridView.Item item = new SnapIconTextGridView.Item();
                    itemModels.add(item);
                    // In edit and re-hold modes the creator mark goes to whichever member matches
                    // the conference's own user ID.
                    if (editMode || againMode) {
                        if (conferenceInfo != null) {
                            // 判断是否是创建者
                            item.setCreator(TextUtils.equals(contactModel.getUserId(),
                                    conferenceInfo.getUserId()));
                        }
                    }
                    // 不是自己
                    if (!TextUtils.equals(contactModel.getUserId(),
                            ImSessionManager.getInstance().getUserId())) {
                        // 允许删除(不是自己)
                        item.setDeletable(true);
                        // Delete is offered for everyone except the current user; the handler
                        // checks the ID again before removing.
                        item.setOnDeleteListener(new SnapIconTextGridView.Item.OnDeleteListener() {

                            @Override
                            public void onDelete(SnapIconTextGridView.Item deletedItem) {
                                String userId = ((ContactsInfoVO) deletedItem.getData()).getUserId();
                                if (!TextUtils.equals(ImSessionManager.getInstance().getUserId(), userId)) {
                                    // 不是自己
                                    removeMember(userId);
                                    // The grid is rebuilt from the changed list rather than
                                    // patched in place.
                                    setMembers(getMembers());
                                }
                            }
                        });
                    } else {
                        item.setDeletable(false);
                    }
                    item.setData(contactModel);
                    item.setIcon(ImUrls.getAvatarUrl(contactModel.getUserId()));
                    item.setTitle(contactModel.getUserName());
                }
                // The trailing add tile uses a drawable resource instead of an avatar URL and
                // carries no member data.
                SnapIconTextGridView.Item item = new SnapIconTextGridView.Item();
                item.setTitle("");
                item.setIcon(new Integer(R.drawable.icon_add_conf_member));
                item.setFlag(0); // 点击事件的标记位
                item.setOnItemClickListener(new SnapIconTextGridView.Item.OnItemClickListener() {

                    @Override
                    public void onItemClick(View v, SnapIconTextGridView.Item itemModel) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SelectMembersActivity.class);
                        intent.putExtra("myTitle",
                                getString(R.string.title_add_tele_conference_member));
                        List<ContactsInfoVO> selectedUser = getMembers();
                        // Every chosen ID is sent to the picker as excluded, so people already on
                        // the list are passed back as myExcludeUserIds.
                        ArrayList<String> excludeUserIds = new ArrayList<>();
                        if (selectedUser != null) {
                            for (ContactsInfoVO model : selectedUser) {
                                excludeUserIds.add(model.getUserId());
                            }
                        }
                        // 发起人不能成为被邀请人
                        if (!excludeUserIds.contains(ImSessionManager.getInstance().getCurrentUser().getUserId())) {
                            excludeUserIds.add(ImSessionManager.getInstance().getCurrentUser().getUserId());
                        }
                        intent.putStringArrayListExtra("myExcludeUserIds", excludeUserIds);
                        // The callback is set before the picker starts, so the selection is handed
                        // straight to this screen.
                        SelectMembersHelper.setCallback(new SelectMembersCallback() {

							@Override
							public void onMembersSelected(List<SelectBaseVO> result, List<Activity> activities) {
								// Picker results are treated as contacts and added without a
								// duplicate check, then the grid is rebuilt.
								addMembers((List) result);
		                        setMembers(getMembers());
								// Closes the activities the picker opened, returning the user to
								// this form.
								finishActivities(activities);
							}
						});
                        startActivity(intent);
                    }
                });
                itemModels.add(item);
                // 刷新界面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The grid is cleared and refilled whole, so it always matches the list it
                        // was built from.
                        memberGridView.clearData();
                        memberGridView.addItems(itemModels);
                        memberGridView.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Appends without a duplicate check; a null list is replaced by a new one first.
     */
    private void addMembers(List<ContactsInfoVO> contactModels) {
        if (members == null) {
            members = new ArrayList<>();
        }
        members.addAll(contactModels);
    }

    /**
     * Returns the live field, not a copy, so callers that change the result change the members
     * directly.
     */
    private List<ContactsInfoVO> getMembers() {
        if (members == null) {
            members = new ArrayList<>();
        }
        return members;
    }

    private void removeMember(String userId) {
        if (members == null) {
            return;
        }
        // Removes every entry with the given ID, so a duplicated member goes away in one call.
        Iterator<ContactsInfoVO> iterator = members.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(userId, iterator.next().getUserId())) {
                iterator.remove();
            }
        }
    }

    /**
     * 项目布局的点击事件
     */
    SnapIconTextGridView.Item.OnItemClickListener itemClickListener = new SnapIconTextGridView.Item.OnItemClickListener() {

        @Override
        public void onItemClick(View view, SnapIconTextGridView.Item itemModel) {
            // Same rule as the tile delete handler: any member except the current user is removed
            // and the grid is redrawn.
            String userId = ((ContactsInfoVO) itemModel.getData()).getUserId();
            if (!TextUtils.equals(ImSessionManager.getInstance().getUserId(), userId)) {
                // 不是自己
                removeMember(userId);
                setMembers(getMembers());
            }
        }
    };

    /**
     * 编辑会议
     */
    public static void startEdit(Activity context, ConferenceDetailBean.DataBean confInfo) {
        // A null caller or null conference data opens nothing.
        if (context == null || confInfo == null) {
            return;
        }
        Intent intent = new Intent(context, ReserveTrainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("confInfo", confInfo);
        bundle.putBoolean("confEditFlag", true);
        intent.putExtras(bundle);
        // Request code 103 is shared with startAgain, so the caller cannot tell the two apart by
        // code alone.
        context.startActivityForResult(intent, 103);
    }

    /**
     * 再次召开会议
     *
     * @param context 上下文
     * @param confInfo 会议信息
     */
    public static void startAgain(Activity context, ConferenceDetailBean.DataBean confInfo) {
        if (context == null || confInfo == null) {
            return;
        }
        Intent intent = new Intent(context, ReserveTrainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("confInfo", confInfo);
        bundle.putBoolean("confAgainFlag", true);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 103);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out, leaves the previous times
        // unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // 接收选择时间
        if (requestStartTime == requestCode) {
            try {
                // The picker returns epoch millis as a string; a missing extra, null data or a bad
                // number is caught and only logged.
                mStartTime = Long.parseLong(data.getStringExtra("result_from_edit"));
                startTimeView.setText(DateUtil2.format(mStartTime, "yyyy-MM-dd HH:mm"));
                // 刷新最大方数
                refreshMaxParties();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestEndTime == requestCode) {
            try {
                // The end time is only shown, not stored; submit parses it again from the label,
                // at minute precision.
                long endTime = Long.parseLong(data.getStringExtra("result_from_edit"));
                endTimeView.setText(DateUtil2.format(endTime, "yyyy-MM-dd HH:mm"));
                // 刷新最大方数
                refreshMaxParties();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
