/*
 * Bridges a web page to the native grade selector and hands the selection back by token. init
 * stores the Config and builds the ClassSelectorResultHandler with this manager, which is also the
 * token-keyed pool that getData reads from. init must run before callClassSelector or
 * getActivityResultHandler; until then config is null and the handler list holds null. The page
 * starts the selector with callClassSelector and later asks getData for the result.
 */
package com.garlerel.h5frame.student;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.selector.ActGradeSelector;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class StudentContextManager extends DataPool<ResultDataDto> implements NativeService {
    private static final String TAG = "StudentContextManager";
    ClassSelectorResultHandler classSelectorResultHandler = null;

    @Override
    public void onEvent(String event, String content) {

    }

    /**
     * Set only by init; callClassSelector uses its context both to build the Intent and to start
     * the activity.
     */
    Config config = null;

    @Override
    public void init(Config config) {
        this.config = config;
        classSelectorResultHandler = new ClassSelectorResultHandler(config, this);
    }

    @Override
    public void onFinish(Config config) {

    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // The same handler instance built in init is returned, so its request code matches the one
        // used in callClassSelector.
        return Arrays.asList(new ActivityResultHandler[]{classSelectorResultHandler});
    }

    public StudentContextManager() {
    }

    @JavascriptInterface
    public String getData(String token) {
        Logger.e(TAG, "getData:token:" + token);
        // popData removes the entry, so each token's result can be read at most once.
        ResultDataDto dto = popData(token);
        if (null == dto) {
            // An empty string tells the page that no result is stored for this token.
            return "";
        }
        return JSON.toJSONString(dto);
    }

    @JavascriptInterface
    public void callClassSelector(String callId) {
        Logger.e(TAG, "callClassSelector:" + callId);
        // A fresh random UUID per call is sent to the selector in the "token" extra.
        String token = UUID.randomUUID().toString();
        Logger.e(TAG, "callClassSelector:token:" + token);
        Intent intent = new Intent(config.getCtx(), ActGradeSelector.class);
        intent.putExtra("maxSelecteNum", -1);
        intent.putExtra("token", token);
        // The handler's request code is used so the activity result is routed back to that
        // handler.
        config.getCtx().startActivityForResult(intent, classSelectorResultHandler.getRequestCode());
    }

    @Override
    public String getName() {
        return "StudentContextManager";
    }

}
