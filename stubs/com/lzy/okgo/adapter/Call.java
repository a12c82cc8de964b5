// Stand-in for OkGo 3.x (com.lzy.okgo): one run of a request: sends it through OkGo's okhttp3
// client and converts the response with the request's converter. A non-2xx status is an error.
package com.lzy.okgo.adapter;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

public class Call<T> {

    private final Request<T, ? extends Request> request;
    private volatile okhttp3.Call rawCall;
    private volatile boolean canceled;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    /** Sends the request on this thread. */
    public Response<T> execute() {
        okhttp3.Response raw = null;
        try {
            rawCall = request.getRawCall();
            if (canceled) rawCall.cancel();
            raw = rawCall.execute();
            return convert(raw, request.getConverter());
        } catch (Throwable t) {
            return Response.error(t, raw);
        }
    }

    private Response<T> convert(okhttp3.Response raw, Converter<T> converter) throws Throwable {
        if (!raw.isSuccessful()) {
            raw.close();
            return Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
        }
        if (converter == null) {
            raw.close();
            return Response.error(new IllegalStateException("no converter set on the request"), raw);
        }
        T body = converter.convertResponse(raw);
        return Response.success(body, raw);
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
    }

    /** A new, not yet run call of the same request. */
    @Override
    public Call<T> clone() {
        return new Call<>(request);
    }
}
