/*
 * Robolectric tests that drive the login and registration screens through their views, using
 * AppTestCase's post, printedCode, waitUntil and settle to reach the backend and to wait. Helpers
 * fill fields, click buttons and fetch the next started activity or the latest alert. Because
 * Volley answers asynchronously, each check after a request waits on a condition instead of
 * reading state at once. Some tests first register an account with post so that login,
 * confirmation or a duplicate registration has an account to work on.
 */
package com.ixlara.jay.obs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlara.jay.obs.BaseClasses.Common.Pref_Common;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.DashBoardActivity;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.LoginActivity;
import com.ixlara.jay.obs.BaseClasses.Navigation.Activity.RegisterOne;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, registration and the confirmation-code dialog, through their screens.
 */
public class AccountTest extends AppTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the registration form, always with the same mobile number, and taps sign up; the
     * caller decides what to wait for.
     */
    private static RegisterOne register(String name, String email, String password, String confirm) {
        RegisterOne screen = Robolectric.buildActivity(RegisterOne.class).setup().get();
        type(screen, R.id.edt_username_activity_register, name);
        type(screen, R.id.edt_email_activity_regiseter, email);
        type(screen, R.id.edt_mobile_activity_regiseter, "9000000000");
        type(screen, R.id.edt_password_activity_regiser, password);
        type(screen, R.id.edt__con_password_activity_regiser, confirm);
        screen.findViewById(R.id.ll_sign_up).performClick();
        return screen;
    }

    /**
     * peekNextStartedActivity leaves the intent queued while waiting, and getNextStartedActivity
     * then takes it, so a second call would look for a later start.
     */
    private static Intent nextScreen(Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * getMessage gives a CharSequence, so String.valueOf is applied before the comparison, which
     * is exact, trailing spaces included.
     */
    private static void expectAlert(String message) throws Exception {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private static LoginActivity login(String email, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.edt_email_activity_login, email);
        type(screen, R.id.edt_password_activity_login, password);
        screen.findViewById(R.id.txt_login).performClick();
        return screen;
    }

    /**
     * Opens the code dialog and types one character of code into each of the five boxes in order;
     * a code shorter than five characters makes substring throw.
     */
    private static Dialog openCodeDialog(String code) {
        RegisterOne screen = Robolectric.buildActivity(RegisterOne.class).setup().get();
        screen.findViewById(R.id.txt_create_veryfy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] boxes = {R.id.edt_verification_code_one, R.id.edt_verification_code_two, R.id.edt_verification_code_three,
                R.id.edt_verification_code_four, R.id.edt_verification_code_five};
        for (int i = 0; i < boxes.length; i++) {
            EditText box = dialog.findViewById(boxes[i]);
            box.requestFocus();
            box.setText(code.substring(i, i + 1));
        }
        return dialog;
    }

    @Test
    public void registerOpensLogin() throws Exception {
        // printedCode is called with the email in the same mixed case it was typed.
        RegisterOne screen = register("Asha", "Asha@Mail.Shop.co.in", "secret", "secret");
        assertEquals(LoginActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertEquals("Register Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertNotNull(printedCode("Asha@Mail.Shop.co.in"));
    }

    @Test
    public void confirmationCodeDialogConfirmsTheAccount() throws Exception {
        // Registers through post directly, so the screen is used only for the code dialog.
        post("register", "name=Ravi&email=ravi@shop.in&mobile_number=9&password=pw&c_password=pw&is_vendor=0");
        String code = printedCode("ravi@shop.in");
        RegisterOne screen = Robolectric.buildActivity(RegisterOne.class).setup().get();
        screen.findViewById(R.id.txt_create_veryfy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText one = dialog.findViewById(R.id.edt_verification_code_one);
        EditText five = dialog.findViewById(R.id.edt_verification_code_five);
        TextView confirm = dialog.findViewById(R.id.txt_confrm_otp_);
        one.requestFocus();
        one.setText(code.substring(0, 1));
        // Typing a digit into box one must move focus to box two.
        assertTrue("focus moves on", dialog.findViewById(R.id.edt_verification_code_two).hasFocus());
        ((EditText) dialog.findViewById(R.id.edt_verification_code_two)).setText(code.substring(1, 2));
        ((EditText) dialog.findViewById(R.id.edt_verification_code_three)).setText(code.substring(2, 3));
        ((EditText) dialog.findViewById(R.id.edt_verification_code_four)).setText(code.substring(3, 4));
        // With only four boxes filled, this click must leave the dialog open.
        confirm.performClick();
        assertTrue("confirm stays disabled until box five holds a digit", dialog.isShowing());
        five.setText(code.substring(4));
        // Once box five holds a digit, the confirm text is expected in colorGrey.
        assertEquals(screen.getColor(R.color.colorGrey), confirm.getCurrentTextColor());
        confirm.performClick();
        // The second click, with all five digits, closes the dialog and opens login with the toast
        // UserConfirm.
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertEquals("UserConfirm", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSavesTheTokenAndOpensTheDashboard() throws Exception {
        post("register", "name=Meera&email=meera@shop.in&mobile_number=9&password=pw&c_password=pw&is_vendor=0");
        LoginActivity screen = login("meera@shop.in", "pw");
        assertEquals(DashBoardActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        Pref_Common pref = new Pref_Common(RuntimeEnvironment.getApplication());
        // The saved token must be 32 lowercase hexadecimal characters.
        assertTrue(pref.loadPrefString("Authorization_Token").matches("[0-9a-f]{32}"));
        assertEquals("1", pref.loadPrefString("islogin"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signUpLinkOpensRegistration() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.txt_sign_up).performClick();
        // No waiting is needed here, because the sign-up link starts the activity directly, with
        // no request.
        assertEquals(RegisterOne.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldChecksAlertBeforeAnyRequest() throws Exception {
        // Each case breaks exactly one rule, each with its own alert text: a blank name, a
        // malformed email, passwords that differ, and a blank login password.
        register("", "a@b.in", "x", "x");
        expectAlert("Name cannot be blank!");
        register("A", "not-an-email", "x", "x");
        expectAlert("Email cannot be Valid!");
        register("A", "a@b.in", "x", "y");
        expectAlert("Password cannot be match!");
        login("a@b.in", "");
        expectAlert("Password cannot be blank!");
        settle();
        assertNull(printedCode("a@b.in"));
    }

    @Test
    public void backendRefusalsReachTheUser() throws Exception {
        // The account is registered first, so the screen's attempt with the same email gets the
        // backend's refusal as a toast.
        post("register", "name=Dev&email=dev@shop.in&mobile_number=9&password=pw&c_password=pw&is_vendor=0");
        register("Dev", "dev@shop.in", "pw", "pw");
        waitUntil(() -> "The email has already been taken".equals(ShadowToast.getTextOfLatestToast()));

        login("dev@shop.in", "wrong");
        // LoginActivity shows this alert only for status 401, so this checks that the wrong
        // password came back with that status.
        expectAlert("Email or password is incorrect");

        openCodeDialog("00000").findViewById(R.id.txt_confrm_otp_).performClick();
        // The expected text ends with a space, and the match must be exact.
        expectAlert("confirmation code is incorrect ");
    }
}
