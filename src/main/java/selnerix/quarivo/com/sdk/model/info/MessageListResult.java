/*
 * Response holding three separate ArrayList<Message> fields, for global, trip and expense
 * messages, each from its own key. Any list whose key is absent stays null rather than empty, so
 * callers check each before iterating.
 */
package selnerix.quarivo.com.sdk.model.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.Response;

public class MessageListResult extends Response {

    @Expose
    @SerializedName("global_messages")
    private ArrayList<Message> globalMessages;

    @Expose
    @SerializedName("company_messages_trip")
    private ArrayList<Message> companyMessagesTrip;

    @Expose
    @SerializedName("company_messages_expense")
    private ArrayList<Message> companyMessagesExpense;

    public ArrayList<Message> getGlobalMessages() {
        return globalMessages;
    }

    public ArrayList<Message> getCompanyMessagesTrip() {
        return companyMessagesTrip;
    }

    public ArrayList<Message> getCompanyMessagesExpense() {
        return companyMessagesExpense;
    }
}
