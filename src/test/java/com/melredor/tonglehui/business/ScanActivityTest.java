/*
 * Tests the business QR scanner. Each scan test renders a card number as a QR image, points
 * ZBarView's frame property at that file, then builds ScanActivity and waits for the dialog that
 * answers the scan. The login and cameraSees both come before buildActivity; without a login the
 * scanner closes with an expired-login toast. The tests follow the success dialog into the shop's
 * orders, dismiss the failure dialog, and switch the flashlight through its label.
 */
package com.melredor.tonglehui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.order.BusinessOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

/** Scanning a member's card: the camera sees the card's QR code, the backend checks the card. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * Holds the QR frame file for the test and removes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void memberCardScannedLeadsToTheShopsOrders() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        // A card the backend accepts for this shop.
        cameraSees("6200100000000001"); // 童童妈妈's card, valid to 2027
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Waits past the progress dialogs for the one that answers the scan.
        AlertDialog dialog = dialogShown();
        assertEquals("会员卡扫码成功,是否查看订单？", shadowOf(dialog).getTitle().toString());
        // Answers yes to viewing the orders.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
        // follow checks that the next started activity is BusinessOrderActivity; the scanner
        // finishes once it hands off.
        AppTestSupport.follow(scan, BusinessOrderActivity.class);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void unknownCardIsRefused() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        // A number the backend does not recognise.
        cameraSees("6200199999999999");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AlertDialog dialog = dialogShown();
        assertEquals("会员卡扫码失败！", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the failure leaves the scanner open for another card.
        assertFalse(scan.isFinishing());
    }

    @Test
    public void flashlightIsSwitchedFromItsLabel() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        TextView flashlight = scan.findViewById(R.id.tv_flashlight);
        // The label names the action the next tap will take, so once the light is on it offers to
        // switch it off.
        flashlight.performClick();
        assertEquals("关闭手电筒", flashlight.getText().toString());
        flashlight.performClick();
        assertEquals("开启手电筒", flashlight.getText().toString());
    }

    @Test
    public void scannerClosesWithoutBusinessLogin() {
        // No login is made, so the scanner refuses to stay open.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertTrue(scan.isFinishing());
        assertEquals("登录信息过期，请重新登录！", ShadowToast.getTextOfLatestToast());
    }

    /** Puts the card's QR code in front of the camera (the ZBarView stand-in's frame file). */
    private void cameraSees(String card) throws Exception {
        // Encodes the number as a 300 by 300 pixel matrix; a true cell is a dark module.
        BitMatrix m = new QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // TYPE_INT_RGB has no alpha, so plain 0xRRGGBB values give black modules on white.
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File frame = folder.newFile("card.png");
        ImageIO.write(image, "png", frame);
        // The path is read from the system property, so it must be set before the scanner is
        // built.
        System.setProperty(ZBarView.FRAME_PROPERTY, frame.getPath());
    }

    /**
     * The dialog the scan is answered with. The progress shown while the card is checked (and the
     * login's, until its last reply is handled) is an AlertDialog too, and stays up longer when the
     * machine is busy.
     */
    private static AlertDialog dialogShown() throws Exception {
        // ProgressDialog extends AlertDialog, so it can be the latest dialog and has to be
        // excluded. isShowing rules out a dialog that has already been dismissed but is still
        // recorded as the latest.
        AppTestSupport.waitFor("the scan's dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
