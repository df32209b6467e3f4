package com.evmero.pathology;

import android.os.Looper;

import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Login;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.User;
import com.evmero.utils.CryptUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in back end for a test class and points the JVM's HTTP proxy at it. */
public abstract class ServerTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/seed.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets posted work finish (ButterKnife re-enables clicks through the main looper). */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; requests finish on background threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Logs in through ApiClient and keeps the user in AppContext, as LoginActivity does. */
    protected static User login(String mobile, String password) throws Exception {
        Login login = new Login();
        login.setUsername(mobile);
        login.setPassword(CryptUtils.md5Digest(password));
        final Result<?>[] box = new Result<?>[1];
        ApiClient.login(login, new ApiClient.ResultListener<Result<User>>() {
            @Override
            public void onResult(Result<User> result) {
                box[0] = result;
            }
        });
        waitFor(() -> box[0] != null);
        assertTrue(box[0].getErrorMessage(), box[0].OK());
        User user = (User) box[0].getData();
        AppContext.getInstance().saveLoginInfo(user);
        return user;
    }
}
