/*
 * Part of the server stand-in (see StubServer): what the background staff sync (BgService) asks
 * for: the colleagues of the session's school changed since a time (the caller ID looks callers up
 * among them). A row with no "updateTime" (ms) counts as unchanged since the school was set up.
 */
package com.garlerel.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class SettingsEndpoints {

    private static final String[] EMPLOYEE_FIELDS = {"employeeId", "accountId", "tenantId", "name", "photoId", "mobile",
            "telephone", "email", "py", "gender", "positionNames", "organizitionName"};

    private SettingsEndpoints() {
    }

    static void register(StubServer server) {
        server.on("inquireEmployeeListByCurrentUserAccount", call -> {
            JSONObject me = AccountEndpoints.currentEmployee(server, call.session());
            long since = call.param("since") == null || call.param("since").isEmpty() ? 0 : Long.parseLong(call.param("since"));
            JSONArray changed = new JSONArray();
            for (Object row : server.table("employees")) {
                JSONObject employee = (JSONObject) row;
                if (!String.valueOf(employee.get("tenantId")).equals(String.valueOf(me.get("tenantId")))) continue;
                if (since > 0 && employee.getLongValue("updateTime") <= since) continue;
                JSONObject item = new JSONObject(true);
                for (String field : EMPLOYEE_FIELDS) item.put(field, employee.get(field));
                changed.add(item);
            }
            int size = Integer.parseInt(call.param("pageSize") == null ? "20" : call.param("pageSize"));
            int index = Integer.parseInt(call.param("pageIndex") == null ? "1" : call.param("pageIndex"));
            JSONArray page = new JSONArray();
            for (long i = (long) (index - 1) * size; i < changed.size() && i < (long) index * size; i++) page.add(changed.get((int) i));
            return page;
        });
    }
}
