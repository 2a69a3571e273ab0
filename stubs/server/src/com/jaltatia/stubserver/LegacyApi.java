// Backend replacement for local runs and tests (stubs/server): the older REST of the Java generation (/api/v1/...,
// token in ?access_token=), whose paths the legacy config strings (host_prod + url_*) point at.
package com.jaltatia.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jaltatia.stubserver.Http.bool;
import static com.jaltatia.stubserver.Http.integer;
import static com.jaltatia.stubserver.Http.m;
import static com.jaltatia.stubserver.Http.str;

final class LegacyApi {
    private final Store store;
    private final MiddlewareApi middleware;

    LegacyApi(Store store, MiddlewareApi middleware) {
        this.store = store;
        this.middleware = middleware;
    }

    /** An error the legacy client reads from a 200 answer: {"errors":{"general":["{code, description}"]}}. */
    private static Map<String, Object> error(String code, String description) {
        return m("errors", m("general", List.of(Http.GSON.toJson(m("code", code, "description", description)))));
    }

    /** path is the part after /api/v1/. */
    Object handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = Http.query(exchange);
        String value = query.get("access_token") != null ? query.get("access_token") : Http.bearer(exchange);
        Store.Token token = store.liveToken(value);
        if (token == null) {
            throw new Http.Failure(401, m("error", "invalid_token", "error_description", "The access token is missing, unknown or expired"));
        }
        Store.Customer customer = token.customerId == null ? null : store.customers.get(token.customerId);
        String method = exchange.getRequestMethod();
        JsonObject body = "GET".equals(method) ? new JsonObject() : Http.jsonBody(exchange);
        switch (path) {
            case "stations":
                return m("stations", middleware.stations());
            case "stations/status":
                return m("stationsStatus", middleware.stationsStatus());
            case "checkVersion": {
                Map<String, Object> answer = middleware.checkDevice(query.get("appVersion"));
                JsonObject seeded = store.deviceCheck.getAsJsonObject("answer");
                Map<String, Object> dynamic = str(seeded, "notificationId") == null ? m()
                        : m("recurrence", m("idNotification", str(seeded, "notificationId"), "recurrence", str(seeded, "recurrence")));
                return m("action", answer.get("action"), "text", answer.get("text"), "dynamic_contents", dynamic);
            }
            case "incidences/bicycleWithoutLogin":
            case "incidences/stationWithoutLogin":
                if (str(body, "email") == null && str(body, "phone") == null) {
                    return error("CONTACT_REQUIRED", "CallMethod ERROR: an e-mail or a phone number is required");
                }
                return m("isProblemReported", true, "ticketNumber", store.report("legacy/" + path, null, body).ticketNumber());
            case "incidences/unrecognizedBikeWithCustomer": {
                Integer id = integer(body, "custId");
                Store.Customer owner = id == null ? null : store.customers.get(id);
                if (owner == null || owner.anonymous || !String.valueOf(owner.pin).equals(str(body, "pin"))) {
                    return error("INVALID_ACCOUNT", "INVALID_ACCOUNT: customer number or PIN not valid");
                }
                return m("isProblemReported", true, "ticketNumber", store.report("legacy/" + path, owner, body).ticketNumber());
            }
            default:
                break;
        }
        if (customer == null) {
            throw new Http.Failure(401, m("error", "invalid_token", "error_description", "This call needs a user token"));
        }
        switch (path) {
            case "incidences/bicycle":
            case "incidences/station":
            case "incidences/comment":
            case "incidences/lostCard":
            case "incidences/unrecognizedBike":
                return m("isProblemReported", true, "ticketNumber", store.report("legacy/" + path, customer, body).ticketNumber());
            case "incidences/blockCard": {
                Store.AccessMode am = customer.accessMode;
                if (customer.rideInProgress() != null) {
                    String ticket = store.report("legacy/" + path, customer, body).ticketNumber();
                    return error("BLOCKING_ACCESS_MODE_ERROR__3003", "A bike is on ride. TICKET NUMBER: " + ticket);
                }
                if (am == null) {
                    return error("BLOCKING_ACCESS_MODE_ERROR__1005", "No active access mode");
                }
                boolean wasBlocked = am.blocked;
                am.blocked = true;
                return m("isProblemReported", true, "isBlocked", !wasBlocked,
                        "ticketNumber", store.report("legacy/" + path, customer, body).ticketNumber());
            }
            case "customer/usageHistory": {
                List<Object> list = new ArrayList<>();
                for (Store.Ride ride : customer.rides) {
                    if ("Completed".equals(ride.status)) {
                        list.add(m("stationStart", store.station(ride.origin).name, "stationEnd", store.station(ride.destination).name,
                                "dateStart", Store.format(ride.departure), "dateEnd", Store.format(ride.arrival)));
                    }
                }
                return m("usageHistory", list);
            }
            case "customer/invoiceHistory": {
                List<Object> list = new ArrayList<>();
                for (Store.Invoice invoice : customer.invoices) {
                    list.add(m("id", invoice.id, "amount", invoice.amount, "currencyId", "EUR", "date", Store.format(invoice.date),
                            "type", invoice.type, "status", invoice.status));
                }
                return m("invoiceHistory", list);
            }
            case "logout":
                token.revoked = true;
                return m("loggedOut", true);
            case "customer/pushNotifications/registerDevice": {
                String deviceId = str(body, "deviceID");
                if (deviceId == null || str(body, "pushNotificationID") == null) {
                    return error("INVALID_DEVICE", "deviceID and pushNotificationID are required");
                }
                boolean allow = Boolean.TRUE.equals(bool(body, "allowNotifications"));
                store.pushRegistrations.put(deviceId, new StubServer.PushRegistration(deviceId, str(body, "deviceName"),
                        str(body, "pushNotificationID"), allow, customer.id));
                return m("allowNotifications", String.valueOf(allow));
            }
            case "customer/pushNotifications/unregisterDevice": {
                StubServer.PushRegistration removed = store.pushRegistrations.remove(String.valueOf(str(body, "deviceID")));
                if (removed == null) {
                    return error("INVALID_DEVICE", "No such device registration");
                }
                return m("allowNotifications", "false");
            }
            default:
                throw new Http.Failure(404, m("error", "not_found", "error_description", "No endpoint " + method + " " + path));
        }
    }
}
