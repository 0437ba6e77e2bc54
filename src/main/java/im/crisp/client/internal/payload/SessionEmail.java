package im.crisp.client.internal.payload;

import L0.N_2;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

public final class SessionEmail extends Request {
    public static final String ACTION = "session:set_email";

    @SerializedName("email")
    private final String email;

    public SessionEmail(@N_2 String email) {
        this.event = ACTION;
        // Sent exactly as given. No format check is made here.
        this.email = email;
    }
}
