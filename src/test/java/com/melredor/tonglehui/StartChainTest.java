package com.melredor.tonglehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.melredor.tonglehui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class StartChainTest {
    private StubServer server;

    @Before
    public void startBackend() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void splashLeadsToHomeTabListingTheBusinesses() throws Exception {
        AppTestSupport.grantLocation();
        AppTestSupport.deviceAt(39.92, 116.46, "北京市");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        final MainActivity main = AppTestSupport.follow(splash, MainActivity.class);
        final RecyclerView list = main.findViewById(R.id.rv_home);
        // The list is sorted by distance: the first row is data.json's business nearest to the fix.
        AppTestSupport.waitFor("the nearest business as the first row", () -> {
            list.scrollToPosition(1);
            return AppTestSupport.visibleTexts(list).contains("浪花少儿游泳(国贸店)");
        });
        assertEquals(12, list.getAdapter().getItemCount()); // header, a full page of 10, load-more
    }
}
