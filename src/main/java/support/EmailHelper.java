/*
 * Starts a mail to the single fixed contact address through DialogUtils, with the caller's subject
 * and an empty body.
 */
package support;

import android.content.Context;

import dialogs.DialogUtils;

/**
 * Writes a mail to the contact address.
 */
public final class EmailHelper {
    public static final String CONTACT_ADDRESS = "contact@mail.example";

    private EmailHelper() {
    }

    public static void composeEmail(Context ctx, String subject) {
        DialogUtils.sendEmail(ctx, new String[]{CONTACT_ADDRESS}, subject, "");
    }
}
