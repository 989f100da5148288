/*
 * Stand-in for the app's WCF server (Service1.svc, port 9094), which cannot be had. A small working
 * replacement on the JDK's HTTP server and Gson: state in memory, loaded from stubs/seed.json.
 * GET /Service1.svc/<method>?... answers {"<method>Result": ...} (PJPStatus: "getPJPStatusResult"),
 * the POSTs ApproveLeave, ApproveOnDuty and AttendanceLocationSave answer a JSON string, and
 * GET /Profile/<empCode or empUserCode>.jpg answers the seed's placeholder photo. Service calls need
 * the app's Basic credentials (401 otherwise); photos do not, as Picasso sends none.
 * Start: java -cp <gson.jar>:<classes> com.ralvivan.stubserver.HrmsServer
 *        (-Dhrms.user, -Dhrms.pass, -Dhrms.seed; defaults YOUR_URL_USER, YOUR_URL_PASS, stubs/seed.json)
 *
 * Keys sent for the app's models, besides those whose classes were given:
 *   UserInfo: muhEmpCode
 *   EmployeedirectoryInfo: Company, Department, Designation, Email, GroupCompany, LiveMessage, LiveStatus,
 *     LiveStatusCode, LiveStatusDate, Location, Mobile, Photo, empCode, empName, empUserCode
 *   LeaveDetailsInfo: DOA, LeaveFrom, LeaveTo (yyyy-MM-dd), LeaveName, LeaveReason, LeaveStatus, TotalLeaveTaken
 *   LeaveSessionInfo: Code ("1" full day, "2" first half, "3" second half), Name
 *   MonthInfo: monthCode (int, consecutive), monthName, dateFrom, dateTo (yyyy-MM-dd)
 *   MySalaryDetailsInfo: empCode, empGrossDed, empGrosspay, empLopAmount, empName, empNetpay, monthCode, monthName
 *   PJPMonthInfo: Code (int, same codes as MonthInfo), Name
 *   PjpModeInfo: Code (int), Name
 *   LeaveSummaryInfo and LocationInfo are never sent (the app fills them from its own tables).
 */
package com.ralvivan.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.*;

public class HrmsServer {

    private static final Gson GSON = new Gson();
    private static final Locale EN = Locale.ENGLISH;
    private static final Pattern REL = Pattern.compile("today((?:[+-]\\d+[dmy])*)"), STEP = Pattern.compile("([+-]\\d+)([dmy])");
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String auth;
    private final JsonObject db;
    private final byte[] photo;
    private final Map<String, Function<Map<String, String>, Object>> get = new HashMap<>();
    private int seq = 5000;

    public static HrmsServer start(int port, String user, String pass, Path seed) throws IOException {
        return new HrmsServer(port, user, pass, seed);
    }

    public static void main(String[] args) throws IOException {
        start(9094, System.getProperty("hrms.user", "YOUR_URL_USER"), System.getProperty("hrms.pass", "YOUR_URL_PASS"),
                Path.of(System.getProperty("hrms.seed", "stubs/seed.json")));
        System.out.println("HRMS stand-in server on http://127.0.0.1:9094/Service1.svc/");
    }

    private HrmsServer(int port, String user, String pass, Path seed) throws IOException {
        auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + pass).getBytes(StandardCharsets.UTF_8));
        db = resolve(GSON.fromJson(Files.readString(seed), JsonObject.class)).getAsJsonObject();
        photo = Files.readAllBytes(seed.resolveSibling(s(db, "photo")));
        for (JsonObject a : list("applications")) {
            LocalDate f = LocalDate.parse(s(a, "from")), today = LocalDate.now();
            a.addProperty("code", String.valueOf(++seq));
            if (!a.has("doa")) a.addProperty("doa", (f.isBefore(today) ? f : today).minusDays(2).toString());
            a.addProperty("fdhs", or(a, "fdhs", "1"));
            a.addProperty("ldhs", or(a, "ldhs", "1"));
            a.add("dates", days(f, LocalDate.parse(s(a, "to")), s(a, "fdhs"), s(a, "ldhs"), or(a, "status", "P")));
        }
        for (JsonObject p : list("pjpPlans")) {
            YearMonth ym = YearMonth.now().plusMonths(p.get("offset").getAsInt());
            p.addProperty("date", ym.atDay(Math.min(p.get("day").getAsInt(), ym.lengthOfMonth())).toString());
        }
        for (JsonObject m : list("pjpMonths")) m.addProperty("code", code(YearMonth.now().plusMonths(m.get("offset").getAsInt())));
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live state, for tests that change a setting (e.g. data().getAsJsonObject("settings")). */
    public JsonObject data() {
        return db;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
            byte[] out;
            int status = 200;
            if (path.startsWith("/Profile/") && path.endsWith(".jpg")) {
                String id = path.substring(9, path.length() - 4);
                boolean known = list("employees").stream().anyMatch(e -> id.equals(s(e, "empCode")) || id.equalsIgnoreCase(s(e, "empUserCode")));
                out = known ? photo : new byte[0];
                status = known ? 200 : 404;
                type = "image/jpeg";
            } else if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"Service1\"");
                status = 401;
                out = "\"Unauthorized\"".getBytes(StandardCharsets.UTF_8);
            } else {
                String m = path.startsWith("/Service1.svc/") ? path.substring(14) : "";
                Object r;
                synchronized (this) {
                    if ("POST".equals(ex.getRequestMethod())) {
                        JsonObject body = GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                        r = m.equals("ApproveLeave") || m.equals("ApproveOnDuty") ? approve(body, m.equals("ApproveOnDuty"))
                                : m.equals("AttendanceLocationSave") ? saveLocations(body) : null;
                    } else {
                        Function<Map<String, String>, Object> f = get.get(m);
                        r = f == null ? null : wrap(m.equals("PJPStatus") ? "getPJPStatusResult" : m + "Result", f.apply(query(ex)));
                    }
                }
                status = r == null ? 404 : 200;
                out = GSON.toJson(r instanceof JsonElement ? (JsonElement) r : new JsonPrimitive(r == null ? "Not found" : r.toString()))
                        .getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            byte[] out = GSON.toJson(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private void routes() {
        // login, profile, settings
        get.put("getUserVerification", q -> arr(list("employees").stream()
                .filter(e -> s(e, "empUserCode").equalsIgnoreCase(q.get("userName")) && s(e, "password").equals(q.get("passWord")))
                .map(e -> o("muhEmpCode", s(e, "empCode")))));
        get.put("getEmployeeDetails", q -> arr(emps(q.get("empCode")).map(e -> {
            JsonObject d = det(e).deepCopy();
            d.addProperty("empCode", s(e, "empCode"));
            d.addProperty("empStatus", "1".equals(s(e, "active")) ? "Active" : "Inactive");
            d.addProperty("empPhoto", s(e, "empCode") + ".jpg");
            return d;
        })));
        get.put("LoginHistorySave", q -> {
            if (emp(q.get("empCode")) == null) return "Employee not found";
            list("loginHistory");
            db.getAsJsonArray("loginHistory").add(o("empCode", q.get("empCode"), "deviceId", q.get("deviceId"),
                    "appVersion", q.get("appVersion"), "time", LocalDateTime.now().toString()));
            return "Login history saved successfully";
        });
        get.put("GetSettings", q -> arr(emps(q.get("empCode")).map(e -> o("AndroidVersion", s(db.getAsJsonObject("settings"), "AndroidVersion"),
                "IOSVersion", s(db.getAsJsonObject("settings"), "IOSVersion"), "activeStatus", s(e, "active")))));
        get.put("UpdatePassword", q -> {
            JsonObject e = emp(q.get("empCode"));
            if (e == null) return "Employee not found";
            if (!s(e, "password").equals(q.get("oldPassword"))) return "Old password is incorrect";
            if (q.get("newPassword") == null || q.get("newPassword").isEmpty()) return "New password cannot be empty";
            e.addProperty("password", q.get("newPassword"));
            return "Password updated successfully";
        });
        // people
        get.put("getCelebrityDetails", q -> celebrations());
        get.put("getEmployeeListGroupCompanyWise", q -> arr(emps(q.get("empCode")).flatMap(me -> list("employees").stream()
                .filter(e -> "1".equals(s(e, "active")) && s(det(e), "GroupCompany").equals(s(det(me), "GroupCompany")))
                .map(e -> member(e, true)))));
        get.put("getMyTeamDetails", q -> arr(team(q.get("empCode")).map(e -> member(e, false))));
        get.put("getGrowthHistoryDetails", q -> arr(emps(q.get("empCode")).flatMap(e -> {
            List<JsonObject> g = objs(e.getAsJsonArray("growth"));
            for (int i = 0; i < g.size(); i++) g.get(i).addProperty("HisCode", String.valueOf(i + 1));
            return g.stream();
        })));
        get.put("getEmployeeSalaryDetails", q -> arr(emps(q.get("empCode")).flatMap(this::salary)));
        get.put("getEmployeeSalaryStructure", q -> arr(emps(q.get("empCode")).flatMap(e -> structure(e).stream())));
        // attendance and locations
        get.put("getMonthDetails", q -> arr(Stream.iterate(YearMonth.now(), ym -> ym.minusMonths(1)).limit(12).map(ym ->
                o("monthCode", code(ym), "monthName", monthName(ym), "dateFrom", ym.atDay(1).toString(), "dateTo", ym.atEndOfMonth().toString()))));
        get.put("getEmployeeMonthlyAttendanceDetails", q -> attendance(q.get("empCode"), ym(Integer.parseInt(q.get("monthCode")))));
        get.put("getEmployeeGeoTagDetails", q -> arr(Stream.ofNullable(date(q.get("cDate"))).flatMap(d -> punches(q.get("empCode"), d))
                .map(p -> o("cAddress", s(p, "address"), "cCardId", s(p, "cardId"), "cDate", s(p, "date"), "cEmpCode", s(p, "empCode"),
                        "cLatitude", s(p, "lat"), "cLongitude", s(p, "lon"), "cReader", s(p, "reader"), "cStatus", s(p, "status"), "cTime", s(p, "time")))));
        // leave and on duty
        get.put("getLeaveSession", q -> db.getAsJsonArray("sessions"));
        get.put("getLeaveBalanceDetails", q -> arr(emps(q.get("empCode")).flatMap(e ->
                list("leaveTypes").stream().filter(t -> t.has("opening")).map(t -> balance(s(e, "empCode"), t)))));
        get.put("getLeaveApplicationLeaveCombo", q -> arr(emps(q.get("empCode")).flatMap(e ->
                list("leaveTypes").stream().filter(t -> !t.has("onDuty")).map(t -> balance(s(e, "empCode"), t)))));
        get.put("InsertLeaveApplication", q -> apply(q, false));
        get.put("InsertOnDutyApplication", q -> apply(q, true));
        get.put("getEmployeeLeaveDetails", q -> history(q.get("empCode"), false));
        get.put("getEmployeeOndutyDetails", q -> history(q.get("empCode"), true));
        get.put("getLeaveApprovalList", q -> pending(q.get("empCode"), false));
        get.put("getOndutyApprovalList", q -> pending(q.get("empCode"), true));
        get.put("getPopupLeaveHeadDetailsInLeaveApproval", q -> arr(app(q.get("leaveCode"), q.get("empCode")).map(this::head)));
        get.put("getPopupLeaveDtDetailsInLeaveApproval", q -> arr(app(q.get("leaveCode"), q.get("empCode")).flatMap(a ->
                objs(a.getAsJsonArray("dates")).stream().filter(d -> "P".equals(s(d, "status"))).map(d -> {
                    LocalDate day = LocalDate.parse(s(d, "date"));
                    return o("laCode", s(a, "code"), "laDtCode", s(d, "dtCode"), "laDate", day.format(fmt("dd-MM-yyyy")) + " 00:00:00",
                            "DayName", day.getDayOfWeek().getDisplayName(TextStyle.FULL, EN), "IsHalfDay", session(s(d, "session")), "Approve", "0");
                }))));
        // PJP
        get.put("PJPMonth", q -> arr(Stream.of(0, 1, -1, -2).map(i -> YearMonth.now().plusMonths(i))
                .map(ym -> o("Code", code(ym), "Name", monthName(ym)))));
        get.put("PJPMode", q -> db.getAsJsonArray("pjpModes"));
        get.put("PJPStatus", q -> {
            int c = Integer.parseInt(q.get("Month"));
            return arr(Stream.of(o("PjpStatus", pjpStatus(q.get("empCode"), c), "pjpTotalExpense", num(expense(q.get("empCode"), c)))));
        });
        get.put("getUPlanDetails", q -> {
            YearMonth ym = ym(Integer.parseInt(q.get("Month")));
            // No plan days for a month before the employee joined.
            if (emps(q.get("empCode")).anyMatch(e -> ym.isBefore(YearMonth.from(date(s(det(e), "DOJ")))))) return new JsonArray();
            return arr(Stream.iterate(ym.atDay(1), d -> d.plusDays(1)).limit(ym.lengthOfMonth()).map(d -> {
                JsonObject p = plans(q.get("empCode"), code(ym)).filter(x -> s(x, "date").equals(d.toString())).findFirst().orElse(null);
                JsonObject r = o("DAY", d.getDayOfWeek().getDisplayName(TextStyle.FULL, EN), "Journeydate", d.toString(), "areaToVisit", s(p, "area"),
                        "distributorsToVisit", s(p, "distributor"), "km", s(p, "km"), "Expense", s(p, "expense"), "pjpExpense", s(p, "expense"));
                if (p != null) {
                    r.addProperty("Modeoftravel", s(p, "mode"));
                    r.addProperty("lodging", "1".equals(s(p, "lodging")) ? "True" : "False");
                }
                return r;
            }));
        });
        get.put("SavePJP", q -> savePjp(q, false));
        get.put("UpdatePJP", q -> savePjp(q, true));
        get.put("SubmitPJP", q -> {
            String e = q.get("empCode");
            int c = Integer.parseInt(q.get("Month"));
            if (plans(e, c).findAny().isEmpty()) return "No PJP found to submit for " + monthName(ym(c));
            JsonObject m = pjpMonth(e, c);
            if (m != null) return "PJP already " + s(m, "status").toLowerCase(EN) + " for " + monthName(ym(c));
            db.getAsJsonArray("pjpMonths").add(o("empCode", e, "code", c, "status", "Submitted", "date", LocalDate.now().toString()));
            return "PJP Submitted Successfully";
        });
        get.put("PJPApprovalList", q -> arr(list("pjpMonths").stream().filter(m -> "Submitted".equals(s(m, "status"))).flatMap(m ->
                team(q.get("empCode")).filter(e -> s(e, "empCode").equals(s(m, "empCode"))).map(e -> o("EMPID", s(e, "empCode"),
                        "UserCode", s(e, "empUserCode"), "Employee", name(e), "mpCode", s(m, "code"), "MonthName", monthName(ym(m.get("code").getAsInt())),
                        "PJPDate", s(m, "date"), "Expense", num(expense(s(e, "empCode"), m.get("code").getAsInt())))))));
        get.put("ViewPJP", q -> {
            int c = Integer.parseInt(q.get("Month"));
            String status = pjpStatus(q.get("empCode"), c);
            return arr(plans(q.get("empCode"), c).map(p -> o("DAY", LocalDate.parse(s(p, "date")).getDayOfWeek().getDisplayName(TextStyle.FULL, EN),
                    "Journeydate", s(p, "date"), "Mode", s(mode(s(p, "mode")), "Name"), "areaTobeVisited", s(p, "area"),
                    "distributorTobeVisited", s(p, "distributor"), "Expense", s(p, "expense"), "status", status)));
        });
        get.put("ApprovePJP", q -> {
            JsonObject m = pjpMonth(q.get("empCode"), Integer.parseInt(q.get("Month")));
            if (m == null || !"Submitted".equals(s(m, "status"))) return "PJP is not waiting for approval";
            if (!s(emp(q.get("empCode")), "reportingTo").equals(q.get("Approver"))) return "You are not the approving authority";
            m.addProperty("status", "Approved");
            m.addProperty("approver", q.get("Approver"));
            return "PJP Approved Successfully";
        });
    }

    // ---- people

    private JsonArray celebrations() {
        List<JsonObject> r = new ArrayList<>();
        LocalDate today = LocalDate.now();
        String[][] kinds = {{"DOB", "BirthDay", "Birth Day", " years old"}, {"DOJ", "Joining", "Work Anniversary", " years of service"},
                {"DOW", "Wedding", "Wedding Anniversary", " years"}};
        for (JsonObject e : list("employees")) {
            if (!"1".equals(s(e, "active"))) continue;
            for (String[] k : kinds) {
                LocalDate d = date(s(det(e), k[0]));
                if (d == null) continue;
                LocalDate next = d.withYear(today.getYear());
                if (next.isBefore(today)) next = next.plusYears(1);
                int years = next.getYear() - d.getYear();
                if (years < 1 || next.isAfter(today.plusDays(30))) continue;
                r.add(o("empCode", Integer.parseInt(s(e, "empCode")), "empUserCode", s(e, "empUserCode"), "empName", name(e), "cType", k[1],
                        "eventName", k[2], "eventDate", next.format(fmt("dd/MMM")), "Remarks", years + k[3], "sort", next.toString()));
            }
        }
        r.sort(Comparator.comparing(x -> s(x, "sort")));
        r.forEach(x -> x.remove("sort"));
        return arr(r.stream());
    }

    /** A MyTeamMembersInfo, or an EmployeedirectoryInfo when dir; live status from the latest punch. */
    private JsonObject member(JsonObject e, boolean dir) {
        String c = s(e, "empCode");
        JsonObject d = det(e), p = punches(c, null).reduce((a, b) -> b).orElse(null);
        JsonObject r = o("empCode", c, "empName", name(e), "empUserCode", s(e, "empUserCode"), "Email", s(d, "PermanantEmail"),
                "Mobile", s(d, "PresentMobile"), "Photo", c + ".jpg", "LiveStatus", s(p, "status"), "LiveMessage", p == null ? null : s(p, "address"),
                "LiveStatusDate", p == null ? "" : LocalDate.parse(s(p, "date")).format(fmt("dd/MMM/yyyy")) + " "
                        + LocalTime.parse(s(p, "time")).format(fmt("hh:mm a")));
        if (dir) {
            for (String k : new String[]{"Department", "Designation", "GroupCompany", "Location"}) r.addProperty(k, s(d, k));
            r.addProperty("Company", s(d, "GroupCompany"));
            r.addProperty("LiveStatusCode", p == null ? "0" : "1");
        } else {
            r.addProperty("Reporting_Count", team(c).count());
            r.addProperty("posName", s(d, "Designation"));
            r.addProperty("oRole", team(c).count() > 0 ? "Approver" : "Employee");
            list("loginHistory").stream().filter(h -> c.equals(s(h, "empCode"))).reduce((a, b) -> b)
                    .ifPresent(h -> r.addProperty("appVersion", s(h, "appVersion")));
        }
        return r;
    }

    private Stream<JsonObject> salary(JsonObject e) {
        int gross = e.get("gross").getAsInt(), ded = structure(e).stream().filter(c -> "Deductions".equals(s(c, "cType")))
                .mapToInt(c -> Integer.parseInt(s(c, "Amount"))).sum();
        return Stream.iterate(YearMonth.now().minusMonths(1), ym -> ym.minusMonths(1)).limit(db.get("salaryMonths").getAsInt()).map(ym -> {
            double lop = objs(attendance(s(e, "empCode"), ym)).stream().filter(a -> "LOP".equals(s(a, "mLeaveType")))
                    .mapToDouble(a -> "HD".equals(s(a, "mDayStatus")) ? 0.5 : 1).sum();
            long lopAmount = Math.round(gross * lop / ym.lengthOfMonth());
            return o("empCode", s(e, "empCode"), "empName", name(e), "monthCode", String.valueOf(code(ym)), "monthName", monthName(ym),
                    "empGrosspay", String.valueOf(gross - lopAmount), "empGrossDed", String.valueOf(ded), "empLopAmount", String.valueOf(lopAmount),
                    "empNetpay", String.valueOf(gross - lopAmount - ded));
        });
    }

    private List<JsonObject> structure(JsonObject e) {
        int gross = e.get("gross").getAsInt();
        return list("salaryStructure").stream().map(c -> {
            long amount = c.has("fixed") ? c.get("fixed").getAsLong() : Math.round(gross * c.get("share").getAsDouble());
            return o("Fixed_Allownces", s(c, "name"), "Amount", String.valueOf(amount), "AnnualAmount", String.valueOf(12 * amount),
                    "cType", s(c, "cType"));
        }).collect(Collectors.toList());
    }

    // ---- attendance and locations

    /** One row per day of the month up to today: approved leave/on duty, Sundays off, the seed's LOP and absent days, else present. */
    private JsonArray attendance(String emp, YearMonth ym) {
        JsonObject cfg = db.getAsJsonObject("attendance");
        LocalDate today = LocalDate.now();
        Map<String, String[]> off = new HashMap<>();
        for (JsonObject a : apps(emp).collect(Collectors.toList())) {
            JsonObject t = type(s(a, "leaveCode"));
            for (JsonObject d : objs(a.getAsJsonArray("dates")))
                if ("A".equals(s(d, "status")))
                    off.put(s(d, "date"), new String[]{s(t, "short"), t.has("onDuty") ? "On Duty" : "Leave", "1".equals(s(d, "session")) ? "FD" : "HD"});
        }
        JsonArray r = new JsonArray();
        for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()) && !d.isAfter(today); d = d.plusDays(1)) {
            List<String> times = punches(emp, d).map(p -> s(p, "time").substring(0, 5)).collect(Collectors.toList());
            if (d.equals(today) && times.isEmpty()) break;
            int dom = d.getDayOfMonth();
            String[] k = off.get(d.toString());
            if (k == null && d.getDayOfWeek() == DayOfWeek.SUNDAY) k = new String[]{"WO", "Weekly Off", "FD"};
            if (k == null && contains(cfg.getAsJsonArray("lopDays"), dom)) k = new String[]{"LP", "LOP", "FD"};
            if (k == null && contains(cfg.getAsJsonArray("absentDays"), dom)) k = new String[]{"AB", "Absent", "FD"};
            boolean worked = k == null || "HD".equals(k[2]);
            String in = !worked ? "00:00" : times.isEmpty() ? String.format("09:%02d", dom % 15) : times.get(0);
            String out = !worked ? "00:00" : times.size() > 1 ? times.get(times.size() - 1)
                    : times.isEmpty() ? String.format("18:%02d", dom * 7 % 60) : "";
            Duration t = out.isEmpty() ? null : Duration.between(LocalTime.parse(in), LocalTime.parse(out));
            r.add(o("mDate", d.toString(), "mDayOfWeek", d.getDayOfWeek().getDisplayName(TextStyle.FULL, EN), "mDayStatus", k == null ? "FD" : k[2],
                    "mIntime", in, "mOutTime", out, "mLeaveName", k == null ? "FP" : k[0], "mLeaveType", k == null ? "Present" : k[1],
                    "mTotalTime", t == null ? "" : String.format("%02d:%02d", t.toHours(), t.toMinutesPart())));
        }
        return r;
    }

    /** Punches of emp (on day, unless null), oldest first. */
    private Stream<JsonObject> punches(String emp, LocalDate day) {
        return list("punches").stream().filter(p -> s(p, "empCode").equals(emp) && (day == null || s(p, "date").equals(day.toString())))
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "date")).thenComparing(p -> s(p, "time")));
    }

    /** Stores the SaveDetails punches LocationHistory sends (geoDateTime: a date, a space, a time). */
    private String saveLocations(JsonObject body) {
        int n = 0;
        for (JsonObject g : objs(body.getAsJsonArray("SaveDetails"))) {
            String[] dt = s(g, "geoDateTime").trim().replaceFirst("(\\d)T(\\d)", "$1 $2").split("\\s+", 2);
            LocalDate d = date(dt[0]);
            LocalTime t = dt.length > 1 ? time(dt[1]) : LocalTime.MIDNIGHT;
            if (d == null || t == null || emp(s(g, "geoEmpCode")) == null) return "Save failed: invalid punch " + g;
            db.getAsJsonArray("punches").add(o("empCode", s(g, "geoEmpCode"), "date", d.toString(), "time", t.format(fmt("HH:mm:ss")),
                    "reader", "GeoTagging", "status", s(g, "geoType"), "lat", s(g, "geoLatitude"), "lon", s(g, "geoLongitude"),
                    "address", s(g, "geoAddress"), "accuracy", s(g, "geoAccuracy"), "appVersion", s(g, "geoAppVersion"), "model", s(g, "geoModel"),
                    "deviceId", s(g, "geoDeviceId"), "online", s(g, "geoOnlineStatus")));
            n++;
        }
        return n == 0 ? "No locations to save" : n + " Location(s) Saved Successfully";
    }

    // ---- leave and on duty

    /** Day rows of an application: the first day takes fdhs, the last ldhs, others are full days. */
    private JsonArray days(LocalDate from, LocalDate to, String fdhs, String ldhs, String status) {
        JsonArray r = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
            r.add(o("dtCode", String.valueOf(++seq), "date", d.toString(), "session", d.equals(from) ? fdhs : d.equals(to) ? ldhs : "1", "status", status));
        return r;
    }

    private double total(JsonObject a, String status) {
        return objs(a.getAsJsonArray("dates")).stream().filter(d -> status == null || status.equals(s(d, "status")))
                .mapToDouble(d -> "1".equals(s(d, "session")) ? 1 : 0.5).sum();
    }

    private JsonObject balance(String emp, JsonObject t) {
        double taken = 0, applied = 0, opening = t.has("opening") ? t.get("opening").getAsDouble() : 0;
        for (JsonObject a : apps(emp).filter(a -> s(a, "leaveCode").equals(s(t, "leaveCode"))).collect(Collectors.toList())) {
            taken += total(a, "A");
            applied += total(a, "P");
        }
        return o("leaveCode", s(t, "leaveCode"), "leaveName", s(t, "leaveName"), "leaveOpening", opening, "leaveTaken", taken,
                "leaveAlreadyApplied", applied, "leaveClosing", opening - taken, "Increment", 0.0, "Decrement", 0.0, "leaveSurrender", 0.0);
    }

    private String apply(Map<String, String> q, boolean onDuty) {
        String what = onDuty ? "On Duty" : "Leave", emp = q.get("empCode");
        LocalDate f = date(q.get("from")), t = date(q.get("to"));
        JsonObject type = type(q.get("leaveCode"));
        if (emp(emp) == null) return "Employee not found";
        if (f == null || t == null || t.isBefore(f)) return "Invalid dates";
        if (type == null || type.has("onDuty") != onDuty) return "Invalid leave type";
        JsonObject a = o("empCode", emp, "leaveCode", s(type, "leaveCode"), "from", f.toString(), "to", t.toString(), "fdhs", or(q, "fdhs", "1"),
                "ldhs", or(q, "ldhs", "1"), "reason", q.get("reason"), "address", q.get("address"), "phone", q.get("phone"), "handover", q.get("handover"),
                "remarks", q.get("remarks"), "noDays", q.get("noDays"), "doa", LocalDate.now().toString(), "code", String.valueOf(++seq));
        a.add("dates", days(f, t, or(q, "fdhs", "1"), f.equals(t) ? or(q, "fdhs", "1") : or(q, "ldhs", "1"), "P"));
        for (JsonObject old : apps(emp).collect(Collectors.toList()))
            for (JsonObject d : objs(old.getAsJsonArray("dates")))
                if (!"R".equals(s(d, "status")) && !LocalDate.parse(s(d, "date")).isBefore(f) && !LocalDate.parse(s(d, "date")).isAfter(t))
                    return what + " already applied for " + s(d, "date");
        if (type.has("opening")) {
            JsonObject b = balance(emp, type);
            if (total(a, null) > b.get("leaveClosing").getAsDouble() - b.get("leaveAlreadyApplied").getAsDouble()) return "Insufficient leave balance";
        }
        db.getAsJsonArray("applications").add(a);
        return what + " Application saved successfully";
    }

    /** Pending: some date undecided. Otherwise Approved, Rejected, or "Approved x of y days". */
    private String status(JsonObject a) {
        double all = total(a, null), ok = total(a, "A");
        return total(a, "P") > 0 ? "Pending" : ok == 0 ? "Rejected" : ok == all ? "Approved" : "Approved " + num(ok) + " of " + num(all) + " days";
    }

    private JsonArray history(String emp, boolean onDuty) {
        List<JsonObject> r = apps(emp).filter(a -> type(s(a, "leaveCode")).has("onDuty") == onDuty).map(a -> o("DOA", s(a, "doa"),
                "LeaveFrom", s(a, "from"), "LeaveTo", s(a, "to"), "LeaveName", s(type(s(a, "leaveCode")), "leaveName"), "LeaveReason", s(a, "reason"),
                "LeaveStatus", status(a), "TotalLeaveTaken", num(total(a, null)))).collect(Collectors.toList());
        Collections.reverse(r);
        return arr(r.stream());
    }

    /** Pending applications of the approver's team (the employees who report to approver). */
    private JsonArray pending(String approver, boolean onDuty) {
        return arr(team(approver).flatMap(e -> apps(s(e, "empCode"))).filter(a -> type(s(a, "leaveCode")).has("onDuty") == onDuty && total(a, "P") > 0)
                .map(a -> o("Code", s(a, "code"), "ID", s(a, "code"), "empCode", s(a, "empCode"), "Name", name(emp(s(a, "empCode"))),
                        "LeaveType", s(type(s(a, "leaveCode")), "leaveName"), "DOA", s(a, "doa"), "frDate", s(a, "from"), "toDate", s(a, "to"),
                        "nDays", num(total(a, null)), "Status", "Pending", "StatusA", "P", "approvalStatus", "Pending", "AuthorityCode", approver,
                        "AuthorityType", "Reporting Manager", "DisplayOrder", "1", "NoOfAuth", "1", "NormalOrCoffLeave", "Normal")));
    }

    private JsonObject head(JsonObject a) {
        JsonObject t = type(s(a, "leaveCode"));
        return o("laCode", s(a, "code"), "laEmpCode", s(a, "empCode"), "Employee", name(emp(s(a, "empCode"))), "LeaveName", s(t, "leaveName"),
                "laLevCode", s(t, "leaveCode"), "laFNLevCode", s(t, "leaveCode"), "laANLevCode", s(t, "leaveCode"), "LeaveFN", s(t, "leaveName"),
                "LeaveAN", s(t, "leaveName"), "laDateOfApp", s(a, "doa"), "laLeaveFrom", s(a, "from"), "laLeaveTo", s(a, "to"),
                "laFromHalf", session(s(a, "fdhs")), "laToHalf", session(s(a, "ldhs")), "laNoOfDays", num(total(a, null)), "laReason", s(a, "reason"),
                "laAddress", or(a, "address", "No Address"), "laPhoneNo", or(a, "phone", s(det(emp(s(a, "empCode"))), "PresentMobile")),
                "laWrkHandOver", or(a, "handover", "-"), "laRemarks", or(a, "remarks", "No Remarks"), "LeaveStatus", status(a),
                "AttendanceType", t.has("onDuty") ? "On Duty" : "Leave", "AppComments", s(a, "comments"), "CancelReason", "");
    }

    /** Applies the per-date decisions that LeaveSaveDetails / OndutySaveDetails send. */
    private String approve(JsonObject body, boolean onDuty) {
        List<JsonObject> rows = objs(body.getAsJsonArray("SaveDetails"));
        for (JsonObject r : rows) {
            JsonObject a = app(s(r, "LTrnCode"), s(r, "EmpCode")).findFirst().orElse(null);
            if (a == null || type(s(a, "leaveCode")).has("onDuty") != onDuty) return "Application " + s(r, "LTrnCode") + " not found";
            if (!s(emp(s(a, "empCode")), "reportingTo").equals(s(r, "AppUser"))) return "You are not the approving authority";
        }
        int n = 0;
        for (JsonObject r : rows) {
            JsonObject a = app(s(r, "LTrnCode"), s(r, "EmpCode")).findFirst().orElseThrow();
            for (JsonObject d : objs(a.getAsJsonArray("dates")))
                if (s(d, "dtCode").equals(s(r, "DtTrnCode")) && "P".equals(s(d, "status"))) {
                    d.addProperty("status", "1".equals(s(r, "Approve")) ? "A" : "R");
                    a.addProperty("comments", s(r, "AppComments"));
                    a.addProperty("approver", s(r, "AppUser"));
                    n++;
                }
        }
        return n == 0 ? "Nothing to save" : (onDuty ? "On Duty" : "Leave") + " approval saved successfully";
    }

    // ---- PJP

    private Stream<JsonObject> plans(String emp, int monthCode) {
        return list("pjpPlans").stream().filter(p -> s(p, "empCode").equals(emp) && code(YearMonth.from(LocalDate.parse(s(p, "date")))) == monthCode)
                .sorted(Comparator.comparing(p -> s(p, "date")));
    }

    private double expense(String emp, int monthCode) {
        return plans(emp, monthCode).mapToDouble(p -> Double.parseDouble(or(p, "expense", "0"))).sum();
    }

    private JsonObject pjpMonth(String emp, int monthCode) {
        return list("pjpMonths").stream().filter(m -> s(m, "empCode").equals(emp) && m.get("code").getAsInt() == monthCode).findFirst().orElse(null);
    }

    private String pjpStatus(String emp, int monthCode) {
        JsonObject m = pjpMonth(emp, monthCode);
        return m != null ? s(m, "status") : plans(emp, monthCode).findAny().isPresent() ? "Not Submitted" : "No Plan";
    }

    private String savePjp(Map<String, String> q, boolean update) {
        String emp = q.get("empCode");
        LocalDate d = date(q.get("Date"));
        if (emp(emp) == null || d == null) return "Invalid date";
        if (mode(q.get("mode")) == null) return "Select mode of travel";
        try {
            Double.parseDouble(q.get("km"));
            Double.parseDouble(or(q, "Expense", "0"));
        } catch (RuntimeException e) {
            return "Enter valid km and expense";
        }
        JsonObject m = pjpMonth(emp, code(YearMonth.from(d)));
        if (m != null) return "PJP already " + s(m, "status").toLowerCase(EN) + " for " + monthName(YearMonth.from(d));
        JsonObject p = list("pjpPlans").stream().filter(x -> s(x, "empCode").equals(emp) && s(x, "date").equals(d.toString()))
                .findFirst().orElse(null);
        if (update && p == null) return "No PJP found for " + d;
        if (!update && p != null) return "PJP already exists for " + d;
        if (p == null) db.getAsJsonArray("pjpPlans").add(p = o("empCode", emp, "date", d.toString()));
        for (String k : new String[]{"area", "distributor", "mode", "km", "lodging"}) p.addProperty(k, q.get(k));
        p.addProperty("expense", num(Double.parseDouble(or(q, "Expense", "0"))));
        return update ? "PJP Updated Successfully" : "PJP Saved Successfully";
    }

    private JsonObject mode(String code) {
        return list("pjpModes").stream().filter(m -> s(m, "Code").equals(code)).findFirst().orElse(null);
    }

    // ---- lookups and helpers

    private List<JsonObject> list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return objs(db.getAsJsonArray(name));
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject emp(String code) {
        return list("employees").stream().filter(e -> s(e, "empCode").equals(code)).findFirst().orElse(null);
    }

    private Stream<JsonObject> emps(String code) {
        return Stream.ofNullable(emp(code));
    }

    private Stream<JsonObject> team(String approver) {
        return list("employees").stream().filter(e -> s(e, "reportingTo").equals(approver) && !s(e, "reportingTo").isEmpty());
    }

    private Stream<JsonObject> apps(String emp) {
        return list("applications").stream().filter(a -> s(a, "empCode").equals(emp));
    }

    private Stream<JsonObject> app(String code, String emp) {
        return list("applications").stream().filter(a -> s(a, "code").equals(code) && (emp == null || s(a, "empCode").equals(emp)));
    }

    private JsonObject type(String code) {
        return list("leaveTypes").stream().filter(t -> s(t, "leaveCode").equals(code)).findFirst().orElse(null);
    }

    private String session(String code) {
        return list("sessions").stream().filter(x -> s(x, "Code").equals(code)).map(x -> s(x, "Name")).findFirst().orElse(code);
    }

    private static JsonObject det(JsonObject e) {
        return e.getAsJsonObject("details");
    }

    private static String name(JsonObject e) {
        return s(det(e), "Employee");
    }

    /** Month codes are consecutive: (year - 2000) * 12 + month. */
    private static int code(YearMonth ym) {
        return (ym.getYear() - 2000) * 12 + ym.getMonthValue();
    }

    private static YearMonth ym(int code) {
        return YearMonth.of(2000 + (code - 1) / 12, (code - 1) % 12 + 1);
    }

    private static String monthName(YearMonth ym) {
        return ym.format(fmt("MMMM yyyy"));
    }

    private static DateTimeFormatter fmt(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(EN);
    }

    /** The forms the app sends: yyyy-MM-dd, dd/MMM/yyyy, dd-MMM-yyyy, dd/MM/yyyy, dd-MM-yyyy. */
    private static LocalDate date(String s) {
        if (s == null) return null;
        for (String f : new String[]{"yyyy-MM-dd", "dd/MMM/yyyy", "dd-MMM-yyyy", "dd/MM/yyyy", "dd-MM-yyyy"}) {
            try {
                return LocalDate.parse(s.trim().replace("Sept", "Sep"), fmt(f));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    private static LocalTime time(String s) {
        for (String f : new String[]{"H:mm:ss", "H:mm", "h:mm:ss a", "h:mm a"}) {
            try {
                return LocalTime.parse(s.trim().replace(".", "").toUpperCase(EN), fmt(f));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    private static boolean contains(JsonArray a, int n) {
        if (a != null) for (JsonElement e : a) if (e.getAsInt() == n) return true;
        return false;
    }

    /** 2.0 as "2", 1.5 as "1.5". */
    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** Seed strings "today", "today+3d", "today-28y", "today-1y-2m" become yyyy-MM-dd dates. */
    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue()));
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, resolve(e.getAsJsonArray().get(i)));
        Matcher m = e.isJsonPrimitive() ? REL.matcher(e.getAsString()) : null;
        if (m == null || !m.matches()) return e;
        LocalDate d = LocalDate.now();
        for (Matcher st = STEP.matcher(m.group(1)); st.find(); ) {
            long n = Long.parseLong(st.group(1));
            d = st.group(2).equals("d") ? d.plusDays(n) : st.group(2).equals("m") ? d.plusMonths(n) : d.plusYears(n);
        }
        return new JsonPrimitive(d.toString());
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject r = new JsonObject();
        r.add(key, value instanceof JsonElement ? (JsonElement) value : new JsonPrimitive(String.valueOf(value)));
        return r;
    }

    private static JsonArray arr(Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) j.addProperty((String) kv[i], (Number) v);
            else if (v != null) j.addProperty((String) kv[i], v.toString());
        }
        return j;
    }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String or(JsonObject o, String k, String def) {
        return s(o, k).isEmpty() ? def : s(o, k);
    }

    private static String or(Map<String, String> q, String k, String def) {
        return q.get(k) == null || q.get(k).isEmpty() ? def : q.get(k);
    }
}
