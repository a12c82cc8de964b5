/*
 * Part of the server stand-in (see StubServer): log-in in both modes (direct, and the region
 * cloud with its ticket), schools of an account, choosing a school, the current employee, log-out.
 */
package com.garlerel.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountEndpoints {

    /** Tickets handed out by selectCloudAccount, each good for one verifyTicket. */
    private static final Map<String, JSONObject> TICKETS = new ConcurrentHashMap<>();

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        server.on("login", call -> sessionOf(server, checkPassword(server, call.need("username"), call.need("password"))));
        server.on("loginAnon", call -> sessionOf(server, checkPassword(server, call.need("accountName"), call.need("password"))));
        server.on("inquireCloudListAccount", call -> {
            JSONArray clouds = new JSONArray();
            for (Object cloudId : call.session().account.getJSONArray("clouds")) clouds.add(server.find("clouds", "cloudId", cloudId));
            return clouds;
        });
        server.on("selectCloudAccount", call -> {
            StubServer.Session session = call.session();
            String cloudId = call.need("cloudId");
            if (!session.account.getJSONArray("clouds").contains(cloudId)) throw new StubServer.Fail("账号不属于该地区");
            String ticket = UUID.randomUUID().toString();
            TICKETS.put(ticket, session.account);
            JSONObject answer = new JSONObject(true);
            answer.put("cloudUri", "http://" + server.address());
            answer.put("cloudVerifyApi", "/store/api/v1.0/verifyTicket.json");
            answer.put("ticket", ticket);
            return list(answer);
        });
        server.on("verifyTicket", call -> {
            JSONObject account = TICKETS.remove(call.need("ticket"));
            if (account == null) throw new StubServer.Fail("票据无效");
            return sessionOf(server, account);
        });
        server.on("logout", call -> {
            server.sessions.remove(call.session().uuid);
            return null;
        });
        server.on("inquireCompanyListAccount", call -> {
            JSONArray companies = new JSONArray();
            for (Object row : employeesOf(server, call.session().account)) {
                JSONObject employee = (JSONObject) row;
                JSONObject tenant = server.find("tenants", "tenantId", employee.get("tenantId"));
                JSONObject company = new JSONObject(true);
                company.put("tenantId", tenant.get("tenantId"));
                company.put("tenantAccountId", employee.get("tenantAccountId"));
                company.put("tenantType", tenant.get("tenantType"));
                company.put("companyName", tenant.get("companyName"));
                company.put("employeeName", employee.get("name"));
                company.put("logoUuid", tenant.get("logoUuid"));
                companies.add(company);
            }
            return companies;
        });
        server.on("selectTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject employee = server.find("employees", "tenantAccountId", call.need("tenantAccountId"));
            if (employee == null || !employee.get("accountId").equals(session.account.get("accountId"))) {
                throw new StubServer.Fail("不是该单位的成员");
            }
            session.tenant = server.find("tenants", "tenantId", employee.get("tenantId"));
            return null;
        });
        server.on("inquireCurrentEmployeeDetailByAccountIdTenant", call -> list(currentEmployee(server, call.session())));
    }

    private static JSONObject checkPassword(StubServer server, String mobile, String password) throws StubServer.Fail {
        JSONObject account = server.find("accounts", "mobile", mobile);
        if (account == null) throw new StubServer.Fail("账号不存在");
        if (!account.getString("password").equals(password)) throw new StubServer.Fail("密码错误");
        return account;
    }

    private static JSONArray sessionOf(StubServer server, JSONObject account) {
        JSONObject answer = new JSONObject(true);
        answer.put("sessionUuid", server.openSession(account).uuid);
        return list(answer);
    }

    static JSONArray employeesOf(StubServer server, JSONObject account) {
        JSONArray employees = new JSONArray();
        for (Object row : server.table("employees")) {
            if (((JSONObject) row).get("accountId").equals(account.get("accountId"))) employees.add(row);
        }
        return employees;
    }

    /** The employee record of the session's account in the school it chose. */
    static JSONObject currentEmployee(StubServer server, StubServer.Session session) throws StubServer.Fail {
        if (session.tenant == null) throw new StubServer.Fail("请先选择单位");
        for (Object row : employeesOf(server, session.account)) {
            JSONObject employee = (JSONObject) row;
            if (employee.get("tenantId").equals(session.tenant.get("tenantId"))) return employee;
        }
        throw new StubServer.Fail("不是该单位的成员");
    }

    static JSONArray list(Object item) {
        JSONArray array = new JSONArray();
        array.add(item);
        return array;
    }
}
