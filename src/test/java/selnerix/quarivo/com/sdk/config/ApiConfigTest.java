/*
 * Checks that ApiConfig recognises a domain keyword, switches its static BASE_URL to it, and that
 * a use case made after the switch still logs in. BASE_URL is static state seen by every test, so
 * the After method puts it back to live.
 */
package selnerix.quarivo.com.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarivo.selnerix.StubServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import okhttp3.HttpUrl;
import selnerix.quarivo.com.sdk.domain.LoginUsecase;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiConfigTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @After
    public void backToLive() {
        ApiConfig.changeBaseUrlToLive();
    }

    @Test
    public void aDomainKeywordSwitchesTheHostAndUseCasesMadeAfterwardsStillReachTheServer() {
        assertTrue(ApiConfig.isDomainAKeyword("Staging"));
        // A plain company name is not a keyword.
        assertFalse(ApiConfig.isDomainAKeyword("northwind"));

        ApiConfig.changeBaseUrlToDomainKeyword("Staging");
        HttpUrl base = HttpUrl.get(ApiConfig.BASE_URL);
        // The port must equal the rule's server port, so the keyword's URL reaches that server.
        assertEquals(HttpUrl.get(stub.server().url()).port(), base.port());
        // The API path stays /mobile/mapi/ after the switch.
        assertEquals("/mobile/mapi/", base.encodedPath());

        LoginUsecase usecase = new LoginUsecase();
        usecase.setUsername("manager");
        usecase.setPassword("Secret123");
        // The use case is created after the switch, so it must pick up the new base URL to log in.
        assertFalse(usecase.execute().toBlocking().single().hasError());
    }
}
