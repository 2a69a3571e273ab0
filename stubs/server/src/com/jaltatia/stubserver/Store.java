// Backend replacement for local runs and tests (stubs/server): the in-memory state (seeded from data/seed.json) and the
// rules shared by the REST, GraphQL and OAuth handlers. Callers hold the Store's lock (synchronized on it).
package com.jaltatia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jaltatia.stubserver.Http.m;
import static com.jaltatia.stubserver.Http.str;

final class Store {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)([dhm])");
    private static final SecureRandom TOKENS = new SecureRandom();

    // settings (seed "settings"; tests change them through StubServer)
    long accessTokenSeconds;
    long refreshTokenSeconds;
    long bikeMoveSeconds;
    long checkoutOpenMillis;
    long checkoutTakeMillis;
    int slotMaxOpenTimeSeconds;
    long processSeconds;
    int includedRideMinutes;
    boolean checkoutServiceEnabled = true;
    Duration clockOffset = Duration.ZERO;

    final Random random;
    final Map<String, String> clients = new HashMap<>();
    final JsonObject deviceCheck;
    final Map<String, Station> stations = new LinkedHashMap<>();
    final JsonArray accessModes;
    final JsonArray subscriptions;
    final JsonArray otherProducts;
    final JsonArray countries;
    final JsonArray languages;
    final JsonObject paymentMethods;
    final Map<String, Voucher> vouchers = new LinkedHashMap<>();
    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    final List<StubServer.Report> reports = new ArrayList<>();
    final Map<String, StubServer.PushRegistration> pushRegistrations = new LinkedHashMap<>();
    final Map<String, Checkout> checkouts = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private Instant lastBikeMove;
    private int nextCustomerId = 2001;
    private int nextRideId = 1001;
    private int nextInvoiceId = 9101;
    private int nextTicket = 100001;
    private int nextOrder = 1;

    Store(JsonObject seed) {
        JsonObject settings = seed.getAsJsonObject("settings");
        accessTokenSeconds = settings.get("accessTokenSeconds").getAsLong();
        refreshTokenSeconds = settings.get("refreshTokenSeconds").getAsLong();
        bikeMoveSeconds = settings.get("bikeMoveSeconds").getAsLong();
        checkoutOpenMillis = settings.get("checkoutOpenMillis").getAsLong();
        checkoutTakeMillis = settings.get("checkoutTakeMillis").getAsLong();
        slotMaxOpenTimeSeconds = settings.get("slotMaxOpenTimeSeconds").getAsInt();
        processSeconds = settings.get("processSeconds").getAsLong();
        includedRideMinutes = settings.get("includedRideMinutes").getAsInt();
        random = new Random(settings.get("randomSeed").getAsLong());
        for (JsonElement client : seed.getAsJsonArray("clients")) {
            clients.put(str(client.getAsJsonObject(), "id"), str(client.getAsJsonObject(), "secret"));
        }
        deviceCheck = seed.getAsJsonObject("checkDevice").deepCopy();
        int bikeNumber = 1001; // four digits, as the app takes bike numbers
        for (JsonElement element : seed.getAsJsonArray("stations")) {
            JsonObject s = element.getAsJsonObject();
            Station station = new Station();
            station.id = str(s, "id");
            station.name = str(s, "name");
            station.address = str(s, "address");
            station.type = str(s, "stationType");
            station.lat = s.get("lat").getAsDouble();
            station.lon = s.get("lon").getAsDouble();
            station.slots = new String[s.get("capacity").getAsInt()];
            for (int i = 0; i < s.get("bikes").getAsInt(); i++) {
                station.slots[i] = String.valueOf(bikeNumber++);
            }
            JsonObject closed = s.getAsJsonObject("closed");
            if (closed != null) {
                station.closed = true;
                station.operationalStatus = str(closed, "operationalStatus");
                station.calendarStatus = str(closed, "calendarStatus");
                station.connectivityStatus = str(closed, "connectivityStatus");
            }
            stations.put(station.id, station);
        }
        accessModes = seed.getAsJsonArray("accessModes");
        subscriptions = seed.getAsJsonArray("subscriptions");
        otherProducts = seed.getAsJsonArray("otherProducts");
        countries = seed.getAsJsonArray("countries");
        languages = seed.getAsJsonArray("languages");
        paymentMethods = seed.getAsJsonObject("billing").getAsJsonObject("paymentMethods");
        for (JsonElement element : seed.getAsJsonArray("vouchers")) {
            JsonObject v = element.getAsJsonObject();
            Voucher voucher = new Voucher();
            voucher.id = v.get("id").getAsInt();
            voucher.code = str(v, "code");
            voucher.validFrom = date(str(v, "validFrom"));
            voucher.validTo = date(str(v, "validTo"));
            voucher.lengthType = str(v, "lengthType");
            voucher.subscriptionId = v.get("subscriptionId").getAsInt();
            voucher.newRate = v.get("newRate").getAsDouble();
            voucher.baseAmount = v.get("baseAmount").getAsDouble();
            voucher.taxAmount = v.get("taxAmount").getAsDouble();
            voucher.voucherType = str(v, "voucherType");
            voucher.matchingType = str(v, "matchingType");
            vouchers.put(voucher.code.toUpperCase(), voucher);
        }
        for (JsonElement element : seed.getAsJsonArray("customers")) {
            Customer customer = customer(element.getAsJsonObject());
            customers.put(customer.id, customer);
        }
        lastBikeMove = now();
    }

    private Customer customer(JsonObject c) {
        Customer customer = new Customer();
        customer.id = c.get("id").getAsInt();
        customer.type = str(c, "type");
        customer.username = str(c, "username");
        customer.password = str(c, "password");
        customer.pin = str(c, "pin");
        customer.details = c.getAsJsonObject("details").deepCopy();
        JsonObject am = c.getAsJsonObject("accessMode");
        if (am != null) {
            customer.accessMode = new AccessMode();
            customer.accessMode.productId = am.get("productId").getAsInt();
            customer.accessMode.rfidNumber = str(am, "rfidNumber");
            customer.accessMode.printedRfidNumber = str(am, "rfidNumber");
            customer.accessMode.pinCode = str(am, "pinCode");
            customer.accessMode.securityCode = str(am, "securityCode");
            customer.accessMode.waiting = am.get("isWaitingForAccessMode").getAsBoolean();
            customer.accessMode.blocked = am.get("isBlocked").getAsBoolean();
            customer.accessMode.enabledDeviceId = str(am, "enabledDeviceId");
        }
        JsonObject sub = c.getAsJsonObject("subscription");
        if (sub != null) {
            customer.subscription = new Subscription();
            customer.subscription.productId = sub.get("productId").getAsInt();
            customer.subscription.length = str(sub, "length");
            customer.subscription.activated = date(str(sub, "activated"));
            customer.subscription.lastDay = date(str(sub, "lastDay"));
            customer.subscription.automaticRenewal = sub.get("isAutomaticRenewal").getAsBoolean();
            customer.subscription.waiting = sub.get("isWaitingForActivate").getAsBoolean();
            customer.subscription.employee = sub.get("isEmployee").getAsBoolean();
        }
        for (JsonElement element : c.getAsJsonArray("subscriptionSummary")) {
            customer.summary.put(str(element.getAsJsonObject(), "length"), element.getAsJsonObject().get("count").getAsInt());
        }
        JsonObject pay = c.getAsJsonObject("paymentDetails");
        if (pay != null) {
            customer.paymentDetails = pay.deepCopy();
            customer.cardExpiry = str(pay, "expiry") == null ? null : date(str(pay, "expiry"));
        }
        for (JsonElement element : c.getAsJsonArray("rides")) {
            JsonObject r = element.getAsJsonObject();
            Ride ride = new Ride();
            ride.id = r.get("id").getAsInt();
            ride.status = str(r, "status");
            ride.origin = str(r, "origin");
            ride.originSlot = Http.integer(r, "originSlot");
            ride.destination = str(r, "destination");
            ride.departure = dateTime(str(r, "departure"));
            ride.arrival = str(r, "arrival") == null ? null : dateTime(str(r, "arrival"));
            ride.bikeNumber = str(r, "bikeNumber");
            customer.rides.add(ride);
        }
        for (JsonElement element : c.getAsJsonArray("invoices")) {
            JsonObject i = element.getAsJsonObject();
            Invoice invoice = new Invoice();
            invoice.id = i.get("id").getAsInt();
            invoice.amount = i.get("amount").getAsDouble();
            invoice.date = dateTime(str(i, "date"));
            invoice.type = str(i, "type");
            invoice.status = str(i, "status");
            invoice.rideId = Http.integer(i, "rideId");
            invoice.directIssued = Boolean.TRUE.equals(Http.bool(i, "directIssued"));
            customer.invoices.add(invoice);
        }
        customer.paymentBlacklisted = c.get("paymentBlacklisted").getAsBoolean();
        customer.usageBlacklisted = c.get("usageBlacklisted").getAsBoolean();
        customer.temporaryBlacklisted = c.get("temporaryBlacklisted").getAsBoolean();
        return customer;
    }

    // ---------------------------------------------------------------- time

    Instant now() {
        return Instant.now().plus(clockOffset);
    }

    LocalDateTime nowLocal() {
        return LocalDateTime.ofInstant(now(), ZoneId.systemDefault()).withNano(0);
    }

    LocalDate today() {
        return nowLocal().toLocalDate();
    }

    /** "today", "today+20d" or an ISO date. */
    LocalDate date(String text) {
        return text.startsWith("today") ? dateTime("now" + text.substring(5)).toLocalDate() : LocalDate.parse(text);
    }

    /** "now", "now-2d+25m" or an ISO date-time. */
    LocalDateTime dateTime(String text) {
        if (!text.startsWith("now")) {
            return LocalDateTime.parse(text);
        }
        LocalDateTime time = nowLocal();
        Matcher matcher = RELATIVE.matcher(text.substring(3));
        while (matcher.find()) {
            long amount = Long.parseLong(matcher.group(1));
            time = switch (matcher.group(2)) {
                case "d" -> time.plusDays(amount);
                case "h" -> time.plusHours(amount);
                default -> time.plusMinutes(amount);
            };
        }
        return time;
    }

    static String format(LocalDateTime time) {
        return time == null ? null : DATE_TIME.format(time);
    }

    // ---------------------------------------------------------------- errors

    /** A v3 middleware error: {"exception":{"details":{"reason":code}}}; a null code leaves the reason out. */
    static Http.Failure reason(int status, Integer code, String message) {
        return new Http.Failure(status, m("exception", m("details", m("reason", code), "message", message)));
    }

    static Http.Failure notFound(String message) {
        return reason(404, null, message);
    }

    // ---------------------------------------------------------------- OAuth

    static String randomToken() {
        byte[] bytes = new byte[24];
        TOKENS.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static Http.Failure oauthError(int status, String error, String description) {
        return new Http.Failure(status, m("error", error, "error_description", description));
    }

    /** The token endpoint: client_credentials, password and refresh_token grants. */
    Map<String, Object> grant(JsonObject request) {
        String clientId = str(request, "client_id");
        String secret = clients.get(clientId == null ? "" : clientId);
        if (secret == null || !secret.equals(str(request, "client_secret"))) {
            throw oauthError(401, "invalid_client", "The client credentials are invalid");
        }
        String grantType = str(request, "grant_type");
        if ("client_credentials".equals(grantType)) {
            return issue(null, str(request, "scope"), false);
        }
        if ("password".equals(grantType)) {
            String username = str(request, "username");
            Customer customer = byUsername(username);
            if (customer == null || customer.password == null || !customer.password.equals(str(request, "password"))) {
                throw oauthError(401, "invalid_grant", "Invalid username and password combination");
            }
            return issue(customer.id, null, true);
        }
        if ("refresh_token".equals(grantType)) {
            Token refresh = refreshTokens.get(String.valueOf(str(request, "refresh_token")));
            if (refresh == null || refresh.revoked || customers.get(refresh.customerId).anonymous) {
                throw oauthError(401, "invalid_grant", "Invalid refresh token");
            }
            if (!refresh.expiresAt.isAfter(now())) {
                throw oauthError(401, "invalid_grant", "Refresh token has expired");
            }
            // Rotation: the refresh token is spent, a new pair is issued.
            refresh.revoked = true;
            return issue(refresh.customerId, null, true);
        }
        throw oauthError(400, "unsupported_grant_type", "Unsupported grant type: " + grantType);
    }

    private Map<String, Object> issue(Integer customerId, String scope, boolean withRefresh) {
        Token access = new Token(randomToken(), customerId, scope, now().plusSeconds(accessTokenSeconds));
        accessTokens.put(access.value, access);
        Map<String, Object> reply = m("access_token", access.value, "expires_in", accessTokenSeconds, "token_type", "bearer", "scope", scope);
        if (withRefresh) {
            Token refresh = new Token(randomToken(), customerId, null, now().plusSeconds(refreshTokenSeconds));
            refreshTokens.put(refresh.value, refresh);
            reply.put("refresh_token", refresh.value);
        }
        return reply;
    }

    /** A live access token, or null. */
    Token liveToken(String value) {
        Token token = value == null ? null : accessTokens.get(value);
        if (token == null || token.revoked || !token.expiresAt.isAfter(now())) {
            return null;
        }
        if (token.customerId != null && customers.get(token.customerId).anonymous) {
            return null;
        }
        return token;
    }

    void revokeTokens(int customerId) {
        accessTokens.values().stream().filter(t -> Integer.valueOf(customerId).equals(t.customerId)).forEach(t -> t.revoked = true);
        refreshTokens.values().stream().filter(t -> Integer.valueOf(customerId).equals(t.customerId)).forEach(t -> t.revoked = true);
    }

    Customer byUsername(String username) {
        if (username == null) {
            return null;
        }
        return customers.values().stream()
                .filter(c -> !c.anonymous && c.username != null && c.username.equalsIgnoreCase(username.trim()))
                .findFirst().orElse(null);
    }

    static boolean securePassword(String password) {
        return password != null && password.length() >= 8 && password.chars().anyMatch(Character::isLetter)
                && password.chars().anyMatch(Character::isDigit);
    }

    // ---------------------------------------------------------------- stations

    /** Bikes move between stations as time passes: one bike every bikeMoveSeconds. */
    void simulate() {
        if (bikeMoveSeconds <= 0) {
            return;
        }
        long steps = Duration.between(lastBikeMove, now()).getSeconds() / bikeMoveSeconds;
        if (steps <= 0) {
            return;
        }
        lastBikeMove = lastBikeMove.plusSeconds(steps * bikeMoveSeconds);
        moveBikes((int) Math.min(steps, 200));
    }

    /** Moves up to count bikes, each from a random open station to another open station with a free slot. */
    int moveBikes(int count) {
        List<Station> open = stations.values().stream().filter(s -> !s.closed).toList();
        int moved = 0;
        for (int i = 0; i < count && open.size() > 1; i++) {
            Station from = open.get(random.nextInt(open.size()));
            Station to = open.get(random.nextInt(open.size()));
            List<Integer> taken = new ArrayList<>();
            for (int slot = 0; slot < from.slots.length; slot++) {
                if (from.slots[slot] != null && !reserved(from, slot + 1)) {
                    taken.add(slot);
                }
            }
            int free = to.firstFreeSlot();
            if (from == to || taken.isEmpty() || free < 0) {
                continue;
            }
            int slot = taken.get(random.nextInt(taken.size()));
            to.slots[free] = from.slots[slot];
            from.slots[slot] = null;
            moved++;
        }
        return moved;
    }

    private boolean reserved(Station station, int slotNumber) {
        return checkouts.values().stream().anyMatch(c -> "SlotOpened".equals(c.state)
                && c.stationId.equals(station.id) && Integer.valueOf(slotNumber).equals(c.slot));
    }

    Station station(String id) {
        return id == null ? null : stations.get(id);
    }

    /** The station and slot (1-based) where a bike is docked, or null. */
    Object[] findBike(String bikeNumber) {
        for (Station station : stations.values()) {
            for (int i = 0; i < station.slots.length; i++) {
                if (bikeNumber != null && bikeNumber.equals(station.slots[i])) {
                    return new Object[]{station, i + 1};
                }
            }
        }
        return null;
    }

    boolean bikeExists(String bikeNumber) {
        return findBike(bikeNumber) != null || customers.values().stream()
                .anyMatch(c -> c.rideInProgress() != null && c.rideInProgress().bikeNumber.equals(bikeNumber));
    }

    // ---------------------------------------------------------------- customers

    Customer newCustomer(String username, String password, JsonObject details) {
        Customer customer = new Customer();
        customer.id = nextCustomerId++;
        customer.type = "CUSTOMER";
        customer.username = username;
        customer.password = password;
        customer.details = details;
        customers.put(customer.id, customer);
        return customer;
    }

    boolean subscriptionActive(Customer customer) {
        Subscription sub = customer.subscription;
        return sub != null && !sub.waiting && !sub.lastDay.isBefore(today());
    }

    boolean cardExpired(Customer customer) {
        return customer.cardExpiry != null && customer.cardExpiry.withDayOfMonth(customer.cardExpiry.lengthOfMonth()).isBefore(today());
    }

    /** Alert codes from the customer's state (AlertType: A01..A12). */
    List<String> alerts(Customer customer) {
        List<String> codes = new ArrayList<>();
        AccessMode am = customer.accessMode;
        if (am != null && am.waiting && !am.duplicateRequested && !"APP".equals(am.type(this)) && !"KeyCode".equals(am.type(this))) {
            codes.add("A01");
        }
        if (!subscriptionActive(customer)) {
            codes.add("A02");
        }
        if (am != null && am.waiting && am.duplicateRequested) {
            codes.add("A03");
        }
        if (customer.paymentBlacklisted) {
            codes.add("A04");
        }
        if (customer.cardExpiry != null && !cardExpired(customer)
                && !customer.cardExpiry.withDayOfMonth(customer.cardExpiry.lengthOfMonth()).isAfter(today().plusDays(62))) {
            codes.add("A05");
        }
        if (cardExpired(customer)) {
            codes.add("A06");
        }
        if (am != null && am.blocked) {
            codes.add("A07");
        }
        if (customer.rideInProgress() != null) {
            codes.add("A08");
        }
        if (am != null && "APP".equals(am.type(this)) && am.enabledDeviceId == null) {
            codes.add("A09");
        }
        if (!checkoutServiceEnabled) {
            codes.add("A10");
        }
        if (customer.usageBlacklisted) {
            codes.add("A11");
        }
        if (customer.temporaryBlacklisted) {
            codes.add("A12");
        }
        return codes;
    }

    JsonObject accessModeProduct(int productId) {
        for (JsonElement element : accessModes) {
            if (element.getAsJsonObject().get("id").getAsInt() == productId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject subscriptionProduct(int productId) {
        for (JsonElement element : subscriptions) {
            if (element.getAsJsonObject().get("id").getAsInt() == productId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    int invoiceId() {
        return nextInvoiceId++;
    }

    String ticket() {
        return String.valueOf(nextTicket++);
    }

    StubServer.Report report(String endpoint, Customer customer, JsonObject body) {
        StubServer.Report report = new StubServer.Report(endpoint, customer == null ? null : customer.id, ticket(), body.toString(), now());
        reports.add(report);
        return report;
    }

    // ---------------------------------------------------------------- rides

    /** The reason code that stops this customer taking a bike with this device, or null. */
    Integer rideBlocker(Customer customer, String deviceId) {
        AccessMode am = customer.accessMode;
        if (customer.usageBlacklisted) return 3008;
        if (customer.temporaryBlacklisted) return 3009;
        if (customer.paymentBlacklisted) return 3007;
        if (cardExpired(customer)) return 3010;
        if (!subscriptionActive(customer)) return 5002;
        if (am == null || am.waiting) return 1005;
        if (am.blocked) return 4006;
        if (!"APP".equals(am.type(this))) return 4007;
        if (deviceId == null || !deviceId.equals(am.enabledDeviceId)) return 4009;
        if (customer.rideInProgress() != null) return 3003;
        if (!checkoutServiceEnabled) return 1003;
        return null;
    }

    Checkout startCheckout(Customer customer, Station station, String deviceId) {
        Checkout checkout = new Checkout();
        checkout.requestId = randomToken().substring(0, 16);
        checkout.customerId = customer.id;
        checkout.stationId = station.id;
        checkout.deviceId = deviceId;
        checkout.firebaseToken = randomToken();
        checkout.created = now();
        checkouts.put(checkout.requestId, checkout);
        return checkout;
    }

    /** Moves a checkout along: Requested -> SlotOpened -> Finished (the bike is taken, or the slot closes unused). */
    void advance(Checkout checkout) {
        long elapsed = Duration.between(checkout.created, now()).toMillis();
        Station station = stations.get(checkout.stationId);
        if ("Requested".equals(checkout.state) && elapsed >= checkoutOpenMillis) {
            int slot = -1;
            for (int i = 0; i < station.slots.length && slot < 0; i++) {
                if (station.slots[i] != null && !reserved(station, i + 1)) {
                    slot = i;
                }
            }
            if (station.closed) {
                finish(checkout, "Error", "OutOfOrder");
            } else if (slot < 0) {
                finish(checkout, "Error", "NoBikesAvailable");
            } else {
                checkout.state = "SlotOpened";
                checkout.slot = slot + 1;
                checkout.rideId = nextRideId++;
            }
        }
        if ("SlotOpened".equals(checkout.state)) {
            if (checkoutTakeMillis >= 0 && elapsed >= checkoutOpenMillis + checkoutTakeMillis) {
                takeBike(checkout);
            } else if (elapsed >= checkoutOpenMillis + slotMaxOpenTimeSeconds * 1000L) {
                finish(checkout, "Cancelled", null);
            }
        }
    }

    /** The customer takes the bike out of the opened slot: the ride starts. */
    void takeBike(Checkout checkout) {
        Station station = stations.get(checkout.stationId);
        String bike = station.slots[checkout.slot - 1];
        if (bike == null) {
            finish(checkout, "Error", "NoBikesAvailable");
            return;
        }
        station.slots[checkout.slot - 1] = null;
        Ride ride = new Ride();
        ride.id = checkout.rideId;
        ride.status = "InProgress";
        ride.origin = station.id;
        ride.originSlot = checkout.slot;
        Instant taken = checkout.created.plusMillis(checkoutOpenMillis + Math.max(0, checkoutTakeMillis));
        ride.departure = LocalDateTime.ofInstant(taken.isBefore(now()) ? taken : now(), ZoneId.systemDefault()).withNano(0);
        ride.bikeNumber = bike;
        ride.released = true;
        customers.get(checkout.customerId).rides.add(ride);
        finish(checkout, "Success", null);
    }

    private static void finish(Checkout checkout, String result, String error) {
        checkout.state = "Finished";
        checkout.result = result;
        checkout.error = error;
    }

    /** Docks the ride's bike at the station: the ride is completed. False when the station has no free slot. */
    boolean dock(Ride ride, Station station, Integer slotNumber) {
        int slot = slotNumber != null && slotNumber >= 1 && slotNumber <= station.slots.length && station.slots[slotNumber - 1] == null
                ? slotNumber - 1 : station.firstFreeSlot();
        if (station.closed || slot < 0) {
            return false;
        }
        station.slots[slot] = ride.bikeNumber;
        ride.destination = station.id;
        ride.arrival = nowLocal();
        ride.status = "Completed";
        return true;
    }

    Map<String, Object> rideJson(Ride ride) {
        return m("id", ride.id, "status", ride.status, "originStationId", ride.origin, "originStationSlotNumber", ride.originSlot,
                "destinationStationId", ride.destination, "departureDate", format(ride.departure), "arrivalDate", format(ride.arrival),
                "bikeNumber", ride.bikeNumber, "isReleased", ride.released);
    }

    // ---------------------------------------------------------------- orders (billing stand-in: it never pays)

    Order order(String kind, List<Integer> accountIds, double amount, String processType, String voucherCode, JsonArray pairs) {
        Order order = new Order();
        order.orderId = "ORDER-" + nextOrder++;
        order.kind = kind;
        order.accountIds = accountIds;
        order.amount = amount;
        order.processType = processType;
        order.voucherCode = voucherCode;
        order.pairs = pairs;
        order.resolveAt = now().plusSeconds(processSeconds);
        orders.put(order.orderId, order);
        return order;
    }

    /**
     * Resolves an order once its time has come. A free order (amount 0) needs no payment: its products are given. Any
     * other order waits for a payment that the billing stand-in never makes, so it ends unpaid and an unpaid invoice stays.
     */
    void resolve(Order order) {
        if (order.resolved || now().isBefore(order.resolveAt)) {
            return;
        }
        order.resolved = true;
        order.paid = order.amount == 0 && !"update".equals(order.kind);
        if (order.paid) {
            for (JsonElement element : order.pairs) {
                applyProducts(element.getAsJsonObject());
            }
            Voucher voucher = order.voucherCode == null ? null : vouchers.get(order.voucherCode.toUpperCase());
            if (voucher != null) {
                for (Integer id : order.accountIds) {
                    voucher.usedBy.add(customers.get(id).username == null ? "#" + id : customers.get(id).username.toLowerCase());
                }
            }
        } else if (!"update".equals(order.kind)) {
            Customer payer = customers.get(order.accountIds.get(0));
            Invoice invoice = new Invoice();
            invoice.id = invoiceId();
            invoice.amount = order.amount;
            invoice.date = nowLocal();
            invoice.type = "New Subscription";
            invoice.status = "NOT PAID";
            payer.invoices.add(invoice);
        }
    }

    private void applyProducts(JsonObject pair) {
        Customer customer = customers.get(Http.integer(pair, "accountId"));
        JsonElement productsElement = pair.get("products");
        JsonArray products = productsElement == null || productsElement.isJsonNull() ? new JsonArray()
                : productsElement.isJsonArray() ? productsElement.getAsJsonArray() : new JsonArray();
        if (productsElement != null && productsElement.isJsonObject()) {
            products.add(productsElement);
        }
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            Integer subscriptionId = Http.integer(product, "subscription");
            JsonObject sub = subscriptionId == null ? null : subscriptionProduct(subscriptionId);
            if (sub != null) {
                Subscription subscription = new Subscription();
                subscription.productId = subscriptionId;
                subscription.length = str(sub, "length");
                subscription.activated = today();
                String detail = str(sub, "lengthDetail");
                subscription.lastDay = today().plusDays("Annual".equals(detail) ? 365 : Integer.parseInt(detail)).minusDays(1);
                customer.subscription = subscription;
                customer.summary.merge(subscription.length, 1, Integer::sum);
            }
            Integer accessModeId = Http.integer(product, "accessMode");
            if (accessModeId != null && accessModeProduct(accessModeId) != null) {
                AccessMode am = new AccessMode();
                am.productId = accessModeId;
                am.pinCode = str(product, "pin");
                am.printedRfidNumber = str(product, "printedNumber");
                am.waiting = "CCRFID".equals(am.type(this));
                customer.accessMode = am;
            }
        }
    }

    // ---------------------------------------------------------------- model

    static final class Station {
        String id;
        String name;
        String address;
        String type;
        double lat;
        double lon;
        /** Docked bike numbers by slot (slot number = index + 1); null = free. */
        String[] slots;
        boolean closed;
        String operationalStatus = "Operational";
        String calendarStatus = "Open";
        String connectivityStatus = "Connected";

        int bikes() {
            int count = 0;
            for (String bike : slots) {
                if (bike != null) {
                    count++;
                }
            }
            return count;
        }

        int firstFreeSlot() {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    return i;
                }
            }
            return -1;
        }
    }

    static final class Customer {
        int id;
        String type;
        String username;
        String password;
        String pin;
        JsonObject details;
        boolean anonymous;
        AccessMode accessMode;
        Subscription subscription;
        final Map<String, Integer> summary = new LinkedHashMap<>();
        JsonObject paymentDetails;
        LocalDate cardExpiry;
        final List<Ride> rides = new ArrayList<>();
        final List<Invoice> invoices = new ArrayList<>();
        boolean paymentBlacklisted;
        boolean usageBlacklisted;
        boolean temporaryBlacklisted;

        Ride rideInProgress() {
            return rides.stream().filter(r -> "InProgress".equals(r.status)).findFirst().orElse(null);
        }
    }

    static final class AccessMode {
        int productId;
        String rfidNumber;
        String printedRfidNumber;
        String pinCode;
        String securityCode;
        boolean waiting;
        boolean blocked;
        boolean duplicateRequested;
        String enabledDeviceId;
        String enabledDeviceName;

        String type(Store store) {
            JsonObject product = store.accessModeProduct(productId);
            return product == null ? null : str(product, "type");
        }
    }

    static final class Subscription {
        int productId;
        String length;
        LocalDate activated;
        LocalDate lastDay;
        boolean automaticRenewal;
        boolean waiting;
        boolean employee;
    }

    static final class Ride {
        int id;
        String status;
        String origin;
        Integer originSlot;
        String destination;
        LocalDateTime departure;
        LocalDateTime arrival;
        String bikeNumber;
        Boolean released;
        boolean aarReported;
    }

    static final class Invoice {
        int id;
        double amount;
        LocalDateTime date;
        String type;
        String status;
        Integer rideId;
        boolean directIssued;
    }

    static final class Voucher {
        int id;
        String code;
        LocalDate validFrom;
        LocalDate validTo;
        String lengthType;
        int subscriptionId;
        double newRate;
        double baseAmount;
        double taxAmount;
        String voucherType;
        String matchingType;
        final List<String> usedBy = new ArrayList<>();
    }

    static final class Token {
        final String value;
        final Integer customerId;
        final String scope;
        Instant expiresAt;
        boolean revoked;

        Token(String value, Integer customerId, String scope, Instant expiresAt) {
            this.value = value;
            this.customerId = customerId;
            this.scope = scope;
            this.expiresAt = expiresAt;
        }
    }

    static final class Checkout {
        String requestId;
        int customerId;
        String stationId;
        String deviceId;
        String firebaseToken;
        Instant created;
        String state = "Requested";
        String result;
        String error;
        Integer slot;
        Integer rideId;
    }

    static final class Order {
        String orderId;
        String kind;
        List<Integer> accountIds;
        double amount;
        String processType;
        String voucherCode;
        JsonArray pairs;
        Instant resolveAt;
        boolean resolved;
        boolean paid;
    }
}
