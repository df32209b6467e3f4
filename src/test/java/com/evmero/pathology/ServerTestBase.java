/*
 * Shared harness for Robolectric tests that drive the app's screens against a local HTTP server.
 * The class hooks start the server from a seed file and route plain HTTP through it as a proxy, so
 * ApiClient's requests reach it unchanged. Requests finish on background threads, so waitFor,
 * Answer.await and next poll by idling the main looper until a result shows, and fail after
 * fifteen seconds. Other helpers log in, open SimpleBackActivity pages the way the app builds
 * their intents, and reach the server's private api object by reflection, both to read its tables
 * and to hold its lock so that replies wait.
 */
package com.evmero.pathology;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.bean.Login;
import com.evmero.pathology.bean.QueryFavoritesParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.bean.User;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.MainTab;
import com.evmero.pathology.ui.SimpleBackActivity;
import com.evmero.utils.CryptUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in back end for a test class and points the JVM's HTTP proxy at it. */
public abstract class ServerTestBase {

    /**
     * Shared by every test in a class: set in startServer and stopped in stopServer, then replaced
     * when the next class starts.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed and the port actually used is read back with getPort for the proxy
        // setting; the seed path is relative to the test run's working directory.
        server = StubServer.start(0, new File("stubs/seed.json"));
        // Java's standard http.proxyHost and http.proxyPort properties make clients that honour
        // them send plain-http requests to this server, whatever host the URL names, such as the
        // api host in the tests' URLs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        // The proxy properties stay set after this, so the next class's startServer overwrites
        // them with its own port.
        server.stop();
    }

    /** Lets posted work finish (ButterKnife re-enables clicks through the main looper). */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; requests finish on background threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s; the looper is idled before the first check, so callbacks already
        // posted by finished requests run, and a condition that is already true returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after a failed check and a sleep of 20 ms, so there are
            // at most about 750 rounds before the test fails.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Logs in through ApiClient and keeps the user in AppContext, as LoginActivity does. */
    protected static User login(String mobile, String password) throws Exception {
        Login login = new Login();
        login.setUsername(mobile);
        // The password is hashed with CryptUtils.md5Digest before it is sent, so callers pass the
        // plain text.
        login.setPassword(CryptUtils.md5Digest(password));
        // The trailing {} makes an anonymous subclass, which keeps Result<User> in its generic
        // superclass; see Answer.
        Answer<Result<User>> answer = new Answer<Result<User>>() {};
        ApiClient.login(login, answer);
        Result<User> result = answer.await();
        // Fails with the server's error message when the result is not OK, so a test never goes on
        // without a logged-in user.
        assertTrue(result.getErrorMessage(), result.OK());
        User user = result.getData();
        AppContext.getInstance().saveLoginInfo(user);
        return user;
    }

    /** Clicks and lets the main looper run, so ButterKnife's debounce is released for the next click. */
    protected static void click(View view) {
        // performClick returns false when the view has no click listener, so this catches a view
        // that is wired to nothing.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts SimpleBackActivity on the page, as UIHelper.showSimpleBack does. */
    protected static SimpleBackActivity open(SimpleBackPage page, Bundle args) {
        // get() returns the activity after setup has taken it through create, start, post-create
        // and resume and made it visible.
        return start(page, args).get();
    }

    protected static ActivityController<SimpleBackActivity> start(SimpleBackPage page, Bundle args) {
        // The page travels as its int value under BUNDLE_KEY_PAGE and the args under
        // BUNDLE_KEY_ARGS; a null args only adds a null extra.
        Intent intent = new Intent(AppContext.getContext(), SimpleBackActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", page.getValue()).putExtra("BUNDLE_KEY_ARGS", args);
        // Returns the controller rather than the activity, so callers can later pause, stop and
        // destroy it themselves, as leaveWhilePending does.
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup();
    }

    /** Taps, then closes the screen before the stand-in server answers (its calls wait on its data). */
    protected static void leaveWhilePending(ActivityController<? extends Activity> screen, Runnable tap) throws Exception {
        // While this thread holds the lock on the server's api object, the tap's request stays
        // pending, so the screen is destroyed before the reply can land.
        synchronized (serverApi()) {
            tap.run();
            screen.pause().stop().destroy();
        }
    }

    /** As above, then waits for the answer's toast; the closed screen opens nothing. */
    protected static void leaveWhilePending(ActivityController<? extends Activity> screen, Runnable tap, String toast) throws Exception {
        // Cleared first so the wait below cannot match a toast with the same text from an earlier
        // step.
        ShadowToast.reset();
        // Empties the started-activities queue so the final check sees only what was started after
        // the tap.
        shadowOf(screen.get()).clearNextStartedActivities();
        leaveWhilePending(screen, tap);
        // Waits outside the lock, once the screen is gone, for the reply's toast.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** Covers the main screen with a second one showing the tab, closes that, and brings the first back. */
    protected static void coverWithAnotherMain(ActivityController<MainActivity> first, MainTab tab) {
        // The first screen is only paused and stopped, not destroyed, so restart, start and resume
        // later bring back the same instance.
        first.pause().stop();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        clickTab(second.get(), tab);
        second.pause().stop().destroy();
        first.restart().start().resume();
    }

    /** Taps the main screen's tab; the looper runs, so its fragment is shown. */
    protected static MainActivity clickTab(MainActivity main, MainTab tab) {
        // The tab views are the children of R.id.main_tabs in order, so getIdx is the child
        // position; an index out of range gives null and click throws NullPointerException.
        click(((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(tab.getIdx()));
        return main;
    }

    /** Waits for the activity to start the next screen, checks its class and builds it from the started intent. */
    protected static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        // A one-element array because the lambda may assign only through an effectively final
        // variable; it keeps the intent the condition found.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the same call
        // that tests it.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Compares class names from the intent's component; an intent without a component would
        // throw NullPointerException here.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Robolectric only records the started intent, so the activity is built and set up from it
        // here.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A table of the stand-in server as it holds it (it has no call that lists some of them). */
    @SuppressWarnings("unchecked")
    protected static List<JSONObject> serverRows(String table) throws Exception {
        Object api = serverApi();
        // Reads the api object's private db field; the cast assumes a fastjson JSONObject whose
        // tables are JSONArrays of JSONObject rows.
        Field dbField = api.getClass().getDeclaredField("db");
        dbField.setAccessible(true);
        // The cast goes through List<?> because JSONArray is a List<Object>; a table name that is
        // not present gives null.
        return (List<JSONObject>) (List<?>) ((JSONObject) dbField.get(api)).getJSONArray(table);
    }

    /** The ids of the logged-in user's favorites of a category, as the server holds them. */
    protected static List<Integer> favoriteTids(int category) throws Exception {
        QueryFavoritesParams params = new QueryFavoritesParams();
        params.setCategory(category);
        Answer<Result<ArrayList<Favorites>>> answer = new Answer<Result<ArrayList<Favorites>>>() {};
        ApiClient.getFavorites(params, answer);
        List<Integer> tids = new ArrayList<Integer>();
        // Throws NullPointerException if the answer carries no data; await itself times out if no
        // answer comes.
        for (Favorites f : answer.await().getData()) tids.add(f.getTid());
        return tids;
    }

    /**
     * Keeps a server answer for a test to wait on. Made as {@code new Answer<Result<X>>() {}}, so that
     * ApiClient reads X from the class as it does for its own listeners.
     */
    protected abstract static class Answer<T extends Serializable> extends ApiClient.ResultListener<T> {
        /**
         * Null until onResult runs, and await takes null as not yet answered, so a null answer can
         * only time out.
         */
        private T result;

        @Override
        public void onResult(T result) {
            // Keeps only the latest answer; a second call overwrites the first.
            this.result = result;
        }

        protected T await() throws Exception {
            // Polls through waitFor, which idles the main looper so a callback posted there can
            // run.
            waitFor(() -> result != null);
            return result;
        }
    }

    private static Object serverApi() throws Exception {
        // Reads StubServer's private api field by reflection; a renamed field throws
        // NoSuchFieldException. The same object serves as the lock in leaveWhilePending and holds
        // the db that serverRows reads.
        Field apiField = server.getClass().getDeclaredField("api");
        apiField.setAccessible(true);
        return apiField.get(server);
    }
}
