package com.garlerel.mvp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

/** Steps the account job tests share: the guac log-in, SMS codes, list rows, the Mine tab, the server's tables. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** The log-in page in the region (guac) mode, its log-in server set in the app's setting after the page chose the env. */
    public static LoginActivity guacLogInPage() throws Exception {
        LoginActivity login = Host.startApp(EnvEnum.ENV_TEST1);
        SharePreferencesManagers.INSTANCE.setServerAddressValue(Host.server().address());
        return login;
    }

    /** The code the server "sent" by SMS to the mobile. */
    public static String smsCode(String mobile) throws Exception {
        return Host.server().find("smsCodes", "mobile", mobile).getString("code");
    }

    /** Taps a row of a list as a user does. */
    public static void clickRow(RecyclerView list, int position) throws InterruptedException {
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 10000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the Mine tab of the main tabs and taps one of its rows. */
    public static void mineRow(ActMainTab main, int row) throws InterruptedException {
        main.findViewById(R.id.my_layout).performClick();
        Host.waitFor(() -> main.findViewById(row) != null, 5000);
        main.findViewById(row).performClick();
    }

    public static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A copy of the server's account tables, to put back after a test that changes them. */
    public static String keep() throws Exception {
        JSONObject copy = new JSONObject();
        for (String table : new String[]{"accounts", "employees"}) copy.put(table, Host.server().table(table));
        return JSON.toJSONString(copy);
    }

    public static void putBack(String kept) throws Exception {
        Host.server().state.putAll(JSON.parseObject(kept));
    }
}
