/*
 * Helpers that put a Robolectric test into a known start for the meeting SDK and read back what it
 * opened. freshProcess starts the backend, clears engine state and the static singletons, and
 * rebuilds them with the test application. initEngine builds on freshProcess and also initialises
 * the engine, so a test calls one or the other first. meeting reserves a conference by calling the
 * backend's handler directly, and opened checks and creates the activity the code under test
 * launched last.
 */
package meeting.confcloud.cn.bizaudiosdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.neusoft.snap.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import backend.SnapServer;
import meeting.confcloud.cn.bizaudiosdk.utils.PropertiesTools;
import us.zoom.sdk.EngineState;
import us.zoom.sdk.ZoomSDKRawDataMemoryMode;
import us.zoom.sdk.bd;
import us.zoom.sdk.bf;

/** Meeting tests begin behind the SDK's licence check: the state its success branch leaves. */
public final class MeetingSupport {
    private MeetingSupport() {
    }

    /** As in a newly started app process: no engine state, the SDK's singletons not yet made (they keep its context). */
    public static Application freshProcess() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        SnapServer.start();
        EngineState.reset();
        // The three static fields are cleared by reflection because static state outlives a test
        // in the same JVM. set(null, null) is allowed only because the fields are static.
        for (Field singleton : new Field[] {AudioServers.class.getDeclaredField("audioServers"),
                BizVideoService.class.getDeclaredField("audioServers"), BizVideoService.class.getDeclaredField("videoService")}) {
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
        BizVideoService.isAutoSuccessed = false;
        // This is recreated only after the clearing, so the new singletons are built with this
        // test's application.
        BizVideoService.getInstance(app);
        return app;
    }

    /** As authSdk does (settings loaded) and its success branch: the engine initialised with the server's keys. */
    public static Application initEngine() throws ReflectiveOperationException {
        Application app = freshProcess();
        PropertiesTools.getPropertiesIns(app, "config.properties");
        bf params = new bf();
        params.appKey = "app-key";
        params.dCw = "app-secret";
        params.dCv = "app-token";
        params.domain = "conference.example";
        params.dCy = params.dCA = true;
        params.dCz = 50;
        params.dCD = ZoomSDKRawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
        // Every field of params is assigned before this call, which takes them along with the
        // AudioServers singleton just made by freshProcess.
        bd.aky().a(app, AudioServers.getInstance(app), params);
        BizVideoService.isAutoSuccessed = true;
        TestSupport.waitFor("the engine", bd.aky()::isInitialized);
        return app;
    }

    /** A conference on the server, beginning that many minutes from now; its meeting number. */
    public static String meeting(String host, long startInMinutes, int minutes) throws Exception {
        // The handler is called directly with the host as user, and all values are strings because
        // it parses them. With startInMinutes 0 and minutes 60, startTime is now in milliseconds,
        // the meeting lasts 60 minutes and it holds one party.
        JsonObject answer = SnapServer.PATHS.get("/conference/reserve").handle(host, Map.of("confName", "周会",
                "startTime", "" + (System.currentTimeMillis() + startInMinutes * 60_000), "duration", "" + minutes,
                "confParties", "1"));
        return answer.getAsJsonObject("data").get("confNumber").getAsString();
    }

    /** The next screen the app opened, created. */
    public static <T extends Activity> T opened(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building the activity with the captured intent keeps its extras, and setup() runs it
        // through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
