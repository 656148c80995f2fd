/*
 * Runs the login and settings use cases against the server held by StubServerRule and checks how
 * answers map onto User and LoginResult. The login and settings helpers build a use case, set its
 * inputs and block for its single User. Tests read the server's users table through the rule to
 * compare tokens. Covered are a successful login's fields, the token's reuse, error answers with
 * code and message or as a logout, and coordinate strings read as doubles with empty ones as null.
 */
package selnerix.quarivo.com.sdk.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import selnerix.quarivo.com.sdk.model.login.LoginResult;
import selnerix.quarivo.com.sdk.model.user.User;

/**
 * Login and settings through the real use cases, NetworkModule's Gson and Retrofit, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginUsecaseTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private static User login(String username, String password, String domain) {
        LoginUsecase usecase = new LoginUsecase();
        usecase.setUsername(username);
        usecase.setPassword(password);
        usecase.setDomain(domain);
        // toBlocking().single() waits for the observable and throws unless it emits exactly one
        // item.
        return usecase.execute().toBlocking().single();
    }

    private static User settings(String token) {
        GetSettingsUsecase usecase = new GetSettingsUsecase();
        usecase.setToken(token);
        return usecase.execute().toBlocking().single();
    }

    @Test
    public void loginWithGoodCredentialsGivesTheUserSettingsAndATokenThatGetSettingsAccepts() {
        User user = login("employee", "Secret123", null);

        assertFalse(user.hasError());
        LoginResult result = user.getLoginResult();
        JsonObject row = stub.server().data.find("users", "username", "employee");
        // The returned token must be the one the server stored on this user's row.
        assertEquals(row.get("token").getAsString(), result.getToken());
        assertEquals("11", result.getUserSettings().getID());
        assertEquals("Erin", result.getUserSettings().getFirstName());
        assertEquals("Northwind Field Services", result.getCompanySettings().getCOMPNAME());
        assertEquals("1", result.getExpenseSettings().getDuplicateExpenseWarning());
        // Index 1 of the caption languages has key es, so the answer's list order is kept.
        assertEquals("es", result.getUserSettings().getCaptionLanguages().get(1).getKey());

        // The login token is reused for the settings call, which must accept it.
        User again = settings(result.getToken());
        assertFalse(again.hasError());
        assertEquals("erin.walker@northwind.example", again.getLoginResult().getUserSettings().getUNAME());
        // Login also works with the email address from the settings as the username.
        assertFalse(login("erin.walker@northwind.example", "Secret123", null).hasError());
    }

    @Test
    public void errorAnswersReachTheCallerAsErrorsOrAsLogout() {
        User badPassword = login("employee", "wrong", null);
        assertTrue(badPassword.hasError());
        // A wrong password is an error but not a logout.
        assertFalse(badPassword.logoutUser());
        // The error code 2 and message come through unchanged.
        assertEquals(Integer.valueOf(2), badPassword.getLoginResult().getErrorCode());
        assertEquals("Invalid username or password.", badPassword.getLoginResult().getErrorMessage());
        // The failed attempt leaves the user's stored token null.
        assertTrue(stub.server().data.find("users", "username", "employee").get("token").isJsonNull());

        // Right credentials with a domain other than the user's still fail.
        User otherCompany = login("employee", "Secret123", "elsewhere");
        assertTrue(otherCompany.hasError());

        User unknownToken = settings("no-such-token");
        // An unknown token is reported as a logout.
        assertTrue(unknownToken.logoutUser());
    }

    @Test
    public void coordinatesSentAsTextAreReadAsDoublesAndEmptyOnesAsNull() {
        LoginResult employee = login("employee", "Secret123", "northwind").getLoginResult();
        // Home coordinates arrive as text and come out as doubles, compared within 1e-9.
        assertEquals(39.799, employee.getUserSettings().getHomeLat(), 1e-9);
        assertEquals(-89.644, employee.getUserSettings().getHomeLong(), 1e-9);

        LoginResult manager = login("manager", "Secret123", null).getLoginResult();
        assertNotNull(manager);
        // An empty home latitude becomes null while the work latitude still parses.
        assertNull(manager.getUserSettings().getHomeLat());
        assertEquals(39.8017, manager.getUserSettings().getWorkLat(), 1e-9);
    }
}
