/*
 * Makes two SDK calls, the second being returnToMeeting with the given context; a null context
 * skips both.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import android.content.Context;

import us.zoom.sdk.bd;

public class ZoomUtil {

	public static void  returnToMeeting(Context context){
		
		if (context == null) {
			return;
		}
		bd.aky().akE().akL();
		bd.aky().akB().returnToMeeting(context);

	}
	
}
