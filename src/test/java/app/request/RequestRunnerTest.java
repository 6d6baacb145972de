/*
 * Checks RequestRunner.execute with a TopicsManager stub: a normal request's response comes back
 * through the returned future, the stub runs on a thread other than the test thread, and an
 * exception it throws reaches the caller as the cause of the ExecutionException from get.
 */
package app.request;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest;
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse;
import androidx.privacysandbox.ads.adservices.topics.TopicsManager;

import java.util.Collections;
import java.util.concurrent.ExecutionException;

import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestRunnerTest {
    @Test
    public void executeRunsTheRequestOffTheCallingThreadAndHandsBackItsOutcome() throws Exception {
        GetTopicsResponse response = new GetTopicsResponse(Collections.emptyList());
        IllegalStateException failure = new IllegalStateException("no topics");
        GetTopicsRequest failing = new GetTopicsRequest("failing", false);
        // A one-slot array, since the anonymous class can only capture effectively final locals;
        // it records the thread the stub ran on.
        Thread[] ranOn = new Thread[1];
        TopicsManager source = new TopicsManager() {
            @Override
            public Object getTopics(GetTopicsRequest request, Continuation continuation) {
                ranOn[0] = Thread.currentThread();
                // Matched by identity, so only this instance throws, not any request equal to it.
                if (request == failing) {
                    throw failure;
                }
                return response;
            }
        };
        RequestRunner runner = new RequestRunner(source);

        assertSame(response, runner.execute(new GetTopicsRequest()).get(10, SECONDS));
        assertNotSame(Thread.currentThread(), ranOn[0]);
        try {
            runner.execute(failing).get(10, SECONDS);
            fail();
        } catch (ExecutionException e) {
            assertSame(failure, e.getCause());
        }
    }
}
