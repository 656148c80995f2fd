/*
 * Holds the decoded login reply. Gson fills each settings block and the session token from its
 * snake_case JSON key, and callers read them back through the getters. The nested settings objects
 * are stored as given, so any block absent from the JSON stays null.
 */
package selnerix.quarivo.com.sdk.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.expense.ExpenseSettings;
import selnerix.quarivo.com.sdk.model.login.settings.AddressSettings;
import selnerix.quarivo.com.sdk.model.login.settings.CompanySettings;
import selnerix.quarivo.com.sdk.model.login.settings.MileageSettings;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.triplogger.VisitSettings;

public class LoginResult extends Response {
    @SerializedName("company_settings")
    @Expose
    private CompanySettings companySettings;
    @SerializedName("user_settings")
    @Expose
    private UserSettings userSettings;
    @SerializedName("mileage_settings")
    @Expose
    private MileageSettings mileageSettings;
    @SerializedName("expense_settings")
    @Expose
    private ExpenseSettings expenseSettings;
    @SerializedName("address_settings")
    @Expose
    private AddressSettings addressSettings;

    /**
     * Session token sent with the login reply; null if the server left it out.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("visit_settings")
    @Expose
    private VisitSettings visitSettings;

    public AddressSettings getAddressSettings() {
        return addressSettings;
    }

    public CompanySettings getCompanySettings() {
        return companySettings;
    }

    public ExpenseSettings getExpenseSettings() {
        return expenseSettings;
    }

    public MileageSettings getMileageSettings() {
        return mileageSettings;
    }

    public String getToken() {
        return token;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public VisitSettings getVisitSettings() {
        return visitSettings;
    }

    public void setAddressSettings(AddressSettings addressSettings) {
        this.addressSettings = addressSettings;
    }

    public void setCompanySettings(CompanySettings companySettings) {
        this.companySettings = companySettings;
    }

    public void setExpenseSettings(ExpenseSettings expenseSettings) {
        this.expenseSettings = expenseSettings;
    }

    public void setMileageSettings(MileageSettings mileageSettings) {
        this.mileageSettings = mileageSettings;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public void setVisitSettings(VisitSettings visitSettings) {
        this.visitSettings = visitSettings;
    }

    /**
     * Returns true for every login, without reading companySettings.getShowTripLogger() or any
     * other field.
     */
    public boolean isTripLoggerAvailable() {
        return true;
    }

    /**
     * The text form lists the five settings blocks and the token; visitSettings is not part of it,
     * so printing this object shows nothing of the visit settings.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "companySettings=" + companySettings +
                ", userSettings=" + userSettings +
                ", mileageSettings=" + mileageSettings +
                ", expenseSettings=" + expenseSettings +
                ", addressSettings=" + addressSettings +
                ", token='" + token + '\'' +
                '}';
    }
}
