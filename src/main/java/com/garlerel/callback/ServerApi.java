package com.garlerel.callback;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.remoteservice.RequestConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableBody;
import com.lzy.okrx2.adapter.ObservableResponse;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;

/** The OkGo + Rx calls to the server; nothing is sent until the Observable is subscribed. */
public class ServerApi {

    /**
     * Posts the form (with the client's appKey) and reads the answer as a YxResponse. type is the
     * whole answer type (YxResponse<List<X>>) or the payload type alone (X), which is then read as
     * YxResponse<X>. A server error arrives as onError (see JsonConvert). The saved session goes
     * along unless the caller gives its own (the models leave it to this place).
     */
    public static <T> Observable<YxResponse<T>> getData(Type type, String url, HttpParams params) {
        params.put("appKey", RequestConfig.APPKEY);
        if (!params.urlParamsMap.containsKey("sessionUuid")) {
            params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        }
        Type responseType = isYxResponse(type) ? type : new YxResponseType(type);
        return OkGo.<YxResponse<T>>post(url)
                .params(params)
                .converter(new JsonConvert<YxResponse<T>>(responseType))
                .adapt(new ObservableBody<YxResponse<T>>());
    }

    /**
     * Downloads url into destDir/name; cb, when given, hears the download's progress.
     */
    public static Observable<Response<File>> downloadFile(String url, HttpHeaders headers, HttpParams params,
                                                          String destDir, String name, Callback<File> cb) {
        FileConvert convert = new FileConvert(destDir, name);
        if (cb != null) {
            convert.setCallback(cb);
        }
        return OkGo.<File>get(url)
                .headers(headers)
                .params(params)
                .converter(convert)
                .adapt(new ObservableResponse<File>());
    }

    private static boolean isYxResponse(Type type) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        return raw instanceof Class && YxResponse.class.isAssignableFrom((Class<?>) raw);
    }

    /** YxResponse<payload> as a reflect type, for Gson. */
    private static class YxResponseType implements ParameterizedType {
        private final Type payload;

        YxResponseType(Type payload) {
            this.payload = payload;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{payload};
        }

        @Override
        public Type getRawType() {
            return YxResponse.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
