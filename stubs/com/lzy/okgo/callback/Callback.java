// Stand-in for OkGo 3.x (com.lzy.okgo): callback of a request; it also converts the response. Here it
// hears the progress of a download (see FileConvert.setCallback), on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;

public interface Callback<T> extends Converter<T> {

    void downloadProgress(Progress progress);
}
