/*
 * Event types that UIEventManager matches against the value of @UIEventHandler. ImMessageManager,
 * MessageManager and ImSessionManager raise the received-message, RefreshImList, SendMsgFail and
 * GetConfigInfoSuccess types.
 */
package com.neusoft.nmaf.im.ui.event;

/**
 * What a UIEvent tells the screens.
 */
public enum UIEventType {
    LoginSuc,
    GetConfigInfoSuccess,
    WebSocketStartConn,
    WebSocketConnSuccess,
    GetUnPushedMsg,
    ReceivedSingleMsg,
    ReceivedGroupMsg,
    ReceivedSecurityMsg,
    NewGroupMsg,
    GroupExitMsg,
    GroupMemChangeMsg,
    GroupNameChangeMsg,
    OfficialAccountsRenameMsg,
    OfficialAccountsFollowStatusMsg,
    RecentAllRead,
    RecentTopMsg,
    RefreshRecentMsg,
    RefreshRecentChatLastMsg,
    RefreshImList,
    ClearChatLog,
    ClearChatRecent,
    SendMsgFail,
    ChangeScreenClockState,
    OpenCamra,
    UploadMsg
}
