package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

import us.zoom.sdk.f;

/**
 * 调用回调
 */
public interface BizDialOutListener extends f {
}
