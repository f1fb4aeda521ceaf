/*
 * Part of the replacement server for the app's backend, used by tests and the start command.
 * An HTTP server on 127.0.0.1 serving the app's REST and JSON-RPC backend and the Google web API
 * paths it calls, from in-memory data seeded from seed.json (next to this class on the class path).
 * Each area (UsersApi, GoogleApi, ...) registers its routes on the one Router.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private final Store mStore = new Store();
    private final Router mRouter = new Router(mStore);
    private HttpServer mServer;
    private ExecutorService mExecutor;

    public StubServer() {
        JsonObject seed = Store.readSeed();
        UsersApi users = new UsersApi(mStore);
        users.seed(seed);
        users.register(mRouter);
        GoogleApi google = new GoogleApi(mStore);
        google.seed(seed);
        google.register(mRouter);
        TripsApi trips = new TripsApi(mStore);
        trips.seed(seed);
        trips.register(mRouter);
        new SearchApi(mStore, trips, google).register(mRouter);
        new ChatApi(mStore).register(mRouter);
        PrivateApi privateApi = new PrivateApi(mStore);
        privateApi.seed(seed);
        privateApi.register(mRouter);
        PeopleApi people = new PeopleApi(mStore);
        people.seed(seed);
        people.register(mRouter);
        new NotificationsApi(mStore).register(mRouter);
        EventsApi events = new EventsApi(mStore);
        events.seed(seed);
        events.register(mRouter);
        new PublishApi(mStore).register(mRouter);
        new TripDetailApi(mStore).register(mRouter);
        new InstancesApi(mStore).register(mRouter);
        new RealtimeApi(mStore).register(mRouter);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        StubServer server = new StubServer();
        server.listen(port);
        return server;
    }

    public synchronized void listen(int port) {
        try {
            mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stubserver");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", mRouter);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The data, for tests that add or inspect objects (e.g. "users", "communities", "mails"). */
    public Store store() {
        return mStore;
    }

    public Router router() {
        return mRouter;
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    /** java stubserver.StubServer [port]: serves until killed (port defaults to 8080). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Replacement server at " + server.getBaseUrl());
        Thread.currentThread().join();
    }
}
