/*
 * A two-argument Kotlin suspend lambda written out as a class. create makes a fresh instance bound
 * to the caller's continuation, and invokeSuspend is the state machine that runs it. The first
 * pass calls getTopics on the runner's source, passing itself as the continuation; if that
 * suspends, the coroutine machinery calls invokeSuspend again with the outcome, which label 1
 * returns.
 */
package app.request;

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The suspending block that RequestRunner hands to async: it awaits the runner's source for the
 * request. label 0 starts the call, label 1 resumes with its result.
 */
public final class RequestTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 before the call and 1 after it is made; any other value means a resume without invoke.
     */
    public int label;
    public final RequestRunner runner;
    public final GetTopicsRequest request;

    public RequestTask(RequestRunner runner, GetTopicsRequest request, Continuation continuation) {
        super(2, continuation);
        this.runner = runner;
        this.request = request;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RequestTask(this.runner, this.request, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke works on a new instance, so label always starts at 0; the scope argument is
        // not read.
        return ((RequestTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                // A failure result passed in here is rethrown before any call is made.
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // Either the response or COROUTINE_SUSPENDED, after which the call resumes at label 1.
                return this.runner.source.getTopics(this.request, this);
            case 1:
                // A failure from getTopics arrives here as a Result failure and is rethrown to the
                // awaiting caller.
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
