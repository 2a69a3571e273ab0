// Backend replacement for local runs and tests (stubs/server): the app's own backend (OAuth token endpoint, v3 REST
// "middleware", GraphQL, older REST, and the checkout feed the Firebase stand-in reads) on 127.0.0.1 only, with its state
// in memory, seeded from data/seed.json. StubServer.start(port) / baseUrl() / stop(); main starts it for manual runs.
package com.jaltatia.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jaltatia.stubserver.Http.m;

public final class StubServer {
    private static final Pattern V3 = Pattern.compile("^/api/[a-zA-Z]{2,3}/v3/(.+)$");
    private static final Pattern CHECKOUT = Pattern.compile("^/rtdb/checkouts/([^/]+?)(?:\\.json)?$");

    /** A problem report as stored (body = the JSON the app sent). */
    public record Report(String endpoint, Integer customerId, String ticketNumber, String body, Instant time) {
    }

    /** A push registration as stored, by device id. */
    public record PushRegistration(String deviceId, String deviceName, String pushNotificationId, boolean allowNotifications,
                                   int customerId) {
    }

    private final Store store;
    private final MiddlewareApi middleware;
    private final GraphqlApi graphql;
    private final LegacyApi legacy;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private volatile boolean verbose;

    private StubServer(int port, JsonObject seed) throws IOException {
        store = new Store(seed);
        middleware = new MiddlewareApi(store, this);
        graphql = new GraphqlApi(store, middleware);
        legacy = new LegacyApi(store, middleware);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        for (String page : new String[]{"/privacy", "/privacy-notice", "/terms"}) {
            http.createContext(page, this::legalPage);
        }
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port), seeded from seed.json. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, JsonParser.parseString(seedText()).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** seed.json from the test class path (stubserver/seed.json), else from stubs/server/data under the working directory. */
    private static String seedText() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return Files.readString(Path.of("stubs/server/data/seed.json"));
    }

    /** e.g. http://127.0.0.1:8080; the OAuth endpoint is baseUrl + "/oauth/v2/token", GraphQL baseUrl + "/graphql". */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.verbose = true;
        System.out.println("Stub server on " + server.baseUrl() + " (test account test@example.com / test1234)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- test hooks

    /** The checkDevice answer (action NONE, BLOCKED, UPDATE_AVAILABLE, FORCE_UPDATE or SHOW_MESSAGE). */
    public void setDeviceCheck(String action, String text) {
        setDeviceCheck(action, text, null, null);
    }

    /** The checkDevice answer with a recurrence section (shown again every recurrence ... when notificationId is set). */
    public void setDeviceCheck(String action, String text, String notificationId, Long recurrence) {
        synchronized (store) {
            JsonObject answer = store.deviceCheck.getAsJsonObject("answer");
            answer.addProperty("action", action);
            answer.addProperty("text", text);
            answer.addProperty("notificationId", notificationId);
            answer.addProperty("recurrence", recurrence);
        }
    }

    /** Lifetimes of the tokens issued from now on. */
    public void setTokenLifetimes(long accessTokenSeconds, long refreshTokenSeconds) {
        synchronized (store) {
            store.accessTokenSeconds = accessTokenSeconds;
            store.refreshTokenSeconds = refreshTokenSeconds;
        }
    }

    /** Every access token issued so far expires now (refresh tokens still work). */
    public void expireAccessTokens() {
        synchronized (store) {
            store.accessTokens.values().forEach(t -> t.expiresAt = store.now().minusSeconds(1));
        }
    }

    /** Every refresh token issued so far expires now. */
    public void expireRefreshTokens() {
        synchronized (store) {
            store.refreshTokens.values().forEach(t -> t.expiresAt = store.now().minusSeconds(1));
        }
    }

    /** Moves the server's clock forward: tokens expire, bikes move, checkouts and orders progress as if time had passed. */
    public void advanceClock(Duration duration) {
        synchronized (store) {
            store.clockOffset = store.clockOffset.plus(duration);
        }
    }

    /** Moves up to count bikes between open stations now; returns how many moved. */
    public int moveBikes(int count) {
        synchronized (store) {
            return store.moveBikes(count);
        }
    }

    /** Bikes docked at a station now. */
    public int bikesAt(String stationId) {
        synchronized (store) {
            return store.stations.get(stationId).bikes();
        }
    }

    /** How long after requestStart the slot opens, and how long after that the bike is taken (negative: never). */
    public void setCheckoutTiming(long openMillis, long takeMillis) {
        synchronized (store) {
            store.checkoutOpenMillis = openMillis;
            store.checkoutTakeMillis = takeMillis;
        }
    }

    /** How long purchase and card-update processes stay in progress before they end. */
    public void setProcessSeconds(long seconds) {
        synchronized (store) {
            store.processSeconds = seconds;
        }
    }

    /** Switches the checkout service (ride starts; alert A10 when off). */
    public void setCheckoutServiceEnabled(boolean enabled) {
        synchronized (store) {
            store.checkoutServiceEnabled = enabled;
        }
    }

    /** The customer docks the bike of the ride in progress at the station; false when there is no ride or free slot. */
    public boolean dockBike(String username, String stationId) {
        synchronized (store) {
            Store.Customer customer = store.byUsername(username);
            Store.Ride ride = customer == null ? null : customer.rideInProgress();
            return ride != null && store.dock(ride, store.stations.get(stationId), null);
        }
    }

    /** The customer takes a bike at the station now, as a checkout that ran its course leaves it: the ride starts. Returns the bike, null when none is free. */
    public String takeBike(String username, String stationId) {
        synchronized (store) {
            Store.Customer customer = store.byUsername(username);
            Store.Checkout checkout = store.startCheckout(customer, store.stations.get(stationId), null);
            checkout.created = checkout.created.minusMillis(store.checkoutOpenMillis + Math.max(0, store.checkoutTakeMillis));
            store.advance(checkout);
            Store.Ride ride = customer.rideInProgress();
            return ride == null ? null : ride.bikeNumber;
        }
    }

    /**
     * A customer with the test account's details and password under [username], a pass of [subscriptionLength] (none when null), whose access mode is the
     * access-mode product of [type] (none when null), [blocked] or waiting for its card as said, enabled on [deviceId].
     */
    public void addCustomer(String username, String type, String subscriptionLength, boolean blocked, boolean waiting, String deviceId) {
        synchronized (store) {
            Store.Customer model = store.byUsername("test@example.com");
            Store.Customer customer = store.newCustomer(username, "test1234", model.details.deepCopy());
            customer.paymentDetails = model.paymentDetails;
            customer.cardExpiry = model.cardExpiry;
            customer.details.addProperty("username", username);
            customer.details.addProperty("contactEmail", username);
            if (subscriptionLength != null) {
                customer.subscription = new Store.Subscription();
                customer.subscription.productId = subscriptionLength.equals("Long Term") ? 3 : 1;
                customer.subscription.length = subscriptionLength;
                customer.subscription.activated = store.today();
                customer.subscription.lastDay = store.today().plusDays(30);
            }
            for (com.google.gson.JsonElement product : store.accessModes) {
                if (type != null && type.equals(Http.str(product.getAsJsonObject(), "type"))) {
                    customer.accessMode = new Store.AccessMode();
                    customer.accessMode.productId = product.getAsJsonObject().get("id").getAsInt();
                    customer.accessMode.blocked = blocked;
                    customer.accessMode.waiting = waiting;
                    customer.accessMode.printedRfidNumber = waiting ? "123456789" : null;
                    customer.accessMode.enabledDeviceId = deviceId;
                }
            }
        }
    }

    /** A new account with the seeded customer's personal details under [username] (no rides, subscription or access mode). */
    public void addCustomer(String username, String password) {
        synchronized (store) {
            JsonObject details = store.customers.values().iterator().next().details.deepCopy();
            details.addProperty("username", username);
            details.addProperty("contactEmail", username);
            store.newCustomer(username, password, details);
        }
    }

    /** An invoice of the customer [username] dated now (type and status as the server writes them, e.g. "Duplicate", "PENDING"). */
    public void addInvoice(String username, double amount, String type, String status) {
        synchronized (store) {
            Store.Invoice invoice = new Store.Invoice();
            invoice.id = store.invoiceId();
            invoice.amount = amount;
            invoice.date = store.nowLocal();
            invoice.type = type;
            invoice.status = status;
            store.byUsername(username).invoices.add(invoice);
        }
    }

    public List<Report> reports() {
        synchronized (store) {
            return new ArrayList<>(store.reports);
        }
    }

    /** A purchase ("registration") or card-update ("update") order as stored, with how billing ended it. */
    public record OrderState(String orderId, String kind, double amount, boolean resolved, boolean paid) {
    }

    public List<OrderState> orders() {
        synchronized (store) {
            List<OrderState> orders = new ArrayList<>();
            for (Store.Order o : store.orders.values()) {
                orders.add(new OrderState(o.orderId, o.kind, o.amount, o.resolved, o.paid));
            }
            return orders;
        }
    }

    public List<PushRegistration> pushRegistrations() {
        synchronized (store) {
            return new ArrayList<>(store.pushRegistrations.values());
        }
    }

    // ---------------------------------------------------------------- routing

    /** A legal document the app shows in a WebView (privacy policy, privacy notice, terms), from stubserver/legal/{name}.html. */
    private void legalPage(HttpExchange exchange) throws IOException {
        String name = exchange.getHttpContext().getPath().substring(1);
        byte[] page;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/legal/" + name + ".html")) {
            page = in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object body;
        try {
            synchronized (store) {
                body = route(exchange, path);
            }
        } catch (Http.Failure failure) {
            status = failure.status;
            body = failure.body;
        } catch (RuntimeException e) {
            status = 500;
            body = m("error", "server_error", "error_description", String.valueOf(e));
            e.printStackTrace();
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        }
        Http.send(exchange, status, body);
    }

    private Object route(HttpExchange exchange, String path) throws IOException {
        if (path.equals("/oauth/v2/token")) {
            JsonObject request = "GET".equals(exchange.getRequestMethod())
                    ? Http.GSON.toJsonTree(Http.query(exchange)).getAsJsonObject() : Http.jsonBody(exchange);
            return store.grant(request);
        }
        if (path.equals("/graphql")) {
            return graphql.handle(exchange);
        }
        if (path.startsWith("/api/v1/")) {
            return legacy.handle(exchange, path.substring("/api/v1/".length()));
        }
        Matcher v3 = V3.matcher(path);
        if (v3.matches()) {
            return middleware.handle(exchange, v3.group(1));
        }
        Matcher checkout = CHECKOUT.matcher(path);
        if (checkout.matches() && "GET".equals(exchange.getRequestMethod())) {
            Store.Checkout found = store.checkouts.get(checkout.group(1));
            if (found == null || !found.firebaseToken.equals(Http.query(exchange).get("auth"))) {
                throw new Http.Failure(found == null ? 404 : 401, m("error", found == null ? "not found" : "Permission denied"));
            }
            return middleware.checkoutSnapshot(found);
        }
        throw new Http.Failure(404, m("error", "not_found", "error_description", "No endpoint " + path));
    }
}
