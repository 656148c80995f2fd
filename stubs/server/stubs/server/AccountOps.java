/*
 * Stand-in server: account operations (SSO sign-in page, two-factor codes, password and username
 * recovery, email/password/cellphone changes, user advanced custom fields, feedback, help and
 * terms, preferences) and the training videos (playlists, categories, languages, captions). Every
 * answer is computed from StubData; codes are generated here and checked against what was issued.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

class AccountOps implements StubServer.Ops {

    private static final SecureRandom RANDOM = new SecureRandom();
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.operation("SsoLogin", this::ssoLogin);
        s.path("/sso/done", req -> "<html><body>Signed in</body></html>");
        s.operation("GetSsoDomains", req -> {
            JsonArray domains = new JsonArray();
            domains.add(company().get("domain").getAsString());
            JsonObject r = ok("");
            r.add("domains", domains);
            return wrap(r);
        });
        s.operation("CompanyContactInformation", req -> {
            if (data().find("users", "username", req.param("username", "")) == null
                    && !company().get("domain").getAsString().equalsIgnoreCase(req.param("domain", ""))) {
                return wrap(error(2, "No company was found for this user."));
            }
            JsonObject r = ok("");
            r.add("support", support());
            return wrap(r);
        });
        // Two-factor codes: Email2FACode issues one, Get2FACode gives the pending one, Validate2FACode checks it.
        s.operation("Email2FACode", req -> withUser(req, user -> {
            JsonObject code = new JsonObject();
            code.addProperty("user_id", id(user));
            code.addProperty("code", newCode());
            code.addProperty("created", System.currentTimeMillis());
            data().table("two_fa_codes").add(code);
            return wrap(ok("A one time code was sent to " + user.get("email").getAsString()));
        }));
        s.operation("Get2FACode", req -> withUser(req, user -> {
            JsonObject code = lastCode(user);
            if (code == null) return wrap(error(2, "The code has expired."));
            JsonObject r = ok("");
            JsonObject twoFa = new JsonObject();
            twoFa.addProperty("code", code.get("code").getAsString());
            r.add("2fa", twoFa);
            return wrap(r);
        }));
        s.operation("Validate2FACode", req -> withUser(req, user -> {
            JsonObject code = lastCode(user);
            if (code == null || !code.get("code").getAsString().equals(req.param("one_time_code", ""))) {
                return wrap(error(2, "The one time code is not valid."));
            }
            deleteCodes(user, false);
            return wrap(ok(""));
        }));
        s.operation("Delete2FACode", req -> withUser(req, user -> {
            deleteCodes(user, "1".equals(req.param("scope", "0")));
            return wrap(ok(""));
        }));
        s.operation("Set2FASetting", req -> withUser(req, user -> {
            settings(user).addProperty("user_2fa", req.param("enable_2fa", "0"));
            settings(user).addProperty("type_2fa", req.param("type_2fa", "0"));
            return wrap(ok("Two-factor authentication settings saved."));
        }));
        s.operation("ResetPassword", req -> {
            JsonObject user = byNameOrEmail(req.param("username", ""));
            if (user == null) return wrap(error(2, "No user was found with this username."));
            String temporary = "Tmp" + newCode();
            user.addProperty("password", temporary);
            settings(user).addProperty("change_password_after_reset", "1");
            sent(user.get("email").getAsString(), "Password reset", temporary);
            return wrap(ok("A temporary password was sent to " + user.get("email").getAsString() + "."));
        });
        s.operation("RequestUsername", req -> {
            JsonObject user = data().find("users", "email", req.param("email", ""));
            if (user == null) return wrap(error(2, "No user was found with this email."));
            sent(user.get("email").getAsString(), "Your username", user.get("username").getAsString());
            return wrap(ok("Your username was sent to " + user.get("email").getAsString() + "."));
        });
        s.operation("ConfirmEmailPassword", req -> withUser(req, user -> {
            String email = req.param("email", "");
            String password = req.param("password", "");
            if (!email.contains("@")) return wrap(error(2, "The email is not valid."));
            if (password.isEmpty() || !password.equals(req.param("password_again", ""))) {
                return wrap(error(2, "The passwords do not match."));
            }
            user.addProperty("email", email);
            user.addProperty("password", password);
            settings(user).addProperty("need_confirm_email_password", "0");
            return wrap(ok("Email and password confirmed."));
        }));
        s.operation("ChangePasswordAfterReset", req -> withUser(req, user -> {
            String password = req.param("new_password", "");
            if (password.isEmpty() || !password.equals(req.param("confirm_password", ""))) {
                return wrap(error(2, "The passwords do not match."));
            }
            user.addProperty("password", password);
            settings(user).addProperty("change_password_after_reset", "0");
            return wrap(ok("Your password was changed."));
        }));
        s.operation("ChangePassword", req -> withUser(req, user -> {
            if (!user.get("password").getAsString().equals(req.param("old_password", ""))) {
                return wrap(error(2, "The old password is not correct."));
            }
            String password = req.param("new_password", "");
            if (password.length() < 6) return wrap(error(2, "The new password must have at least 6 characters."));
            user.addProperty("password", password);
            settings(user).addProperty("password_last_change", java.time.LocalDate.now().toString());
            return wrap(ok("Your password was changed."));
        }));
        s.operation("ChangeEmail", req -> withUser(req, user -> {
            String email = req.param("new_email", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return wrap(error(2, "The email is not valid."));
            user.addProperty("email", email);
            return wrap(ok("Your email was changed."));
        }));
        // Cellphone: TwilioVerification texts a code, the check marks the number verified, ChangeCellPhone saves it.
        s.operation("TwilioVerification", req -> withUser(req, user -> {
            String phone = req.param("new_cellphone", "");
            if (phone.replaceAll("\\D", "").length() < 10) return wrap(error(2, "The cellphone number is not valid."));
            JsonObject code = new JsonObject();
            code.addProperty("user_id", id(user));
            code.addProperty("cellphone", phone);
            code.addProperty("code", newCode());
            code.addProperty("verified", false);
            data().table("sms_codes").add(code);
            return wrap(ok("A verification code was sent to " + phone + "."));
        }));
        s.operation("TwilioVerificationCheck", req -> withUser(req, user -> {
            JsonObject code = smsCode(user, req.param("new_cellphone", ""));
            if (code == null || !code.get("code").getAsString().equals(req.param("one_time_code", ""))) {
                return wrap(error(2, "The verification code is not valid."));
            }
            code.addProperty("verified", true);
            return wrap(ok("The cellphone number was verified."));
        }));
        s.operation("ChangeCellPhone", req -> withUser(req, user -> {
            String phone = req.param("new_cellphone", "");
            JsonObject code = smsCode(user, phone);
            if (!phone.isEmpty() && (code == null || !code.get("verified").getAsBoolean())) {
                return wrap(error(2, "The cellphone number is not verified."));
            }
            settings(user).addProperty("cellphone", phone);
            return wrap(ok(phone.isEmpty() ? "The cellphone number was deleted." : "The cellphone number was saved."));
        }));
        s.operation("UserAdvancedCustomFields", req -> withUser(req, user -> {
            JsonObject values = values(user);
            JsonArray fields = new JsonArray();
            for (JsonElement e : data().table("user_advanced_custom_fields")) {
                JsonObject field = e.getAsJsonObject().deepCopy();
                String fieldId = field.get("advanced_custom_field_id").getAsString();
                if (values.has(fieldId)) field.add("real_value", values.get(fieldId));
                fields.add(field);
            }
            JsonObject r = ok("");
            r.add("advanced_custom_fields", fields);
            return wrap(r);
        }));
        s.operation("EditUserAdvancedCustomFields", req -> withUser(req, user -> {
            JsonObject values = values(user);
            for (Map.Entry<String, String> f : req.fields.entrySet()) {
                if (f.getKey().startsWith("advanced_custom_fields_values[")) {
                    String fieldId = f.getKey().substring(f.getKey().indexOf('[') + 1, f.getKey().indexOf(']'));
                    JsonObject field = data().find("user_advanced_custom_fields", "advanced_custom_field_id", fieldId);
                    if (field != null && "1".equals(str(field, "advanced_custom_field_required")) && f.getValue().trim().isEmpty()) {
                        return wrap(error(2, field.get("advanced_custom_field_label").getAsString() + " is required."));
                    }
                    values.addProperty(fieldId, f.getValue());
                }
            }
            for (String part : req.files.keySet()) {
                if (part.startsWith("advanced_custom_field_attachment[")) {
                    values.addProperty(part.substring(part.indexOf('[') + 1, part.indexOf(']')), "attachment-" + data().newId());
                }
            }
            return wrap(ok("Advanced custom fields saved."));
        }));
        s.operation("SendFeedback", req -> withUser(req, user -> {
            if (req.param("content", "").trim().isEmpty()) return wrap(error(2, "The feedback is empty."));
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedback_id", data().newId());
            feedback.addProperty("user_id", id(user));
            feedback.addProperty("email", req.param("email", ""));
            feedback.addProperty("subject", req.param("subject", ""));
            feedback.addProperty("content", req.param("content", ""));
            data().table("feedback").add(feedback);
            return wrap(ok("Thank you for your feedback."));
        }));
        s.operation("GetHelp", req -> withUser(req, user -> page("Help", "<p>Contact " + support().get("name").getAsString()
                + " at " + support().get("email").getAsString() + " or " + support().get("phone").getAsString()
                + ".</p><p><a href=\"feedback.html\">Send feedback</a></p>")));
        s.operation("GetTerms", req -> withUser(req, user -> page("Terms of use", "<p>The mileage and expenses that "
                + company().get("company_name").getAsString() + " employees record are used for reimbursement.</p>")));
        s.operation("SetClosedCaptionDefault", req -> withUser(req, user -> {
            settings(user).addProperty("closed_caption_default", req.param("closed_caption_default", "0"));
            return wrap(ok("Closed captions setting saved."));
        }));
        s.operation("SetPreferredLanguage", req -> withUser(req, user -> {
            settings(user).addProperty("preferred_language", req.param("preferred_language", "eng"));
            return wrap(ok("Preferred language saved."));
        }));
        // Training videos.
        // The playlist to watch now: the first mandatory one not fully viewed, else the first one.
        s.operation("CheckPlaylist", req -> withUser(req, user -> {
            JsonObject chosen = null;
            for (JsonElement e : data().table("playlists")) {
                JsonObject p = playlist(user, e.getAsJsonObject(), false);
                if (chosen == null) chosen = p;
                if (p.get("mandatory").getAsInt() == 1 && p.get("all_viewed").getAsInt() == 0) {
                    chosen = p;
                    break;
                }
            }
            JsonObject r = ok("");
            if (chosen != null) {
                for (String key : chosen.keySet()) r.add(key, chosen.get(key));
                if (chosen.get("all_viewed").getAsInt() == 1) r.addProperty("mandatory", 0);
            }
            return wrap(r);
        }));
        s.operation("GetAllPlaylists", req -> withUser(req, user -> {
            JsonArray lists = new JsonArray();
            for (JsonElement e : data().table("playlists")) lists.add(playlist(user, e.getAsJsonObject(), false));
            JsonObject r = ok("");
            r.add("user_level", user.get("user_level"));
            r.add("playlists", lists);
            return wrap(r);
        }));
        s.operation("GetVideosFromPlaylist", req -> withUser(req, user -> {
            JsonObject list = data().find("playlists", "playlist_id", req.param("playlist_id", ""));
            if (list == null) return wrap(error(2, "The playlist was not found."));
            JsonObject r = ok("");
            r.add("playlist", playlist(user, list, true));
            return wrap(r);
        }));
        s.operation("SetVideoAsViewed", req -> withUser(req, user -> {
            String playlistId = req.param("playlist_id", "");
            String videoId = req.param("video_id", "");
            if (data().find("videos", "video_id", videoId) == null) return wrap(error(2, "The video was not found."));
            if (!viewed(user, playlistId, videoId)) {
                JsonObject view = new JsonObject();
                view.addProperty("user_id", id(user));
                view.addProperty("playlist_id", playlistId);
                view.addProperty("video_id", videoId);
                data().table("video_views").add(view);
            }
            return wrap(ok(""));
        }));
        s.operation("CheckVideoGallery", req -> withUser(req, user -> {
            JsonObject r = ok("");
            r.addProperty("display_video_gallery", data().table("videos").size() > 0 ? "1" : "0");
            return wrap(r);
        }));
        s.operation("GetVideoCategories", req -> withUser(req, user -> {
            JsonArray categories = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("category_id", "-1");
            all.addProperty("category_name", "All");
            categories.add(all);
            categories.addAll(data().table("video_categories"));
            JsonObject r = ok("");
            r.add("video_categories", categories);
            r.addProperty("video_categories_total", categories.size());
            return wrap(r);
        }));
        s.operation("GetVideosByCategory", req -> withUser(req, user -> {
            String category = req.param("category_id", "");
            int limit = Integer.parseInt(req.param("limit", "100"));
            int offset = Integer.parseInt(req.param("offset", "0"));
            JsonArray videos = new JsonArray();
            int index = 0;
            for (JsonElement e : data().table("videos")) {
                JsonObject video = e.getAsJsonObject();
                if (!category.isEmpty() && !category.equals(str(video, "category_id"))) continue;
                if (index++ < offset || videos.size() >= limit) continue;
                videos.add(video(user, null, video));
            }
            JsonObject r = ok("");
            r.add("videos", videos);
            r.addProperty("total_videos", index);
            return wrap(r);
        }));
        s.operation("GetVideoAvailableLanguages", req -> withUser(req, user -> {
            JsonObject video = data().find("videos", "hashed_id", req.param("hashed_id", ""));
            if (video == null) return wrap(error(2, "The video was not found."));
            JsonArray languages = new JsonArray();
            for (Map.Entry<String, JsonElement> c : video.getAsJsonObject("captions").entrySet()) {
                JsonObject language = data().find("caption_languages", "language", c.getKey()).deepCopy();
                languages.add(language);
            }
            JsonObject r = ok("");
            r.add("available_languages", languages);
            return wrap(r);
        }));
        s.operation("GetCaptionByLanguage", req -> withUser(req, user -> {
            JsonObject video = data().find("videos", "hashed_id", req.param("hashed_id", ""));
            String lang = req.param("lang_code", "");
            if (video == null || !video.getAsJsonObject("captions").has(lang)) {
                return wrap(error(2, "No caption in this language."));
            }
            JsonObject caption = data().find("caption_languages", "language", lang).deepCopy();
            caption.addProperty("is_draft", false);
            caption.add("text", video.getAsJsonObject("captions").get(lang));
            JsonObject r = ok("");
            r.add("caption", caption);
            return wrap(r);
        }));
    }

    /** GET: the sign-in form; POST: checks the credentials and redirects to a URL with error=0&token=... or error=1&message=... */
    private Object ssoLogin(StubRequest req) {
        String domain = req.param("domain", "");
        if (!req.fields.containsKey("username")) {
            return "<html><body><form method=\"post\" action=\"index.php?method=SsoLogin&domain=" + domain + "\">"
                    + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                    + "<button type=\"submit\">Sign in</button></form></body></html>";
        }
        JsonObject user = data().find("users", "username", req.param("username", ""));
        String target;
        if (user == null || !company().get("domain").getAsString().equalsIgnoreCase(domain)
                || !user.get("password").getAsString().equals(req.param("password", ""))) {
            target = "/sso/done?error=1&message=" + java.net.URLEncoder.encode("Wrong username or password", java.nio.charset.StandardCharsets.UTF_8);
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            user.addProperty("token", token);
            target = "/sso/done?error=0&token=" + token;
        }
        return new MockResponse().setResponseCode(302).setHeader("Location", target);
    }

    private interface UserHandler {
        Object handle(JsonObject user) throws Exception;
    }

    /** Runs handler for the user the token names; an unknown token logs the app out. */
    private Object withUser(StubRequest req, UserHandler handler) throws Exception {
        JsonObject user = data().userByToken(req.param("token", null));
        if (user == null) {
            JsonObject r = error(1, "Your session has expired. Please log in again.");
            r.addProperty("logged", 0);
            return wrap(r);
        }
        return handler.handle(user);
    }

    private StubData data() {
        return server.data;
    }

    private JsonObject company() {
        return data().db.getAsJsonObject("company");
    }

    /** The company's support contact, from its settings. */
    private JsonObject support() {
        JsonObject settings = data().db.getAsJsonObject("company_settings");
        JsonObject support = new JsonObject();
        support.add("name", settings.get("support_name"));
        support.add("email", settings.get("support_email"));
        support.add("phone", settings.get("support_phone"));
        support.add("web", settings.get("support_url"));
        return support;
    }

    /** The user's settings row, which GetSettings answers. */
    private JsonObject settings(JsonObject user) {
        JsonObject settings = data().find("user_settings", "user_id", id(user));
        if (settings == null) {
            settings = new JsonObject();
            settings.addProperty("user_id", id(user));
            data().table("user_settings").add(settings);
        }
        return settings;
    }

    private JsonObject values(JsonObject user) {
        if (!user.has("advanced_custom_fields_values")) user.add("advanced_custom_fields_values", new JsonObject());
        return user.getAsJsonObject("advanced_custom_fields_values");
    }

    private JsonObject byNameOrEmail(String name) {
        JsonObject user = data().find("users", "username", name);
        return user != null ? user : data().find("users", "email", name);
    }

    private void sent(String to, String subject, String body) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", subject);
        mail.addProperty("body", body);
        data().table("outbox").add(mail);
    }

    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private JsonObject lastCode(JsonObject user) {
        JsonObject last = null;
        for (JsonElement e : data().table("two_fa_codes")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(id(user))) last = e.getAsJsonObject();
        }
        return last;
    }

    /** All the user's codes, or with oldOnly all but the newest. */
    private void deleteCodes(JsonObject user, boolean oldOnly) {
        JsonObject keep = oldOnly ? lastCode(user) : null;
        JsonArray codes = data().table("two_fa_codes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject c = codes.get(i).getAsJsonObject();
            if (c.get("user_id").getAsString().equals(id(user)) && c != keep) codes.remove(i);
        }
    }

    private JsonObject smsCode(JsonObject user, String phone) {
        JsonObject last = null;
        for (JsonElement e : data().table("sms_codes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").getAsString().equals(id(user)) && c.get("cellphone").getAsString().equals(phone)) last = c;
        }
        return last;
    }

    private boolean viewed(JsonObject user, String playlistId, String videoId) {
        for (JsonElement e : data().table("video_views")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("user_id").getAsString().equals(id(user)) && v.get("video_id").getAsString().equals(videoId)
                    && (playlistId == null || v.get("playlist_id").getAsString().equals(playlistId))) return true;
        }
        return false;
    }

    private JsonObject video(JsonObject user, String playlistId, JsonObject row) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"video_id", "hashed_id", "video_title"}) v.add(key, row.get(key));
        String media = server.url() + "media/" + row.get("hashed_id").getAsString();
        v.addProperty("video_LQ", media + "_lq.mp4");
        v.addProperty("video_MQ", media + "_mq.mp4");
        v.addProperty("video_HQ", media + "_hq.mp4");
        v.addProperty("video_thumbnail", media + ".png");
        v.addProperty("viewed", viewed(user, playlistId, row.get("video_id").getAsString()) ? "1" : "0");
        return v;
    }

    /** A playlist with its viewing state for user; withVideos adds its video items. */
    JsonObject playlist(JsonObject user, JsonObject row, boolean withVideos) {
        JsonObject p = new JsonObject();
        String playlistId = row.get("playlist_id").getAsString();
        for (String key : new String[]{"playlist_id", "playlist_name", "playlist_description", "mandatory"}) p.add(key, row.get(key));
        p.addProperty("company_id", company().get("company_id").getAsString());
        p.addProperty("user_id", id(user));
        JsonArray items = new JsonArray();
        int seen = 0;
        for (JsonElement id : row.getAsJsonArray("videos")) {
            JsonObject video = data().find("videos", "video_id", id.getAsString());
            JsonObject item = video(user, playlistId, video);
            if ("1".equals(item.get("viewed").getAsString())) seen++;
            items.add(item);
        }
        p.addProperty("all_viewed", seen == items.size() ? 1 : 0);
        p.addProperty("playlist_total_videos", String.valueOf(items.size()));
        p.addProperty("total_video_items", items.size());
        if (withVideos) p.add("video_items", items);
        return p;
    }

    private Object page(String title, String body) {
        JsonObject r = ok("");
        r.addProperty("content", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
        return wrap(r);
    }

    static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error_code", 0);
        r.addProperty("error_message", message);
        r.addProperty("logged", 1);
        return r;
    }

    static JsonObject error(int code, String message) {
        JsonObject r = ok(message);
        r.addProperty("error_code", code);
        return r;
    }

    static JsonObject wrap(JsonObject result) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }
}
