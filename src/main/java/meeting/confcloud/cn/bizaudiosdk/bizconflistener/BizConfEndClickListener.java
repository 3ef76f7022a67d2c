/*
 * Called when the end button is pressed, with the context and the challengeHost flag passed
 * through.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

import android.content.Context;

public interface BizConfEndClickListener {
    void onClickBizConfEndButton(Context context, boolean challengeHost);
}
