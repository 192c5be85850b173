/*
 * Tests the QR code shown after using a tenpos coupon. The code must be stored in the preferences,
 * drawn correctly, kept when leaving is declined, cleared when it is confirmed, and shown again by
 * a new start. The drawn image is checked by decoding it with ZXing, and one test checks that the
 * dialog's view binding names a missing view.
 */
package com.jaldaza.NA1800011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaldaza.NA1800011.activity.MainActivity;
import com.jaldaza.NA1800011.databinding.DialogQrcodeBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The tenpos coupon's QR code: shown after use, kept until leaving is confirmed, shown again at start. */
public class QRCodeTest extends AppTest {

    private static DialogFragment qrDialog(MainActivity activity) {
        // The "qrcode" tag is the one MainActivity.showQRCode uses.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("qrcode") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("qrcode");
    }

    private static String shownCode(DialogFragment dialog) throws Exception {
        ImageView image = dialog.requireView().findViewById(R.id.qrcode);
        // Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decoding the pixels back to text lets the test compare the content rather than exact
        // pixels.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static void close(DialogFragment dialog, int answer) {
        dialog.requireView().findViewById(R.id.close_qr_button).performClick();
        // Closing asks for confirmation; answer is the id of the button to press in that second
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        idle();
    }

    @Test
    public void tenposUseShowsTheAnswersCodeUntilLeavingIsConfirmed() throws Exception {
        prefs().edit().putString("member_no", "1001").commit();
        MainActivity activity = start();
        row(activity, "レジで500円引き").findViewById(R.id.useCoupnButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(16, confirm.findViewById(R.id.content).getPaddingLeft());
        confirm.findViewById(R.id.positive).performClick();

        DialogFragment dialog = qrDialog(activity);
        String code = prefs().getString("qr_code", "");
        // The server builds this as "TENPOS-" + coupon_id 4 + "-" + shop_id 20 + "-" + its use
        // count, which is 1 for the first use on a fresh server.
        assertEquals("TENPOS-4-20-1", code);
        assertEquals(code, shownCode(dialog));

        close(dialog, R.id.negative);
        // Declining leaves both the dialog and the stored code in place.
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(code, prefs().getString("qr_code", ""));

        close(dialog, R.id.positive);
        // The null default proves the key now holds an empty string, not that it was removed.
        assertEquals("", prefs().getString("qr_code", null));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void startShowsAKeptCodeAgainAndRecreationKeepsOneDialog() throws Exception {
        // commit() writes synchronously, so onCreate already reads the code.
        prefs().edit().putString("qr_code", "TENPOS-4-20-7").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("TENPOS-4-20-7", shownCode(qrDialog(controller.get())));

        // Recreation passes saved state, so onCreate skips showQRCode and the fragment manager
        // restores the dialog instead.
        MainActivity recreated = controller.recreate().get();
        assertEquals("TENPOS-4-20-7", shownCode(qrDialog(recreated)));
        // The two fragments are CouponFragment, which replace swaps for a new one, and the single
        // restored QR dialog; a second showQRCode call would make three.
        assertEquals(2, recreated.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void bindingNamesAMissingView() {
        DialogQrcodeBinding binding = DialogQrcodeBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(binding.qrcodeTitle);
        // Removing the qrcode image makes bind's required-view check fail.
        binding.getRoot().removeView(binding.qrcode);
        try {
            DialogQrcodeBinding.bind(binding.getRoot());
            // AssertionError is not a NullPointerException, so it escapes the catch and fails the
            // test.
            throw new AssertionError("bind passed without qrcode");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: qrcode", e.getMessage());
        }
    }
}
