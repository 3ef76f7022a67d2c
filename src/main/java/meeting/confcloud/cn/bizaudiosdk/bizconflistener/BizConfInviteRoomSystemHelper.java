/*
 * Declares the operations for inviting conference room systems into a meeting and for pairing them
 * by code, along with the two status enums those flows report. A caller can add or remove a
 * listener, list the candidate room entries with getRoomDevices, and pass one entry to
 * callOutRoomSystem. cancelCallOutRoomSystem aborts an invitation that is still pending. The H.323
 * getters return an address array and a password. sendMeetingPairingCode pairs by meeting number
 * and code instead of calling a room out.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

import java.util.List;

import us.zoom.sdk.ag;
import us.zoom.sdk.aw;

/**
 * The boolean results of the call, cancel and pairing methods report only whether the request was
 * accepted and started. The enums name the later outcomes: ring, timeout, busy, decline or failure
 * for a call-out, and a missing meeting, a wrong code or no privilege for pairing.
 */
public interface BizConfInviteRoomSystemHelper {

    /**
     *邀请会议室系统的状态回调
     */
    public enum CallOutRoomSystemStatus {
        /**
         *初始态
         */
        CallOutRoomSystem_Unknown,
        /**
         *呼叫成功
         */
        CallOutRoomSystem_Success,
        /**
         *正在呼叫该会议室
         */
        CallOutRoomSystem_Ring,
        /**
         *呼叫超时
         */
        CallOutRoomSystem_Timeout,
        /**
         *呼叫失败
         */
        CallOutRoomSystem_Failed,
        /**
         *会议室系统正忙
         */
        CallOutRoomSystem_Busy,
        /**
         *该会议室系统拒绝您的会议邀请
         */
        CallOutRoomSystem_Decline;
    }
    /**
     *会议的配对码配对房间系统的状态回调
     */
    public static enum PairingRoomSystemResult {
        /**
         *未知状态
         */
        PairingRoomSystem_Unknown,
        /**
         *配对成功
         */
        PairingRoomSystem_Success,
        /**
         *会议不存在
         */
        PairingRoomSystem_Meeting_Not_Exist,
        /**
         *配对码错误
         */
        PairingRoomSystem_Paringcode_Not_Exist,
        /**
         *无权限配对
         */
        PairingRoomSystem_No_Privilege,
        /**
         *其他错误
         */
        PairingRoomSystem_Other_Error;
    }

    /**
     *添加邀请会议室系统监听
     * @param listener 监听者
     */
    void addEventListener(ag listener);

    /**
     *去掉会议室系统邀请监听
     * @param listener 监听者
     */
    void removeEventListener(ag listener);

    /**
     *获取会议室系统列表
     * @return 会议室系统列表
     */
    List<aw> getRoomDevices();

    /**
     *获取h323地址
     * @return 地址数组
     */
    String[] getH323Address();

    /**
     *获取h323密码
     * @return h323密码
     */
    String getH323Password();

    /**
     *邀请会议室系统
     * @param roomSystem 会议室系统对象
     * @return true表示设置参数成功并开始执行，false表示不成功
     */
    boolean callOutRoomSystem(aw roomSystem);

    /**
     *取消邀请
     * @return true表示不会议状态下并邀请未开始成功，false表示其他执行失败的情况
     */
    boolean cancelCallOutRoomSystem();


    /**
     *发送会议和配对码给会议室系统以便其配对
     * @param meetingNumber 会议号
     * @param pairingCode 配对码
     * @return true表示设置参数成功并开始执行，false表示不成功
     */
    boolean sendMeetingPairingCode(long meetingNumber,String pairingCode);
}
