package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Info {

    @Expose
    @SerializedName("copyright")
    private Copyright copyright;
    /**
     * This is a boxed Integer, so a response without statuscode leaves it null. Comparing it with
     * an int such as 0 unboxes it, so a null check must come first.
     */
    @Expose
    @SerializedName("statuscode")
    private Integer statuscode;
    @Expose
    @SerializedName("messages")
    private List<Object> messages = null;
    
    @Override
    public String toString() {
        return "Info{" +
                "copyright=" + copyright +
                ", statuscode=" + statuscode +
                ", messages=" + messages +
                '}';
    }

    public Copyright getCopyright() {
        return copyright;
    }

    public List<Object> getMessages() {
        return messages;
    }

    public Integer getStatuscode() {
        return statuscode;
    }

    public void setCopyright(Copyright copyright) {
        this.copyright = copyright;
    }

    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    public void setStatuscode(Integer statuscode) {
        this.statuscode = statuscode;
    }

}
