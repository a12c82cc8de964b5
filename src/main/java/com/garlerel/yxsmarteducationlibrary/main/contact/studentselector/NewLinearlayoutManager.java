package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list layout of the selected-students screen.
 */
public class NewLinearlayoutManager extends LinearLayoutManager {
    public NewLinearlayoutManager(Context context) {
        super(context);
    }
}
