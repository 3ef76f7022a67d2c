/*
 * Robolectric tests of the SDK's small helpers, each test standing alone. They cover the AES
 * helper, the date conversions, the base URL read from config.properties, the "setting"
 * preferences file, the toast helper and the live-button listener. The tests that change the
 * default time zone restore it in finally, because it is JVM-wide and would shift other tests'
 * results.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;

import meeting.confcloud.cn.bizaudiosdk.activity.ShowAllButtonWindowListener;
import meeting.confcloud.cn.bizaudiosdk.tools.SDKTools;
import meeting.confcloud.cn.bizaudiosdk.tools.SharedPreferencesTools;

@RunWith(SnapTestRunner.class)
public class SdkUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aesRoundTripAndUndecryptableInput() {
        EncryptionDecryption aes = EncryptionDecryption.getEncryptionDecryption();
        String encrypted = aes.encrypt("111111aA");
        assertNotEquals("", encrypted);
        assertNotEquals("111111aA", encrypted);
        assertEquals("111111aA", aes.decrypt(encrypted));
        // not a ciphertext of this key: the failure branch answers ""
        assertEquals("", aes.decrypt("bm90IGEgY2lwaGVydGV4dA=="));
    }

    @Test
    public void gmtTimeIsShownInLocalTime() {
        TimeZone saved = TimeZone.getDefault();
        // Shanghai is UTC+8, so 08:00 GMT is 16:00 local time. Text that does not parse in the RFC
        // 1123 form gives an empty string.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2026-12-15 16:00:00", DateUtil.changeGmtTimeToDateTime("Tue, 15 Dec 2026 08:00:00 GMT"));
            assertEquals("", DateUtil.changeGmtTimeToDateTime("15.12.2026"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void utcTimeTurnsLocalByTheWholeOffset() {
        TimeZone saved = TimeZone.getDefault();
        // Kolkata is UTC+5:30, so 08:00 becomes 13:30. The extra half hour shows that the whole
        // offset is applied, not just whole hours. An empty input gives null, not an empty string.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("2026-12-15 13:30:00", DateUtil.convert2LocalTime("2026-12-15 08:00:00", null));
            assertNull(DateUtil.convert2LocalTime("", null));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void baseUrlComesFromConfigAndMissingKeyThrows() {
        // The expected base URL is the one written in the test's config.properties, and a key that
        // is not in that file makes getStringValue throw.
        assertEquals("http://127.0.0.1:18080/", SDKTools.INSTANCE.getBaseUrl(app));
        assertThrows(Exception.class, () -> PropertiesTools.getStringValue("no_such_key"));
    }

    @Test
    public void settingsAreKeptInTheSettingFile() {
        SharedPreferencesTools prefs = SharedPreferencesTools.INSTANCE;
        // A key never written reads back as the empty string, not null.
        assertEquals("", prefs.getMyString(app, "meetingName"));
        prefs.putMyString(app, "meetingName", "周会");
        prefs.putBoolean(app, true);
        prefs.putSeting(app, "还剩5分钟");
        // Reading the "setting" file directly, with mode 0 (private), shows that putMyString
        // writes there under the given key.
        assertEquals("周会", app.getSharedPreferences("setting", 0).getString("meetingName", null));
        assertTrue(prefs.getBoolean(app));
        assertEquals("还剩5分钟", prefs.getString(app));
        // The live-stream flag is never set in this test, so it reads false.
        assertFalse(prefs.getLiveStreamBoolean(app));
    }

    @Test
    public void toastShowsTheLatestText() {
        ToastUtils.show(app, "已静音");
        ToastUtils.show(app, "已解除静音");
        assertEquals("已解除静音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastFromAThreadWithoutLooperShowsOnTheMainThread() throws Exception {
        // The cached static toast is cleared so this call has to create one, on a thread that has
        // no Looper. The toast appears only after the main looper is idled.
        ReflectionHelpers.setStaticField(ToastUtils.class, "toast", null);
        Thread worker = new Thread(() -> ToastUtils.show(app, "录制已开始"));
        worker.setDaemon(true);
        worker.start();
        // The join with a 5-second limit and the isAlive check prove that show returned on the
        // worker without blocking it.
        worker.join(5000);
        assertFalse("the worker returns", worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录制已开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveButtonFollowsTheListener() {
        TextView button = new TextView(app);
        ShowAllButtonWindowListener listener = new ShowAllButtonWindowListener(button);
        listener.isShowLiveBtn(false);
        assertEquals(View.GONE, button.getVisibility());
        listener.isShowLiveBtn(true);
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
