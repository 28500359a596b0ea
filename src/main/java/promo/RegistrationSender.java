package promo;

import android.content.Context;

import app.promo.LoginRequest;
import app.promo.ResultCallback;

/** Registers an email for this user: LoginRequest's signed request, without a PIN. */
public class RegistrationSender {

    public void send(Context context, String email, ResultCallback callback) {
        // The same request as account deletion, but with action "register"; null stands for no
        // PIN.
        LoginRequest.post(context, "register", email, null, callback);
    }
}
