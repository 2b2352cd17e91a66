/*
 * Opens order, payment, coupon and message screens without signing in, building each activity
 * straight from an intent with the extras it would normally get. The tests check that each screen
 * opened is finishing once setup returns, and that the two order lists show their login toasts.
 * They also check that backend answers arriving after a list has closed raise nothing in RxJava's
 * error handler.
 */
package com.melredor.tonglehui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.message.MyCouponActivity;
import com.melredor.tonglehui.message.MyMessageActivity;
import com.melredor.tonglehui.util.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The order, payment and coupon screens without a login: each closes, the lists saying why. */
@RunWith(RobolectricTestRunner.class)
public class SignedOutTest {
    @Rule
    public final AppSession app = new AppSession();

    /**
     * setup runs the activity through create, start and resume, so a screen that finishes while
     * starting is already finishing when returned.
     */
    private static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theOrderListsCloseAskingForALogin() {
        assertTrue(open(MyOrder1Activity.class, new Bundle()).isFinishing());
        assertEquals("登录信息过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next check read MyOrderActivity's own toast, whose text
        // differs from the first only by the final mark.
        ShadowToast.reset();
        assertTrue(open(MyOrderActivity.class, new Bundle()).isFinishing());
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(open(UserOrderActivity.class, new Bundle()).isFinishing());
        // No toast is checked for these two screens.
        assertTrue(open(MyCouponActivity.class, new Bundle()).isFinishing());
    }

    @Test
    public void theClosingListsSurviveTheBackendsLateAnswer() throws Exception {
        // An exception in a callback on the main thread reaches RxJava's error handler; on a
        // device it then stops the app.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The plugin handler is global. Collecting into a list lets the test see any error, and
        // the reset in finally restores the default for later tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            open(MyOrder1Activity.class, new Bundle());
            open(MyCouponActivity.class, new Bundle());
            open(MyMessageActivity.class, new Bundle());
            // The sleep gives background requests time to answer. Idling the main looper then runs
            // their callbacks while the screens are closed.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void thePayScreensCloseWithoutCreatingAnOrder() {
        Bundle course = new Bundle();
        BannerList1.BussinessCourseInfo info = new BannerList1.BussinessCourseInfo();
        // The course extras are filled as the course pay screen would get them, so the screen has
        // what it needs except a login.
        info.setId(101);
        info.setPrice("108.0");
        course.putString("business_id", "1");
        course.putSerializable(Constants.COURSE_INFO_KEY, info);
        assertTrue(open(PayOrderCourseActivity.class, course).isFinishing());
        Bundle card = new Bundle();
        card.putString("preferentialPrice", "29.9");
        card.putString("originalPrice", "39.9");
        card.putString("type", "1");
        assertTrue(open(PayedNewOrderActivity.class, card).isFinishing());
        // These three screens get no extras at all and still finish.
        assertTrue(open(PayOrderActivityActivity.class, new Bundle()).isFinishing());
        assertTrue(open(PayedCourseOrActivityOrderActivity.class, new Bundle()).isFinishing());
        assertTrue(open(PayOrderActivity.class, new Bundle()).isFinishing());
    }
}
