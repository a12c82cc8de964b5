/*
 * Part of the server stand-in (see StubServer): the contacts and the selectors. The staff
 * directory and departments of the own school and of the other schools of the region, classes,
 * students and parents, keyword searches, a colleague's card and timetable; the organisation trees
 * of the employee selector (ids "t"+tenantId, "o"+orgId, "e"+employeeId, zones "z", groups "l"
 * root / "g" group / "m" member), units above and below, groups ("save as group"), grades and
 * classes, and the supervisors. "My" school is the one the session chose (selectTenant); the
 * region is every unit under the same top unit (tenants.superiorId).
 */
package com.garlerel.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class ContactEndpoints {

    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private ContactEndpoints() {
    }

    static void register(StubServer s) {
        // ---- staff directory of the own school (FragContact, ContactDataManager, ActOtherInfo)
        s.on("inquireAddressListRoleAccount", c -> {
            JSONObject role = new JSONObject();
            role.put("flag", me(s, c).getIntValue("addressListRole"));
            return AccountEndpoints.list(role);
        });
        s.on("inquireOrganizationList", c -> organizations(s, myTenant(s, c)));
        s.on("inquireOrganizationListGlobal", c -> organizations(s, tenant(s, c.need("tenantId")).getLongValue("tenantId")));
        s.on("inquireEmployeePositionListTenant", c -> page(employees(s, myTenant(s, c), e -> true), c));
        s.on("inquireEmployeePositionListByOrgIdTenant", c -> {
            String orgId = c.need("orgId");
            return page(employees(s, myTenant(s, c), e -> same(e.get("orgId"), orgId)), c);
        });
        s.on("inquireEmployeePositionListByOrgIdGlobal", c -> {
            long tenantId = tenant(s, c.need("tenantId")).getLongValue("tenantId");
            String orgId = c.need("orgId");
            return page(employees(s, tenantId, e -> same(e.get("orgId"), orgId)), c);
        });
        s.on("inquireEmployeePhoneListGlobal", c -> page(employees(s, tenant(s, c.need("tenantId")).getLongValue("tenantId"), e -> true), c));
        s.on("inquireEmployeeDetailWithCourseScheduleTenant", c -> AccountEndpoints.list(detail(s, myTenant(s, c), c.need("employeeId"))));
        s.on("inquireEmployeeDetailWithCourseScheduleGlobal", c -> {
            c.session();
            return AccountEndpoints.list(detail(s, tenant(s, c.need("tenantId")).getLongValue("tenantId"), c.need("employeeId")));
        });
        s.on("inquireEmployeeCourseScheduleListTenant", c -> timetable(s, myTenant(s, c), c.need("employeeId")));
        s.on("inquireEmployeeCourseScheduleListGlobal", c -> {
            c.session();
            return timetable(s, tenant(s, c.need("tenantId")).getLongValue("tenantId"), c.need("employeeId"));
        });

        // ---- schools of the region and searches (FragAllSchool, ActSearch)
        s.on("inquireSameRegionSchoolListTenant", c -> {
            JSONArray schools = new JSONArray();
            for (JSONObject t : region(s, myTenant(s, c))) {
                if (t.getIntValue("tenantType") != 3) continue;
                JSONObject school = new JSONObject(true);
                school.put("schoolId", t.get("tenantId"));
                school.put("schoolName", t.get("companyName"));
                schools.add(school);
            }
            return page(schools, c);
        });
        s.on("inquireEmployeeListByKeywordTenant", c -> {
            JSONArray found = new JSONArray();
            for (JSONObject t : region(s, myTenant(s, c))) {
                if (t.getIntValue("tenantType") == 3) found.addAll(employees(s, t.getLongValue("tenantId"), e -> matches(c, e)));
            }
            return page(found, c);
        });
        s.on("inquireEmployeeListByOrgIdAndKeywordTenant", c -> {
            c.session();
            long tenantId = tenant(s, c.need("tenantId")).getLongValue("tenantId");
            String orgId = c.param("orgId");
            return page(employees(s, tenantId, e -> matches(c, e) && (orgId == null || orgId.isEmpty() || "0".equals(orgId)
                    || underOrg(s, e.getLongValue("orgId"), Long.parseLong(orgId)))), c);
        });
        s.on("inquireAllEmployeeOfCountyListAccount", c -> {
            JSONArray found = new JSONArray();
            for (JSONObject t : region(s, myTenant(s, c))) found.addAll(employees(s, t.getLongValue("tenantId"), e -> matches(c, e)));
            return page(found, c);
        });

        // ---- classes and parents (FragAllClass, ActClassParentList, ActParentInfo, ActSearch)
        s.on("inquireMobileFamilyContactClassListAccount", c -> {
            JSONArray classes = new JSONArray();
            for (JSONObject k : myClasses(s, me(s, c))) classes.add(pick(k, "classId", "className", "gradeName", "gradeEnum"));
            return page(classes, c);
        });
        s.on("inquireEmContactsClassFamilyListTenant", c -> {
            JSONArray parents = new JSONArray();
            for (JSONObject f : families(s, schoolClass(s, c, c.need("classId")))) parents.add(parentRow(s, f));
            return parents;
        });
        s.on("inquireEmContactsClassFamilyDetailTenant", c -> {
            JSONObject k = schoolClass(s, c, c.need("classId"));
            for (JSONObject f : families(s, k)) {
                if (!same(f.get("familyId"), c.need("familyId"))) continue;
                JSONObject detail = parentRow(s, f);
                detail.put("mobile", f.get("mobile"));
                detail.put("gradeName", k.get("gradeName"));
                detail.put("className", k.get("className"));
                return AccountEndpoints.list(detail);
            }
            throw new StubServer.Fail("家长不存在");
        });
        s.on("inquireEmContactsSchedulingClassFamilyListAccount", c -> {
            String classId = c.param("classId");
            JSONArray parents = new JSONArray();
            for (JSONObject k : myClasses(s, me(s, c))) {
                if (classId != null && !classId.isEmpty() && !same(k.get("classId"), classId)) continue;
                for (JSONObject f : families(s, k)) {
                    JSONObject row = parentRow(s, f);
                    if (matches(c, row, "familyName", "stuName") || matches(c, f, "mobile")) parents.add(row);
                }
            }
            return parents;
        });

        // ---- students, grades and classes for the selectors
        s.on("inquireStudentListByClassTenant", c -> {
            JSONArray students = new JSONArray();
            for (JSONObject st : rows(s, "students", "classId", schoolClass(s, c, c.need("classId")).get("classId"))) {
                students.add(pick(st, "studentId", "studentName", "photoUuid"));
            }
            return page(students, c);
        });
        s.on("inquireClassListByCurrentUserAccount", c -> {
            JSONObject me = me(s, c);
            boolean wholeSchool = me.getIntValue("schoolNoticePermission") == 1;
            List<JSONObject> classes = wholeSchool ? schoolClasses(s, me.getLongValue("tenantId")) : myClasses(s, me);
            JSONArray grades = new JSONArray();
            JSONObject grade = null;
            for (JSONObject k : classes) {
                if (grade == null || !same(grade.get("gradeEnum"), k.get("gradeEnum"))) {
                    grade = pick(k, "gradeName", "gradeEnum");
                    grade.put("classBaseDtoList", new JSONArray());
                    grades.add(grade);
                }
                grade.getJSONArray("classBaseDtoList").add(pick(k, "classId", "className", "classTypeEnum"));
                grade.put("classNumber", grade.getJSONArray("classBaseDtoList").size());
            }
            JSONObject answer = new JSONObject(true);
            answer.put("schoolNoticePermission", wholeSchool ? 1 : 0);
            answer.put("gradeClassDtoList", grades);
            return AccountEndpoints.list(answer);
        });
        s.on("inquireGradeListTenant", c -> {
            Set<Object> names = new LinkedHashSet<>();
            for (JSONObject k : schoolClasses(s, myTenant(s, c))) names.add(k.get("gradeName"));
            JSONObject answer = new JSONObject();
            answer.put("gradeList", new ArrayList<>(names));
            return AccountEndpoints.list(answer);
        });
        s.on("inquireClassesListByGrade", c -> {
            JSONArray classes = new JSONArray();
            for (JSONObject k : schoolClasses(s, myTenant(s, c))) {
                if (!same(k.get("gradeName"), c.need("grade"))) continue;
                JSONObject row = pick(k, "classId", "className", "gradeName");
                row.put("schoolId", k.get("tenantId"));
                classes.add(row);
            }
            return classes;
        });
        s.on("inquireClassListForSelectorTenant", c -> {
            List<String> grades = values(c, "gradeEnum");
            List<String> ids = values(c, "classId");
            JSONArray classes = new JSONArray();
            for (JSONObject k : schoolClasses(s, myTenant(s, c))) {
                if (!grades.isEmpty() || !ids.isEmpty()) {
                    if (!grades.contains(String.valueOf(k.get("gradeEnum"))) && !ids.contains(String.valueOf(k.get("classId")))) continue;
                }
                JSONObject row = pick(k, "gradeName", "gradeEnum", "classId", "className", "classTypeEnum");
                row.put("classFamilyCount", families(s, k).size());
                classes.add(row);
            }
            return classes;
        });
        s.on("inquireClassParentListForSelectorTenant", c -> {
            JSONArray parents = new JSONArray();
            for (String classId : values(c, "classId")) {
                for (JSONObject f : families(s, schoolClass(s, c, classId))) {
                    JSONObject student = s.find("students", "studentId", f.get("studentId"));
                    JSONObject row = new JSONObject(true);
                    row.put("studentName", student.get("studentName"));
                    row.put("studentId", student.get("studentId"));
                    row.put("classId", student.get("classId"));
                    row.put("parentRelation", f.get("relation"));
                    row.put("parentAccountPicuuid", f.get("familyPhotoUuid"));
                    row.put("parentName", f.get("familyName"));
                    row.put("parentAccountId", f.get("accountId"));
                    row.put("familyId", f.get("familyId"));
                    parents.add(row);
                }
            }
            return parents;
        });

        // ---- organisation trees of the employee selector (SelectorDataManager)
        s.on("inquireOwnOrganizationTreeTenant", c -> {
            JSONObject tenant = tenant(s, String.valueOf(myTenant(s, c)));
            JSONArray tree = AccountEndpoints.list(tenantNode(tenant, "0"));
            tree.addAll(subtree(s, "t" + tenant.get("tenantId")));
            return tree;
        });
        s.on("inquireOwnOrganizationTreeByKeywordTenant", c -> {
            JSONArray found = new JSONArray();
            for (JSONObject e : rows(s, "employees", "tenantId", myTenant(s, c))) if (matches(c, e)) found.add(employeeNode(s, e));
            return page(found, c);
        });
        s.on("inquireChargeOrganizationTreeTenant", c -> orgTree(s, c, below(s, myTenant(s, c), false)));
        s.on("inquireUnderChargeOrganizationTreeTenant", c -> orgTree(s, c, above(s, myTenant(s, c), false)));
        s.on("inquireOrganizationTreeByTenantIdTenant", c -> orgTree(s, c, region(s, myTenant(s, c))));
        s.on("inquireZoneOrganizationTreeForAppTenant", c -> {
            c.session();
            JSONArray tree = new JSONArray();
            for (Object row : s.table("zones")) {
                JSONObject zone = (JSONObject) row;
                JSONObject node = node("z" + zone.get("zoneId"), "0", "z", zone.getString("zoneName"));
                node.put("zoneName", zone.get("zoneName"));
                tree.add(node);
                for (Object tenantId : zone.getJSONArray("tenantIds")) {
                    tree.add(tenantNode(s.find("tenants", "tenantId", tenantId), "z" + zone.get("zoneId")));
                }
            }
            return tree;
        });

        // ---- units above and below mine (ActSubOrSupUnitSelector, ActInquiryUnit)
        s.on("inquireSuperiorUnitListTenant", c -> units(c, above(s, myTenant(s, c), "1".equals(c.param("directly")))));
        s.on("inquireSubordinateUnitListTenant", c -> units(c, below(s, myTenant(s, c), "1".equals(c.param("directly")))));

        // ---- my groups (ActGroup*) and "save as group" (ActContactSelected)
        s.on("inquireMineGroupTreeListAccount", c -> {
            StubServer.Session session = c.session();
            Object tenantId = session.tenant == null ? null : session.tenant.get("tenantId");
            JSONArray tree = new JSONArray();
            for (Object row : s.table("groups")) {
                JSONObject group = (JSONObject) row;
                boolean mine = same(group.get("ownerAccountId"), session.account.get("accountId"));
                if (!mine && (tenantId == null || !same(group.get("tenantId"), tenantId))) continue;
                String root = mine ? "l0" : "l" + tenantId;
                if (find(tree, root) == null) {
                    tree.add(node(root, "0", "l", mine ? "我的群组" : session.tenant.getString("companyName") + "群组"));
                }
                String groupId = "g" + group.get("groupId");
                tree.add(node(groupId, root, "g", group.getString("groupName")));
                for (Object employeeId : group.getJSONArray("employeeIds")) {
                    JSONObject member = employeeNode(s, s.find("employees", "employeeId", employeeId));
                    member.put("treeId", "m" + employeeId);
                    member.put("parentId", groupId);
                    member.put("type", "m");
                    tree.add(member);
                }
            }
            return tree;
        });
        s.on("createGroupAccount", c -> {
            StubServer.Session session = c.session();
            String name = c.need("groupName").trim();
            if (name.isEmpty()) throw new StubServer.Fail("请输入群组名称");
            JSONArray members = new JSONArray();
            for (String employeeId : values(c, "employeeIdList")) {
                if (s.find("employees", "employeeId", employeeId) == null) throw new StubServer.Fail("人员不存在");
                if (!members.contains(Long.parseLong(employeeId))) members.add(Long.parseLong(employeeId));
            }
            if (members.isEmpty()) throw new StubServer.Fail("请选择群组成员");
            long groupId = 0;
            for (Object row : s.table("groups")) groupId = Math.max(groupId, ((JSONObject) row).getLongValue("groupId"));
            JSONObject group = new JSONObject(true);
            group.put("groupId", groupId + 1);
            group.put("groupName", name);
            group.put("ownerAccountId", session.account.get("accountId"));
            group.put("tenantId", 0);
            group.put("employeeIds", members);
            s.table("groups").add(group);
            return AccountEndpoints.list(group);
        });

        // ---- supervision selectors
        s.on("inquireSupervisorListByAreaTenant", c -> {
            String areaId = c.param("areaId");
            JSONArray supervisors = new JSONArray();
            for (Object row : s.table("supervisors")) {
                JSONObject sv = (JSONObject) row;
                if (inRegion(s, c, sv) && (areaId == null || "0".equals(areaId) || same(sv.get("areaId"), areaId))) {
                    supervisors.add(pick(sv, "supervisionId", "supervisionName", "headUuid"));
                }
            }
            return supervisors;
        });
        s.on("inquireSupervisionSchools", c -> {
            // a supervisor gets the schools he supervises, anyone else those supervised in the region
            JSONObject supervisor = s.find("supervisors", "accountId", c.session().account.get("accountId"));
            Set<Object> ids = new LinkedHashSet<>();
            for (Object row : s.table("supervisors")) {
                JSONObject sv = (JSONObject) row;
                if (supervisor == null ? inRegion(s, c, sv) : sv == supervisor) ids.addAll(sv.getJSONArray("schoolIds"));
            }
            JSONArray schools = new JSONArray();
            for (Object id : ids) {
                JSONObject school = new JSONObject(true);
                school.put("schoolId", id);
                school.put("schoolName", s.find("tenants", "tenantId", id).get("companyName"));
                schools.add(school);
            }
            return schools;
        });
    }

    // ---- the caller, units and the region

    private static JSONObject me(StubServer s, StubServer.Call c) throws StubServer.Fail {
        return AccountEndpoints.currentEmployee(s, c.session());
    }

    private static long myTenant(StubServer s, StubServer.Call c) throws StubServer.Fail {
        return me(s, c).getLongValue("tenantId");
    }

    private static JSONObject tenant(StubServer s, String tenantId) throws StubServer.Fail {
        JSONObject tenant = s.find("tenants", "tenantId", tenantId);
        if (tenant == null) throw new StubServer.Fail("单位不存在");
        return tenant;
    }

    /** The units above a unit: its superior, or (not directly) the whole chain up. */
    private static List<JSONObject> above(StubServer s, long tenantId, boolean directly) {
        List<JSONObject> units = new ArrayList<>();
        for (JSONObject t = s.find("tenants", "tenantId", tenantId); t != null && t.getLongValue("superiorId") != 0; ) {
            t = s.find("tenants", "tenantId", t.get("superiorId"));
            if (t == null) break;
            units.add(t);
            if (directly) break;
        }
        return units;
    }

    /** The units below a unit: those it directly leads, or (not directly) all under it. */
    private static List<JSONObject> below(StubServer s, long tenantId, boolean directly) {
        List<JSONObject> units = new ArrayList<>();
        for (JSONObject t : rows(s, "tenants", "superiorId", tenantId)) {
            units.add(t);
            if (!directly) units.addAll(below(s, t.getLongValue("tenantId"), false));
        }
        return units;
    }

    /** Every unit under the same top unit as this one, the top unit included. */
    private static List<JSONObject> region(StubServer s, long tenantId) {
        List<JSONObject> up = above(s, tenantId, false);
        JSONObject top = up.isEmpty() ? s.find("tenants", "tenantId", tenantId) : up.get(up.size() - 1);
        List<JSONObject> units = new ArrayList<>();
        units.add(top);
        units.addAll(below(s, top.getLongValue("tenantId"), false));
        return units;
    }

    private static boolean inRegion(StubServer s, StubServer.Call c, JSONObject supervisor) throws StubServer.Fail {
        for (JSONObject t : region(s, myTenant(s, c))) {
            if (supervisor.getJSONArray("schoolIds").contains(t.getIntValue("tenantId"))) return true;
        }
        return false;
    }

    private static JSONArray units(StubServer.Call c, List<JSONObject> tenants) {
        JSONArray units = new JSONArray();
        for (JSONObject t : tenants) {
            if (!matches(c, t, "companyName")) continue;
            JSONObject unit = new JSONObject(true);
            unit.put("tenantId", t.get("tenantId"));
            unit.put("name", t.get("companyName"));
            units.add(unit);
        }
        return page(units, c);
    }

    // ---- staff and departments

    /** The employees of a unit that pass the test, in the shape of the app's employee results. */
    private static JSONArray employees(StubServer s, long tenantId, Predicate<JSONObject> test) {
        JSONArray employees = new JSONArray();
        for (JSONObject e : rows(s, "employees", "tenantId", tenantId)) {
            if (test.test(e)) employees.add(employeeJson(s, e));
        }
        return employees;
    }

    private static JSONObject employeeJson(StubServer s, JSONObject e) {
        JSONObject tenant = s.find("tenants", "tenantId", e.get("tenantId"));
        JSONObject org = s.find("organizations", "orgId", e.get("orgId"));
        JSONObject json = pick(e, "employeeId", "accountId", "tenantId", "name", "photoId", "mobile", "telephone",
                "email", "py", "gender", "positionNames", "organizitionName");
        json.put("tenantType", String.valueOf(tenant.get("tenantType")));
        json.put("companyName", tenant.get("companyName"));
        JSONObject position = new JSONObject(true);
        position.put("orgName", org == null ? "" : org.get("orgName"));
        position.put("positionName", e.get("positionNames"));
        json.put("positions", AccountEndpoints.list(position));
        return json;
    }

    /** A colleague's card: the employee, the classes taught, and whether a lesson is on now. */
    private static JSONObject detail(StubServer s, long tenantId, String employeeId) throws StubServer.Fail {
        JSONObject e = employee(s, tenantId, employeeId);
        JSONObject json = employeeJson(s, e);
        JSONArray classes = new JSONArray();
        for (JSONObject k : myClasses(s, e)) classes.add(k.getString("gradeName") + k.getString("className"));
        json.put("classes", classes);
        for (String state : Arrays.asList("leaveState", "leaveEndDate", "leaveEndAMPM", "meetingState", "meetingStartTime", "meetingEndTime")) {
            if (e.containsKey(state)) json.put(state, e.get(state));
        }
        LocalTime now = LocalTime.now();
        for (JSONObject lesson : lessonsToday(s, e)) {
            if (!now.isBefore(LocalTime.parse(lesson.getString("courseStartTime"))) && now.isBefore(LocalTime.parse(lesson.getString("courseEndTime")))) {
                json.put("courseState", 1);
                json.put("courseStartTime", lesson.get("courseStartTime"));
                json.put("courseEndTime", lesson.get("courseEndTime"));
            }
        }
        return json;
    }

    /** Today's timetable of a teacher: courseState 1 over, 2 going on, 0 still to come. */
    private static JSONObject timetable(StubServer s, long tenantId, String employeeId) throws StubServer.Fail {
        JSONObject e = employee(s, tenantId, employeeId);
        LocalTime now = LocalTime.now();
        JSONArray courses = new JSONArray();
        for (JSONObject lesson : lessonsToday(s, e)) {
            JSONObject k = s.find("classes", "classId", lesson.get("classId"));
            JSONObject course = pick(lesson, "courseStartTime", "courseEndTime", "course");
            course.put("gradeName", k.get("gradeName"));
            course.put("className", k.get("className"));
            boolean over = !now.isBefore(LocalTime.parse(lesson.getString("courseEndTime")));
            course.put("courseState", over ? 1 : now.isBefore(LocalTime.parse(lesson.getString("courseStartTime"))) ? 0 : 2);
            course.put("type", 1);
            courses.add(course);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("name", e.get("name"));
        answer.put("date", LocalDate.now().toString());
        answer.put("dayOfWeek", WEEK[LocalDate.now().getDayOfWeek().getValue() - 1]);
        answer.put("courseScheduleDtoList", courses);
        return answer;
    }

    private static List<JSONObject> lessonsToday(StubServer s, JSONObject e) {
        int today = LocalDate.now().getDayOfWeek().getValue();
        List<JSONObject> lessons = new ArrayList<>();
        for (JSONObject lesson : rows(s, "courseSchedules", "employeeId", e.get("employeeId"))) {
            if (lesson.getJSONArray("days").contains(today)) lessons.add(lesson);
        }
        lessons.sort(Comparator.comparing(lesson -> lesson.getString("courseStartTime")));
        return lessons;
    }

    private static JSONObject employee(StubServer s, long tenantId, String employeeId) throws StubServer.Fail {
        for (JSONObject e : rows(s, "employees", "employeeId", employeeId)) {
            if (e.getLongValue("tenantId") == tenantId) return e;
        }
        throw new StubServer.Fail("该人员不存在");
    }

    /** The departments of a unit, each with the number of people in it and below it. */
    private static JSONArray organizations(StubServer s, long tenantId) {
        JSONArray orgs = new JSONArray();
        for (JSONObject o : rows(s, "organizations", "tenantId", tenantId)) {
            JSONObject org = new JSONObject(true);
            org.put("organizationId", o.get("orgId"));
            org.put("parentId", o.get("parentId"));
            org.put("name", o.get("orgName"));
            org.put("totalCount", employees(s, tenantId, e -> underOrg(s, e.getLongValue("orgId"), o.getLongValue("orgId"))).size());
            orgs.add(org);
        }
        return orgs;
    }

    /** Whether department orgId is the department ancestor or lies under it. */
    private static boolean underOrg(StubServer s, long orgId, long ancestor) {
        for (JSONObject o = s.find("organizations", "orgId", orgId); o != null; o = s.find("organizations", "orgId", o.get("parentId"))) {
            if (o.getLongValue("orgId") == ancestor) return true;
        }
        return false;
    }

    // ---- tree nodes

    private static JSONObject node(String treeId, String parentId, String type, String name) {
        JSONObject node = new JSONObject(true);
        node.put("treeId", treeId);
        node.put("parentId", parentId);
        node.put("type", type);
        node.put("name", name);
        return node;
    }

    private static JSONObject tenantNode(JSONObject t, String parentId) {
        JSONObject node = node("t" + t.get("tenantId"), parentId, "t", t.getString("companyName"));
        node.put("tenantId", t.get("tenantId"));
        node.put("companyName", t.get("companyName"));
        return node;
    }

    private static JSONObject employeeNode(StubServer s, JSONObject e) {
        JSONObject org = s.find("organizations", "orgId", e.get("orgId"));
        JSONObject node = node("e" + e.get("employeeId"), org == null ? "t" + e.get("tenantId") : "o" + org.get("orgId"), "e", e.getString("name"));
        node.putAll(pick(e, "tenantId", "employeeId", "accountId", "photoId"));
        node.put("positionName", e.get("positionNames"));
        node.put("organizationName", org == null ? "" : org.get("orgName"));
        node.put("companyName", s.find("tenants", "tenantId", e.get("tenantId")).get("companyName"));
        return node;
    }

    /** The departments and people under a tenant node ("t11") or department node ("o501"). */
    private static JSONArray subtree(StubServer s, String rootId) {
        long id = Long.parseLong(rootId.substring(1));
        JSONObject rootOrg = rootId.startsWith("o") ? s.find("organizations", "orgId", id) : null;
        long tenantId = rootOrg != null ? rootOrg.getLongValue("tenantId") : id;
        JSONArray nodes = new JSONArray();
        for (JSONObject o : rows(s, "organizations", "tenantId", tenantId)) {
            if (rootOrg != null && (o == rootOrg || !underOrg(s, o.getLongValue("orgId"), id))) continue;
            JSONObject node = node("o" + o.get("orgId"), o.getLongValue("parentId") == 0 ? "t" + tenantId : "o" + o.get("parentId"), "o", o.getString("orgName"));
            node.put("tenantId", tenantId);
            nodes.add(node);
        }
        for (JSONObject e : rows(s, "employees", "tenantId", tenantId)) {
            if (rootOrg == null || underOrg(s, e.getLongValue("orgId"), id)) nodes.add(employeeNode(s, e));
        }
        return nodes;
    }

    /** parentId "0": the units given; "t…"/"o…": what lies under that unit or department of the region. */
    private static JSONArray orgTree(StubServer s, StubServer.Call c, List<JSONObject> units) throws StubServer.Fail {
        String parentId = c.need("parentId");
        JSONArray tree = new JSONArray();
        if ("0".equals(parentId)) {
            for (JSONObject t : units) tree.add(tenantNode(t, "0"));
            return tree;
        }
        if (!parentId.matches("[to]\\d+")) throw new StubServer.Fail("节点不存在");
        JSONObject org = parentId.startsWith("o") ? s.find("organizations", "orgId", parentId.substring(1)) : null;
        String tenantId = org != null ? org.getString("tenantId") : parentId.substring(1);
        for (JSONObject t : region(s, myTenant(s, c))) {
            if (same(t.get("tenantId"), tenantId)) return subtree(s, parentId);
        }
        throw new StubServer.Fail("节点不存在");
    }

    private static JSONObject find(JSONArray tree, String treeId) {
        for (Object node : tree) if (treeId.equals(((JSONObject) node).get("treeId"))) return (JSONObject) node;
        return null;
    }

    // ---- classes and families

    private static List<JSONObject> schoolClasses(StubServer s, long tenantId) {
        List<JSONObject> classes = rows(s, "classes", "tenantId", tenantId);
        classes.sort(Comparator.comparingInt((JSONObject k) -> k.getIntValue("gradeEnum")).thenComparing(k -> k.getString("className")));
        return classes;
    }

    /** The classes an employee teaches, by grade. */
    private static List<JSONObject> myClasses(StubServer s, JSONObject e) {
        List<JSONObject> classes = schoolClasses(s, e.getLongValue("tenantId"));
        classes.removeIf(k -> !k.getJSONArray("teacherIds").contains(e.getIntValue("employeeId")));
        return classes;
    }

    /** A class of the caller's school. */
    private static JSONObject schoolClass(StubServer s, StubServer.Call c, String classId) throws StubServer.Fail {
        JSONObject k = s.find("classes", "classId", classId);
        if (k == null || k.getLongValue("tenantId") != myTenant(s, c)) throw new StubServer.Fail("班级不存在");
        return k;
    }

    private static List<JSONObject> families(StubServer s, JSONObject k) {
        List<JSONObject> families = new ArrayList<>();
        for (JSONObject st : rows(s, "students", "classId", k.get("classId"))) families.addAll(rows(s, "families", "studentId", st.get("studentId")));
        return families;
    }

    private static JSONObject parentRow(StubServer s, JSONObject f) {
        JSONObject student = s.find("students", "studentId", f.get("studentId"));
        JSONObject row = pick(f, "familyId", "familyName", "familyPhotoUuid", "relation");
        row.put("classId", student.get("classId"));
        row.put("stuName", student.get("studentName"));
        return row;
    }

    // ---- shared list helpers

    /** The rows of a table whose field equals the value. */
    private static List<JSONObject> rows(StubServer s, String table, String field, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : s.table(table)) if (same(((JSONObject) row).get(field), value)) rows.add((JSONObject) row);
        return rows;
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static JSONObject pick(JSONObject row, String... fields) {
        JSONObject json = new JSONObject(true);
        for (String field : fields) json.put(field, row.get(field));
        return json;
    }

    /** Whether the row matches the call's keyword (none matches all) in one of the fields; people by name, pinyin or phone. */
    private static boolean matches(StubServer.Call c, JSONObject row, String... fields) {
        String keyword = c.param("keyword");
        if (keyword == null || keyword.trim().isEmpty()) return true;
        keyword = keyword.trim().toLowerCase();
        for (String field : fields.length > 0 ? fields : new String[]{"name", "py", "mobile"}) {
            if (row.get(field) != null && row.getString(field).toLowerCase().contains(keyword)) return true;
        }
        return false;
    }

    /** The page pageIndex (from 1) of pageSize rows; all rows when the call gives no page. */
    private static JSONArray page(List<?> rows, StubServer.Call c) {
        long size = c.param("pageSize") == null ? Integer.MAX_VALUE : Long.parseLong(c.param("pageSize"));
        long index = c.param("pageIndex") == null ? 1 : Math.max(1, Long.parseLong(c.param("pageIndex")));
        JSONArray page = new JSONArray();
        for (long i = (index - 1) * size; i < rows.size() && i < index * size; i++) page.add(rows.get((int) i));
        return page;
    }

    /** A parameter the app repeats (key=a&key=b), as the list of its values. */
    private static List<String> values(StubServer.Call c, String key) {
        List<String> values = new ArrayList<>();
        String value = c.param(key);
        if (value != null) for (String one : value.split(",")) if (!one.trim().isEmpty()) values.add(one.trim());
        return values;
    }
}
