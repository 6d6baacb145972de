package app.request;

import M2.A_2;
import M2.t_2;

import O2.m_2;

import P2.d_2;

import f0.f;

public final class RequestRunner {
    public final f source;

    public RequestRunner(f source) {
        this.source = source;
    }

    public l2.a_2 execute(f0.a_2 request) {
        d_2 dispatcher = A_2.a;
        // Wraps the request in a RequestTask bound to this runner before handing it to t_2.b.
        return Q2.a_2.d(t_2.b(t_2.a(m_2.a), new RequestTask(this, request, null)));
    }
}
