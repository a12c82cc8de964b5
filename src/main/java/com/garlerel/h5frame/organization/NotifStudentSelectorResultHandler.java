/*
 * Collects the selection that the selector screen left in the local NotifDb table: rows of type 1,
 * 2 and 3 become gradeList, classList and studentList. It adds the isSelectAll flag from the
 * result intent and pools this one map under the token that came back in the intent. It then calls
 * the page's _android_on_newClassStudent_select with that token.
 */
package com.garlerel.h5frame.organization;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Result of the notification student selector (NotifStudentSelector). The selector leaves the
 * chosen grades, classes and students in NotifDb rows 1, 2 and 3 (the form callNewClassStudentSelector
 * passed them in); they are returned to the page with isSelectAll, as one entry with gradeList,
 * classList, studentList and selectAll.
 */
public class NotifStudentSelectorResultHandler implements ActivityResultHandler {

	private final static String TAG = "NotifStudentSelectorResultHandler";

	int requestCode;

	Config config;

	DataPool<ResultDataDto> dp = null;

	public NotifStudentSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
		this.config = config;
		this.dp = dp;
		this.requestCode = config.genRequestCode();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// Unlike a handler that keeps its own token, this one reads the token from the returned
		// intent; an absent extra gives null.
		String token = data.getStringExtra("token");
		HashMap<String, Object> selection = new HashMap<>(4);
		selection.put("gradeList", readRow(1));
		selection.put("classList", readRow(2));
		selection.put("studentList", readRow(3));
		// A missing isSelectAll extra counts as false.
		selection.put("selectAll", data.getBooleanExtra("isSelectAll", false));
		Logger.e(TAG, "onActivityResult: " + JSON.toJSONString(selection) + "==========" + token);
		List<HashMap<String, Object>> resultData = new ArrayList<>(1);
		resultData.add(selection);
		ResultDataDto dto = new ResultDataDto();
		dto.setToken(token);
		dto.setData(resultData);
		// The pool is filled before the page is told, so its lookup by token finds the entry.
		dp.addToPool(dto);
		config.getWebView().loadUrl("javascript:_android_on_newClassStudent_select(" + JSON.toJSONString(String.valueOf(token)) + ");");
	}

	/**
	 * Reads the first NotifDb row whose type matches. A missing row or null data gives an empty
	 * list; otherwise the stored text is parsed as a JSON array.
	 */
	private Object readRow(int type) {
		NotifDb row = DataSupport.where("type = ?", String.valueOf(type)).findFirst(NotifDb.class);
		if (row == null || row.getData() == null) {
			return new ArrayList<>();
		}
		return JSON.parseArray(row.getData());
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}

}
