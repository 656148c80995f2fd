/*
 * Stand-in server: the manager's approval operations. They read the employees' trips ("trips") and
 * expenses ("expenses") by status: list type 1 shows those awaiting approval, 2 those under review,
 * 3 those awaiting payment, 4 the rejected ones. Approving, rejecting, reviewing, reposting and
 * reverting change the status and add a line to the row's "history". The filters' choices come from
 * the seed tables "approval_groups", "divisions", "departments" (each listing its members'
 * user_ids), "entry_methods" and "job_costings", and from the expense types and payment methods.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class ApprovalsOps implements StubServer.Ops {

    private static final String[] LIST_STATUS = {"awaiting_approval", "review", "awaiting_payment", "rejected"};
    private static final double DEFAULT_RATE = 0.5;

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.operation("GetTripList", r -> withManager(r, m -> summaryList(r, m, true)));
        server.operation("GetExpenseList", r -> withManager(r, m -> summaryList(r, m, false)));
        server.operation("GetTripListByUser", r -> withManager(r, m -> userList(r, m, true)));
        server.operation("GetExpenseListByUser", r -> withManager(r, m -> userList(r, m, false)));
        server.operation("GetTripDetails", r -> withManager(r, m -> tripDetails(r, m)));
        server.operation("GetExpenseDetails", r -> withManager(r, m -> expenseDetails(r, m)));
        server.operation("TripsApprove", r -> withManager(r, m -> action(r, m, true, "awaiting_approval,review", "awaiting_payment", "Approved")));
        server.operation("TripsReject", r -> withManager(r, m -> action(r, m, true, "awaiting_approval,review", "rejected", "Rejected")));
        server.operation("TripsReview", r -> withManager(r, m -> action(r, m, true, "awaiting_approval", "review", "Sent to review")));
        server.operation("TripsRepost", r -> withManager(r, m -> action(r, m, true, "rejected", "awaiting_approval", "Reposted")));
        server.operation("TripsRevert", r -> withManager(r, m -> action(r, m, true, "awaiting_payment,review", "awaiting_approval", "Reverted")));
        server.operation("ExpensesApprove", r -> withManager(r, m -> action(r, m, false, "awaiting_approval,review", "awaiting_payment", "Approved")));
        server.operation("ExpensesReject", r -> withManager(r, m -> action(r, m, false, "awaiting_approval,review", "rejected", "Rejected")));
        server.operation("ExpensesResubmit", r -> withManager(r, m -> action(r, m, false, "rejected", "awaiting_approval", "Resubmitted")));
        server.operation("TripHistory", r -> withManager(r, m -> history(m, "trips", "trip_id", r.param("trip_id", ""))));
        server.operation("ExpenseHistory", r -> withManager(r, m -> history(m, "expenses", "expense_id", r.param("expense_id", ""))));
        server.operation("GetApprovalGroups", r -> withManager(r, m -> page(r, "approval_groups", groupsOf(m, r.param("group_view", "0")))));
        server.operation("GetDivisions", r -> withManager(r, m -> page(r, "divisions", rows("divisions"))));
        server.operation("GetDepartments", r -> withManager(r, m -> page(r, "departments", departments(r.param("divisions", "")))));
        server.operation("GetEmployees", r -> withManager(r, m -> page(r, "employees", employees(r, m))));
        server.operation("GetEntryMethods", r -> withManager(r, m -> result("entry_methods", server.data.table("entry_methods"))));
        server.operation("GetExpenseTypes", r -> withManager(r, m -> page(r, "expense_types", nameIds("expense_types", "expense_type_id", "expense_type"))));
        server.operation("GetPaymentMethods", r -> withManager(r, m -> page(r, "payment_methods",
                nameIds("expense_payment_types", "expense_payment_id", "expense_payment_description"))));
    }

    private interface ManagerHandler {
        Object handle(JsonObject manager) throws Exception;
    }

    /** Runs handler for the user the token names; an unknown token logs the app out. */
    private Object withManager(StubRequest r, ManagerHandler handler) throws Exception {
        JsonObject manager = server.data.userByToken(r.param("token", null));
        if (manager == null) {
            JsonObject result = status(1, "Your session has expired. Please log in again.");
            result.addProperty("logged", 0);
            return wrap(result);
        }
        return handler.handle(manager);
    }

    private static JsonObject status(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error_code", code);
        result.addProperty("error_message", message);
        result.addProperty("logged", 1);
        return result;
    }

    private static JsonObject wrap(JsonObject result) {
        JsonObject response = new JsonObject();
        response.add("result", result);
        return response;
    }

    private static JsonObject result(String key, JsonElement value) {
        JsonObject result = status(0, "");
        result.add(key, value);
        return wrap(result);
    }

    private static String text(JsonObject row, String key) {
        JsonElement v = row == null ? null : row.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static double number(String value) {
        try {
            return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<>();
        for (String id : joined == null ? new String[0] : joined.split(",")) {
            if (!id.trim().isEmpty()) list.add(id.trim());
        }
        return list;
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data.table(table)) list.add(e.getAsJsonObject());
        return list;
    }

    /** The users whose approver the manager is: group view 1 as manager, 2 as secondary, 0 either. */
    private List<JsonObject> team(JsonObject manager, String groupView) {
        List<JsonObject> team = new ArrayList<>();
        String id = text(manager, "user_id");
        for (JsonObject user : rows("users")) {
            boolean primary = id.equals(text(user, "manager_id"));
            boolean secondary = id.equals(text(user, "secondary_manager_id"));
            if ("1".equals(groupView) ? primary : "2".equals(groupView) ? secondary : primary || secondary) team.add(user);
        }
        return team;
    }

    private static boolean member(JsonObject group, String userId) {
        JsonArray members = group.getAsJsonArray("user_ids");
        if (members == null) return false;
        for (JsonElement m : members) if (m.getAsString().equals(userId)) return true;
        return false;
    }

    /** The approval groups holding a member of the manager's team in the group view. */
    private List<JsonObject> groupsOf(JsonObject manager, String groupView) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject group : rows("approval_groups")) {
            for (JsonObject user : team(manager, groupView)) {
                if (member(group, text(user, "user_id"))) {
                    groups.add(group);
                    break;
                }
            }
        }
        return groups;
    }

    private List<JsonObject> departments(String divisions) {
        List<String> wanted = ids(divisions);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : rows("departments")) {
            if (wanted.isEmpty() || wanted.contains("0") || wanted.contains(text(d, "division_id"))) list.add(d);
        }
        return list;
    }

    /** True when the user belongs to one of the named rows of table (no names: no restriction). */
    private boolean inAny(String table, String joinedIds, String idKey, String userId) {
        List<String> wanted = ids(joinedIds);
        if (wanted.isEmpty()) return true;
        for (JsonObject row : rows(table)) {
            if (wanted.contains(text(row, idKey)) && member(row, userId)) return true;
        }
        return false;
    }

    private boolean inDepartment(String departmentId, String userId) {
        for (JsonObject m : rows("department_members")) {
            if (departmentId.equals(text(m, "department_id")) && userId.equals(text(m, "user_id"))) return true;
        }
        return false;
    }

    private boolean inDepartments(String joinedIds, String userId) {
        List<String> wanted = ids(joinedIds);
        if (wanted.isEmpty()) return true;
        for (String id : wanted) if (inDepartment(id, userId)) return true;
        return false;
    }

    /** A division holds the users of its departments. */
    private boolean inDivisions(String joinedIds, String userId) {
        List<String> wanted = ids(joinedIds);
        if (wanted.isEmpty()) return true;
        for (JsonObject d : rows("departments")) {
            if (wanted.contains(text(d, "division_id")) && inDepartment(text(d, "department_id"), userId)) return true;
        }
        return false;
    }

    /** The manager's team narrowed by the request's group view, approval groups, divisions, departments and employees. */
    private List<JsonObject> employeesFor(StubRequest r, JsonObject manager, boolean byEmployees) {
        List<String> chosen = byEmployees ? ids(r.param("employees", "")) : new ArrayList<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : team(manager, r.param("group_view", "0"))) {
            String id = text(user, "user_id");
            if (!chosen.isEmpty() && !chosen.contains(id)) continue;
            if (!inAny("approval_groups", r.param("approval_groups", ""), "id", id)) continue;
            if (!inDivisions(r.param("divisions", ""), id)) continue;
            if (!inDepartments(r.param("departments", ""), id)) continue;
            list.add(user);
        }
        return list;
    }

    private List<JsonObject> employees(StubRequest r, JsonObject manager) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : employeesFor(r, manager, false)) {
            JsonObject e = new JsonObject();
            e.addProperty("id", text(user, "user_id"));
            e.addProperty("first_name", text(user, "first_name"));
            e.addProperty("last_name", text(user, "last_name"));
            list.add(e);
        }
        return list;
    }

    private List<JsonObject> nameIds(String table, String idKey, String nameKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", text(row, idKey));
            item.addProperty("name", text(row, nameKey));
            list.add(item);
        }
        return list;
    }

    private static Object page(StubRequest r, String key, List<JsonObject> all) {
        int limit = (int) number(r.param("limit", "50"));
        int offset = (int) number(r.param("offset", "0"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && (limit <= 0 || i < offset + limit); i++) page.add(all.get(i));
        JsonObject result = status(0, "");
        result.add(key, page);
        result.addProperty("total_entries", all.size());
        return wrap(result);
    }

    private String listStatus(StubRequest r) {
        int type = (int) number(r.param("list_type", "1"));
        return LIST_STATUS[type >= 1 && type <= 4 ? type - 1 : 0];
    }

    private static boolean flagged(JsonObject row) {
        return "1".equals(text(row, "have_flag"));
    }

    private static boolean overridden(JsonObject row) {
        return !text(row, "override_miles").trim().isEmpty();
    }

    private double tripAmount(JsonObject trip, JsonObject user) {
        if (!text(trip, "amount").isEmpty()) return number(text(trip, "amount"));
        double rate = user == null || text(user, "mileage_rate").isEmpty() ? DEFAULT_RATE : number(text(user, "mileage_rate"));
        return (overridden(trip) ? number(text(trip, "override_miles")) : number(text(trip, "miles"))) * rate;
    }

    /** The rows of the user in the list the request names, narrowed by the request's row filters. */
    private List<JsonObject> rowsOf(StubRequest r, String userId, boolean trips) {
        String status = listStatus(r);
        String endDate = r.param("end_date", "");
        List<String> jobCosts = ids(r.param("job_cost", ""));
        List<String> entryMethods = ids(r.param("entry_methods", ""));
        List<String> override = ids(r.param("override_status", ""));
        List<String> flags = ids(r.param("flags", ""));
        List<String> payments = ids(r.param("payment_methods", ""));
        List<String> types = ids(r.param("expense_types", ""));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(trips ? "trips" : "expenses")) {
            if (!userId.equals(text(row, "user_id")) || !status.equals(text(row, "status"))) continue;
            String date = text(row, trips ? "trip_date" : "expense_date");
            if (!endDate.isEmpty() && date.compareTo(endDate) > 0) continue;
            if (!jobCosts.isEmpty() && !jobCosts.contains(text(row, "job_costing"))) continue;
            if (!flags.isEmpty() && !flags.contains(flagged(row) ? "1" : "0")) continue;
            if (trips) {
                if (!entryMethods.isEmpty() && !entryMethods.contains(text(row, "entry_method"))) continue;
                if (!override.isEmpty() && !override.contains(overridden(row) ? "1" : "0")) continue;
            } else {
                if (!payments.isEmpty() && !payments.contains(text(row, "expense_payment_id"))) continue;
                if (!types.isEmpty() && !types.contains(text(row, "expense_type_id"))) continue;
            }
            list.add(row);
        }
        list.sort((a, b) -> text(b, trips ? "trip_date" : "expense_date").compareTo(text(a, trips ? "trip_date" : "expense_date")));
        return list;
    }

    private static JsonObject numberIds(List<JsonObject> rows, String idKey, Predicate<JsonObject> which) {
        JsonArray ids = new JsonArray();
        for (JsonObject row : rows) if (which.test(row)) ids.add(text(row, idKey));
        JsonObject n = new JsonObject();
        n.addProperty("number", String.valueOf(ids.size()));
        n.add("ids", ids);
        return n;
    }

    /** Totals of rows: the card of one user, or the summary of the whole list. */
    private JsonObject totals(List<JsonObject> rows, boolean trips, boolean summary) {
        JsonObject card = new JsonObject();
        String idKey = trips ? "trip_id" : "expense_id";
        double amount = 0;
        double miles = 0;
        double overrideMiles = 0;
        for (JsonObject row : rows) {
            if (trips) {
                amount += tripAmount(row, server.data.find("users", "user_id", text(row, "user_id")));
                miles += number(text(row, "miles"));
                overrideMiles += number(text(row, "override_miles"));
            } else {
                amount += number(text(row, "expense_amount"));
            }
        }
        JsonObject all = numberIds(rows, idKey, row -> true);
        JsonObject flags = numberIds(rows, idKey, ApprovalsOps::flagged);
        if (trips) {
            card.add(summary ? "total_trips" : "number_of_trips", summary ? all : all.get("number"));
            card.addProperty(summary ? "total_miles" : "miles", money(miles));
            card.addProperty("override_miles", money(overrideMiles));
            card.add("trip_w_override", numberIds(rows, idKey, ApprovalsOps::overridden));
            card.add("deduction_override", numberIds(rows, idKey, row -> "1".equals(text(row, "with_override_home_commute"))));
        } else {
            card.add(summary ? "total_expenses" : "number_of_expenses", summary ? all : all.get("number"));
        }
        card.addProperty(summary ? "total_amount" : "amount", money(amount));
        card.add(summary ? "total_flags" : "flags", flags);
        return card;
    }

    private JsonArray groupNames(String userId) {
        JsonArray groups = new JsonArray();
        for (JsonObject group : rows("approval_groups")) {
            if (member(group, userId)) {
                JsonObject g = new JsonObject();
                g.addProperty(text(group, "id"), text(group, "name"));
                groups.add(g);
            }
        }
        return groups;
    }

    private static JsonObject filters(StubRequest r, String userId) {
        JsonObject f = new JsonObject();
        f.addProperty("list_type", r.param("list_type", "1"));
        f.addProperty("group_view", (int) number(r.param("group_view", "0")));
        f.addProperty("end_date", r.param("end_date", ""));
        f.addProperty("user_id", userId);
        return f;
    }

    /** GetTripList / GetExpenseList: a card per employee with something in the list, and their summary. */
    private Object summaryList(StubRequest r, JsonObject manager, boolean trips) {
        List<JsonObject> cards = new ArrayList<>();
        List<JsonObject> everything = new ArrayList<>();
        for (JsonObject user : employeesFor(r, manager, true)) {
            List<JsonObject> mine = rowsOf(r, text(user, "user_id"), trips);
            if (mine.isEmpty()) continue;
            everything.addAll(mine);
            JsonObject card = totals(mine, trips, false);
            card.addProperty("user_id", text(user, "user_id"));
            card.addProperty("first_name", text(user, "first_name"));
            card.addProperty("last_name", text(user, "last_name"));
            card.add("approval_groups", groupNames(text(user, "user_id")));
            cards.add(card);
        }
        JsonObject result = ((JsonObject) page(r, "user_cards", cards)).getAsJsonObject("result");
        result.addProperty("total_user_cards", String.valueOf(cards.size()));
        result.addProperty("limit", (int) number(r.param("limit", "20")));
        result.addProperty("offset", (int) number(r.param("offset", "0")));
        result.add("summary_card", totals(everything, trips, true));
        result.add("filters", filters(r, ""));
        return wrap(result);
    }

    private JsonObject tripCard(JsonObject trip) {
        JsonObject card = new JsonObject();
        for (String key : Arrays.asList("trip_id", "trip_date", "trip_start_time", "trip_end_time", "entry_method", "manual_override",
                "miles", "subtract_home_miles", "override_miles", "reference", "start_name", "destination_name", "from_address",
                "from_city", "from_state", "from_zip", "to_address", "to_city", "to_state", "to_zip", "job_costing", "project_code")) {
            card.addProperty(key, text(trip, key));
        }
        card.addProperty("start_address", place(trip, "from"));
        card.addProperty("destination_address", place(trip, "to"));
        card.addProperty("amount", money(tripAmount(trip, server.data.find("users", "user_id", text(trip, "user_id")))));
        card.addProperty("have_flag", flagged(trip) ? "1" : "0");
        return card;
    }

    private static String place(JsonObject trip, String side) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{"address", "city", "state", "zip"}) {
            String value = text(trip, side + "_" + part);
            if (value.isEmpty()) continue;
            if (sb.length() > 0) sb.append(part.equals("zip") ? " " : ", ");
            sb.append(value);
        }
        return sb.toString();
    }

    private String receiptUrl(String fileName) {
        return fileName.startsWith("http") ? fileName : server.url() + "receipts/" + fileName;
    }

    private JsonObject expenseCard(JsonObject expense) {
        JsonObject card = new JsonObject();
        for (String key : Arrays.asList("expense_id", "expense_payment_id", "expense_type_id", "expense_date", "expense_amount",
                "expense_memo", "receipt_number", "reference", "project_code", "job_costing")) {
            card.addProperty(key, text(expense, key));
        }
        card.addProperty("expense_type", text(server.data.find("expense_types", "expense_type_id", text(expense, "expense_type_id")), "expense_type"));
        String file = text(expense, "receipt_file_name");
        if (!file.isEmpty()) {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("file_type", file.toLowerCase(Locale.US).endsWith(".pdf") ? "pdf" : "image");
            receipt.addProperty("filename", receiptUrl(file));
            receipt.addProperty("original_filename", file);
            card.add("receipt", receipt);
        }
        return card;
    }

    /** GetTripListByUser / GetExpenseListByUser: one employee's rows in the list, and their summary. */
    private Object userList(StubRequest r, JsonObject manager, boolean trips) {
        String userId = r.param("user_id", "");
        JsonObject user = null;
        for (JsonObject member : team(manager, "0")) if (userId.equals(text(member, "user_id"))) user = member;
        if (user == null) return wrap(status(3, "The employee is not in your team."));
        List<JsonObject> mine = rowsOf(r, userId, trips);
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject row : mine) cards.add(trips ? tripCard(row) : expenseCard(row));
        JsonObject result = ((JsonObject) page(r, trips ? "trip_cards" : "expense_cards", cards)).getAsJsonObject("result");
        result.addProperty("limit", (int) number(r.param("limit", "20")));
        result.addProperty("offset", (int) number(r.param("offset", "0")));
        JsonObject summary = totals(mine, trips, true);
        summary.addProperty("user_id", userId);
        summary.addProperty("user_name", text(user, "first_name") + " " + text(user, "last_name"));
        result.add("summary_card", summary);
        result.add("filters", filters(r, userId));
        return wrap(result);
    }

    /** The row of table with the id, when its owner is in the manager's team; else null. */
    private JsonObject teamRow(JsonObject manager, String table, String idKey, String id) {
        JsonObject row = server.data.find(table, idKey, id);
        if (row == null) return null;
        for (JsonObject member : team(manager, "0")) if (text(member, "user_id").equals(text(row, "user_id"))) return row;
        return null;
    }

    private Object tripDetails(StubRequest r, JsonObject manager) {
        JsonObject trip = teamRow(manager, "trips", "trip_id", r.param("trip_id", ""));
        if (trip == null) return wrap(status(3, "The trip was not found."));
        JsonObject info = trip.deepCopy();
        info.remove("history");
        info.addProperty("trip_status", text(trip, "status"));
        // a trip made in the app holds its names as from_name / to_name
        if (text(trip, "start_name").isEmpty()) info.addProperty("start_name", text(trip, "from_name"));
        if (text(trip, "destination_name").isEmpty()) info.addProperty("destination_name", text(trip, "to_name"));
        info.addProperty("start_address", place(trip, "from"));
        info.addProperty("destination_address", place(trip, "to"));
        JsonObject user = server.data.find("users", "user_id", text(trip, "user_id"));
        info.addProperty("user_name", text(user, "first_name") + " " + text(user, "last_name"));
        // the trip's switches are answered Y or N, N when the trip never set them
        for (String flag : new String[]{"manual_override", "round_trip"}) {
            if (text(trip, flag).isEmpty()) info.addProperty(flag, "N");
        }
        if (!info.has("custom_fields_values")) info.add("custom_fields_values", new JsonObject());
        info.add("flag_details", new JsonArray());
        if ("1".equals(r.param("with_custom_fields", "0"))) info.add("custom_fields", server.data.table("trip_custom_fields"));
        if ("1".equals(r.param("with_references", "0"))) info.add("references", server.data.table("references"));
        if ("1".equals(r.param("with_project_codes", "0"))) info.add("project_codes", server.data.table("project_codes"));
        if ("1".equals(r.param("with_job_costings", "0"))) info.add("job_costings", server.data.table("job_costings"));
        return result("trip_details", info);
    }

    private Object expenseDetails(StubRequest r, JsonObject manager) {
        JsonObject expense = teamRow(manager, "expenses", "expense_id", r.param("expense_id", ""));
        if (expense == null) return wrap(status(3, "The expense was not found."));
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : expense.entrySet()) {
            if (!e.getKey().equals("history") && !e.getKey().equals("receipt")) info.add(e.getKey(), e.getValue());
        }
        String file = text(expense, "receipt_file_name");
        info.addProperty("expense_receipt", file.isEmpty() ? "No" : "Yes");
        if (!file.isEmpty()) info.addProperty("receipt_file_name", receiptUrl(file));
        if (!info.has("advanced_custom_fields_values")) info.add("advanced_custom_fields_values", new JsonObject());
        info.add("custom_fields", server.data.table("expense_custom_fields"));
        info.add("flag_details", new JsonArray());
        if ("1".equals(r.param("with_expense_type_list", "0"))) info.add("expense_types", server.data.table("expense_types"));
        if ("1".equals(r.param("with_expense_payment_list", "0"))) info.add("expense_payment_types", server.data.table("expense_payment_types"));
        if ("1".equals(r.param("with_advanced_custom_fields", "0"))) info.add("advanced_custom_fields", server.data.table("expense_advanced_custom_fields"));
        return result("expense_details", info);
    }

    /**
     * Moves every named row from one of the from statuses to the to status, noting the action, the
     * manager and the memo in its history. Nothing changes when one of them can't be moved.
     */
    private Object action(StubRequest r, JsonObject manager, boolean trips, String from, String to, String what) {
        String table = trips ? "trips" : "expenses";
        String idKey = trips ? "trip_id" : "expense_id";
        List<String> wanted = ids(r.param(trips ? "trip_ids" : "expense_ids", ""));
        if (wanted.isEmpty()) return wrap(status(2, "Choose at least one item."));
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : wanted) {
            JsonObject row = teamRow(manager, table, idKey, id);
            if (row == null) return wrap(status(3, "Item " + id + " was not found."));
            if (!Arrays.asList(from.split(",")).contains(text(row, "status"))) {
                return wrap(status(4, "Item " + id + " can't be " + what.toLowerCase(Locale.US) + " now."));
            }
            chosen.add(row);
        }
        String memo = r.param("memo", "");
        String managerName = text(manager, "first_name") + " " + text(manager, "last_name");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (JsonObject row : chosen) {
            row.addProperty("status", to);
            if (to.equals("rejected")) {
                row.addProperty("rejected_by", managerName);
                row.addProperty("rejected_memo", memo);
            }
            if (!row.has("history")) row.add("history", new JsonArray());
            JsonObject entry = new JsonObject();
            entry.addProperty("date_time", now);
            entry.addProperty("action", what);
            entry.addProperty("user", managerName);
            entry.addProperty("memo", memo);
            row.getAsJsonArray("history").add(entry);
        }
        return wrap(status(0, what + ": " + chosen.size() + (chosen.size() == 1 ? " item." : " items.")));
    }

    /** TripHistory / ExpenseHistory: the row's actions, the latest first. */
    private Object history(JsonObject manager, String table, String idKey, String id) {
        JsonObject row = teamRow(manager, table, idKey, id);
        if (row == null) return wrap(status(3, "Not found."));
        List<JsonElement> entries = new ArrayList<>();
        if (row.has("history")) row.getAsJsonArray("history").forEach(entries::add);
        Collections.reverse(entries);
        JsonArray history = new JsonArray();
        entries.forEach(history::add);
        return result("history", history);
    }
}
