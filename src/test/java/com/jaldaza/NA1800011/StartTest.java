/*
 * Starts MainActivity against the local server and checks two kinds of coupon rows: a limited,
 * new, numbered coupon and an unlimited one without a number or new mark. It then opens an
 * unlimited row's terms and checks the dialog's title and text, and finally checks that a third
 * coupon is listed too.
 */
package com.jaldaza.NA1800011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import com.jaldaza.NA1800011.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start: MainActivity lists the server's coupons; a row's terms open their dialog. */
public class StartTest extends AppTest {

    @Test
    public void startListsCouponsAndTermsOfUse() {
        MainActivity activity = start();

        View limited = row(activity, "ドリンク1杯無料");
        assertEquals("お好きなドリンクを1杯サービス", text(limited, R.id.coupon_content));
        assertEquals("あと3回", text(limited, R.id.limit_count));
        // The date is expected in the short numeric form of the test locale.
        assertEquals("有効期限：12/31/99", text(limited, R.id.limit_date));
        assertEquals("A-0001", text(limited, R.id.coupon_number));
        assertEquals(View.VISIBLE, limited.findViewById(R.id.coupon_new).getVisibility());
        // The image arrives after the row's text, so it is awaited rather than asserted at once.
        await(() -> ((ImageView) limited.findViewById(R.id.coupon_image)).getDrawable() != null);

        View unlimited = row(activity, "お会計10%OFF");
        assertEquals("無制限", text(unlimited, R.id.limit_count));
        assertEquals("有効期限なし", text(unlimited, R.id.limit_date));
        assertEquals(View.GONE, unlimited.findViewById(R.id.coupon_number).getVisibility());
        assertEquals(View.GONE, unlimited.findViewById(R.id.coupon_new).getVisibility());

        unlimited.findViewById(R.id.terms_of_use).performClick();
        // getRootView climbs to the dialog's root, so text() can also find the title beside the
        // content.
        View terms = ShadowDialog.getLatestDialog().findViewById(R.id.content).getRootView();
        assertEquals("利用条件", text(terms, R.id.title));
        assertEquals("ランチタイムは対象外です。", text(terms, R.id.content));
        assertNotNull(row(activity, "レジで500円引き"));
    }
}
