// Backend replacement for local runs and tests (stubs/server): the v3 REST "middleware" (/api/{lang}/v3/...) that
// com/jaltatia/api/requests/* call, answered from the Store.
package com.jaltatia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jaltatia.stubserver.Http.bool;
import static com.jaltatia.stubserver.Http.integer;
import static com.jaltatia.stubserver.Http.m;
import static com.jaltatia.stubserver.Http.str;
import static com.jaltatia.stubserver.Store.reason;

final class MiddlewareApi {
    private final Store store;
    private final StubServer server;

    MiddlewareApi(Store store, StubServer server) {
        this.store = store;
        this.server = server;
    }

    /** path is the part after /api/{lang}/v3/. Returns the body of a 200 answer (null = empty body). */
    Object handle(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        Map<String, String> query = Http.query(exchange);
        JsonObject body = "GET".equals(method) ? new JsonObject() : Http.jsonBody(exchange);
        Store.Token token = store.liveToken(Http.bearer(exchange));
        if (token == null) {
            throw new Http.Failure(401, m("error", "invalid_token", "error_description", "The access token is missing, unknown or expired"));
        }
        Store.Customer customer = token.customerId == null ? null : store.customers.get(token.customerId);
        switch (method + " " + path) {
            // ---------------------------------------------------------------- client token
            case "GET checkDevice":
                return checkDevice(query.get("appVersion"));
            case "GET customer/availableUsername": {
                String username = query.getOrDefault("username", "");
                return m("username", username, "available", username.contains("@") && store.byUsername(username) == null);
            }
            case "GET dropdown/accessModesDropdown":
                return m("list", store.accessModes);
            case "GET dropdown/countriesDropdown":
                return m("list", store.countries);
            case "GET dropdown/languagesDropdown":
                return m("list", store.languages);
            case "GET dropdown/subscriptionsDropdown":
                return m("subscriptions", store.subscriptions);
            case "GET dropdown/otherProductsDropdown":
                return m("otherProducts", store.otherProducts);
            case "GET stations":
                return m("stations", stations());
            case "GET stations/status":
                return m("stationsStatus", stationsStatus());
            case "POST notes/brokenBike":
                return brokenBike(path, null, body);
            case "POST notes/station":
                return stationProblem(path, null, body);
            case "POST notes/unrecognizedBike":
                return unrecognizedBike(path, noteCustomer(body), body, false);
            case "POST notes/unrecognizedBikeAar":
                return unrecognizedBike(path, noteCustomer(body), body, true);
            default:
                break;
        }
        if (customer == null) {
            throw new Http.Failure(401, m("error", "invalid_token", "error_description", "This call needs a user token"));
        }
        Store.AccessMode am = customer.accessMode;
        switch (method + " " + path) {
            // ---------------------------------------------------------------- access modes
            case "POST customer/accessModes":
                return newAccessMode(customer, body, query.get("deviceId"));
            case "GET customer/accessModes/current":
                return currentAccessMode(customer, query.get("deviceId"));
            case "POST customer/accessModes/current/activate": {
                // A blocked card is replaced by the card whose number the customer enters (the app offers this only then).
                if (am == null) {
                    throw reason(400, 4001, "Access mode not found");
                }
                if (!List.of("CCRFID", "NonCCRFID").contains(am.type(store))) {
                    throw reason(400, 4003, "The access mode is not a card");
                }
                if (!am.blocked || am.waiting) {
                    throw reason(400, 4002, "The access mode is active");
                }
                String rfid = str(body, "rfidNumber");
                if (rfid == null || !rfid.matches("\\d{6,12}")) {
                    throw reason(400, 2004, "Incorrect RFID number");
                }
                boolean used = store.customers.values().stream().anyMatch(c -> c != customer && c.accessMode != null
                        && (rfid.equals(c.accessMode.printedRfidNumber) || rfid.equals(c.accessMode.rfidNumber)));
                if (used) {
                    throw reason(400, 2006, "RFID number already used");
                }
                am.rfidNumber = rfid;
                am.printedRfidNumber = rfid;
                am.blocked = false;
                return m("id", am.productId);
            }
            case "POST customer/accessModes/current/block": {
                if (am == null || am.waiting) {
                    throw reason(400, 1005, "No active access mode");
                }
                if (customer.rideInProgress() != null) {
                    throw reason(400, 3003, "A bike is on ride");
                }
                boolean wasBlocked = am.blocked;
                am.blocked = true;
                return m("isBlocked", !wasBlocked, "ticketNumber", store.report(path, customer, body).ticketNumber());
            }
            case "PUT customer/accessModes/current/changePin": {
                requireAccessMode(customer, "KeyCode", 4004);
                String pin = str(body, "pinCode");
                if (pin == null || !pin.matches("\\d{4}")) {
                    throw reason(400, null, "The PIN must have 4 digits");
                }
                am.pinCode = pin;
                return null;
            }
            case "PUT customer/accessModes/current/changeSecurityCode": {
                requireAccessMode(customer, "APP", 4007);
                String code = str(body, "securityCode");
                if (code == null || !code.matches("\\d{4,6}")) {
                    throw reason(400, null, "The security code must have 4 to 6 digits");
                }
                am.securityCode = code;
                return null;
            }
            case "PUT customer/accessModes/current/enableDevice": {
                requireAccessMode(customer, "APP", 4007);
                String deviceId = str(body, "deviceId");
                if (deviceId == null || deviceId.isBlank()) {
                    throw reason(400, null, "deviceId is required");
                }
                if (customer.rideInProgress() != null && !deviceId.equals(am.enabledDeviceId)) {
                    throw reason(400, 3003, "A bike is on ride");
                }
                am.enabledDeviceId = deviceId;
                am.enabledDeviceName = str(body, "deviceName");
                return null;
            }
            case "POST customer/accessModes/requestDuplicate": {
                requireAccessMode(customer, "CCRFID", 4003);
                if (am.duplicateRequested) {
                    throw reason(400, 17001, "A duplicate card is already requested");
                }
                JsonObject fee = product("DUPLICATE_CARD");
                Store.Invoice invoice = new Store.Invoice();
                invoice.id = store.invoiceId();
                invoice.amount = fee.get("grandTotalAmount").getAsDouble();
                invoice.date = store.nowLocal();
                invoice.type = "Duplicate";
                invoice.status = "PENDING";
                customer.invoices.add(invoice);
                am.duplicateRequested = true;
                am.waiting = true;
                am.blocked = false;
                am.printedRfidNumber = String.valueOf(100000000L + store.random.nextInt(900000000));
                return m("accessModeId", am.productId, "feeId", invoice.id);
            }
            // ---------------------------------------------------------------- customer
            case "GET customer/alerts": {
                List<Object> alerts = new ArrayList<>();
                for (String code : store.alerts(customer)) {
                    alerts.add(m("type", code));
                }
                return m("customerAlerts", alerts);
            }
            case "GET customer/subscriptions/current": {
                Store.Subscription sub = customer.subscription;
                if (sub == null || sub.lastDay.isBefore(store.today())) {
                    throw Store.notFound("No current subscription");
                }
                return m("productId", sub.productId, "length", sub.length,
                        "daysSinceActivation", ChronoUnit.DAYS.between(sub.activated, store.today()),
                        "daysSubscriptionRemaining", ChronoUnit.DAYS.between(store.today(), sub.lastDay),
                        "lastDayCurrentPlan", sub.lastDay.toString(), "isAutomaticRenewal", sub.automaticRenewal,
                        "isWaitingForActivate", sub.waiting, "isEmployee", sub.employee);
            }
            case "GET customer/subscriptions/summary": {
                List<Object> summaries = new ArrayList<>();
                customer.summary.forEach((length, count) -> summaries.add(m("count", count, "length", length)));
                return m("customerSubscriptionSummaries", summaries);
            }
            case "GET customer/summary": {
                List<Store.Ride> done = customer.rides.stream().filter(r -> "Completed".equals(r.status)).toList();
                if (done.isEmpty()) {
                    throw reason(400, 406, "No summary data");
                }
                long minutes = done.stream().mapToLong(r -> ChronoUnit.MINUTES.between(r.departure, r.arrival)).sum();
                return m("ridesCount", done.size(), "ridesHours", minutes / 60);
            }
            case "GET customer/details":
                return details(customer);
            case "PUT customer/details":
                return editDetails(customer, body);
            case "PUT customer/details/changePassword": {
                if (!String.valueOf(customer.password).equals(str(body, "oldPassword"))) {
                    throw reason(400, 6001, "The current password is not correct");
                }
                if (!Store.securePassword(str(body, "newPassword"))) {
                    throw reason(400, 3005, "The new password is not secure");
                }
                customer.password = str(body, "newPassword");
                return m("accountId", customer.id);
            }
            case "POST customer/details/validatePassword":
                return m("validated", customer.password != null && customer.password.equals(str(body, "password")));
            case "PUT customer/requestAnonymize":
                anonymize(customer, body);
                return null;
            case "GET customer/invoices/hasDirectIssued":
                return m("hasDirectIssuedInvoices", customer.invoices.stream().anyMatch(i -> i.directIssued));
            case "GET customer/invoiceHistory":
                return m("invoiceHistory", invoices(customer, "1".equals(query.get("includePending"))));
            case "GET customer/paymentDetails": {
                if (customer.paymentDetails == null) {
                    // No card or account: details of no listed type, which the app reads as none (its type is required).
                    return m("type", "NONE", "ccNumber", null, "ddNumber", null, "expiry", null, "achUniqueRef", null);
                }
                JsonObject details = customer.paymentDetails.deepCopy();
                details.addProperty("expiry", customer.cardExpiry == null ? null : DateTimeFormatter.ofPattern("MM/yyyy").format(customer.cardExpiry));
                return details;
            }
            // ---------------------------------------------------------------- rides
            case "GET customer/rides/basic": {
                List<Object> rides = new ArrayList<>();
                for (Store.Ride ride : customer.rides) {
                    if ("Completed".equals(ride.status)) {
                        rides.add(m("originStationId", ride.origin, "destinationStationId", ride.destination,
                                "departureDate", Store.format(ride.departure), "arrivalDate", Store.format(ride.arrival)));
                    }
                }
                return m("rides", rides);
            }
            case "GET customer/rides/last": {
                boolean withCancelled = "1".equals(query.get("includeCancelled"));
                for (int i = customer.rides.size() - 1; i >= 0; i--) {
                    Store.Ride ride = customer.rides.get(i);
                    if (withCancelled || !"Cancelled".equals(ride.status)) {
                        return store.rideJson(ride);
                    }
                }
                throw Store.notFound("No rides");
            }
            case "GET customer/rides/requestStart/validate": {
                Integer blocker = store.rideBlocker(customer, query.get("deviceId"));
                if (blocker != null) {
                    throw reason(400, blocker, "The ride can't start");
                }
                return null;
            }
            case "POST customer/rides/requestStart":
                return requestStart(customer, body);
            case "POST customer/rides/confirmEnd":
                return confirmEnd(customer, body);
            // ---------------------------------------------------------------- problems (logged in)
            case "POST problem/brokenBike":
                return brokenBike(path, customer, body);
            case "POST problem/station":
                return stationProblem(path, customer, body);
            case "POST problem/unrecognizedBike":
                return unrecognizedBike(path, customer, body, false);
            case "POST problem/unrecognizedBikeAar":
                return unrecognizedBike(path, customer, body, true);
            // ---------------------------------------------------------------- push
            case "POST customer/pushNotifications/registerDevice": {
                String deviceId = str(body, "deviceID");
                if (deviceId == null || str(body, "pushNotificationID") == null) {
                    throw reason(400, null, "deviceID and pushNotificationID are required");
                }
                boolean allow = Boolean.TRUE.equals(bool(body, "allowNotifications"));
                store.pushRegistrations.put(deviceId, new StubServer.PushRegistration(deviceId, str(body, "deviceName"),
                        str(body, "pushNotificationID"), allow, customer.id));
                return m("allowNotifications", allow);
            }
            case "POST customer/pushNotifications/unregisterDevice": {
                StubServer.PushRegistration removed = store.pushRegistrations.get(String.valueOf(str(body, "deviceID")));
                if (removed == null || removed.customerId() != customer.id) {
                    throw Store.notFound("No such device registration");
                }
                store.pushRegistrations.remove(removed.deviceId());
                return m("allowNotifications", false);
            }
            default:
                throw Store.notFound("No endpoint " + method + " " + path);
        }
    }

    // ---------------------------------------------------------------- device check

    Map<String, Object> checkDevice(String appVersion) {
        JsonObject answer = store.deviceCheck.getAsJsonObject("answer");
        String action = str(answer, "action");
        String text = str(answer, "text");
        if (appVersion != null && "NONE".equals(action)) {
            if (compareVersions(appVersion, str(store.deviceCheck, "minimumAppVersion")) < 0) {
                action = "FORCE_UPDATE";
                text = "This version is no longer supported. Please update the app.";
            } else if (compareVersions(appVersion, str(store.deviceCheck, "latestAppVersion")) < 0) {
                action = "UPDATE_AVAILABLE";
                text = "A new version of the app is available.";
            }
        }
        List<Object> dynamic = new ArrayList<>();
        if (str(answer, "notificationId") != null) {
            dynamic.add(m("sectionType", "recurrence", "notificationId", str(answer, "notificationId"), "recurrence", integer(answer, "recurrence")));
        }
        return m("action", action, "text", text, "dynamic_contents", dynamic);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- stations

    List<Object> stations() {
        List<Object> list = new ArrayList<>();
        for (Store.Station s : store.stations.values()) {
            list.add(m("id", s.id, "name", s.name, "address", s.address, "stationType", s.type, "location", m("lat", s.lat, "lon", s.lon)));
        }
        return list;
    }

    List<Object> stationsStatus() {
        store.simulate();
        List<Object> list = new ArrayList<>();
        for (Store.Station s : store.stations.values()) {
            int bikes = s.bikes();
            list.add(m("id", s.id, "status", s.closed ? "CLS" : "OPN",
                    "statusDetail", m("operationalStatus", s.operationalStatus, "calendarStatus", s.calendarStatus,
                            "connectivityStatus", s.connectivityStatus),
                    "availability", m("bikes", s.closed ? 0 : bikes, "slots", s.closed ? 0 : s.slots.length - bikes)));
        }
        return list;
    }

    // ---------------------------------------------------------------- reports

    private Object brokenBike(String path, Store.Customer customer, JsonObject body) {
        String bike = str(body, "bikeNumber");
        if (bike == null || bike.isBlank()) {
            throw reason(400, null, "bikeNumber is required");
        }
        if (!store.bikeExists(bike)) {
            throw reason(400, 19010, "Bike number does not exist");
        }
        return m("isProblemReported", true, "ticketNumber", store.report(path, customer, body).ticketNumber());
    }

    private Object stationProblem(String path, Store.Customer customer, JsonObject body) {
        if (store.station(str(body, "number")) == null) {
            throw reason(400, 19012, "Station code does not exist");
        }
        JsonElement failure = body.get("failure");
        if (failure == null || !failure.isJsonArray() || failure.getAsJsonArray().isEmpty()) {
            throw reason(400, null, "failure must list at least one incidence");
        }
        return m("isProblemReported", true, "ticketNumber", store.report(path, customer, body).ticketNumber());
    }

    /** The customer of a note sent without login: custId and pin. */
    private Store.Customer noteCustomer(JsonObject body) {
        Integer id = integer(body, "custId");
        Store.Customer customer = id == null ? null : store.customers.get(id);
        String pin = str(body, "pin");
        boolean pinMatches = customer != null && pin != null && (pin.equals(customer.pin)
                || customer.accessMode != null && pin.equals(customer.accessMode.pinCode));
        if (!pinMatches || customer.anonymous) {
            throw reason(400, 1000, "Invalid customer number or PIN");
        }
        return customer;
    }

    private Object unrecognizedBike(String path, Store.Customer customer, JsonObject body, boolean aar) {
        Store.Station station = store.station(str(body, "stationNumber"));
        if (station == null) {
            throw reason(400, 19012, "StationCode does not exist");
        }
        Integer slot = integer(body, "slotNumber");
        if (slot == null || slot < 1 || slot > station.slots.length) {
            throw reason(400, 19011, "slotNumber does not exist");
        }
        String plate = str(body, "plateNumber");
        if (plate == null || !store.bikeExists(plate)) {
            throw reason(400, 19010, "BikeNumber does not exist");
        }
        if (!aar) {
            return m("isProblemReported", true, "ticketNumber", store.report(path, customer, body).ticketNumber());
        }
        // The bike the customer rode was returned but the dock didn't recognise it: the ride is closed at that slot.
        Store.Ride ride = customer.rideInProgress();
        if (ride == null) {
            throw reason(400, 19001, "No active trip");
        }
        if (ride.aarReported) {
            throw reason(400, 19002, "Trip already reported");
        }
        if (!plate.equals(ride.bikeNumber)) {
            throw reason(400, 19003, "Not the borrowed bike");
        }
        ride.aarReported = true;
        boolean released = store.dock(ride, station, slot);
        String ticket = store.report(path, customer, body).ticketNumber();
        return m("ticketNumber", ticket, "ticketType", "1", "isRideChargeable", false, "isReleaseDone", released);
    }

    // ---------------------------------------------------------------- access modes

    private void requireAccessMode(Store.Customer customer, String type, int otherwise) {
        if (customer.accessMode == null) {
            throw reason(400, 4001, "Access mode not found");
        }
        if (!type.equals(customer.accessMode.type(store))) {
            throw reason(400, otherwise, "The access mode is not " + type);
        }
    }

    private Object currentAccessMode(Store.Customer customer, String deviceId) {
        Store.AccessMode am = customer.accessMode;
        if (am == null) {
            throw Store.notFound("No access mode");
        }
        JsonObject product = store.accessModeProduct(am.productId);
        return m("productId", am.productId, "name", str(product, "name"), "type", str(product, "type"), "rfidNumber", am.rfidNumber,
                "isWaitingForAccessMode", am.waiting, "isBlocked", am.blocked,
                "isEnabledInYourDevice", deviceId != null && deviceId.equals(am.enabledDeviceId));
    }

    private Object newAccessMode(Store.Customer customer, JsonObject body, String deviceId) {
        Integer productId = integer(body, "productId");
        JsonObject product = productId == null ? null : store.accessModeProduct(productId);
        if (product == null) {
            throw reason(400, 2001, "Product not found");
        }
        if (customer.subscription == null || !product.getAsJsonArray("allowedSubscriptionLengths").toString().contains("\"" + customer.subscription.length + "\"")) {
            throw reason(400, 2002, "Access mode not allowed for the subscription");
        }
        if (customer.rideInProgress() != null) {
            throw reason(400, 3003, "A bike is on ride");
        }
        Store.AccessMode am = new Store.AccessMode();
        am.productId = productId;
        switch (str(product, "type")) {
            case "CCRFID" -> {
                String printed = str(body, "printedRfidNumber");
                if (printed == null || !printed.matches("\\d{6,12}")) {
                    throw reason(400, 2004, "Incorrect RFID number");
                }
                boolean used = store.customers.values().stream().anyMatch(c -> c != customer && c.accessMode != null
                        && (printed.equals(c.accessMode.printedRfidNumber) || printed.equals(c.accessMode.rfidNumber)));
                if (used) {
                    throw reason(400, 2006, "RFID number already used");
                }
                am.printedRfidNumber = printed;
                am.securityCode = str(body, "securityCode");
                am.waiting = true;
            }
            case "KeyCode" -> {
                String pin = str(body, "pinCode");
                if (pin == null || !pin.matches("\\d{4}")) {
                    throw reason(400, null, "The PIN must have 4 digits");
                }
                am.pinCode = pin;
            }
            default -> {
                // APP: the device is enabled with enableDevice
            }
        }
        customer.accessMode = am;
        return currentAccessMode(customer, deviceId);
    }

    private JsonObject product(String code) {
        for (JsonElement element : store.otherProducts) {
            if (code.equals(str(element.getAsJsonObject(), "product"))) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("seed has no product " + code);
    }

    // ---------------------------------------------------------------- details

    JsonObject details(Store.Customer customer) {
        JsonObject details = customer.details.deepCopy();
        details.addProperty("id", customer.id);
        details.addProperty("type", customer.type);
        details.addProperty("isAnonymous", customer.anonymous);
        return details;
    }

    private Object editDetails(Store.Customer customer, JsonObject body) {
        for (String required : List.of("firstName", "lastName", "contactEmail", "telephoneNumber")) {
            String value = str(body, required);
            if (value == null || value.isBlank()) {
                throw reason(400, null, required + " is required");
            }
        }
        if (!str(body, "contactEmail").contains("@")) {
            throw reason(400, null, "contactEmail is not an e-mail address");
        }
        for (String key : List.of("firstName", "lastName", "contactEmail", "gender", "profession", "telephoneNumber", "additionalNumber")) {
            if (body.has(key)) {
                customer.details.add(key, body.get(key));
            }
        }
        for (String key : List.of("newsAllowed", "advertisingAllowed")) {
            if (body.has(key)) {
                customer.details.addProperty(key, Boolean.TRUE.equals(bool(body, key)));
            }
        }
        Integer language = integer(body, body.has("preferredLanguage") ? "preferredLanguage" : "preferredLanguageId");
        if (language != null) {
            customer.details.addProperty("preferredLanguage", language);
        }
        for (String key : List.of("homeAddress", "deliveryAddress")) {
            if (body.has(key)) {
                customer.details.add(key, address(body.get(key)));
            }
        }
        return m("accountId", customer.id);
    }

    /** An address as the app writes it (number/countryId or numberStr/country), stored as it reads it. */
    JsonElement address(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return element;
        }
        JsonObject in = element.getAsJsonObject();
        Integer country = integer(in, in.has("country") ? "country" : "countryId");
        if (country != null && !store.countries.toString().contains("\"id\":" + country + ",")) {
            throw reason(400, null, "Unknown country " + country);
        }
        return Http.GSON.toJsonTree(m("address", str(in, "address"), "mailbox", str(in, "mailbox"), "postalCode", str(in, "postalCode"),
                "city", str(in, "city"), "country", country, "numberStr", str(in, in.has("numberStr") ? "numberStr" : "number")));
    }

    private void anonymize(Store.Customer customer, JsonObject body) {
        if (customer.password == null || !customer.password.equals(str(body, "password"))) {
            throw reason(400, 6001, "The password is not correct");
        }
        if (customer.anonymous) {
            throw reason(400, 9000, "Account deletion already requested");
        }
        if (customer.usageBlacklisted || customer.paymentBlacklisted) {
            throw reason(400, 9003, "Account blacklisted");
        }
        if (customer.invoices.stream().anyMatch(i -> "PENDING".equals(i.status) || "NOT PAID".equals(i.status))) {
            throw reason(400, 9001, "There are pending payments");
        }
        if (customer.subscription != null && customer.subscription.automaticRenewal && !customer.subscription.lastDay.isBefore(store.today())) {
            throw reason(400, 9002, "There is an active subscription");
        }
        if (customer.rideInProgress() != null) {
            throw reason(400, 3003, "A bike is on ride");
        }
        customer.anonymous = true;
        customer.username = null;
        customer.password = null;
        for (String key : List.of("firstName", "lastName", "username", "contactEmail", "telephoneNumber", "additionalNumber", "profession")) {
            customer.details.addProperty(key, "");
        }
        customer.details.add("homeAddress", null);
        customer.details.add("deliveryAddress", null);
        store.pushRegistrations.values().removeIf(r -> r.customerId() == customer.id);
        store.revokeTokens(customer.id);
    }

    private List<Object> invoices(Store.Customer customer, boolean includePending) {
        List<Object> list = new ArrayList<>();
        for (Store.Invoice invoice : customer.invoices) {
            if (!includePending && ("PENDING".equals(invoice.status) || "IN_PROCESS".equals(invoice.status))) {
                continue;
            }
            Store.Ride ride = invoice.rideId == null ? null
                    : customer.rides.stream().filter(r -> r.id == invoice.rideId).findFirst().orElse(null);
            Object description = ride == null ? null : m("startStationCode", ride.origin, "startStation", store.station(ride.origin).name,
                    "startDatetime", Store.format(ride.departure), "endStationCode", ride.destination,
                    "endStation", ride.destination == null ? "" : store.station(ride.destination).name, "endDatetime", Store.format(ride.arrival));
            list.add(m("id", invoice.id, "amount", invoice.amount, "currencyId", "EUR", "date", Store.format(invoice.date), "type", invoice.type,
                    "status", invoice.status, "isRide", ride != null, "rideDescription", description));
        }
        return list;
    }

    // ---------------------------------------------------------------- rides

    private Object requestStart(Store.Customer customer, JsonObject body) {
        Store.Station station = store.station(str(body, "stationId"));
        if (station == null) {
            throw reason(400, 19012, "Station code does not exist");
        }
        Integer blocker = store.rideBlocker(customer, str(body, "deviceId"));
        if (blocker != null) {
            throw reason(400, blocker, "The ride can't start");
        }
        boolean pending = store.checkouts.values().stream().anyMatch(c -> c.customerId == customer.id && !"Finished".equals(c.state));
        if (pending) {
            throw reason(400, 3003, "A checkout is already in progress");
        }
        Store.Checkout checkout = store.startCheckout(customer, station, str(body, "deviceId"));
        return m("requestId", checkout.requestId, "firebaseDatabaseURL", server.baseUrl() + "/rtdb",
                "firebaseToken", checkout.firebaseToken, "firebaseCheckoutURL", "checkouts/" + checkout.requestId);
    }

    private Object confirmEnd(Store.Customer customer, JsonObject body) {
        Store.AccessMode am = customer.accessMode;
        if (am == null || !"APP".equals(am.type(store))) {
            throw reason(400, 4007, "The access mode is not APP");
        }
        if (!String.valueOf(str(body, "deviceId")).equals(am.enabledDeviceId)) {
            throw reason(400, 4009, "This device is not enabled to take bikes");
        }
        Store.Ride ride = customer.rideInProgress();
        if (ride == null) {
            if (customer.rides.isEmpty()) {
                throw Store.notFound("No rides");
            }
            return m("confirmedRide", store.rideJson(customer.rides.get(customer.rides.size() - 1)), "extraRideTime", null);
        }
        Store.Station station = store.station(str(body, "stationId"));
        Integer extraTime = null;
        if (station != null && !store.dock(ride, station, null)) {
            // The station is full (or closed): the customer gets extra minutes to reach another one.
            extraTime = 15;
        }
        return m("confirmedRide", store.rideJson(ride), "extraRideTime", extraTime);
    }

    /** The checkout as the realtime feed shows it (Firebase stand-in reads it from /rtdb/checkouts/{id}.json). */
    Map<String, Object> checkoutSnapshot(Store.Checkout checkout) {
        store.advance(checkout);
        Store.Customer customer = store.customers.get(checkout.customerId);
        LocalDate lastDay = customer.subscription == null ? null : customer.subscription.lastDay;
        return m("bikeRideID", checkout.rideId, "state", checkout.state,
                "subscriberTerm", customer.subscription == null ? null : customer.subscription.length,
                "subscriptionActivate", lastDay != null && !lastDay.isBefore(store.today()),
                "slotNumber", checkout.slot, "slotMaxOpenTimeSeconds", store.slotMaxOpenTimeSeconds,
                "result", checkout.result, "error", checkout.error, "remainingCoolOff", null);
    }
}
