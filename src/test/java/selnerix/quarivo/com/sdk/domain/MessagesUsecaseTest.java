/*
 * Checks that the company message list is split by type into one list for each screen. The test
 * logs in for a token and adds an expense row to the server's company_messages table through the
 * rule. It then fetches the list with MessagesUsecase and checks the expense and trip lists.
 */
package selnerix.quarivo.com.sdk.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.info.Message;
import selnerix.quarivo.com.sdk.model.info.MessageList;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessagesUsecaseTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void theCompanyMessageListIsMappedToOneListOfMessagesPerScreen() {
        LoginUsecase login = new LoginUsecase();
        login.setUsername("employee");
        login.setPassword("Secret123");
        String token = login.execute().toBlocking().single().getLoginResult().getToken();
        JsonObject added = new JsonObject();
        added.addProperty("message_id", "3");
        added.addProperty("type", "expense");
        added.addProperty("message", "Mileage rates change on the 1st.");
        // Added after login and before the fetch, so the answer must include it.
        stub.server().data.table("company_messages").add(added);

        MessagesUsecase usecase = new MessagesUsecase();
        usecase.setToken(token);
        MessageList list = usecase.getCompanyMessageList().toBlocking().single();

        assertFalse(list.hasError());
        ArrayList<Message> expense = list.getResult().getCompanyMessagesExpense();
        // Two expense messages: the one already in the table plus the added one.
        assertEquals(2, expense.size());
        // The added message comes last, so table order is kept.
        assertEquals("Mileage rates change on the 1st.", expense.get(1).getMessage());
        // The trip list still holds one message; the added row is filed only under expense.
        assertEquals(1, list.getResult().getCompanyMessagesTrip().size());
    }
}
