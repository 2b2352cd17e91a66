/*
 * Builds the QR code page with Robolectric and checks that its window shows the prompt to show the
 * code to the merchant.
 */
package com.melredor.tonglehui.card;

import static org.junit.Assert.assertTrue;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The QR code page shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void showsItsLayout() {
        // setup() runs the activity through create, start and resume, so the layout is inflated
        // before its texts are read.
        QRCodeActivity page = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertTrue(AppTestSupport.visibleTexts(page.getWindow().getDecorView()).contains("向商家出示二维码"));
    }
}
