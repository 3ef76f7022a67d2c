/*
 * Lets the signed-in user enter a meeting number and optional password, choose whether the camera
 * starts on and the microphone unmuted, and then start or join that meeting. onCreate inflates the
 * layout, binds the views, wires the listeners and syncs the camera switch, in that order because
 * each step uses the fields the one before it set. Pressing join validates the number and asks
 * ConferenceServiceImpl to start the conference. On success it hands the two toggle fields to
 * BizVideoService, then either opens the host start link or joins as a participant.
 */
package com.neusoft.snap.conference.start;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.conference.ConferenceApi;
import com.neusoft.snap.conference.ConferenceLoginGuard;
import com.neusoft.snap.conference.ConferenceServiceImpl;
import com.neusoft.snap.utils.ToastUtil;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;

public class JoinConferenceActivity extends NmafFragmentActivity {

    private SnapTitleBar titleBar;
    private EditText numberEdit;
    private EditText passwordEdit;
    private View cameraLayout;
    private SnapSwitchButton cameraSwitch;
    private SnapSwitchButton microphoneSwitch;
    /**
     * Switch states live in these fields, not in the widgets: each click flips the field and then
     * pushes it to its switch, and joinConference reads only the fields.
     */
    private boolean cameraOpen = true;
    private boolean microphoneOpen = false;
    private Button joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_conference);
        initView();
        initListener();
        initData();
    }

    private void initView(){
        titleBar = findViewById(R.id.join_conf_titlebar);
        numberEdit = findViewById(R.id.join_conf_number_edit);
        passwordEdit = findViewById(R.id.join_conf_password_edit);
        cameraSwitch = findViewById(R.id.join_conf_camera);
        cameraLayout = findViewById(R.id.join_conf_camera_layout);
        microphoneSwitch = findViewById(R.id.join_conf_microphone);
        joinButton = findViewById(R.id.join_conf_btn);

    }

    private void initListener(){
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinConference();
            }
        });
        cameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraOpen = !cameraOpen;
                cameraSwitch.setSwitchOpen(cameraOpen);
            }
        });
        microphoneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                microphoneOpen = !microphoneOpen;
                microphoneSwitch.setSwitchOpen(microphoneOpen);
            }
        });
    }

    private void initData(){
        // Only the camera switch is pushed from its field here, so its widget shows the on state
        // that cameraOpen starts with.
        cameraSwitch.setSwitchOpen(cameraOpen);
    }

    private void joinConference(){
        // Both inputs are trimmed, so a number made only of spaces counts as empty and is rejected
        // below before any request is sent.
        final String number = numberEdit.getText().toString().trim();
        final String userName = ImSessionManager.getInstance().getCurrentUser().getUserName();
        final String password = passwordEdit.getText().toString().trim();
        if(TextUtils.isEmpty(number)){
            ToastUtil.show(getActivity(), "请输入会议号码");
            return;
        }

        ConferenceApi conferenceApi = new ConferenceServiceImpl();
        // The loading indicator stays up until one of the two callbacks below hides it; the
        // success and failure paths both call hideLoading first.
        showLoading();
        conferenceApi.startConference(number, password, new ConferenceApi.StartConfCallback() {
            @Override
            public void onStarted(final StartConfResultBean result) {
                hideLoading();
                final BizVideoService bizService = BizVideoService.getInstance(JoinConferenceActivity.this.getActivity());
                // The SDK settings are phrased as close and mute, so the toggles are negated: with
                // the defaults, cameraOpen true gives close-camera false, and microphoneOpen false
                // gives mute-on-join true.
                bizService.setMeetingSettingCloseCamera(!cameraOpen);
                bizService.setMuteMyMicrophoneWhenJoinMeeting(!microphoneOpen);
                final String userId = ImSessionManager.getInstance().getUserId();

                // When the flag is false, the login guard runs first and the start-or-join choice
                // happens only in onLoginSuccess; otherwise the same choice runs at once. A failed
                // login only shows the guard's error message.
                if(!BizVideoService.isAutoSuccessed){
                    ConferenceLoginGuard.ensureLogin(JoinConferenceActivity.this.getActivity(), new ConferenceLoginGuard.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            // If the current user id matches the conference creator, the host
                            // start URL from the result is opened; anyone else joins by number.
                            // Any exception from the result's nested data or from the SDK is
                            // printed, and the user sees no message.
                            try {
                                // 判断我是否主讲人，如果主讲人，直接发起会议，否则加入会议
                                if (TextUtils.equals(userId, result.getData().getCreatorId())) {
                                    bizService.startMeetingUrl(getActivity(), result.getData().getResvData().getProtocolHostStartUrl());
                                } else {
                                    // An empty password selects the joinMeeting overload without a
                                    // password argument; otherwise the six-argument overload
                                    // passes the password through.
                                    if(TextUtils.isEmpty(password)){
                                        bizService.joinMeeting(JoinConferenceActivity.this,userName,number,"","");
                                    }else {
                                        bizService.joinMeeting(JoinConferenceActivity.this,userName,number,password,"","");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoginFailed(String errorMessage) {
                            ToastUtil.show(getActivity(), errorMessage);
                        }
                    });
                } else {
                    // Same branching as in onLoginSuccess above, run directly without the login
                    // guard.
                    try {
                        // 判断我是否主讲人，如果主讲人，直接发起会议，否则加入会议
                        if (TextUtils.equals(userId, result.getData().getCreatorId())) {
                            bizService.startMeetingUrl(getActivity(), result.getData().getResvData().getProtocolHostStartUrl());
                        } else {
                            if(TextUtils.isEmpty(password)){
                                bizService.joinMeeting(JoinConferenceActivity.this,userName,number,"","");
                            }else {
                                bizService.joinMeeting(JoinConferenceActivity.this,userName,number,password,"","");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Failure hides the loading indicator and shows the service's message; the SDK is
                // not touched.
                hideLoading();
                ToastUtil.show(JoinConferenceActivity.this.getActivity(), errorMessage);
            }
        });

    }
}
