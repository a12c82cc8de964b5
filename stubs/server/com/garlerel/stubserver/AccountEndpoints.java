/*
 * Part of the server stand-in (see StubServer): log-in in both modes (direct, and the region
 * cloud with its ticket), schools of an account, choosing a school, the current employee, log-out;
 * the splash picture, register and find password (codes kept in the table smsCodes, as no SMS can
 * be sent), change of mobile and password, school detail and leaving a school, the help and about
 * pages, feedback and the update check.
 */
package com.garlerel.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountEndpoints {

    /** Tickets handed out by selectCloudAccount, each good for one verifyTicket. */
    private static final Map<String, JSONObject> TICKETS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(StubServer server) throws IOException {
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
            if (employee == null || !String.valueOf(employee.get("accountId")).equals(String.valueOf(session.account.get("accountId")))) {
                throw new StubServer.Fail("不是该单位的成员");
            }
            session.tenant = server.find("tenants", "tenantId", employee.get("tenantId"));
            return null;
        });
        server.on("inquireCurrentEmployeeDetailByAccountIdTenant", call -> list(currentEmployee(server, call.session())));
        registerMore(server);
    }

    /** Splash, register, find password, change mobile/password, school detail and leaving, settings. */
    private static void registerMore(StubServer server) throws IOException {
        for (Object row : server.table("splashPictures")) drawSplash(server, (JSONObject) row);
        server.on("inquireSplashPictureActionGlobal", call -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (Object row : server.table("splashPictures")) {
                JSONObject picture = (JSONObject) row;
                if (picture.getString("endDate").compareTo(today) < 0) continue;
                JSONObject answer = new JSONObject(true);
                answer.put("uuid", picture.get("uuid"));
                answer.put("startDate", picture.get("startDate"));
                answer.put("endDate", picture.get("endDate"));
                return list(answer);
            }
            return null;
        });

        StubServer.Endpoint registerSend = call -> sendSignedCode(server, call, "register");
        StubServer.Endpoint registerCheck = call -> {
            checkCode(server, mobileOf(call), call.need("verifyCode"), "register");
            return null;
        };
        StubServer.Endpoint registerSet = call -> {
            String mobile = mobileOf(call);
            String password = passwordOf(call);
            JSONObject code = checkCode(server, mobile, call.need("verifyCode"), "register");
            if (server.find("accounts", "mobile", mobile) != null) throw new StubServer.Fail("该手机号已注册");
            long accountId = 0;
            for (Object row : server.table("accounts")) accountId = Math.max(accountId, ((JSONObject) row).getLongValue("accountId"));
            JSONObject account = new JSONObject(true);
            account.put("accountId", accountId + 1);
            account.put("mobile", mobile);
            account.put("password", password);
            account.put("name", mobile);
            JSONArray clouds = new JSONArray();
            clouds.add(server.table("clouds").getJSONObject(0).getString("cloudId"));
            account.put("clouds", clouds);
            server.table("accounts").add(account);
            server.table("smsCodes").remove(code);
            return null;
        };
        server.on("registerSendSmsGlobal", registerSend);
        server.on("registerSendCodeAnon", registerSend);
        server.on("registerCheckVerifyCodeGlobal", registerCheck);
        server.on("registerVerifyAnon", registerCheck);
        server.on("registerResetPasswordGlobal", registerSet);
        server.on("registerSetPasswordAnon", registerSet);

        StubServer.Endpoint findSend = call -> sendSignedCode(server, call, "findPwd");
        StubServer.Endpoint findCheck = call -> {
            checkCode(server, mobileOf(call), call.need("verifyCode"), "findPwd");
            return null;
        };
        StubServer.Endpoint findReset = call -> {
            String mobile = mobileOf(call);
            String password = passwordOf(call);
            JSONObject code = checkCode(server, mobile, call.need("verifyCode"), "findPwd");
            JSONObject account = server.find("accounts", "mobile", mobile);
            if (account == null) throw new StubServer.Fail("该手机号未注册");
            account.put("password", password);
            server.table("smsCodes").remove(code);
            return null;
        };
        server.on("forgetPasswordByMobileSendAccount", findSend);
        server.on("forgetPasswordSendCodeAnon", findSend);
        server.on("forgetPasswordByMobileCheckAccount", findCheck);
        server.on("forgetPasswordVerifyAnon", findCheck);
        server.on("forgetPasswordByMobileResetAccount", findReset);
        server.on("forgetPasswordUpdatePasswordAnon", findReset);

        server.on("bindMobileSendVerifyCodeAccount", call -> {
            JSONObject account = call.session().account;
            String mobile = call.need("mobile");
            if (server.find("accounts", "mobile", mobile) != null) throw new StubServer.Fail("该手机号已被绑定");
            newCode(server, mobile, "bindMobile:" + account.get("accountId"));
            return null;
        });
        server.on("bindMobileCheckVerifyCodeAccount", call -> {
            JSONObject account = call.session().account;
            String mobile = call.need("mobile");
            JSONObject code = checkCode(server, mobile, call.need("verifyCode"), "bindMobile:" + account.get("accountId"));
            if (server.find("accounts", "mobile", mobile) != null) throw new StubServer.Fail("该手机号已被绑定");
            account.put("mobile", mobile);
            for (Object row : employeesOf(server, account)) ((JSONObject) row).fluentPut("mobile", mobile).put("updateTime", System.currentTimeMillis());
            server.table("smsCodes").remove(code);
            return null;
        });
        server.on("changePassword", call -> {
            JSONObject account = call.session().account;
            if (!account.getString("password").equals(call.need("oldPassword"))) throw new StubServer.Fail("原密码错误");
            account.put("password", call.need("newPassword"));
            return null;
        });

        server.on("inquireSchoolDetailGlobal", call -> {
            JSONObject tenant = server.find("tenants", "tenantId", call.need("schoolId"));
            if (tenant == null) throw new StubServer.Fail("学校不存在");
            JSONArray phases = new JSONArray();
            for (Object row : server.table("schoolPhases")) {
                if (String.valueOf(((JSONObject) row).get("tenantId")).equals(String.valueOf(tenant.get("tenantId")))) phases.add(row);
            }
            JSONObject detail = new JSONObject(true);
            detail.put("schoolId", String.valueOf(tenant.get("tenantId")));
            detail.put("schoolName", tenant.get("companyName"));
            detail.put("address", tenant.get("address"));
            detail.put("logoUuid", tenant.get("logoUuid"));
            detail.put("phaseList", phases.toJSONString());
            return list(detail);
        });
        server.on("quitCompanyAccount", call -> {
            StubServer.Session session = call.session();
            String tenantId = call.need("tenantId");
            JSONObject left = null;
            for (Object row : employeesOf(server, session.account)) {
                if (String.valueOf(((JSONObject) row).get("tenantId")).equals(tenantId)) left = (JSONObject) row;
            }
            if (left == null) throw new StubServer.Fail("您不是该单位的成员");
            server.table("employees").remove(left);
            if (session.tenant != null && String.valueOf(session.tenant.get("tenantId")).equals(tenantId)) session.tenant = null;
            return null;
        });

        server.on("help-center.html", call -> {
            StringBuilder body = new StringBuilder("<h2>帮助中心</h2>");
            for (Object row : server.table("helpTopics")) {
                JSONObject topic = (JSONObject) row;
                body.append("<h4>").append(html(topic.getString("question"))).append("</h4><p>")
                        .append(html(topic.getString("answer"))).append("</p>");
            }
            return page("帮助中心", body);
        });
        server.on("about-us.html", call -> {
            JSONObject about = server.table("aboutUs").getJSONObject(0);
            StringBuilder body = new StringBuilder("<h2>").append(html(about.getString("appName"))).append("</h2><p>")
                    .append(html(about.getString("introduction"))).append("</p><p>客服电话：<a href=\"tel:")
                    .append(html(about.getString("tel"))).append("\">").append(html(about.getString("tel")))
                    .append("</a></p><p>").append(html(about.getString("company"))).append("</p>");
            return page("关于我们", body);
        });
        server.on("createFeedback", call -> {
            JSONObject account = call.session().account;
            JSONObject feedback = new JSONObject(true);
            feedback.put("feedbackId", server.table("feedbacks").size() + 1);
            feedback.put("accountId", account.get("accountId"));
            feedback.put("phone", call.param("phone"));
            feedback.put("from", call.param("from"));
            feedback.put("content", call.need("content"));
            feedback.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.table("feedbacks").add(feedback);
            return null;
        });
        server.on("checkForUpdateTenant", call -> {
            call.session();
            String appKey = call.need("appKey");
            String appVersion = call.need("appVersion");
            JSONObject newest = null;
            for (Object row : server.table("appVersions")) {
                JSONObject version = (JSONObject) row;
                if (!appKey.equals(version.getString("appKey"))) continue;
                if (compareVersions(version.getString("latestVersion"), newest == null ? appVersion : newest.getString("latestVersion")) > 0) {
                    newest = version;
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("appKey", appKey);
            if (newest == null) {
                answer.put("latestVersion", appVersion);
                answer.put("upgrade", "0");
                return list(answer);
            }
            // The update file here holds only the UTF-8 text of the app key and version under an
            // .apk name, so it is not an installable Android package as a real update download
            // would be; it is made at the first check that finds this version, and its uuid stays
            // on the version row so later checks reuse it.
            if (newest.getString("fileUuid") == null) {
                String name = appKey + "-" + newest.getString("latestVersion") + ".apk";
                newest.put("fileUuid", FileEndpoints.store(server, name, (appKey + " " + newest.getString("latestVersion")).getBytes(StandardCharsets.UTF_8)));
            }
            answer.put("latestVersion", newest.get("latestVersion"));
            answer.put("downloadUrl", "http://" + server.address() + "/fs/api/v1.0/downloadFile.file?fileUuid=" + newest.get("fileUuid"));
            answer.put("content", newest.get("content"));
            answer.put("upgrade", newest.get("upgrade"));
            return list(answer);
        });
    }

    /** A register or find-password code: the request is signed with MD5(mobile + timestamp), as the app signs it. */
    private static Object sendSignedCode(StubServer server, StubServer.Call call, String use) throws Exception {
        String mobile = mobileOf(call);
        String timestamp = call.need("timestamp");
        byte[] digest = MessageDigest.getInstance("MD5").digest((mobile + timestamp).getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, digest)).equalsIgnoreCase(call.need("signature"))) {
            throw new StubServer.Fail("签名校验失败");
        }
        boolean registered = server.find("accounts", "mobile", mobile) != null;
        if ("register".equals(use) && registered) throw new StubServer.Fail("该手机号已注册");
        if ("findPwd".equals(use) && !registered) throw new StubServer.Fail("该手机号未注册");
        newCode(server, mobile, use);
        return null;
    }

    /** SMS can't be sent: the code is kept in the table smsCodes (mobile, code, use), where tests read it. */
    private static void newCode(StubServer server, String mobile, String use) {
        JSONObject row = server.find("smsCodes", "mobile", mobile);
        if (row == null) {
            row = new JSONObject(true);
            row.put("mobile", mobile);
            server.table("smsCodes").add(row);
        }
        row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        row.put("use", use);
    }

    private static JSONObject checkCode(StubServer server, String mobile, String code, String use) throws StubServer.Fail {
        JSONObject row = server.find("smsCodes", "mobile", mobile);
        if (row == null || !use.equals(row.getString("use"))) throw new StubServer.Fail("请先获取验证码");
        if (!row.getString("code").equals(code)) throw new StubServer.Fail("验证码错误");
        return row;
    }

    /** Triple login mode sends "mobile", the guac mode "accountName". */
    private static String mobileOf(StubServer.Call call) throws StubServer.Fail {
        String mobile = call.param("mobile");
        return mobile != null && !mobile.isEmpty() ? mobile : call.need("accountName");
    }

    /** Triple login mode sends "newPassword", the guac mode "password". */
    private static String passwordOf(StubServer.Call call) throws StubServer.Fail {
        String password = call.param("newPassword");
        return password != null && !password.isEmpty() ? password : call.need("password");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** Draws the splash picture of a seed row (a gradient of its colour) and stores it in the file service. */
    private static void drawSplash(StubServer server, JSONObject picture) throws IOException {
        int rgb = Integer.parseInt(picture.getString("color"), 16);
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 640; y++) {
            int shade = 255 - y * 160 / 640;
            int row = (((rgb >> 16 & 255) * shade / 255) << 16) | (((rgb >> 8 & 255) * shade / 255) << 8) | ((rgb & 255) * shade / 255);
            for (int x = 0; x < 360; x++) image.setRGB(x, y, row);
        }
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpg);
        try {
            picture.put("uuid", FileEndpoints.store(server, "splash.jpg", jpg.toByteArray()));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static byte[] page(String title, StringBuilder body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
            if (String.valueOf(((JSONObject) row).get("accountId")).equals(String.valueOf(account.get("accountId")))) employees.add(row);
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
