package promo;

import android.content.Context;

import app.promo.LoginRequest;
import app.promo.ResultCallback;

/** Asks the server to delete the account of this email: LoginRequest's signed request, without a PIN. */
public class AccountDeleteRequest {

    public void send(Context context, String email, ResultCallback callback) {
        // The null argument is the PIN; "delete" names the action sent with the email.
        LoginRequest.post(context, "delete", email, null, callback);
    }
}
