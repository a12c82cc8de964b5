package com.garlerel.callback;

import com.google.gson.Gson;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestBaseCallback;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkGo converter: reads the answer's JSON with Gson into the given type, or, made as an
 * anonymous subclass without one ({@code new JsonConvert<YxResponse<X>>() {}}), into its type
 * argument. A YxResponse whose flag is not "success" becomes an error carrying the server's
 * message; an ended session (invalid_session/unlogin) also sends the forced-logout event.
 */
public class JsonConvert<T> implements Converter<T> {

    private static final Gson GSON = new Gson();
    private final Type type;

    public JsonConvert(Type type) {
        this.type = type;
    }

    protected JsonConvert() {
        this.type = null;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IllegalStateException("服务器连接失败");
        }
        Type target = type != null ? type
                : ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String json = body.string();
        T result = GSON.fromJson(json, target);
        response.close();
        if (result == null) {
            throw new IllegalStateException("服务器连接失败");
        }
        if (isYxResponse(target)) {
            YxResponse<?> yx = (YxResponse<?>) result;
            String flag = yx.flag == null ? "" : yx.flag;
            if (RequestBaseCallback.isUnLogin(flag)) {
                RequestBaseCallback.onUnloginError();
                throw new IllegalStateException(yx.message == null ? flag : yx.message);
            }
            if (!RequestBaseCallback.isSucess(flag)) {
                throw new IllegalStateException(yx.message == null || yx.message.isEmpty() ? "请求失败" : yx.message);
            }
        }
        return result;
    }

    private static boolean isYxResponse(Type type) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class && YxResponse.class.isAssignableFrom((Class<?>) type);
    }
}
