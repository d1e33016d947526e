/*
 * Drives the Unity-facing API end to end under Robolectric against a local InferenceServer. It
 * sets static settings, creates the content provider and launches an activity, then sets user and
 * context values, tracks events and requests inferences. Asynchronous answers arrive through one
 * shared callback into a bounded queue, and next() drains that queue with a timeout, so each
 * printed line pairs a call with the answer it produced. The activity is then cycled through
 * background and foreground, and the test waits for a purchase event to reach the server. Finally
 * it prints what was logged under the tag and every body the server received.
 */
import ai.lorletro.common.LorletroInference;
import ai.lorletro.unity.LorletroCallback;
import ai.lorletro.unity.LorletroContentProvider;
import ai.lorletro.unity.LorletroSetting;
import ai.lorletro.unity.LorletroUnity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import server.InferenceServer;

/**
 * Plays the hosts' part: Android creates the provider and runs an activity, Unity calls
 * LorletroUnity. Run with: mvn -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Capacity 10 is enough because each request is drained by next() before the next one is made;
     * add would throw IllegalStateException if more than ten answers ever piled up.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(10);
    /**
     * The boolean from add is dropped to fit Invoke, and the same callback serves as both success
     * and failure, so next() shows whichever one fired.
     */
    private final LorletroCallback answer = answers::add;

    private String next() throws InterruptedException {
        // Returns null after ten seconds with no answer, so a missing callback prints "null"
        // instead of blocking the test forever.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void walkThrough() throws Exception {
        try (InferenceServer server = new InferenceServer()) {
            // The server's URL is published as a system property before any provider or SDK setup
            // runs.
            System.setProperty("lorletro.server", server.url());
            System.out.println("stand-in server at " + server.url());

            LorletroSetting.appToken = "unity-example-token";
            LorletroSetting.sdkEnabled = true;
            LorletroSetting.autoStartTrackingEnabled = true;
            // setupContentProvider creates the provider and runs its onCreate, so the static
            // settings above are already in place when that runs.
            Robolectric.setupContentProvider(LorletroContentProvider.class);
            System.out.println("isSDKEnabled: " + LorletroUnity.isSDKEnabled() + ", isTrackingEnabled: " + LorletroUnity.isTrackingEnabled());

            // setup() takes the activity through create, start and resume, so the host is in the
            // foreground before any tracking call.
            ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
            System.out.println("activity launched");

            LorletroUnity.setUser("userId", "player-1");
            LorletroUnity.setUser("alias", "guild", "red");
            LorletroUnity.trackEvent("level_start", "{\"stage\":\"forest\"}", "{\"level\":3}");
            LorletroUnity.trackEvent("purchase", "{\"item\":\"sword\"}", "{\"price\":4.99}");
            LorletroUnity.trackEvent("broken", "{not json", null);
            System.out.println("tracked level_start and purchase; the malformed JSON event was logged and dropped");

            LorletroUnity.fetchDeviceUUID(answer, answer);
            System.out.println("fetchDeviceUUID: " + next());

            // Each of the four outcomes enqueues its own tag, so the printed line names the branch
            // that ran or carries the failure.
            LorletroUnity.requestInference(LorletroInference.showInterstitialAd(
                    () -> answers.add("showAd"), () -> answers.add("skipAd"), () -> answers.add("defaultAdPolicy"),
                    error -> answers.add("failure: " + error)));
            System.out.println("showInterstitialAd with no level: " + next());
            // The level changes between requests so the answers printed at currentLevel 5 and 1
            // can be compared.
            LorletroUnity.setContext("currentLevel", 5);
            LorletroUnity.setContext("currentStartedStages", "forest", 2);
            LorletroUnity.requestInference("showInterstitialAd", "{\"placement\":\"menu\"}", answer, answer);
            System.out.println("requestInference at level 5: " + next());
            LorletroUnity.setContext("currentLevel", 1);
            LorletroUnity.requestInference("showInterstitialAd", null, answer, answer);
            System.out.println("requestInference at level 1: " + next());
            LorletroUnity.requestInference("unknownKey", null, answer, answer);
            System.out.println("requestInference with an unknown key: " + next());

            // pause and stop, then restart and resume, move the app to the background and back.
            activity.pause().stop();
            System.out.println("activity in background");
            activity.restart().resume();
            System.out.println("activity in foreground");
            // Polls up to 30 times at 200 ms, about six seconds, until some received event body
            // contains "purchase"; it stops early once one does and carries on without failing if
            // none arrives.
            for (int i = 0; i < 30 && server.events.stream().noneMatch(body -> body.contains("purchase")); i++) {
                Thread.sleep(200);
            }
            activity.pause().stop().destroy();
            System.out.println("activity destroyed");

            LorletroUnity.disableSDK();
            System.out.println("after disableSDK: isSDKEnabled " + LorletroUnity.isSDKEnabled() + ", isTrackingEnabled " + LorletroUnity.isTrackingEnabled());

            // ShadowLog keeps everything logged during the test, so warnings from the calls above
            // can be read after the fact.
            ShadowLog.getLogsForTag(LorletroUnity.TAG).forEach(log -> System.out.println("LorletroUnity logged: " + log.msg + " " + log.throwable));
            System.out.println("the stand-in received " + server.inferences.size() + " inference requests:");
            server.inferences.forEach(body -> System.out.println("  " + body));
            System.out.println("the stand-in received " + server.events.size() + " event posts:");
            server.events.forEach(body -> System.out.println("  " + body));
        }
    }
}
