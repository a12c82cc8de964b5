/*
 * Drives the grade picker and then the class picker the way a caller would. The main tab starts
 * ActGradeSelector for a result, with a token and a one-item limit. A grade tap opens
 * ActClassSelector, and the confirmed classes go back to the grade screen. They come out in its
 * result intent as a JSON data string, with the token echoed.
 */
package com.garlerel.selector;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.contact.Screens;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The grade/class selector (nothing in the tree starts it: started here as a caller would, for a result). */
@RunWith(RobolectricTestRunner.class)
public class GradeClassSelectorTest {


    @Test
    public void gradeThenClassReturnsTheClassesChosen() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        main.startActivityForResult(new Intent(main, ActGradeSelector.class).putExtra("token", "t-1").putExtra("maxSelecteNum", 1), 1);
        ActGradeSelector grades = Host.next(ActGradeSelector.class);
        RecyclerView list = Screens.shownList(grades, R.id.contact_rv);
        // Looking up this row checks that the grade list has loaded before a different grade is
        // tapped.
        Screens.row(list, "八年级");
        Screens.tap(list, "七年级");
        ActClassSelector classes = Host.next(ActClassSelector.class);
        RecyclerView classList = Screens.shownList(classes, R.id.contact_rv);
        Screens.tap(classList, "1班");
        Screens.tap(classList, "2班"); // at most one: replaces 1班
        classes.findViewById(R.id.ok_txt).performClick();
        // Robolectric does not pass the class screen's result on by itself, so it is handed to the
        // grade screen here; the grade screen then sets its own result.
        shadowOf(grades).receiveResult(classes.getIntent(), shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        Intent result = shadowOf(grades).getResultIntent();
        assertEquals("t-1", result.getStringExtra("token"));
        JSONArray chosen = JSONArray.parseArray(result.getStringExtra("data"));
        assertEquals(1, chosen.size());
        // Only the second tap survives the one-item limit, so the single entry carries that
        // class's id and name.
        assertEquals(7102L, chosen.getJSONObject(0).getLongValue("classId"));
        assertEquals("2班", chosen.getJSONObject(0).getString("className"));
    }
}
