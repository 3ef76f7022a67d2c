/*
 * An empty interface: it declares no constants or methods, so implementing it adds nothing.
 */
package meeting.confcloud.cn.bizaudiosdk;

public interface Constants {
}
