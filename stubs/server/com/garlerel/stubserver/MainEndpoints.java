/*
 * Part of the server stand-in (see StubServer): the main tabs and what hangs off them. School
 * apps (plugins) and "my apps", to-do and unread counts, news, messages and their read/receive
 * state, the push token, profile and avatar, birthday blessings and the thank-you reply, voice
 * blessings, favourite links with the link shortener, and class, student and family management. The session's account and chosen school decide whose rows are used.
 */
package com.garlerel.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

final class MainEndpoints {

    private static final Random RANDOM = new Random();

    private MainEndpoints() {
    }

    static void register(StubServer server) {
        for (String table : Arrays.asList("voiceBlessings", "blessingHistories")) {
            for (Object row : server.table(table)) {
                JSONObject r = (JSONObject) row;
                seedVoice(server, r.getString(r.containsKey("voiceUuid") ? "voiceUuid" : "cardVoiceUuid"));
            }
        }

        // ---- the main tabs' own-detail refresh (ActMainTab stores the school type it reads here)
        server.on("inquireCurrentEmployeeDetailByAccountIdTenant", call -> {
            JSONObject employee = (JSONObject) employee(server, call).clone();
            employee.put("tenantType", String.valueOf(server.find("tenants", "tenantId", employee.get("tenantId")).get("tenantType")));
            return AccountEndpoints.list(employee);
        });

        // ---- home tab: apps, "my apps", counts, to-do cards and news
        server.on("inquireClassifiedPluginListForTeacherAccount", call -> {
            JSONObject employee = employee(server, call);
            List<String> mine = new ArrayList<>();
            JSONArray common = new JSONArray();
            for (JSONObject row : sorted(rows(server, "commonApps", employee, true), "sortCode", true)) {
                JSONObject plugin = plugin(server, employee, row.getString("appKey"));
                if (plugin == null) continue;
                mine.add(plugin.getString("appKey"));
                common.add(app(server, employee, plugin));
            }
            JSONArray tags = new JSONArray();
            for (Object t : server.table("pluginTags")) {
                JSONObject tag = (JSONObject) t;
                JSONArray apps = new JSONArray();
                boolean used = false;
                for (JSONObject plugin : plugins(server, employee)) {
                    if (!same(plugin.get("tagId"), tag.get("tagId"))) continue;
                    used = true;
                    if (!mine.contains(plugin.getString("appKey"))) apps.add(app(server, employee, plugin));
                }
                if (used) tags.add(object("tagId", tag.get("tagId"), "tagName", tag.get("tagName"), "hybridAppList", apps));
            }
            return AccountEndpoints.list(object("commonAppList", common, "tagAppList", tags));
        });
        server.on("inquirePlatformPluginListAnon", call -> {
            JSONArray apps = new JSONArray();
            for (Object p : server.table("plugins")) apps.add(pick((JSONObject) p, APP_FIELDS));
            return page(apps, call);
        });
        server.on("updateCommonAppGlobal", call -> {
            JSONObject employee = employee(server, call);
            List<String> keys = values(call, "appKeyList");
            List<String> sorts = values(call, "sortCodeList");
            if (keys.size() != sorts.size()) throw new StubServer.Fail("应用与排序数量不一致");
            for (String key : keys) if (plugin(server, employee, key) == null) throw new StubServer.Fail("没有该应用" + key);
            server.table("commonApps").removeAll(rows(server, "commonApps", employee, true));
            for (int i = 0; i < keys.size(); i++) {
                server.table("commonApps").add(object("accountId", employee.get("accountId"), "tenantId", employee.get("tenantId"),
                        "appKey", keys.get(i), "sortCode", Integer.parseInt(sorts.get(i))));
            }
            return null;
        });
        StubServer.Endpoint appStatus = call -> {
            JSONObject employee = employee(server, call);
            JSONArray counts = new JSONArray();
            for (JSONObject plugin : plugins(server, employee)) {
                String key = plugin.getString("appKey");
                counts.add(object("pluginKey", key, "msgType", plugin.getIntValue("msgType"),
                        "todoCount", todos(server, employee, key).size(), "unreadMsg", unread(server, employee, key)));
            }
            return counts;
        };
        server.on("inquireTodoCenterAppStatusAccount", appStatus);
        server.on("inquireTodoCenterItemCountListAccount", appStatus);
        server.on("inquireTodoCenterItemListAccount", call -> {
            JSONArray items = new JSONArray();
            for (JSONObject todo : sorted(todos(server, employee(server, call), null), "createDate", true)) {
                items.add(pick(todo, "businessId", "title", "createDate", "appkey"));
            }
            return page(items, call);
        });
        server.on("inquireArticleListForMobile", call -> {
            JSONArray articles = new JSONArray();
            for (JSONObject article : sorted(rows(server, "articles", employee(server, call), false), "publishDate", true)) {
                articles.add(pick(article, "articleId", "articleTitle", "picUrl"));
            }
            return page(articles, call);
        });

        // ---- messages, push token and acknowledgements
        server.on("inquireNewestMessageGroupByPluginAccount", call -> {
            Object accountId = call.session().account.get("accountId");
            boolean unreadOnly = "0".equals(call.param("read"));
            List<JSONObject> newest = new ArrayList<>();
            for (JSONObject message : sorted(server.table("messages"), "updateDatetime", true)) {
                if (!same(message.get("accountId"), accountId) || unreadOnly && message.getBooleanValue("isRead")) continue;
                JSONObject group = null;
                for (JSONObject g : newest) {
                    if (same(g.get("tenantId"), message.get("tenantId")) && same(g.get("moduleName"), message.get("moduleName"))) group = g;
                }
                if (group == null) {
                    group = pick(message, MESSAGE_FIELDS);
                    group.put("unreadCount", 0);
                    newest.add(group);
                }
                if (!message.getBooleanValue("isRead")) group.put("unreadCount", group.getIntValue("unreadCount") + 1);
            }
            return new JSONArray(new ArrayList<>(newest));
        });
        server.on("updatePushMessageAccount", call -> {
            JSONObject message = ownMessage(server, call, call.need("messageId"));
            message.put("isRead", true);
            return null;
        });
        server.on("updatePushMessageDeviceReceiveStateAccount", call -> {
            for (String id : values(call, "messageIdList")) {
                JSONObject message = ownMessage(server, call, id);
                message.put("deviceReceived", 1);
            }
            return null;
        });
        server.on("updateAccountPushToken", call -> {
            Object accountId = call.session().account.get("accountId");
            String deviceId = call.need("deviceId");
            JSONObject token = null;
            for (Object row : server.table("pushTokens")) {
                JSONObject r = (JSONObject) row;
                if (same(r.get("accountId"), accountId) && same(r.get("deviceId"), deviceId)) token = r;
            }
            if (token == null) server.table("pushTokens").add(token = object("accountId", accountId, "deviceId", deviceId));
            token.put("platformCode", call.param("platformCode"));
            token.put("deviceInfo", call.param("deviceInfo"));
            token.put("channel", call.param("channel"));
            return null;
        });

        // ---- profile
        server.on("updateEmployeeLogoAccount", call -> {
            String photoUuid = call.need("photoUuid");
            for (Object e : AccountEndpoints.employeesOf(server, call.session().account)) ((JSONObject) e).fluentPut("photoId", photoUuid).put("updateTime", System.currentTimeMillis());
            return null;
        });
        server.on("updateTeacherInfoTenant", call -> {
            JSONObject employee = employee(server, call);
            if (!same(employee.get("employeeId"), call.need("employeeId"))) throw new StubServer.Fail("只能修改本人信息");
            for (String field : Arrays.asList("name", "gender", "email", "QQNum", "telephone", "workPhone")) {
                if (call.param(field) != null) employee.put(field, call.param(field));
            }
            employee.put("updateTime", System.currentTimeMillis());
            return null;
        });

        // ---- birthday blessings and voice blessings
        server.on("inquireBlessingHistoryAnony", call -> {
            JSONObject history = server.find("blessingHistories", "blessingHistoryUuid", call.need("blessingHistoryUuid"));
            if (history == null) throw new StubServer.Fail("贺卡不存在");
            return AccountEndpoints.list(pick(history, "blessingHistoryId", "blessingHistoryUuid", "cardVoiceUuid", "gratitudeBackContent"));
        });
        server.on("createGratitudeBackAccount", call -> {
            Object accountId = call.session().account.get("accountId");
            JSONObject history = server.find("blessingHistories", "blessingHistoryUuid", call.need("blessingHistoryUuid"));
            if (history == null || !same(history.get("blessingHistoryId"), call.need("blessingHistoryId"))) throw new StubServer.Fail("贺卡不存在");
            if (!same(history.get("accountId"), accountId)) throw new StubServer.Fail("只能回复给自己的贺卡");
            if (history.getString("gratitudeBackContent") != null && !history.getString("gratitudeBackContent").isEmpty()) {
                throw new StubServer.Fail("已经回复过了");
            }
            history.put("gratitudeBackContent", call.need("backContent"));
            return null;
        });
        server.on("inquireOperationCodeListAccount", call -> {
            JSONObject row = server.find("operationCodes", "employeeId", employee(server, call).get("employeeId"));
            JSONArray codes = row == null ? new JSONArray() : row.getJSONArray("operationCode");
            return AccountEndpoints.list(object("operationCode", codes.toJSONString()));
        });
        server.on("inquireVoiceBlessListTenant", call -> {
            JSONArray voices = new JSONArray();
            for (JSONObject voice : sorted(rows(server, "voiceBlessings", employee(server, call), false), "voiceBlessId", true)) {
                voices.add(pick(voice, "voiceBlessId", "name", "format", "voiceUuid"));
            }
            return page(voices, call);
        });
        server.on("createVoiceBlessTenant", call -> {
            JSONObject employee = employee(server, call);
            JSONObject codes = server.find("operationCodes", "employeeId", employee.get("employeeId"));
            if (codes == null || !codes.getJSONArray("operationCode").contains("YX_BLESSING_RECORD")) throw new StubServer.Fail("没有录制祝福语音的权限");
            String voiceUuid = call.need("voiceUuid");
            if (server.find("files", "fileUuid", voiceUuid) == null) throw new StubServer.Fail("语音文件不存在");
            long id = nextId(server, "voiceBlessings", "voiceBlessId");
            server.table("voiceBlessings").add(object("voiceBlessId", id, "tenantId", employee.get("tenantId"), "name", call.need("name"),
                    "format", call.param("format"), "voiceUuid", voiceUuid, "employeeId", employee.get("employeeId")));
            return AccountEndpoints.list(object("voiceBlessId", id));
        });
        server.on("updateVoiceBlessTenant", call -> {
            voice(server, call).put("name", call.need("name"));
            return null;
        });
        server.on("deleteVoiceBlessTenant", call -> {
            server.table("voiceBlessings").remove(voice(server, call));
            return null;
        });

        // ---- favourite links and the link shortener
        server.on("inquireFavoriteLinkListAccount", call -> {
            StubServer.Session session = call.session();
            JSONArray links = new JSONArray();
            for (JSONObject link : sorted(server.table("favoriteLinks"), "updateDate", true)) {
                boolean own = same(link.get("accountId"), session.account.get("accountId"));
                boolean school = link.get("accountId") == null && session.tenant != null && same(link.get("tenantId"), session.tenant.get("tenantId"));
                if (!own && !school) continue;
                JSONObject bean = pick(link, "linkId", "linkName", "linkUrl", "updateDate");
                bean.put("tenantFlag", own ? 0 : 1);
                links.add(bean);
            }
            return answer("data", page(links, call), "");
        });
        server.on("createFavoriteLinkAccount", call -> {
            Object accountId = call.session().account.get("accountId");
            String linkId = String.valueOf(nextId(server, "favoriteLinks", "linkId"));
            server.table("favoriteLinks").add(object("linkId", linkId, "accountId", accountId, "linkName", call.param("linkName"),
                    "linkUrl", linkUrl(call), "updateDate", minute()));
            return answer("data", object("linkId", linkId), "添加成功");
        });
        server.on("updateFavoriteLinkAccount", call -> {
            JSONObject link = ownLink(server, call);
            link.put("linkName", call.param("linkName"));
            link.put("linkUrl", linkUrl(call));
            link.put("updateDate", minute());
            return answer("data", null, "编辑成功");
        });
        server.on("deleteFavoriteLinkAccount", call -> {
            server.table("favoriteLinks").remove(ownLink(server, call));
            return answer("data", null, "删除成功");
        });
        server.on("transformedUrl", call -> {
            String source = call.need("linkAddress");
            JSONObject link = server.find("shortLinks", "sourceChain", source);
            if (link == null) {
                String code;
                do code = Long.toString(Math.abs(RANDOM.nextLong()), 36).substring(0, 6); while (server.find("shortLinks", "code", code) != null);
                server.table("shortLinks").add(link = object("code", code, "sourceChain", source));
            }
            return answer("data", object("chain", "/" + link.getString("code"), "sourceChain", source), "");
        });

        // ---- class management: classes, students, families, invitation code
        server.on("inquireClassListByCurrentUserAccount", call -> {
            // Two callers read this answer: class management reads the rows (one per class the
            // teacher teaches); the notice student selector reads the grade tree on the first row (the
            // whole school's classes with schoolNoticePermission, else the teacher's own; one who
            // teaches no class gets a single row carrying just that tree).
            JSONObject employee = employee(server, call);
            boolean wholeSchool = employee.getIntValue("schoolNoticePermission") == 1;
            List<JSONObject> mine = new ArrayList<>();
            JSONArray grades = new JSONArray();
            for (JSONObject c : sorted(rows(server, "classes", employee, false), "className", false)) {
                boolean teaches = c.getJSONArray("teacherIds").contains(employee.getIntValue("employeeId"));
                if (teaches) mine.add(c);
                if (!teaches && !wholeSchool) continue;
                JSONObject grade = null;
                for (Object g : grades) if (same(((JSONObject) g).get("gradeEnum"), c.get("gradeEnum"))) grade = (JSONObject) g;
                if (grade == null) {
                    grades.add(grade = object("gradeName", c.get("gradeName"), "gradeEnum", c.get("gradeEnum"), "classNumber", 0,
                            "classBaseDtoList", new JSONArray()));
                }
                grade.put("classNumber", grade.getIntValue("classNumber") + 1);
                grade.getJSONArray("classBaseDtoList").add(pick(c, "classId", "className", "classTypeEnum"));
            }
            grades.sort(Comparator.comparingInt(g -> ((JSONObject) g).getIntValue("gradeEnum")));
            JSONArray answer = new JSONArray();
            for (JSONObject c : sorted(mine, "gradeEnum", false)) {
                JSONObject row = pick(c, "classId", "gradeName", "semesterCode");
                row.put("class_name", c.getString("className"));
                row.put("stuCount", students(server, c.getString("classId")).size());
                answer.add(row);
            }
            if (answer.isEmpty() && !grades.isEmpty()) answer.add(new JSONObject());
            if (!answer.isEmpty()) {
                answer.getJSONObject(0).put("schoolNoticePermission", wholeSchool ? 1 : 0);
                answer.getJSONObject(0).put("gradeClassDtoList", grades);
            }
            return answer;
        });
        server.on("inquireStudentListForClassIdTenant", call -> {
            JSONObject school = ownClass(server, call, call.need("classId"));
            JSONArray list = new JSONArray();
            List<JSONObject> students = students(server, school.getString("classId"));
            students.sort(Comparator.comparingInt(s -> number(s.getString("inClassNo"))));
            for (JSONObject s : students) {
                JSONObject row = pick(s, "studentId", "studentName", "studentIDCard", "studentNumber", "inClassNo");
                row.put("gender", "1".equals(s.getString("gender")) ? "男" : "2".equals(s.getString("gender")) ? "女" : s.getString("gender"));
                row.put("parents", families(server, s.getString("studentId")).size());
                list.add(row);
            }
            return page(list, call);
        });
        server.on("createMiddleStudentTenant", call -> {
            JSONObject school = ownClass(server, call, call.need("classId"));
            JSONObject student = object("studentId", nextId(server, "students", "studentId"), "classId", school.get("classId"),
                    "studentNumber", call.param("studentNumber"), "photoUuid", "");
            writeStudent(server, call, student);
            server.table("students").add(student);
            return null;
        });
        server.on("updateStudentTenant", call -> {
            writeStudent(server, call, ownStudent(server, call));
            return null;
        });
        server.on("deleteStudentTenant", call -> {
            JSONObject student = ownStudent(server, call);
            server.table("families").removeAll(families(server, student.getString("studentId")));
            server.table("students").remove(student);
            return null;
        });
        server.on("inquireStudentFamilyTenantList", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject f : families(server, ownStudent(server, call).getString("studentId"))) {
                list.add(object("familyId", f.get("familyId"), "fullName", f.get("familyName"), "phone", f.get("mobile")));
            }
            return list;
        });
        server.on("deleteStudentFamilyTenant", call -> {
            String familyId = call.need("familyId");
            for (JSONObject f : families(server, ownStudent(server, call).getString("studentId"))) {
                if (same(f.get("familyId"), familyId)) {
                    server.table("families").remove(f);
                    return null;
                }
            }
            throw new StubServer.Fail("家长不存在");
        });
        server.on("inquireClassInvitationCode", call -> {
            JSONObject school = ownClass(server, call, call.need("classId"));
            String today = LocalDate.now().toString();
            if (school.getString("invitationCode") == null || school.getString("validity").compareTo(today) < 0) {
                String code;
                do code = String.format("%06d", RANDOM.nextInt(1000000)); while (server.find("classes", "invitationCode", code) != null);
                school.put("invitationCode", code);
                school.put("validity", LocalDate.now().plusDays(7).toString());
            }
            return answer("data", pick(school, "invitationCode", "validity"), "");
        });
        server.on("generatesRandomID", call -> {
            call.session();
            String id;
            do {
                StringBuilder digits = new StringBuilder("9");
                for (int i = 0; i < 17; i++) digits.append(RANDOM.nextInt(10));
                id = digits.toString();
            } while (server.find("students", "studentIDCard", id) != null);
            return answer("data", id, "");
        });
    }

    private static final String[] APP_FIELDS = {"appId", "appKey", "appName", "appLogoUuid", "dueFlag", "state", "latestVersion", "downloadUrl", "hash"};
    private static final String[] MESSAGE_FIELDS = {"messageId", "accountId", "tenantId", "moduleName", "title", "content", "summary", "target",
            "actionCode", "sourceName", "sourceImgUuid", "isRead", "extraJson", "clickAction", "createDate", "updateDatetime"};

    /** The employee record of the session in its chosen school. */
    private static JSONObject employee(StubServer server, StubServer.Call call) throws StubServer.Fail {
        return AccountEndpoints.currentEmployee(server, call.session());
    }

    /** Rows of a table in the employee's school (and of the employee's account too, if byAccount). */
    private static List<JSONObject> rows(StubServer server, String table, JSONObject employee, boolean byAccount) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : server.table(table)) {
            JSONObject r = (JSONObject) row;
            if (same(r.get("tenantId"), employee.get("tenantId")) && (!byAccount || same(r.get("accountId"), employee.get("accountId")))) rows.add(r);
        }
        return rows;
    }

    /** The apps the employee's school has. */
    private static List<JSONObject> plugins(StubServer server, JSONObject employee) {
        List<JSONObject> plugins = new ArrayList<>();
        for (Object row : server.table("plugins")) {
            JSONObject plugin = (JSONObject) row;
            if (plugin.getJSONArray("tenants").contains(employee.get("tenantId"))) plugins.add(plugin);
        }
        return plugins;
    }

    private static JSONObject plugin(StubServer server, JSONObject employee, String appKey) {
        for (JSONObject plugin : plugins(server, employee)) if (plugin.getString("appKey").equals(appKey)) return plugin;
        return null;
    }

    private static JSONObject app(StubServer server, JSONObject employee, JSONObject plugin) {
        JSONObject app = pick(plugin, APP_FIELDS);
        app.put("tagId", plugin.get("tagId"));
        String key = plugin.getString("appKey");
        app.put("messageCount", plugin.getIntValue("msgType") == 1 ? todos(server, employee, key).size() : unread(server, employee, key));
        return app;
    }

    /** The employee's to-do items, all or those of one app. */
    private static List<JSONObject> todos(StubServer server, JSONObject employee, String appKey) {
        List<JSONObject> todos = new ArrayList<>();
        for (JSONObject todo : rows(server, "todoItems", employee, true)) {
            if (appKey == null || todo.getJSONArray("appkey").contains(appKey)) todos.add(todo);
        }
        return todos;
    }

    private static int unread(StubServer server, JSONObject employee, String appKey) {
        int count = 0;
        for (JSONObject m : rows(server, "messages", employee, true)) if (appKey.equals(m.getString("moduleName")) && !m.getBooleanValue("isRead")) count++;
        return count;
    }

    private static JSONObject ownMessage(StubServer server, StubServer.Call call, String messageId) throws StubServer.Fail {
        JSONObject message = server.find("messages", "messageId", messageId);
        if (message == null || !same(message.get("accountId"), call.session().account.get("accountId"))) throw new StubServer.Fail("消息不存在");
        return message;
    }

    private static JSONObject voice(StubServer server, StubServer.Call call) throws StubServer.Fail {
        JSONObject employee = employee(server, call);
        JSONObject voice = server.find("voiceBlessings", "voiceBlessId", call.need("voiceBlessId"));
        if (voice == null || !same(voice.get("tenantId"), employee.get("tenantId"))) throw new StubServer.Fail("祝福语音不存在");
        return voice;
    }

    private static JSONObject ownLink(StubServer server, StubServer.Call call) throws StubServer.Fail {
        JSONObject link = server.find("favoriteLinks", "linkId", call.need("linkId"));
        if (link != null && link.get("accountId") == null) throw new StubServer.Fail("学校设置的链接不能修改");
        if (link == null || !same(link.get("accountId"), call.session().account.get("accountId"))) throw new StubServer.Fail("链接不存在");
        return link;
    }

    private static String linkUrl(StubServer.Call call) throws StubServer.Fail {
        String url = call.need("linkUrl");
        if (url.length() >= 250) throw new StubServer.Fail("链接地址过长");
        return url;
    }

    /** A class of the session's school. */
    private static JSONObject ownClass(StubServer server, StubServer.Call call, String classId) throws StubServer.Fail {
        JSONObject school = server.find("classes", "classId", classId);
        if (school == null || !same(school.get("tenantId"), employee(server, call).get("tenantId"))) throw new StubServer.Fail("班级不存在");
        return school;
    }

    private static JSONObject ownStudent(StubServer server, StubServer.Call call) throws StubServer.Fail {
        JSONObject student = server.find("students", "studentId", call.need("studentId"));
        if (student == null) throw new StubServer.Fail("学生不存在");
        ownClass(server, call, student.getString("classId"));
        return student;
    }

    private static void writeStudent(StubServer server, StubServer.Call call, JSONObject student) throws StubServer.Fail {
        String idCard = call.need("studentIDCard");
        for (Object row : server.table("students")) {
            JSONObject other = (JSONObject) row;
            if (other != student && idCard.equals(other.getString("studentIDCard"))) throw new StubServer.Fail("该身份证号已存在");
        }
        student.put("studentName", call.need("studentName"));
        student.put("studentIDCard", idCard);
        student.put("gender", call.need("gender"));
        student.put("inClassNo", call.param("inClassNo"));
    }

    private static List<JSONObject> students(StubServer server, String classId) {
        return match(server, "students", "classId", classId);
    }

    private static List<JSONObject> families(StubServer server, String studentId) {
        return match(server, "families", "studentId", studentId);
    }

    private static List<JSONObject> match(StubServer server, String table, String field, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : server.table(table)) if (same(((JSONObject) row).get(field), value)) rows.add((JSONObject) row);
        return rows;
    }

    /** Values of a field the app sends once per list element (the server joins repeats with ","). */
    private static List<String> values(StubServer.Call call, String key) {
        String value = call.param(key);
        return value == null || value.isEmpty() ? Collections.emptyList() : Arrays.asList(value.split(","));
    }

    /** One page of rows by pageIndex (from 1) and pageSize; all rows without them. */
    private static JSONArray page(List<Object> rows, StubServer.Call call) {
        long size = call.param("pageSize") == null ? Integer.MAX_VALUE : Long.parseLong(call.param("pageSize"));
        long index = call.param("pageIndex") == null ? 1 : Long.parseLong(call.param("pageIndex"));
        JSONArray page = new JSONArray();
        long from = (index - 1) * size;
        for (long i = from; i < rows.size() && i < from + size; i++) page.add(rows.get((int) i));
        return page;
    }

    private static List<JSONObject> sorted(List<?> rows, String field, boolean descending) {
        List<JSONObject> list = new ArrayList<>();
        for (Object row : rows) list.add((JSONObject) row);
        Comparator<JSONObject> order = Comparator.comparing(r -> String.format("%30s", r.getString(field) == null ? "" : r.getString(field)));
        list.sort(descending ? order.reversed() : order);
        return list;
    }

    /** The answer as bytes, for the endpoints whose callers read the payload under "data". */
    private static byte[] answer(String key, Object payload, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("flag", "SUCCESS");
        answer.put("message", message);
        answer.put(key, payload);
        return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static long nextId(StubServer server, String table, String field) {
        long max = 0;
        for (Object row : server.table(table)) max = Math.max(max, number(((JSONObject) row).getString(field)));
        return max + 1;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static JSONObject pick(JSONObject row, String... fields) {
        JSONObject out = new JSONObject(true);
        for (String field : fields) out.put(field, row.get(field));
        return out;
    }

    private static JSONObject object(Object... pairs) {
        JSONObject out = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1]);
        return out;
    }

    private static String minute() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A seeded voice file (one second of silence, WAV) under the fileUuid the seed rows name. */
    private static void seedVoice(StubServer server, String fileUuid) {
        if (fileUuid == null || fileUuid.isEmpty() || server.find("files", "fileUuid", fileUuid) != null) return;
        int rate = 8000;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeLe(wav, 36 + rate, 4);
        wav.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        writeLe(wav, 16, 4);
        writeLe(wav, 1, 2);
        writeLe(wav, 1, 2);
        writeLe(wav, rate, 4);
        writeLe(wav, rate, 4);
        writeLe(wav, 1, 2);
        writeLe(wav, 8, 2);
        wav.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeLe(wav, rate, 4);
        for (int i = 0; i < rate; i++) wav.write(128);
        try {
            Files.write(new File(server.fileDir, fileUuid).toPath(), wav.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.table("files").add(object("fileUuid", fileUuid, "fileName", fileUuid + ".wav", "fileSize", wav.size()));
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >> (8 * i) & 0xff);
    }
}
