/*
 * Names shared by the code that writes the saved display name and the code that reads it, so both
 * sides find the same value.
 */
package meeting.confcloud.cn.bizaudiosdk;

public class BizconfConstant {
    /** The preferences file of the display name given at start or join: SharedPreferencesTools' file. */
    public static final String SPFILENAME = "setting";
    public static final String SPUNAME = "changeName";
}
