package com.melredor.tonglehui;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melredor.tonglehui.util.DataCache;
import com.umeng.socialize.UMShareAPI;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import server.StubServer;

/**
 * What every test starts from and leaves behind: the backend stand-in running with the app pointed
 * at it, a fresh install (DataCache keeps its preferences in a static, so an earlier test's login
 * and cache are cleared), the UI thread named "main" as on a device (AppUtils shows toasts only
 * there), ButterKnife clicks let through, and none of the settings the stand-ins read from system
 * properties. After the test its screens are closed and the backend stopped.
 */
public final class AppSession extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        AppTestSupport.nameMainThread();
        AppTestSupport.enableClicks();
        DataCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        clearStandInSettings();
        server = StubServer.startForApp();
    }

    @Override
    protected void after() {
        AppTestSupport.closeScreens();
        server.stop();
        clearStandInSettings();
    }

    /** The backend stand-in of this test. */
    public StubServer server() {
        return server;
    }

    /** Starts a new backend stand-in (after the test stopped this one) and points the app at it. */
    public void restartServer() throws IOException {
        server.stop();
        server = StubServer.startForApp();
    }

    private static void clearStandInSettings() {
        System.clearProperty(ImageGridActivity.FOLDER_PROPERTY);
        System.clearProperty(ZBarView.FRAME_PROPERTY);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(UMShareAPI.ACCOUNT_PROPERTY_PREFIX)) {
                System.clearProperty(name);
            }
        }
    }
}
