package com.melredor.tonglehui;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.RxBus;
import com.umeng.socialize.UMShareAPI;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import server.StubServer;

/**
 * What every test starts from and leaves behind: the backend stand-in running with the app pointed
 * at it, a fresh install (DataCache keeps its preferences in a static, so an earlier test's login
 * and cache are cleared, and so are the payment an earlier test left in Constants for WeChat's
 * answer and the city it left there), the UI thread named "main" as on a device (AppUtils shows
 * toasts only there), ButterKnife clicks let through, and none of the settings the stand-ins read from system
 * properties. What the app posts on its RxBus during the test is recorded. After the test its
 * screens are closed and the backend stopped.
 */
public final class AppSession extends ExternalResource {
    private StubServer server;
    private final List<Object> busEvents = new CopyOnWriteArrayList<>();
    private Disposable bus;

    @Override
    protected void before() throws Throwable {
        AppTestSupport.nameMainThread();
        AppTestSupport.enableClicks();
        DataCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        Constants.PAY_TYPE = Constants.payType = Constants.PAY_PRICE = Constants.PAY_MONEY = Constants.payMoney = "";
        Constants.cityCode = "1";
        clearStandInSettings();
        server = StubServer.startForApp();
        bus = RxBus.getInstance().asObservable().subscribe(busEvents::add);
    }

    @Override
    protected void after() {
        bus.dispose();
        AppTestSupport.closeScreens();
        server.stop();
        clearStandInSettings();
    }

    /** The backend stand-in of this test. */
    public StubServer server() {
        return server;
    }

    /** What the app posted on its RxBus during the test, in order. */
    public List<Object> busEvents() {
        return busEvents;
    }

    /** The types of the HomeItemData events among them, in order. */
    public List<Integer> busTypes() {
        List<Integer> types = new ArrayList<>();
        for (Object event : busEvents) {
            if (event instanceof HomeItemData) {
                types.add(((HomeItemData) event).getType());
            }
        }
        return types;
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
