/*
 * Part of the server stand-in (see StubServer): the H5 apps. At start it builds one small bundle
 * zip (a page that calls the app's JavaScript bridge, package_meta.json and iconAndTitle/) for each
 * seed plugin but the app's native cloud disk, stores it in the /fs file service and points the
 * plugin's downloadUrl and hash at it. Also the Wi-Fi attendance (the day's schedule from the
 * school's rules, the clock-in by the connected Wi-Fi's BSSID) and the catalog tree of the
 * catalog selector.
 */
package com.garlerel.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class H5Endpoints {

    /** The platform app H5PreviewActivity shows cloud files with. */
    static final String PREVIEW_APP = "YX_FILE-PREVIEW_APP";
    /** The cloud disk, a native screen of the app: it has no bundle. */
    private static final String DISK_APP = "YX_DISK_APP";

    private H5Endpoints() {
    }

    static void register(StubServer server) {
        for (Object p : server.table("plugins")) {
            JSONObject plugin = (JSONObject) p;
            if (!DISK_APP.equals(plugin.getString("appKey"))) publish(server, plugin.getString("appKey"), plugin.getString("latestVersion"));
        }

        // ---- Wi-Fi attendance
        server.on("inquireArrangeCycleDayActionTentant", call -> {
            JSONObject employee = AccountEndpoints.currentEmployee(server, call.session());
            String day = call.need("queryDay");
            JSONArray arranges = new JSONArray();
            for (Object r : server.table("attendanceRules")) {
                JSONObject rule = (JSONObject) r;
                if (!String.valueOf(rule.get("tenantId")).equals(String.valueOf(employee.get("tenantId")))) continue;
                JSONObject arrange = new JSONObject(true);
                arrange.put("canPunchCardDt", day + " " + rule.getString("canPunchCardTime"));
                arrange.put("shouldPunchCardDt", day + " " + rule.getString("shouldPunchCardTime"));
                arrange.put("tadType", rule.get("tadType"));
                arrange.put("tadModeType", rule.get("tadModeType"));
                arranges.add(arrange);
            }
            return arranges;
        });
        server.on("punchCardWifiActionTenantForApp", call -> {
            JSONObject employee = AccountEndpoints.currentEmployee(server, call.session());
            String bssid = call.need("wifiName");
            boolean known = false;
            for (Object w : server.table("attendanceWifis")) {
                JSONObject wifi = (JSONObject) w;
                known |= String.valueOf(wifi.get("tenantId")).equals(String.valueOf(employee.get("tenantId")))
                        && bssid.equalsIgnoreCase(wifi.getString("bssid"));
            }
            if (!known) throw new StubServer.Fail("当前WiFi不是考勤WiFi");
            JSONObject punch = new JSONObject(true);
            punch.put("employeeId", employee.get("employeeId"));
            punch.put("tenantId", employee.get("tenantId"));
            punch.put("wifiName", bssid);
            punch.put("punchTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.table("punchCards").add(punch);
            return null;
        });

        // ---- catalog selector
        server.on("inquireCatalogListAccount", call -> {
            JSONObject employee = AccountEndpoints.currentEmployee(server, call.session());
            JSONArray catalogs = new JSONArray();
            for (Object c : server.table("catalogs")) {
                JSONObject catalog = (JSONObject) c;
                if (!String.valueOf(catalog.get("tenantId")).equals(String.valueOf(employee.get("tenantId")))) continue;
                JSONObject row = new JSONObject(true);
                for (String field : new String[]{"catalogId", "catalogName", "parentCatalogId", "isTerminal"}) row.put(field, catalog.get(field));
                catalogs.add(row);
            }
            return catalogs;
        });
    }

    /**
     * Publishes the given version of a bundle app: its zip goes into the file service and the
     * plugin row's latestVersion, downloadUrl and hash point at it.
     */
    public static void publish(StubServer server, String appKey, String version) {
        JSONObject plugin = server.find("plugins", "appKey", appKey);
        try {
            byte[] zip = bundle(appKey, plugin.getString("appName"), version, PREVIEW_APP.equals(appKey) ? PREVIEW_PAGE
                    : "YX_NEWS_APP".equals(appKey) ? NEWS_PAGE : PAGE);
            String fileUuid = FileEndpoints.store(server, appKey + "_" + version + ".zip", zip);
            plugin.put("latestVersion", version);
            plugin.put("downloadUrl", "/fs/api/v1.0/downloadFile.file?fileUuid=" + fileUuid);
            plugin.put("hash", md5(zip));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bundle zip as the app's BundleManager and CommonUtils read it. */
    private static byte[] bundle(String appKey, String title, String version, String page) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "package_meta.json", "{\"appkey\":\"" + appKey + "\",\"version\":\"" + version + "\"}");
            put(zip, "iconAndTitle/title.json", "{\"title\":\"" + title + "\",\"messageUrl\":\"index.html#/notice/detail?noticeId=\"}");
            zip.putNextEntry(new ZipEntry("iconAndTitle/icon.png"));
            zip.write(PNG);
            zip.closeEntry();
            put(zip, "index.html", page.replace("$TITLE", title));
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** The page: shows its title, keeps the last visit, lists the to-do items through an ajax call. */
    private static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>$TITLE</title></head>\n"
            + "<body><h3 id=\"visit\"></h3><ul id=\"list\"></ul>\n<script>\n"
            + "var ctx = window._android_context;\n"
            + "var ajax = ctx.getService('ajaxClient'), store = ctx.getService('storageManager');\n"
            + "var session = ctx.getService('sessionManager').getCurrentSessionUuid();\n"
            + "ctx.getService('pageManager').showTitle('$TITLE');\n"
            + "document.getElementById('visit').textContent = store.getItem('lastVisit') || '';\n"
            + "store.setItem('lastVisit', new Date().toISOString());\n"
            + "function _android_ajax_complete(token) {\n"
            + "  var answer = JSON.parse(JSON.parse(ajax.getData(token)).content);\n"
            + "  answer.datas.forEach(function (item) {\n"
            + "    var li = document.createElement('li'); li.textContent = item.title; document.getElementById('list').appendChild(li);\n"
            + "  });\n"
            + "}\n"
            + "function _android_ajax_fail(token) { document.getElementById('list').textContent = '加载失败'; }\n"
            + "function _android_on_resume() {}\n"
            + "ajax.executeJSON(JSON.stringify({url: ctx.getApiPath() + 'v1.0/inquireTodoCenterItemListAccount.json',\n"
            + "  body: 'sessionUuid=' + session + '&pageIndex=1&pageSize=10'}));\n"
            + "</script></body></html>\n";

    /** The news app's page: as PAGE, listing the school's articles. */
    private static final String NEWS_PAGE = PAGE.replace("inquireTodoCenterItemListAccount", "inquireArticleListForMobile").replace("item.title", "item.articleTitle");

    /** The preview page: the cloud file of "#?fileUuid=..&fileName=.." from the file service. */
    private static final String PREVIEW_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>$TITLE</title></head>\n"
            + "<body><h3 id=\"name\"></h3><iframe id=\"file\" style=\"width:100%;height:90vh;border:0\"></iframe>\n<script>\n"
            + "var ctx = window._android_context, query = {};\n"
            + "location.hash.replace(/^#\\??/, '').split('&').forEach(function (p) { var kv = p.split('='); query[kv[0]] = decodeURIComponent(kv[1] || ''); });\n"
            + "document.getElementById('name').textContent = query.fileName;\n"
            + "document.getElementById('file').src = ctx.getFsPath() + 'v1.0/downloadFile.file?fileUuid=' + query.fileUuid;\n"
            + "</script></body></html>\n";

    /** A 1x1 blue PNG as the app's icon. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC");
}
