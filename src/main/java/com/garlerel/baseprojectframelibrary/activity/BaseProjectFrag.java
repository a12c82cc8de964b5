package com.garlerel.baseprojectframelibrary.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

/**
 * Base fragment: the view comes from onBindView; registered on the event bus from onCreate to
 * onDestroy, and events reach onEvent while the fragment has its view.
 */
public class BaseProjectFrag extends Fragment {

    private final MyEventBusUtil.OnEventListener eventListener = new MyEventBusUtil.OnEventListener() {
        @Override
        public void onEvent(MyEventBusUtil.MyEvent event) {
            if (isAdded() && getView() != null) {
                BaseProjectFrag.this.onEvent(event);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyEventBusUtil.register(eventListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onBindView(inflater, container, savedInstanceState);
    }

    /** Builds and returns the fragment's view; subclasses override (the base makes none). */
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroy() {
        MyEventBusUtil.unregister(eventListener);
        super.onDestroy();
    }

    /** An app event from MyEventBusUtil, on the main thread; subclasses override and call super. */
    public void onEvent(MyEventBusUtil.MyEvent event) {
    }
}
