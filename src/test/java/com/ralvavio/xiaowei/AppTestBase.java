package com.ralvavio.xiaowei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.GetVerifyCodeData;
import com.ralvavio.xiaowei.api.request.LoginData;
import com.ralvavio.xiaowei.api.request.RegisternewData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import lenderstub.LenderServer;

/**
 * Runs each test against one in-process server stand-in, with the app's base URL setting pointed at
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static LenderServer server;
    private static final AtomicInteger NEXT_MOBILE = new AtomicInteger(1000);

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = LenderServer.start(0);
            System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /**
     * FileProvider keeps the roots it read in a static cache, and each test has its own temporary
     * folders: the cache is emptied so it reads this test's.
     */
    @Before
    public void clearFileProviderRoots() throws Exception {
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Points the app at a port nothing listens on, so its next calls fail, until the test ends. */
    protected static void serverDown() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    @After
    public void serverUp() {
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
    }

    /** A mobile number no other test has registered. */
    protected static String newMobile() {
        return "1380000" + NEXT_MOBILE.incrementAndGet();
    }

    /** Runs the main looper until the condition holds (results of calls arrive there). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Registers a new user on the server and logs in through the app's own API, as the login screen does. */
    protected static User loginNewUser(String password) {
        String mobile = newMobile();
        UserApi api = ServiceFactory.createNewRetrofitService(UserApi.class, RuntimeEnvironment.getApplication());
        String number = api.getIdentifyCode(new GetVerifyCodeData(0, 1, mobile).decode()).toBlocking().first().data.number;
        api.register(new RegisternewData("75610", server.lastCode(mobile), mobile, number, password).decode()).toBlocking().first();
        User user = api.login(new LoginData(mobile, password).decode()).toBlocking().first().data;
        GlobalConfig.setUser(user);
        GlobalConfig.setLogin(true);
        return user;
    }
}
