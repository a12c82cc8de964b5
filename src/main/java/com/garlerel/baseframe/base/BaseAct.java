package com.garlerel.baseframe.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.Snake;
import com.garlerel.baseframe.storagecard.StorageCard;

/**
 * Base of every screen: tracked by ActManager from creation to destruction, registered on the
 * event bus for the same span (events arrive in onEvent), folders checked on entry, and
 * slide-to-close installed unless the class turns it off with @SlideToClose(enable = false).
 */
public class BaseAct extends AppCompatActivity implements MyEventBusUtil.OnEventListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().pushActivity(this);
        MyEventBusUtil.register(this);
        // 新页面进入时触发目录创建
        StorageCard.init(getApplicationContext());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Snake.init(this);
    }

    @Override
    protected void onDestroy() {
        MyEventBusUtil.unregister(this);
        ActManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** An app event from MyEventBusUtil, on the main thread; subclasses override and call super. */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
    }
}
