/*
 * Runs a topics request from the given TopicsManager on a background coroutine and returns the
 * result as a Guava ListenableFuture. The constructor keeps the manager in a public field, and
 * each call to execute starts one new async coroutine that receives this runner and the request.
 */
package app.request;

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest;
import androidx.privacysandbox.ads.adservices.topics.TopicsManager;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.guava.ListenableFutureKt;

public final class RequestRunner {
    public final TopicsManager source;

    public RequestRunner(TopicsManager source) {
        this.source = source;
    }

    public ListenableFuture execute(GetTopicsRequest request) {
        // The default dispatcher is a shared pool, and each call builds a fresh scope from it with
        // no parent job, so the returned future is the only handle on the coroutine.
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // Wraps the request in a RequestTask bound to this runner before handing it to async.
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestTask(this, request, null)));
    }
}
