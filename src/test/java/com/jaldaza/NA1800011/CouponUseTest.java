/*
 * Tests the use button through its dialogs against the local server. The logged-out test expects
 * LoginActivity2022 to open and save the typed member number; the other tests store member_no 1001
 * first. They check that a wrong code gives the server's message as a toast and a right one lowers
 * the remaining count. They also check that using a coupon another activity has already used up
 * shows no toast at all.
 */
package com.jaldaza.NA1800011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jaldaza.NA1800011.activity.LoginActivity2022;
import com.jaldaza.NA1800011.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "Use" on a row: login, the staff dialog, code entry or yes/no, and the server's answer. */
public class CouponUseTest extends AppTest {

    /** "Use", then the staff button: the dialog that it opens. */
    private static Dialog staff(MainActivity activity, String title) {
        row(activity, title).findViewById(R.id.useCoupnButton).performClick();
        // After the use click, the latest dialog is the staff dialog; its staff button opens the
        // next dialog, which this method returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.staff_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void enterCode(MainActivity activity, String code) {
        Dialog entry = staff(activity, "ドリンク1杯無料");
        ((EditText) entry.findViewById(R.id.edit_text)).setText(code);
        // The positive button sends the typed text with the use request.
        entry.findViewById(R.id.positive).performClick();
    }

    @Test
    public void loggedOutUseOpensLoginWhichStoresMemberNo() {
        MainActivity activity = start();
        row(activity, "お会計10%OFF").findViewById(R.id.useCoupnButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity2022.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started activities, so the login screen is built here from the
        // recorded intent.
        LoginActivity2022 login = Robolectric.buildActivity(LoginActivity2022.class, next).setup().get();
        ((EditText) login.findViewById(R.id.member_no)).setText("1001");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("1001", prefs().getString("member_no", null));
    }

    @Test
    public void codeCouponSendsTheEnteredCode() {
        prefs().edit().putString("member_no", "1001").commit();
        MainActivity activity = start();

        enterCode(activity, "");
        // Ten idle rounds give about 200 ms; no toast means nothing was reported for an empty
        // code.
        for (int i = 0; i < 10; i++) idle();
        assertNull(ShadowToast.getLatestToast());

        enterCode(activity, "9999");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("認証コードが違います", ShadowToast.getTextOfLatestToast());

        enterCode(activity, "1234");
        // The row showed あと3回 at start. The server lowers remaining_num from 3 to 2, and
        // MainActivity reloads the list after a successful use.
        await(() -> text(row(activity, "ドリンク1杯無料"), R.id.limit_count).equals("あと2回"));
    }

    @Test
    public void codeFreeCouponIsCountedAndAStaleSecondUseShowsNothing() {
        prefs().edit().putString("member_no", "1001").commit();
        MainActivity first = start();
        // Both activities hold the same list, so the stale one keeps its row after the first has
        // used the coupon up.
        MainActivity stale = start();

        staff(first, "デザート半額").findViewById(R.id.positive).performClick();
        // The server drops a limited coupon once its count goes from 1 to 0, so after the reload
        // the row is gone.
        await(() -> row(first, "デザート半額") == null);

        staff(stale, "デザート半額").findViewById(R.id.positive).performClick();
        for (int i = 0; i < 10; i++) idle();
        // For the stale use, the server answers 301, "already used"; no toast means that code
        // never reached onApiError, and the first use gave none either.
        assertNull(ShadowToast.getLatestToast());
    }
}
