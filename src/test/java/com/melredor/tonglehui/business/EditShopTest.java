/*
 * Tests the shop editing screens as a logged-in business. They cover the edit menu's routing to
 * each section editor, the base-info form's load, address pick on the map and save, and the cases
 * the form and the address picker refuse. The save test chains activities by hand: it takes the
 * intent the form started for a result, builds the picker from it, and replays the picker's result
 * into the form. It then checks the saved name and address through the public detail page and
 * through a reopened form. ShopIntroduceTest also uses the text helper.
 */
package com.melredor.tonglehui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.AppTestSupport;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditShopTest {
    /**
     * Supplies the backend that the form loads from and saves to.
     */
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void shopPageLeadsToTheEditorOfEachSection() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        BusinessShopActivity shop = Robolectric.buildActivity(BusinessShopActivity.class).setup().get();
        shop.findViewById(R.id.tv_edit).performClick();
        EditShopActivity edit = AppTestSupport.follow(shop, EditShopActivity.class);
        // rows and screens are parallel arrays: entry i of one must match entry i of the other, or
        // the assertion compares the wrong pair.
        int[] rows = {R.id.tv_base_info, R.id.tv_course_info, R.id.tv_img_info, R.id.tv_business_info, R.id.tv_course_introduce};
        Class<?>[] screens = {EditShopBaseInfoActivity.class, BusinessCourseActivity.class, BusinessImageAddActivity.class,
                BusinessIntroduceActivity.class, BusinessCourseInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // The clicks all land on the same edit activity, one row per pass.
            edit.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            Intent next = shadowOf(edit).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void baseInfoSavesNameAndAddressPickedOnTheMapForTheDetailPage() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        final EditShopBaseInfoActivity form = Robolectric.buildActivity(EditShopBaseInfoActivity.class).setup().get();
        final EditText name = form.findViewById(R.id.et_name);
        // The form fills asynchronously; a non-empty name shows the shop's data has arrived.
        AppTestSupport.waitFor("the shop's data in the form", () -> name.getText().length() > 0);
        assertEquals("小画家美术(朝阳大悦城店)", name.getText().toString());
        assertEquals("北京市朝阳区朝阳北路101号大悦城5层", text(form, R.id.tv_address));
        name.setText("小画家美术(朝阳店)");
        ((ViewGroup) form.findViewById(R.id.ftl_type)).getChildAt(2).performClick(); // 美术

        // Tapping the address starts the picker for a result instead of editing the text in place.
        form.findViewById(R.id.tv_address).performClick();
        // Robolectric records the request without starting anything, so the test builds the picker
        // from the recorded intent.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        BusinessAddressActivity picker = Robolectric.buildActivity(BusinessAddressActivity.class, pick.intent).setup().get();
        ((EditText) picker.findViewById(R.id.et_address_search)).setText("北京市朝阳区朝阳北路99号");
        // Calls the map's tap callback directly, setting the point that the picker needs in
        // addition to the typed address.
        picker.onMapClick(new LatLng(39.9241, 116.5170)); // the owner taps the map there
        picker.confirmView.performClick();
        // The picker finishes only when both the address text and a point are present.
        assertTrue(picker.isFinishing());
        // receiveResult delivers onActivityResult to the form with the picker's code and data, the
        // step that carries the address back.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("北京市朝阳区朝阳北路99号", text(form, R.id.tv_address));

        form.confirmView.performClick();
        AppTestSupport.waitFor("the form to close", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The detail page takes the business id as a string extra; "1" is the id matching the
        // shop1 login, as in the image endpoint path.
        Intent open = new Intent().putExtra("business_id", "1");
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        // Waiting for the new name shows the save reached the backend before the address is
        // compared.
        AppTestSupport.waitFor("the detail page", () -> "小画家美术(朝阳店)".equals(text(detail, R.id.tv_title)));
        assertEquals("北京市朝阳区朝阳北路99号", text(detail, R.id.tv_address));
        // Reopened, the saved type shows ticked and the form submits as it stands.
        final EditShopBaseInfoActivity again = Robolectric.buildActivity(EditShopBaseInfoActivity.class).setup().get();
        AppTestSupport.waitFor("the saved data", () -> "小画家美术(朝阳店)".equals(text(again, R.id.et_name)));
        // Submitting the reopened form unchanged has to close it, so the saved type must come back
        // ticked; otherwise the type check would keep it open.
        again.confirmView.performClick();
        AppTestSupport.waitFor("the reopened form to close", again::isFinishing);
    }

    @Test
    public void baseInfoIsNotSentIncompleteOrWithoutType() throws Exception {
        AppTestSupport.loginBusiness("shop1@example.com", "shop1");
        final EditShopBaseInfoActivity form = Robolectric.buildActivity(EditShopBaseInfoActivity.class).setup().get();
        final EditText name = form.findViewById(R.id.et_name);
        AppTestSupport.waitFor("the shop's data in the form", () -> name.getText().length() > 0);
        // The freshly loaded data passes the completeness check but has no type ticked, so the
        // type message appears.
        form.confirmView.performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        name.setText("");
        // With the name empty, the completeness message appears although the type is still
        // unticked, so completeness is checked before type.
        form.confirmView.performClick();
        assertEquals("请完善必要信息", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void addressPickerWantsAnAddressAndAPoint() throws Exception {
        // No login is needed, because the picker validates its own fields before returning.
        BusinessAddressActivity picker = Robolectric.buildActivity(BusinessAddressActivity.class).setup().get();
        picker.confirmView.performClick();
        assertEquals("请输入商家地址", ShadowToast.getTextOfLatestToast());
        ((EditText) picker.findViewById(R.id.et_address_search)).setText("北京市朝阳区朝阳北路99号");
        // The address text alone is not enough; the point from a map tap is checked next.
        picker.confirmView.performClick();
        assertEquals("请在地图上点选商家位置", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void baseInfoWithoutBusinessLoginIsRefused() throws Exception {
        // Without a login this form stays open and refuses on submit, while the image and
        // introduction editors close.
        EditShopBaseInfoActivity form = Robolectric.buildActivity(EditShopBaseInfoActivity.class).setup().get();
        form.confirmView.performClick();
        assertEquals("商家信息有误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Casts to TextView, which also covers EditText fields, since EditText extends TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
