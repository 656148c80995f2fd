/*
 * Gives callers one object for account and settings requests sent through ApiService, so they
 * don't repeat the common leading arguments. Each method forwards the fixed strings "1" and "5.1.4
 * 679", then the stored token (for every method except resetPassword and requestUsername), then
 * the domain with null replaced by "", then its own arguments. It returns the service's Observable
 * as is. Token and domain are mutable fields written only by setToken and setDomain, so those
 * should be set before any authenticated call.
 */
package selnerix.quarivo.com.sdk.domain;

import com.quarivo.selnerix.util.RequestUtil;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.user.User;
import selnerix.quarivo.com.sdk.model.user.WebContent;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class UserUsecase {
    /**
     * Obtained once in the constructor from NetworkModule.provideRepository(); every request goes
     * through this instance.
     */
    private ApiService service;
    /**
     * Null until setToken is called, and passed without a null check, unlike domain.
     */
    private String token;
    /**
     * Null until setDomain is called; each call sends "" in its place when it is null.
     */
    private String domain;

    public UserUsecase() {
        this.service = NetworkModule.provideRepository();
    }

    public Observable<ResultResponse> resetPassword(String username) {
        // One of the two calls that send no token, so it does not depend on setToken having been
        // called.
        return service.resetPassword("1", "5.1.4 679", username, domain == null ? "" : domain);
    }

    public Observable<ResultResponse> requestUsername(String email) {
        return service.requestUsername("1", "5.1.4 679", email, domain == null ? "" : domain);
    }

    /**
     * The new password comes before the old one, and both are forwarded in that same order.
     */
    public Observable<ResultResponse> changePassword(String newPassword, String oldPassword) {
        return service.changePassword("1", "5.1.4 679", token, newPassword, oldPassword,
                domain == null ? "" : domain);
    }

    public Observable<ResultResponse> changeEmail(String email) {
        return service.changeEmail("1", "5.1.4 679", token, email, domain == null ? "" : domain);
    }

    public Observable<WebContent> getHelp() {
        return service.getHelp("1", "5.1.4 679", token, domain == null ? "" : domain);
    }

    public Observable<WebContent> getTerms() {
        return service.getTerms("1", "5.1.4 679", token, domain == null ? "" : domain);
    }

    public Observable<ResultResponse> sendFeedback(String email, String subject, String content) {
        // Domain sits before the caller's arguments here, while changePassword passes it last; the
        // order must match the service method.
        return service.sendFeedback("1", "5.1.4 679", token, domain == null ? "" : domain,
                email, subject, content);
    }

    public Observable<ResultResponse> acceptTerms() {
        return service.acceptTerms("1", "5.1.4 679", token, domain == null ? "" : domain);
    }

    public Observable<ResultResponse> confirmEmailPassword(String email, String newPassword) {
        // newPassword is forwarded twice, as the password and its repeat, so the caller supplies
        // it only once.
        return service.confirmEmailPassword("1", "5.1.4 679", token, domain == null ? "" : domain,
                email, newPassword, newPassword);
    }

    /**
     * As in confirmEmailPassword, the single newPassword fills both password slots of the service
     * call.
     */
    public Observable<ResultResponse> changePasswordAfterReset(String newPassword) {
        return service.changePasswordAfterReset("1", "5.1.4 679", token, domain == null ? "" : domain,
                newPassword, newPassword);
    }

    public Observable<User> getSettings() {
        return service.getSettings("1", "5.1.4 679", token, domain == null ? "" : domain);
    }

    /**
     * The four address methods share this eight-string parameter list and forward it unchanged in
     * the same order; latitude and longitude travel as strings, not numbers.
     */
    public Observable<ResultResponse> confirmHomeAddress(String address, String city,
                                                         String state, String zip, String accuracy,
                                                         String userModified, String latitude, String longitude) {
        return service.confirmHomeAddress("1", "5.1.4 679", token, domain == null ? "" : domain,
                address, city, state, zip, accuracy, userModified, latitude, longitude);
    }

    public Observable<ResultResponse> confirmWorkAddress(String address, String city,
                                                         String state, String zip, String accuracy,
                                                         String userModified, String latitude, String longitude) {
        return service.confirmWorkAddress("1", "5.1.4 679", token, domain == null ? "" : domain,
                address, city, state, zip, accuracy, userModified, latitude, longitude);
    }

    public Observable<ResultResponse> changeHomeAddress(String address, String city, String state,
                                                        String zip, String accuracy, String userModified, String latitude,
                                                        String longitude) {
        return service.changeHomeAddress("1", "5.1.4 679", token, domain == null ? "" : domain,
                address, city, state, zip, accuracy, userModified, latitude, longitude);
    }

    public Observable<ResultResponse> changeWorkAddress(String address, String city, String state,
                                                        String zip, String accuracy, String userModified, String latitude,
                                                        String longitude) {
        return service.changeWorkAddress("1", "5.1.4 679", token, domain == null ? "" : domain,
                address, city, state, zip, accuracy, userModified, latitude, longitude);
    }

    /**
     * The old number goes before the new one, matching the service call.
     */
    public Observable<ResultResponse> changeCellPhone(String oldCellphone, String newCellphone) {
        return service.changeCellPhone("1", "5.1.4 679", token, domain == null ? "" : domain,
                oldCellphone, newCellphone);
    }

    public Observable<ResultResponse> twilioVerification(String cellPhone) {
        return service.twilioVerification("1", "5.1.4 679", token, domain == null ? "" : domain, cellPhone);
    }

    /**
     * Sends the phone number together with the code the user entered; no state links it to an
     * earlier twilioVerification call.
     */
    public Observable<ResultResponse> twilioVerificationCheck(String cellPhone, String verificationCode) {
        return service.twilioVerificationCheck("1", "5.1.4 679", token, domain == null ? "" : domain,
                cellPhone, verificationCode);
    }

    public Observable<ResultResponse> setClosedCaptionDefault(String closedCaption) {
        return service.setClosedCaptionDefault("1", "5.1.4 679", token, domain == null ? "" : domain,
                closedCaption);
    }

    public Observable<ResultResponse> setPreferredLanguage(String language) {
        return service.setPreferredLanguage("1", "5.1.4 679", token, domain == null ? "" : domain, language);
    }

    /**
     * Both values are forwarded as strings with no conversion or validation.
     */
    public Observable<ResultResponse> set2FASetting(String enable2FA, String type2FA) {
        return service.set2FASetting("1", "5.1.4 679", token, domain == null ? "" : domain, enable2FA, type2FA);
    }

    /**
     * Unlike the other methods, the common leading values are wrapped as RequestBody parts with
     * RequestUtil.stringToRequestBody so they can travel with the caller's map of parts; domain
     * gets the same null-to-empty substitution first.
     */
    public Observable<ResultResponse> editUserAdvancedCustomFields(Map<String, RequestBody> map) {
        return service.editUserAdvancedCustomFields(RequestUtil.stringToRequestBody("1"),
                RequestUtil.stringToRequestBody("5.1.4 679"),
                RequestUtil.stringToRequestBody(token),
                RequestUtil.stringToRequestBody(domain == null ? "" : domain), map);
    }

    /**
     * Affects every later call that sends a token; the value is not checked.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Passing null makes later calls send "" for the domain.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }
}
