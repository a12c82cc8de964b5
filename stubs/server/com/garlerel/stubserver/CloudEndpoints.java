/*
 * Part of the server stand-in (see StubServer): the cloud drive ("disk" service). Pans (one personal
 * pan per account, school pans per tenant), a tree of folders and files (table panFiles; a file
 * points at its bytes in the /fs store by fileUuid), share links and shares to colleagues.
 * Listings answer in the fields of the app's cloudplate.entity classes (PlateEntity, BoxBean,
 * MyPanEntity, DownloadUuidData, ShareBean, IsAdminBean, PanUsedEntity, SchoolDetailTenantEntity).
 * A repeated form key (fileId, shareIds, receiverIds ...) is read from the query string, or from a
 * comma-joined value.
 */
package com.garlerel.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

final class CloudEndpoints {

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private CloudEndpoints() {
    }

    static void register(StubServer server) {
        // seed files written as text are put into the /fs store
        for (Object row : server.table("panFiles")) {
            JSONObject file = (JSONObject) row;
            String content = (String) file.remove("content");
            if (content == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
            try {
                file.put("fileUuid", FileEndpoints.store(server, file.getString("fileName"), bytes));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            file.put("fileSize", bytes.length);
        }

        // ---- pans ----
        server.on("inquireMyPanListTenant", call -> {
            StubServer.Session session = call.session();
            List<String> types = values(call, "panTypes");
            JSONArray pans = new JSONArray();
            for (Object row : server.table("pans")) {
                JSONObject pan = (JSONObject) row;
                boolean personal = same(pan.get("accountId"), session.account.get("accountId"));
                boolean school = session.tenant != null && same(pan.get("tenantId"), session.tenant.get("tenantId"))
                        && (types.isEmpty() || types.contains(pan.getString("panType")));
                if (personal || school) pans.add(panView(pan));
            }
            return pans;
        });
        server.on("createPersonalPanTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject pan = server.find("pans", "accountId", session.account.get("accountId"));
            if (pan == null) pan = newPan(server, "个人网盘", 1, "accountId", session.account.get("accountId"));
            return AccountEndpoints.list(panView(pan));
        });
        server.on("createSchoolPanTenant", call -> {
            JSONObject tenant = tenant(call.session());
            int panType = Integer.parseInt(call.need("panType"));
            JSONObject pan = schoolPan(server, tenant, panType);
            if (pan == null) pan = newPan(server, call.need("panName"), panType, "tenantId", tenant.get("tenantId"));
            return AccountEndpoints.list(panView(pan));
        });
        // the school's grade and course folders: the stand-in keeps no grades or courses to add
        // the subject pan (type 11) gets a folder per grade of the school holding a folder per course taught in it
        server.on("updateGradeAndCourseFloderTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject pan = schoolPan(server, tenant(session), 11);
            if (pan == null) throw new StubServer.Fail("学科网盘不存在");
            for (Object row : server.table("classes")) {
                JSONObject schoolClass = (JSONObject) row;
                if (!same(schoolClass.get("tenantId"), session.tenant.get("tenantId"))) continue;
                JSONObject grade = folderNamed(server, session, pan, null, schoolClass.getString("gradeName"));
                for (Object course : server.table("courseSchedules")) {
                    if (same(((JSONObject) course).get("classId"), schoolClass.get("classId"))) {
                        folderNamed(server, session, pan, grade, ((JSONObject) course).getString("course"));
                    }
                }
            }
            return null;
        });

        // ---- listing ----
        server.on("inquireFileListByPanTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject pan = pan(server, call.need("panId"));
            JSONObject parent = folder(server, pan, Long.parseLong(call.need("parentId")));
            if (!ownsPan(session, pan) && (parent == null || !sharedToMe(server, session, parent))) {
                throw new StubServer.Fail("没有权限查看该文件夹");
            }
            String keyword = call.param("keyword");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject file : children(server, pan.get("panId"), parent == null ? 0L : parent.get("fileId"))) {
                if (keyword != null && !keyword.isEmpty() && !file.getString("fileName").contains(keyword)) continue;
                if (ofType(file, call.param("fileType"))) rows.add(file);
            }
            return views(server, session, rows, call);
        });
        server.on("inquireManageClassifyTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject pan = schoolPan(server, tenant(session), "1".equals(call.param("classifyType")) ? 4 : 5);
            List<JSONObject> rows = new ArrayList<>();
            if (pan != null) {
                // the app sends the wanted file type (2 = folders) under readOnly
                for (JSONObject file : children(server, pan.get("panId"), 0L)) if (ofType(file, call.param("readOnly"))) rows.add(file);
            }
            return views(server, session, rows, call);
        });
        server.on("inquireFileFileUUIDTenant", call -> {
            JSONObject file = readable(server, call.session(), call.need("fileId"));
            if (file.getIntValue("fileType") == 2) throw new StubServer.Fail("文件夹不能下载");
            JSONObject data = new JSONObject(true);
            data.put("fileUuid", file.get("fileUuid"));
            data.put("fileName", file.get("fileName"));
            data.put("fileSize", file.get("fileSize"));
            return AccountEndpoints.list(data);
        });
        server.on("inquireSearchFileCrossPanList", call -> {
            StubServer.Session session = call.session();
            String name = call.need("fileName");
            // the pan ids the app sends are its own pans: search every pan of the session
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : server.table("panFiles")) {
                JSONObject file = (JSONObject) row;
                JSONObject pan = server.find("pans", "panId", file.get("panId"));
                if (ownsPan(session, pan) && file.getString("fileName").contains(name)) rows.add(file);
            }
            JSONArray views = views(server, session, rows, call);
            for (Object view : views) {
                JSONObject found = (JSONObject) view;
                found.put("path", path(server, server.find("panFiles", "fileId", found.get("fileId"))));
            }
            return views;
        });

        // ---- organise ----
        server.on("createFolderTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject pan = pan(server, call.need("panId"));
            JSONObject parent = writableFolder(server, session, pan, Long.parseLong(call.need("parentFileId")));
            int before = server.table("panFiles").size();
            JSONObject folder = folderNamed(server, session, pan, parent, call.need("name"));
            if (server.table("panFiles").size() == before) throw new StubServer.Fail("文件夹已存在");
            return AccountEndpoints.list(view(server, session, folder));
        });
        server.on("createFileTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject pan = pan(server, call.need("panId"));
            JSONObject parent = writableFolder(server, session, pan, Long.parseLong(call.need("parnentFileId")));
            JSONObject stored = server.find("files", "fileUuid", call.need("fileUuid"));
            if (stored == null) throw new StubServer.Fail("文件未上传");
            checkSpace(server, session, stored.getLongValue("fileSize"));
            String name = call.param("fileName") == null ? stored.getString("fileName") : call.param("fileName");
            return AccountEndpoints.list(view(server, session, newFile(server, session, pan, parent, name, 1, stored.getLongValue("fileSize"), stored.getString("fileUuid"))));
        });
        server.on("renameFileTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject file = writable(server, session, call.need("fileId"));
            file.put("fileName", call.need("fileName"));
            file.put("updateDate", now());
            return AccountEndpoints.list(view(server, session, file));
        });
        server.on("removeFileTenant", call -> {
            server.table("panFiles").removeAll(subtree(server, writable(server, call.session(), call.need("fileId"))));
            return null;
        });
        server.on("copyFileToFolderTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject pan = pan(server, call.need("panId"));
            JSONObject target = writableFolder(server, session, pan, Long.parseLong(call.need("targetFolderFileId")));
            List<JSONObject> sources = new ArrayList<>();
            long size = 0;
            for (String fileId : values(call, "fileId")) {
                JSONObject source = readable(server, session, fileId);
                if (target != null && subtree(server, source).contains(target)) throw new StubServer.Fail("不能复制到自身或子文件夹中");
                for (JSONObject file : subtree(server, source)) size += file.getLongValue("fileSize");
                sources.add(source);
            }
            if (sources.isEmpty()) throw new StubServer.Fail("缺少参数fileId");
            checkSpace(server, session, size);
            for (JSONObject source : sources) copy(server, session, source, pan, target);
            return null;
        });
        server.on("moveFileToTenant", call -> {
            StubServer.Session session = call.session();
            JSONObject pan = pan(server, call.need("panId"));
            JSONObject target = writableFolder(server, session, pan, Long.parseLong(call.need("targetFolderFileId")));
            List<JSONObject> sources = new ArrayList<>();
            for (String fileId : values(call, "fileId")) {
                JSONObject source = writable(server, session, fileId);
                if (target != null && subtree(server, source).contains(target)) throw new StubServer.Fail("不能移动到自身或子文件夹中");
                sources.add(source);
            }
            if (sources.isEmpty()) throw new StubServer.Fail("缺少参数fileId");
            for (JSONObject source : sources) {
                for (JSONObject file : subtree(server, source)) file.put("panId", pan.get("panId"));
                source.put("parentId", target == null ? 0L : target.get("fileId"));
                source.put("updateDate", now());
            }
            return null;
        });

        // ---- shares ----
        server.on("createFileShare", call -> {
            StubServer.Session session = call.session();
            JSONObject file = readable(server, session, call.need("fileId"));
            new SimpleDateFormat(DATE).parse(call.need("expirationDate"));
            JSONObject link = new JSONObject(true);
            link.put("shareCode", UUID.randomUUID().toString().replace("-", ""));
            link.put("fileId", file.get("fileId"));
            link.put("accountId", session.account.get("accountId"));
            link.put("expirationDate", call.need("expirationDate"));
            server.table("shareLinks").add(link);
            JSONObject answer = new JSONObject(true);
            answer.put("shareUrl", "http://" + server.address() + "/disk/api/v1.0/openFileShare.file?shareCode=" + link.get("shareCode"));
            return AccountEndpoints.list(answer);
        });
        // the page a share link leads to: the file's bytes, or a shared folder's entries
        server.on("openFileShare", call -> {
            JSONObject link = server.find("shareLinks", "shareCode", call.need("shareCode"));
            if (link == null) throw new StubServer.Fail("分享不存在");
            if (new SimpleDateFormat(DATE).parse(link.getString("expirationDate")).before(new Date())) throw new StubServer.Fail("分享已过期");
            JSONObject file = server.find("panFiles", "fileId", link.get("fileId"));
            if (file == null) throw new StubServer.Fail("文件已被删除");
            if (file.getIntValue("fileType") == 1) return java.nio.file.Files.readAllBytes(new java.io.File(server.fileDir, file.getString("fileUuid")).toPath());
            JSONArray entries = new JSONArray();
            for (JSONObject child : children(server, file.get("panId"), file.get("fileId"))) entries.add(child.getString("fileName"));
            return entries;
        });
        server.on("createFileShareAccount", call -> {
            StubServer.Session session = call.session();
            List<String> receiverIds = values(call, "receiverIds");
            List<String> names = values(call, "receiverNames");
            List<String> tenantIds = values(call, "tenantIds");
            List<String> companies = values(call, "receiverCompanyNames");
            if (receiverIds.isEmpty()) throw new StubServer.Fail("请选择分享对象");
            List<JSONObject> files = new ArrayList<>();
            for (String fileId : values(call, "fileId")) files.add(readable(server, session, fileId));
            if (files.isEmpty()) throw new StubServer.Fail("缺少参数fileId");
            for (String receiverId : receiverIds) {
                if (server.find("accounts", "accountId", receiverId) == null) throw new StubServer.Fail("接收人不存在");
            }
            for (JSONObject file : files) {
                for (int i = 0; i < receiverIds.size(); i++) {
                    JSONObject share = new JSONObject(true);
                    share.put("shareId", nextId(server, "shares", "shareId"));
                    share.put("fileId", file.get("fileId"));
                    share.put("sharerId", session.account.get("accountId"));
                    share.put("shareName", call.param("creatorName"));
                    share.put("creatorCompanyName", call.param("creatorCompanyName"));
                    share.put("receiverId", Long.parseLong(receiverIds.get(i)));
                    share.put("receiveName", i < names.size() ? names.get(i) : "");
                    share.put("receiverTenantId", i < tenantIds.size() ? tenantIds.get(i) : "");
                    share.put("receiverCompanyName", i < companies.size() ? companies.get(i) : "");
                    share.put("shareDate", now());
                    share.put("shareState", 0);
                    server.table("shares").add(share);
                }
            }
            return null;
        });
        server.on("inquireMyShareListAccountForWeb", call -> shareList(server, call, "sharerId"));
        server.on("inquireShareToMeListAccountForWeb", call -> shareList(server, call, "receiverId"));
        server.on("inquireShareToMeCountAccount", call -> {
            StubServer.Session session = call.session();
            int count = 0;
            for (JSONObject share : shares(server, session, "receiverId")) if (share.getIntValue("shareState") == 0) count++;
            return AccountEndpoints.list(count);
        });
        server.on("cancelUnreadFileTenant", call -> {
            share(server, call.session(), call.need("shareId"), "receiverId").put("shareState", 1);
            return null;
        });
        // the sharer takes the share back; the receiver only takes it off his own list
        server.on("deleteMyShareFileAccount", call -> {
            List<JSONObject> shares = new ArrayList<>();
            for (String shareId : values(call, "shareIds")) shares.add(share(server, call.session(), shareId, "sharerId"));
            server.table("shares").removeAll(shares);
            return null;
        });
        server.on("deleteShareToMeFileAccount", call -> {
            List<JSONObject> shares = new ArrayList<>();
            for (String shareId : values(call, "shareIds")) shares.add(share(server, call.session(), shareId, "receiverId"));
            for (JSONObject share : shares) share.put("receiverDeleted", true);
            return null;
        });

        // ---- admin, space, contact ----
        server.on("inquireCurrentOperationCodeAdminForAppAccount", call -> {
            JSONObject answer = new JSONObject(true);
            answer.put("isDiskAdmin", diskAdmin(server, call.session()) != null ? 1 : 0);
            return AccountEndpoints.list(answer);
        });
        server.on("inquirePanUsedDetailAdminTenant", call -> {
            JSONObject answer = new JSONObject(true);
            answer.put("expansion", spaceLeft(server, call.session()) <= 0);
            return AccountEndpoints.list(answer);
        });
        server.on("inquireSchoolDetailTenant", call -> {
            JSONObject tenant = tenant(call.session());
            JSONObject admin = null;
            for (Object row : server.table("panAdmins")) {
                if (same(((JSONObject) row).get("tenantId"), tenant.get("tenantId"))) {
                    admin = server.find("employees", "employeeId", ((JSONObject) row).get("employeeId"));
                    break;
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("adminName", admin != null ? admin.get("name") : tenant.get("contactName"));
            answer.put("adminPhone", tenant.get("contactMobile"));
            answer.put("adminMobile", admin != null ? admin.get("mobile") : tenant.get("contactMobile"));
            return AccountEndpoints.list(answer);
        });
    }

    // ---- pans ----

    private static JSONObject newPan(StubServer server, String name, int type, String ownerKey, Object owner) {
        JSONObject pan = new JSONObject(true);
        pan.put("panId", nextId(server, "pans", "panId"));
        pan.put("panName", name);
        pan.put("panType", type);
        pan.put(ownerKey, owner);
        server.table("pans").add(pan);
        return pan;
    }

    private static JSONObject panView(JSONObject pan) {
        JSONObject view = new JSONObject(true);
        view.put("panId", pan.get("panId"));
        view.put("panName", pan.get("panName"));
        view.put("panType", pan.get("panType"));
        return view;
    }

    private static JSONObject schoolPan(StubServer server, JSONObject tenant, int panType) {
        for (Object row : server.table("pans")) {
            JSONObject pan = (JSONObject) row;
            if (same(pan.get("tenantId"), tenant.get("tenantId")) && pan.getIntValue("panType") == panType) return pan;
        }
        return null;
    }

    private static JSONObject pan(StubServer server, String panId) throws StubServer.Fail {
        JSONObject pan = server.find("pans", "panId", panId);
        if (pan == null) throw new StubServer.Fail("网盘不存在");
        return pan;
    }

    private static JSONObject tenant(StubServer.Session session) throws StubServer.Fail {
        if (session.tenant == null) throw new StubServer.Fail("请先选择单位");
        return session.tenant;
    }

    /** The caller's personal pan, or a pan of the school chosen. */
    private static boolean ownsPan(StubServer.Session session, JSONObject pan) {
        return pan != null && (same(pan.get("accountId"), session.account.get("accountId"))
                || session.tenant != null && same(pan.get("tenantId"), session.tenant.get("tenantId")));
    }

    private static JSONObject diskAdmin(StubServer server, StubServer.Session session) throws StubServer.Fail {
        if (session.tenant == null) return null;
        Object employeeId = AccountEndpoints.currentEmployee(server, session).get("employeeId");
        for (Object row : server.table("panAdmins")) {
            if (same(((JSONObject) row).get("employeeId"), employeeId)) return (JSONObject) row;
        }
        return null;
    }

    /** Bytes left to the chosen school: its quota (1 GB if none is set) less the files in its pans and its members' personal pans. */
    private static long spaceLeft(StubServer server, StubServer.Session session) throws StubServer.Fail {
        JSONObject tenant = tenant(session);
        JSONObject quota = server.find("diskQuotas", "tenantId", tenant.get("tenantId"));
        long left = quota == null ? 1L << 30 : quota.getLongValue("capacity");
        List<String> members = new ArrayList<>();
        for (Object row : server.table("employees")) {
            if (same(((JSONObject) row).get("tenantId"), tenant.get("tenantId"))) members.add(((JSONObject) row).getString("accountId"));
        }
        for (Object row : server.table("panFiles")) {
            JSONObject pan = server.find("pans", "panId", ((JSONObject) row).get("panId"));
            if (pan != null && (same(pan.get("tenantId"), tenant.get("tenantId")) || members.contains(pan.getString("accountId")))) {
                left -= ((JSONObject) row).getLongValue("fileSize");
            }
        }
        return left;
    }

    private static void checkSpace(StubServer server, StubServer.Session session, long bytes) throws StubServer.Fail {
        if (session.tenant != null && spaceLeft(server, session) < bytes) throw new StubServer.Fail("云盘空间不足，请联系管理员扩容");
    }

    // ---- files ----

    private static JSONObject file(StubServer server, String fileId) throws StubServer.Fail {
        JSONObject file = server.find("panFiles", "fileId", fileId);
        if (file == null) throw new StubServer.Fail("文件不存在");
        return file;
    }

    /** A folder of the pan, or null for its root (id 0). */
    private static JSONObject folder(StubServer server, JSONObject pan, long folderId) throws StubServer.Fail {
        if (folderId == 0) return null;
        JSONObject folder = server.find("panFiles", "fileId", folderId);
        if (folder == null || folder.getIntValue("fileType") != 2 || !same(folder.get("panId"), pan.get("panId"))) {
            throw new StubServer.Fail("文件夹不存在");
        }
        return folder;
    }

    private static JSONObject readable(StubServer server, StubServer.Session session, String fileId) throws StubServer.Fail {
        JSONObject file = file(server, fileId);
        if (!ownsPan(session, server.find("pans", "panId", file.get("panId"))) && !sharedToMe(server, session, file)) {
            throw new StubServer.Fail("没有权限访问该文件");
        }
        return file;
    }

    private static JSONObject writable(StubServer server, StubServer.Session session, String fileId) throws StubServer.Fail {
        JSONObject file = file(server, fileId);
        JSONObject pan = server.find("pans", "panId", file.get("panId"));
        if (!ownsPan(session, pan) || !mayChange(server, session, file)) throw new StubServer.Fail("没有权限修改该文件");
        return file;
    }

    private static JSONObject writableFolder(StubServer server, StubServer.Session session, JSONObject pan, long folderId) throws StubServer.Fail {
        JSONObject folder = folder(server, pan, folderId);
        if (!ownsPan(session, pan) || folder != null && !mayChange(server, session, folder)) throw new StubServer.Fail("没有权限修改该文件夹");
        return folder;
    }

    /** A read-only folder (or what lies in it) is changed only by its creator or a disk admin. */
    private static boolean mayChange(StubServer server, StubServer.Session session, JSONObject file) throws StubServer.Fail {
        for (JSONObject at = file; at != null; at = server.find("panFiles", "fileId", at.get("parentId"))) {
            if (at.getIntValue("readOnly") == 1 && !same(at.get("creatorId"), session.account.get("accountId"))) {
                return diskAdmin(server, session) != null;
            }
        }
        return true;
    }

    private static boolean sharedToMe(StubServer server, StubServer.Session session, JSONObject file) {
        for (JSONObject at = file; at != null; at = server.find("panFiles", "fileId", at.get("parentId"))) {
            for (JSONObject share : shares(server, session, "receiverId")) if (same(share.get("fileId"), at.get("fileId"))) return true;
        }
        return false;
    }

    private static List<JSONObject> children(StubServer server, Object panId, Object parentId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : server.table("panFiles")) {
            JSONObject file = (JSONObject) row;
            if (same(file.get("panId"), panId) && same(file.get("parentId"), parentId)) rows.add(file);
        }
        return rows;
    }

    /** The file and, for a folder, everything in it. */
    private static List<JSONObject> subtree(StubServer server, JSONObject file) {
        List<JSONObject> rows = new ArrayList<>();
        rows.add(file);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getIntValue("fileType") == 2) rows.addAll(children(server, rows.get(i).get("panId"), rows.get(i).get("fileId")));
        }
        return rows;
    }

    private static JSONObject newFile(StubServer server, StubServer.Session session, JSONObject pan, JSONObject parent,
                                      String name, int fileType, long size, String fileUuid) {
        JSONObject file = new JSONObject(true);
        file.put("fileId", nextId(server, "panFiles", "fileId"));
        file.put("panId", pan.get("panId"));
        file.put("parentId", parent == null ? 0L : parent.get("fileId"));
        file.put("fileName", name);
        file.put("fileType", fileType);
        file.put("fileSize", size);
        if (fileUuid != null) file.put("fileUuid", fileUuid);
        file.put("creatorId", session.account.get("accountId"));
        file.put("readOnly", 0);
        file.put("updateDate", now());
        server.table("panFiles").add(file);
        return file;
    }

    private static JSONObject folderNamed(StubServer server, StubServer.Session session, JSONObject pan, JSONObject parent, String name) {
        for (JSONObject other : children(server, pan.get("panId"), parent == null ? 0L : parent.get("fileId"))) {
            if (other.getIntValue("fileType") == 2 && other.getString("fileName").equals(name)) return other;
        }
        return newFile(server, session, pan, parent, name, 2, 0, null);
    }

    private static void copy(StubServer server, StubServer.Session session, JSONObject source, JSONObject pan, JSONObject parent) {
        JSONObject copy = newFile(server, session, pan, parent, source.getString("fileName"), source.getIntValue("fileType"),
                source.getLongValue("fileSize"), source.getString("fileUuid"));
        if (source.getIntValue("fileType") == 2) {
            for (JSONObject child : children(server, source.get("panId"), source.get("fileId"))) copy(server, session, child, pan, copy);
        }
    }

    /** Where a file lies: the pan's name ("个人网盘" for the personal one) and the folders above it. */
    private static String path(StubServer server, JSONObject file) {
        StringBuilder path = new StringBuilder();
        for (JSONObject at = server.find("panFiles", "fileId", file.get("parentId")); at != null;
             at = server.find("panFiles", "fileId", at.get("parentId"))) {
            path.insert(0, "/" + at.getString("fileName"));
        }
        return server.find("pans", "panId", file.get("panId")).getString("panName") + path;
    }

    /** A tree row as the app's PlateEntity reads it. */
    private static JSONObject view(StubServer server, StubServer.Session session, JSONObject file) {
        JSONObject pan = server.find("pans", "panId", file.get("panId"));
        JSONObject tenant = pan.get("tenantId") == null ? session.tenant : server.find("tenants", "tenantId", pan.get("tenantId"));
        JSONObject view = new JSONObject(true);
        for (String key : new String[]{"fileId", "panId", "fileName", "fileType", "fileSize", "updateDate", "readOnly"}) view.put(key, file.get(key));
        view.put("panType", pan.get("panType"));
        view.put("isMyFile", same(file.get("creatorId"), session.account.get("accountId")) ? 1 : 0);
        view.put("tenantType", tenant == null ? 0 : tenant.getIntValue("tenantType"));
        view.put("isSupervisor", 0);
        view.put("visibleRange", pan.getIntValue("panType") == 4 ? 1 : 2);
        return view;
    }

    /** Sorted (folders first, then by sortType: 1 name, 2 size, 3 date; negative = descending), one page, as views. */
    private static JSONArray views(StubServer server, StubServer.Session session, List<JSONObject> rows, StubServer.Call call) {
        String sortType = call.param("sortType");
        int sort = sortType == null || sortType.isEmpty() ? -3 : Integer.parseInt(sortType);
        Comparator<JSONObject> key;
        switch (Math.abs(sort)) {
            case 1: key = Comparator.comparing(row -> row.getString("fileName")); break;
            case 2: key = Comparator.comparingLong(row -> row.getLongValue("fileSize")); break;
            case 3: key = Comparator.comparing(row -> row.getString("updateDate")); break;
            default: key = Comparator.comparing(row -> row.getString("fileName"));
        }
        rows.sort(Comparator.<JSONObject>comparingInt(row -> -row.getIntValue("fileType")).thenComparing(sort < 0 ? key.reversed() : key));
        JSONArray views = new JSONArray();
        for (JSONObject row : page(rows, call)) views.add(view(server, session, row));
        return views;
    }

    private static <T> List<T> page(List<T> rows, StubServer.Call call) {
        if (call.param("pageSize") == null || call.param("pageIndex") == null) return rows;
        long size = Long.parseLong(call.param("pageSize"));
        long from = Math.max(0, Long.parseLong(call.param("pageIndex")) - 1) * size;
        return rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + size, rows.size()));
    }

    private static boolean ofType(JSONObject file, String fileType) {
        return !"1".equals(fileType) && !"2".equals(fileType) || fileType.equals(file.getString("fileType"));
    }

    // ---- shares ----

    /** Shares the caller made (role sharerId) or got and kept (role receiverId) whose file is still there. */
    private static List<JSONObject> shares(StubServer server, StubServer.Session session, String role) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : server.table("shares")) {
            JSONObject share = (JSONObject) row;
            if (!same(share.get(role), session.account.get("accountId")) || server.find("panFiles", "fileId", share.get("fileId")) == null) continue;
            if ("sharerId".equals(role) || !share.getBooleanValue("receiverDeleted")) rows.add(share);
        }
        return rows;
    }

    private static JSONObject share(StubServer server, StubServer.Session session, String shareId, String role) throws StubServer.Fail {
        for (JSONObject share : shares(server, session, role)) if (same(share.get("shareId"), shareId)) return share;
        throw new StubServer.Fail("分享不存在");
    }

    /** The shares as the app's BoxBean reads them: the file's fields and the share's, newest first. */
    private static JSONArray shareList(StubServer server, StubServer.Call call, String role) throws StubServer.Fail {
        StubServer.Session session = call.session();
        List<JSONObject> rows = shares(server, session, role);
        rows.sort(Comparator.comparing((JSONObject share) -> share.getString("shareDate")).thenComparing(share -> share.getLongValue("shareId")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject share : page(rows, call)) {
            JSONObject box = view(server, session, server.find("panFiles", "fileId", share.get("fileId")));
            for (String key : new String[]{"shareId", "shareState", "shareDate", "shareName", "receiveName"}) box.put(key, share.get(key));
            list.add(box);
        }
        return list;
    }

    // ---- helpers ----

    /** All values of a repeated key: from the query string, else the (comma-joined) form value. */
    private static List<String> values(StubServer.Call call, String key) throws Exception {
        List<String> values = new ArrayList<>();
        String query = call.exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) values.add(URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8"));
            }
        }
        if (values.isEmpty() && call.param(key) != null && !call.param(key).isEmpty()) {
            for (String value : call.param(key).split(",")) values.add(value.trim());
        }
        return values;
    }

    /** A new id for a row of the table, never one given before (removed rows' ids are not reused). */
    private static long nextId(StubServer server, String table, String field) {
        JSONObject last = server.state.getJSONObject("lastIds");
        if (last == null) server.state.put("lastIds", last = new JSONObject());
        long max = last.getLongValue(table);
        for (Object row : server.table(table)) max = Math.max(max, ((JSONObject) row).getLongValue(field));
        last.put(table, max + 1);
        return max + 1;
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }
}
