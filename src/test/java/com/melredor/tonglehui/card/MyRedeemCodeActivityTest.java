/*
 * Tests the redeem code list for a signed-in user. Codes load from the backend into a
 * RecyclerView, and a user with no codes sees a note instead; without a login the page closes. A
 * tap on a row both puts that row's code on the clipboard and starts H5Activity with the
 * redemption page's address.
 */
package com.melredor.tonglehui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.H5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My redeem codes: listed from the backend, a tap copies one and opens the redemption page. */
@RunWith(RobolectricTestRunner.class)
public class MyRedeemCodeActivityTest {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void listsTheCodesAndATapCopiesOneAndOpensTheRedemptionPage() throws Exception {
        AppTestSupport.signIn("13800000001");
        MyRedeemCodeActivity page = Robolectric.buildActivity(MyRedeemCodeActivity.class).setup().get();
        final RecyclerView codes = page.findViewById(R.id.rv_data);
        // The list fills asynchronously; this user has two codes.
        AppTestSupport.waitFor("the codes", () -> codes.getAdapter().getItemCount() == 2);
        // The list gets no layout pass here unless one is run by hand, so it is measured and laid
        // out to create row views. 1080 by 1000 leaves room for both rows.
        codes.measure(0, 0);
        codes.layout(0, 0, 1080, 1000);
        assertEquals("[MM2026A1B2C3, MM2026D4E5F6]", AppTestSupport.visibleTexts(codes).toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_data).getVisibility());

        // The second row holds the second code, and that code is what gets copied.
        codes.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MM2026D4E5F6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent redeem = shadowOf(page).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("http://mm.vipkid.com.cn/redemption", redeem.getStringExtra("url"));
    }

    @Test
    public void aUserWithoutCodesIsToldSo() throws Exception {
        // This user has no codes.
        AppTestSupport.signIn("13900000002");
        final MyRedeemCodeActivity page = Robolectric.buildActivity(MyRedeemCodeActivity.class).setup().get();
        AppTestSupport.waitFor("the empty note", () -> page.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无兑换码", ((android.widget.TextView) page.findViewById(R.id.tv_no_data)).getText().toString());
    }

    @Test
    public void withoutALoginThePageCloses() {
        // Without a login the page finishes during setup.
        MyRedeemCodeActivity page = Robolectric.buildActivity(MyRedeemCodeActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }
}
