/*
 * Reports login success or failure with a code and a message, and logout success with a message
 * only.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface BizConfLoginWithUseridAndSiteListener {
    void loginWithUserAndSiteSuccess(long code, String message);

    void loginWithUserAndSiteFail(long code, String message);

    void logoutWithUserAndSiteSuccess(String message);
}
