/*
 * Stand-in server: expense and report operations. Expenses live in the table "expenses" (one row a
 * expense, with its owner's user_id and a status: awaiting_posting, awaiting_approval,
 * awaiting_payment, rejected or paid); types, payment methods and custom fields in
 * "expense_types", "expense_payment_types", "expense_custom_fields" and
 * "expense_advanced_custom_fields". Receipts and report PDFs go to the table "files" (name and
 * Base64 content) and are served under /receipts/ and /reports/.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

class ExpenseOps implements StubServer.Ops {

    private static final List<String> FIXED = Arrays.asList("native_app", "mobile_version", "token", "domain");

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.operation("ExpenseCountInfo", r -> withUser(r, this::countInfo));
        server.operation("ExpensesAwaitingPosting", r -> withUser(r, u -> plainList(r, u, "awaiting_posting")));
        server.operation("ExpensesRejected", r -> withUser(r, u -> plainList(r, u, "rejected")));
        server.operation("ExpensesAwaitingApproval", r -> withUser(r, u -> batchList(r, u, "awaiting_approval")));
        server.operation("ExpensesAwaitingPayment", r -> withUser(r, u -> batchList(r, u, "awaiting_payment")));
        server.operation("ExpenseInfo", r -> withUser(r, u -> expenseInfo(r, u)));
        server.operation("CreateExpense", r -> withUser(r, u -> save(r, u, null)));
        server.operation("EditExpense", r -> withUser(r, u -> save(r, u, r.param("expense_id", ""))));
        server.operation("CheckExpenseDuplicate", r -> withUser(r, u -> duplicate(r, u)));
        server.operation("ExpenseTypeList", r -> withUser(r, u -> result("expense_types", data().table("expense_types"))));
        server.operation("ExpensePaymentList", r -> withUser(r, u -> result("expense_payment_types", data().table("expense_payment_types"))));
        server.operation("ExpenseCustomFields", r -> withUser(r, u -> result("custom_fields", data().table("expense_custom_fields"))));
        server.operation("ExpenseAdvancedCustomFields", r -> withUser(r, u -> result("advanced_custom_fields",
                children(r.param("parent_dropdown_id", ""), r.param("parent_dropdown_value", "")))));
        for (String report : new String[]{"MileageSummaryReportByDateRange", "MileageDetailReportByDateRange",
                "MileageDailyRouteReport", "MileageDailyMileageTotalsReport", "ExpenseDetailReportByDateRange",
                "PersonalPaymentHistory", "MileageCheckInLogReport", "MileageVisitLogReport"}) {
            server.operation(report, r -> withUser(r, u -> report(report, r, u)));
        }
        server.path("/receipts/", r -> file(r.path.substring("/receipts/".length())));
        server.path("/reports/", r -> file(r.path.substring("/reports/".length())));
    }

    private interface UserHandler {
        Object handle(JsonObject user) throws Exception;
    }

    private StubData data() {
        return server.data;
    }

    private Object withUser(StubRequest r, UserHandler handler) throws Exception {
        JsonObject user = data().userByToken(r.param("token", null));
        if (user == null) {
            JsonObject result = status(1, "Your session has expired. Please log in again.");
            result.addProperty("logged", 0);
            return wrap(result);
        }
        return handler.handle(user);
    }

    private static JsonObject status(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error_code", code);
        result.addProperty("error_message", message);
        result.addProperty("logged", 1);
        return result;
    }

    private static JsonObject wrap(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    private static JsonObject result(String key, JsonElement value) {
        JsonObject result = status(0, "");
        result.add(key, value);
        return wrap(result);
    }

    private static String text(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private List<JsonObject> mine(JsonObject user, String status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data().table("expenses")) {
            JsonObject row = e.getAsJsonObject();
            if (text(row, "user_id").equals(text(user, "user_id")) && (status == null || status.equals(text(row, "status")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private Object countInfo(JsonObject user) {
        JsonObject result = status(0, "");
        for (String status : new String[]{"awaiting_posting", "awaiting_approval", "awaiting_payment", "rejected"}) {
            result.addProperty("expenses_" + status, String.valueOf(mine(user, status).size()));
        }
        return wrap(result);
    }

    private JsonObject typeOf(String typeId) {
        JsonObject type = data().find("expense_types", "expense_type_id", typeId);
        return type == null ? new JsonObject() : type;
    }

    /** One list row in the SDK's Expense shape. */
    private JsonObject listRow(JsonObject row) {
        JsonObject item = new JsonObject();
        item.addProperty("expense_id", text(row, "expense_id"));
        item.addProperty("expense_date", text(row, "expense_date"));
        item.addProperty("expense_type", text(typeOf(text(row, "expense_type_id")), "expense_type"));
        item.addProperty("expense_qty", text(row, "expense_qty"));
        item.addProperty("expense_select", text(typeOf(text(row, "expense_type_id")), "expense_select"));
        item.addProperty("expense_amount", text(row, "expense_amount"));
        item.addProperty("expense_batchnum", text(row, "expense_batchnum"));
        return item;
    }

    private static BigDecimal amount(JsonObject row) {
        try {
            return new BigDecimal(text(row, "expense_amount"));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static JsonObject page(List<JsonObject> items, StubRequest r, BigDecimal total) {
        int limit = Integer.parseInt(r.param("limit", "50"));
        int offset = Integer.parseInt(r.param("offset", "0"));
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) list.add(items.get(i));
        JsonObject result = status(0, "");
        result.add("expenses", list);
        result.addProperty("total_amount", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return result;
    }

    private List<String> ids(StubRequest r) {
        List<String> ids = new ArrayList<>();
        for (String id : r.param("expense_ids", "").split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    /** Removes the user's expenses in ids that have the given status; answers how many went. */
    private int delete(JsonObject user, List<String> ids, String status) {
        int removed = 0;
        JsonArray table = data().table("expenses");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject row = table.get(i).getAsJsonObject();
            if (ids.contains(text(row, "expense_id")) && text(row, "user_id").equals(text(user, "user_id"))
                    && status.equals(text(row, "status"))) {
                table.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** Awaiting submission and rejected: the action (post, repost, delete) first, then the page. */
    private Object plainList(StubRequest r, JsonObject user, String status) {
        String action = r.param("action", "");
        List<String> ids = ids(r);
        String message = "";
        if (action.equals("delete")) {
            message = delete(user, ids, status) + " expense(s) deleted.";
        } else if (action.equals("post") || action.equals("repost")) {
            String[] memos = r.param("response_list", "").split("\\|");
            String batch = data().newId();
            int moved = 0;
            for (JsonObject row : mine(user, status)) {
                int index = ids.indexOf(text(row, "expense_id"));
                if (index < 0) continue;
                if (action.equals("repost")) {
                    if (index >= memos.length || memos[index].trim().isEmpty() || memos[index].equals("null")) {
                        return wrap(status(2, "A memo is required to repost an expense."));
                    }
                    row.addProperty("repost_memo", memos[index]);
                }
                row.addProperty("status", "awaiting_approval");
                row.addProperty("expense_batchnum", batch);
                moved++;
            }
            message = moved + " expense(s) submitted for approval.";
        }
        List<JsonObject> items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : mine(user, status)) {
            items.add(listRow(row));
            total = total.add(amount(row));
        }
        JsonObject result = page(items, r, total);
        result.addProperty("error_message", message);
        return wrap(result);
    }

    /** Awaiting approval and payment: one row a batch, or the items of one batch. */
    private Object batchList(StubRequest r, JsonObject user, String status) {
        if (r.param("action", "").equals("delete")) delete(user, ids(r), status);
        String batch = r.param("expense_batchnum", "");
        List<JsonObject> items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        Map<String, JsonObject> batches = new LinkedHashMap<>();
        for (JsonObject row : mine(user, status)) {
            total = total.add(amount(row));
            if (!batch.isEmpty()) {
                if (batch.equals(text(row, "expense_batchnum"))) items.add(listRow(row));
                continue;
            }
            JsonObject group = batches.get(text(row, "expense_batchnum"));
            if (group == null) {
                group = listRow(row);
                group.addProperty("expense_type", "Batch " + text(row, "expense_batchnum"));
                group.addProperty("expense_qty", "0");
                group.addProperty("expense_amount", "0");
                batches.put(text(row, "expense_batchnum"), group);
            }
            group.addProperty("expense_qty", String.valueOf(Integer.parseInt(text(group, "expense_qty")) + 1));
            group.addProperty("expense_amount", amount(group).add(amount(row)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
        if (batch.isEmpty()) items.addAll(batches.values());
        return wrap(page(items, r, total));
    }

    private JsonArray children(String parentId, String parentValue) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data().table("expense_advanced_custom_fields")) {
            JsonObject field = e.getAsJsonObject();
            if (text(field, "parent_dropdown_id").equals(parentId)
                    && (parentId.isEmpty() || text(field, "parent_dropdown_value").equals(parentValue))) {
                list.add(field);
            }
        }
        return list;
    }

    private Object expenseInfo(StubRequest r, JsonObject user) {
        String id = r.param("expense_id", "");
        JsonObject info = new JsonObject();
        if (!id.isEmpty()) {
            JsonObject row = data().find("expenses", "expense_id", id);
            // the expense's owner, or the owner's manager from the approvals screens
            JsonObject owner = row == null ? null : data().find("users", "user_id", text(row, "user_id"));
            if (owner == null || !text(owner, "user_id").equals(text(user, "user_id")) && !text(owner, "manager_id").equals(text(user, "user_id"))) {
                return wrap(status(3, "The expense was not found."));
            }
            for (Map.Entry<String, JsonElement> e : row.entrySet()) info.add(e.getKey(), e.getValue());
            info.addProperty("expense_receipt", text(row, "receipt_file_name").isEmpty() ? "No" : "Yes");
            if (!text(row, "receipt_file_name").isEmpty()) {
                info.addProperty("receipt_file_name", server.url() + "receipts/" + text(row, "receipt_file_name"));
            }
            for (String map : new String[]{"custom_fields_values", "advanced_custom_fields_values"}) {
                if (!row.has(map)) info.add(map, new JsonObject());
            }
            info.add("custom_fields", data().table("expense_custom_fields"));
        } else {
            info.addProperty("expense_id", "");
            info.add("custom_fields", data().table("expense_custom_fields"));
            info.add("custom_fields_values", new JsonObject());
            info.add("advanced_custom_fields_values", new JsonObject());
        }
        if (r.param("with_expense_type_list", "0").equals("1")) info.add("expense_types", data().table("expense_types"));
        if (r.param("with_expense_payment_list", "0").equals("1")) {
            info.add("expense_payment_types", data().table("expense_payment_types"));
        }
        if (r.param("with_advanced_custom_fields", "0").equals("1")) info.add("advanced_custom_fields", children("", ""));
        return result("expense_info", info);
    }

    private Object duplicate(StubRequest r, JsonObject user) {
        boolean found = false;
        for (JsonObject row : mine(user, null)) {
            found |= text(row, "expense_type_id").equals(r.param("expense_type_id", ""))
                    && text(row, "expense_date").equals(r.param("expense_date", ""))
                    && amount(row).compareTo(new BigDecimal(r.param("expense_amount", "0").isEmpty() ? "0" : r.param("expense_amount", "0"))) == 0;
        }
        JsonObject result = status(0, "");
        result.addProperty("is_duplicate", found ? 1 : 0);
        return wrap(result);
    }

    /** CreateExpense (id null) and EditExpense: every sent field lands on the row; a file part is its receipt. */
    private Object save(StubRequest r, JsonObject user, String id) {
        JsonObject row;
        if (id == null) {
            if (r.param("expense_type_id", "").isEmpty() || r.param("expense_date", "").isEmpty()
                    || r.param("expense_amount", "").isEmpty()) {
                return wrap(status(4, "Expense type, date and amount are required."));
            }
            row = new JsonObject();
            row.addProperty("expense_id", data().newId());
            row.addProperty("user_id", text(user, "user_id"));
            row.addProperty("status", "awaiting_posting");
            row.addProperty("expense_batchnum", "");
            data().table("expenses").add(row);
        } else {
            row = data().find("expenses", "expense_id", id);
            // the expense's owner, or the owner's manager from the approvals screens
            JsonObject owner = row == null ? null : data().find("users", "user_id", text(row, "user_id"));
            if (owner == null || !text(owner, "user_id").equals(text(user, "user_id")) && !text(owner, "manager_id").equals(text(user, "user_id"))) {
                return wrap(status(3, "The expense was not found."));
            }
        }
        for (Map.Entry<String, String> e : r.fields.entrySet()) {
            String key = e.getKey().equals("memo") ? "expense_memo" : e.getKey();
            if (FIXED.contains(key) || key.equals("expense_id") || key.equals("delete_file") || key.equals("expense_receipt")) continue;
            int bracket = key.indexOf('[');
            if (bracket > 0 && key.endsWith("]")) {
                String group = key.substring(0, bracket);
                if (!row.has(group)) row.add(group, new JsonObject());
                row.getAsJsonObject(group).addProperty(key.substring(bracket + 1, key.length() - 1), e.getValue());
            } else {
                row.addProperty(key, e.getValue());
            }
        }
        if (r.param("delete_file", "").equals("1")) row.addProperty("receipt_file_name", "");
        byte[] receipt = r.files.get("image");
        if (receipt != null) {
            String name = "receipt_" + text(row, "expense_id") + "_" + data().newId() + (isPdf(receipt) ? ".pdf" : ".png");
            putFile(name, receipt);
            row.addProperty("receipt_file_name", name);
        }
        JsonObject result = status(0, id == null ? "Expense created." : "Expense updated.");
        result.addProperty("expense_id", text(row, "expense_id"));
        return wrap(result);
    }

    private static boolean isPdf(byte[] bytes) {
        return bytes.length > 4 && new String(bytes, 0, 4, StandardCharsets.ISO_8859_1).equals("%PDF");
    }

    private void putFile(String name, byte[] bytes) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("content", Base64.getEncoder().encodeToString(bytes));
        data().table("files").add(row);
    }

    private Object file(String name) {
        JsonObject row = data().find("files", "name", name);
        if (row == null) return new MockResponse().setResponseCode(404).setBody("not found");
        byte[] bytes = Base64.getDecoder().decode(text(row, "content"));
        return new MockResponse().setHeader("Content-Type", isPdf(bytes) ? "application/pdf" : "image/png")
                .setBody(new Buffer().write(bytes));
    }

    private static boolean inRange(String date, String from, String to) {
        return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
    }

    /** The user's rows of a table whose date (the first of dateKeys present) falls in [from, to]. */
    private List<JsonObject> dated(JsonObject user, String table, String from, String to, String... dateKeys) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data().table(table)) {
            JsonObject row = e.getAsJsonObject();
            String date = "";
            for (String key : dateKeys) if (date.isEmpty()) date = text(row, key);
            if (text(row, "user_id").equals(text(user, "user_id")) && inRange(date, from, to)) rows.add(row);
        }
        return rows;
    }

    private Object report(String name, StubRequest r, JsonObject user) {
        List<String> lines = new ArrayList<>();
        lines.add(name.replaceAll("([a-z])([A-Z])", "$1 $2"));
        lines.add(text(user, "first_name") + " " + text(user, "last_name"));
        if (name.equals("ExpenseDetailReportByDateRange")) {
            String from = r.param("expense_date_from", ""), to = r.param("expense_date_to", "");
            String status = r.param("status", "all"), receipt = r.param("receipt", "A"), types = r.param("expType", "");
            lines.add("From " + from + " to " + to + ", status " + status);
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject row : dated(user, "expenses", from, to, "expense_date")) {
                boolean hasReceipt = !text(row, "receipt_file_name").isEmpty();
                if (!status.equalsIgnoreCase("all") && !text(row, "status").replace("awaiting_", "").startsWith(status.toLowerCase())) continue;
                if ((receipt.equals("Y") && !hasReceipt) || (receipt.equals("N") && hasReceipt)) continue;
                if (!types.isEmpty() && !Arrays.asList(types.replace(" ", "").split(",")).contains(text(row, "expense_type_id"))) continue;
                lines.add(text(row, "expense_date") + "  " + text(typeOf(text(row, "expense_type_id")), "expense_type")
                        + "  " + text(row, "expense_amount") + "  " + text(row, "status") + (hasReceipt ? "  receipt" : ""));
                total = total.add(amount(row));
            }
            lines.add("Total " + total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        } else if (name.equals("PersonalPaymentHistory")) {
            String from = r.param("payment_date_from", ""), to = r.param("payment_date_to", "");
            for (JsonObject row : dated(user, "expenses", from, to, "paid_date")) {
                if (text(row, "status").equals("paid")) lines.add(text(row, "paid_date") + "  expense " + text(row, "expense_amount"));
            }
        } else {
            String table = name.contains("CheckIn") ? "checkins" : name.contains("Visit") ? "visits" : "trips";
            String from = r.param("trip_date_from", r.param("date_from", r.param("route_date", "")));
            String to = r.param("trip_date_to", r.param("date_to", r.param("route_date", "")));
            String status = r.param("status", "all");
            lines.add("From " + from + " to " + to + (table.equals("trips") ? ", status " + status : ""));
            double miles = 0;
            for (JsonObject row : dated(user, table, from, to, "trip_date", "checkin_date", "visit_date", "date")) {
                if (table.equals("trips")) {
                    if (!status.equalsIgnoreCase("all") && !text(row, "status").replace("awaiting_", "").startsWith(status.toLowerCase())) continue;
                    lines.add(text(row, "trip_date") + "  " + text(row, "from_address") + " - " + text(row, "to_address")
                            + "  " + text(row, "miles") + " mi  " + text(row, "status"));
                    miles += text(row, "miles").isEmpty() ? 0 : Double.parseDouble(text(row, "miles"));
                    continue;
                }
                StringBuilder line = new StringBuilder();
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && !e.getKey().equals("user_id")) line.append(e.getValue().getAsString()).append("  ");
                }
                lines.add(line.toString().trim());
            }
            if (table.equals("trips")) lines.add(String.format(java.util.Locale.ROOT, "Total %.1f mi", miles));
        }
        String file = name + "_" + data().newId() + ".pdf";
        putFile(file, pdf(lines));
        JsonObject report = new JsonObject();
        report.addProperty("name", lines.get(0));
        report.addProperty("filename", name + ".pdf");
        report.addProperty("content_type", "application/pdf");
        report.addProperty("download_link", server.url() + "reports/" + file);
        return result("report", report);
    }

    /** A one-page PDF (Helvetica, one text line per entry) with its cross-reference table. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
