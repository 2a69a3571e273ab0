// Backend replacement for local runs and tests (stubs/server): the GraphQL endpoint (/graphql). It answers the operations
// of the app's tree by operation name (customer/graphql, voucher, adyen/payment, app/order/graphql), from the Store. The
// payment side is a billing stand-in that never pays: paid orders end unpaid.
package com.jaltatia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jaltatia.stubserver.Http.bool;
import static com.jaltatia.stubserver.Http.integer;
import static com.jaltatia.stubserver.Http.m;
import static com.jaltatia.stubserver.Http.str;

/**
 * Unlike a GraphQL server, which parses and runs the request document and returns only the fields
 * its selection set asks for, this stub reads just the operation name and ignores the selection
 * set, fragments and any document text after that name. The name comes from operationName, else
 * from the first word after query or mutation, else from a persisted-query hash. Each known name
 * gets a fixed-shape result built from the Store.
 */
final class GraphqlApi {
    private static final Pattern OPERATION = Pattern.compile("^\\s*(?:query|mutation)\\s+(\\w+)");
    /** Persisted-query ids of the operations in the tree (sent instead of the document by automatic persisted queries). */
    private static final Map<String, String> PERSISTED = Map.of(
            "a3ff2eb0c63d91e7e417fd5b934caf4a50f5a47bf11f23faa640fbd34aa8f6c7", "paymentMethods",
            "8cd11b90741ee71bff5051afb86a9ba2abb4a49b7f099f41c362f554afbf2c26", "payment",
            "57bd0dae6e4979eeda9fb2cef5451abc7cada81ed1b73ff0dc97bfed2a76e689", "paymentsDetails",
            "f2cf99225f1b94b23b30f00079314b55ba77b10fe3b7c3e8c264892e5a74c4c1", "updatePayment",
            "255dfdbaeebef175fed63803f1372007b41ca1121cef4c15c20442194bcf3558", "checkVoucher",
            "921ca38ec1f05104a1aaa6d70b35cc46d926358095e01e5d7f46d65518a907f4", "CheckRegistrationProcesses",
            "08f68419abb48396f692365801e6b0c40f36efde9aa242df2bb5a67470dd7edf", "CheckUpdateProcess",
            "a1051b33d036f9e9c843f04c3492640cb1bbe78a61d0736b56b8400ecb9c8659", "createCustomer",
            "6fe0566541efab83d70dc9e46c414d03b1591319ec881b3eeaed1ddc35b8deae", "createCustomers",
            "46b07648a573d88308d548454494dd3827d3c789cde5ace516401a169dfe85c7", "updatePostalAddress");

    private final Store store;
    private final MiddlewareApi middleware;

    GraphqlApi(Store store, MiddlewareApi middleware) {
        this.store = store;
        this.middleware = middleware;
    }

    /** A GraphQL error inside a 200 answer: {"data":null,"errors":[...]}. */
    private static final class GraphqlError extends RuntimeException {
        final String code;

        GraphqlError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    Object handle(HttpExchange exchange) throws IOException {
        JsonObject request;
        if ("GET".equals(exchange.getRequestMethod())) {
            Map<String, String> query = Http.query(exchange);
            request = new JsonObject();
            request.addProperty("operationName", query.get("operationName"));
            request.addProperty("query", query.get("query"));
            for (String key : List.of("variables", "extensions")) {
                if (query.get(key) != null) {
                    request.add(key, JsonParser.parseString(query.get(key)));
                }
            }
        } else {
            request = Http.jsonBody(exchange);
        }
        JsonObject variables = request.has("variables") && request.get("variables").isJsonObject()
                ? request.getAsJsonObject("variables") : new JsonObject();
        String name = operationName(request);
        Store.Token token = store.liveToken(Http.bearer(exchange));
        Store.Token processToken = store.liveToken(str(variables, "processToken"));
        if (token == null && processToken == null) {
            throw new Http.Failure(401, m("errors", List.of(m("message", "The access token is missing, unknown or expired",
                    "extensions", m("code", "UNAUTHENTICATED")))));
        }
        if (token == null) {
            token = processToken;
        }
        try {
            return m("data", execute(name, variables, token));
        } catch (GraphqlError e) {
            return m("data", null, "errors", List.of(m("message", e.getMessage(), "extensions", m("code", e.code))));
        }
    }

    private static String operationName(JsonObject request) {
        String name = str(request, "operationName");
        if (name != null) {
            return name;
        }
        Matcher matcher = OPERATION.matcher(String.valueOf(str(request, "query")));
        if (matcher.find()) {
            return matcher.group(1);
        }
        JsonObject extensions = request.has("extensions") ? request.getAsJsonObject("extensions") : null;
        JsonObject persisted = extensions != null && extensions.has("persistedQuery") ? extensions.getAsJsonObject("persistedQuery") : null;
        // With automatic persisted queries, a server answers an unknown hash with a
        // persisted-query-not-found error, so the client resends the full document. In this stub
        // an unknown hash leaves the name null, and the request then fails as the operation "null"
        // with GRAPHQL_VALIDATION_FAILED. The client is not asked to retry.
        return persisted == null ? null : PERSISTED.get(str(persisted, "sha256Hash"));
    }

    private Object execute(String name, JsonObject v, Store.Token token) {
        Store.Customer user = token.customerId == null ? null : store.customers.get(token.customerId);
        // Each case builds its reply shape by hand and always returns every field in it, whatever
        // the query selected. A field the query asks for that is not in the shape never appears.
        // In a real GraphQL server it would be resolved, or rejected by validation.
        switch (String.valueOf(name)) {
            case "paymentMethods": {
                Double amount = number(v, "amount");
                if (amount == null || amount < 0) {
                    throw new GraphqlError("BAD_USER_INPUT", "amount must be zero or more");
                }
                return m("AdyenAppPaymentMethodsString", store.paymentMethods.toString());
            }
            case "payment":
                return m("AdyenAppCreatePayment", m("adyenTransaction", m("paymentsAndroidResponse", payment(v))));
            case "updatePayment": {
                Integer accountId = integer(v, "accountId");
                if (user == null || accountId == null || user.id != accountId) {
                    throw new GraphqlError("FORBIDDEN", "Only the logged-in customer can update the payment method");
                }
                String result = paymentMethodError(str(v, "paymentMethod"));
                if (result == null) {
                    Store.Order order = store.order("update", List.of(accountId), 0, "update", null, new JsonArray());
                    result = Http.GSON.toJson(m("resultCode", "Authorised", "merchantReference", order.orderId));
                }
                return m("AdyenAppCreatePayment", m("adyenTransaction", m("paymentsAndroidResponse", result)));
            }
            case "paymentsDetails": {
                // No payment here ever answers with an action, so there is nothing the details could complete.
                JsonElement input = JsonParser.parseString(String.valueOf(str(v, "actionComponentJson")));
                if (!input.isJsonObject()) {
                    throw new GraphqlError("BAD_USER_INPUT", "actionComponentJson is not a JSON object");
                }
                return m("AdyenAppCreatePaymentDetails", m("adyenTransaction", null, "resultCode", "Refused"));
            }
            case "checkVoucher":
                return m("CheckCustomerVoucherCode", checkVoucher(str(v, "code"), str(v, "email"), str(v, "subscriptionLength")));
            case "createCustomer":
                return m("CreateCustomer", m("accountId", createCustomer(v)));
            case "createCustomers": {
                Integer count = integer(v, "additionalAccounts");
                String email = str(v, "email");
                if (count == null || count < 1 || count > 10 || email == null || !email.contains("@")) {
                    throw new GraphqlError("BAD_USER_INPUT", "additionalAccounts must be 1..10 and email an e-mail address");
                }
                List<Object> accounts = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    JsonObject details = detailsOf(null, null, email, str(v, "phone"), str(v, "communicationLanguage"));
                    accounts.add(m("accountId", store.newCustomer(null, null, details).id));
                }
                return m("CreateCustomerMultiple", accounts);
            }
            case "updatePostalAddress": {
                if (user == null) {
                    throw new GraphqlError("FORBIDDEN", "This operation needs a user token");
                }
                JsonObject address = new JsonObject();
                for (String key : List.of("address", "number", "mailbox", "postalCode", "city", "countryId")) {
                    address.add(key, v.get(key));
                }
                requireFilled(address, "address", "number", "postalCode", "city", "countryId");
                user.details.add("deliveryAddress", address(address));
                return m("UpdateCustomer", m("accountId", user.id));
            }
            case "CheckRegistrationProcesses": {
                Store.Order order = order(str(v, "orderId"), "registration");
                String status = !order.resolved ? "IN_PROGRESS" : order.paid ? "END" : "ERROR_PAYMENT";
                List<Object> processes = new ArrayList<>();
                for (int i = 0; i < order.accountIds.size(); i++) {
                    processes.add(m("status", status));
                }
                return m("CheckRegistrationProcessesByOrderId", processes);
            }
            case "CheckUpdateProcess": {
                Store.Order order = order(str(v, "orderId"), "update");
                return m("CheckCreditCardUpdateProcessByOrderId", m("status", !order.resolved ? "PendingCreation" : order.paid ? "Paid" : "NotPaid"));
            }
            default:
                throw new GraphqlError("GRAPHQL_VALIDATION_FAILED", "Unknown operation " + name);
        }
    }

    private Store.Order order(String orderId, String kind) {
        Store.Order order = orderId == null ? null : store.orders.get(orderId);
        if (order == null || !kind.equals(order.kind)) {
            throw new GraphqlError("NOT_FOUND", "No " + kind + " order " + orderId);
        }
        store.resolve(order);
        return order;
    }

    private static Double number(JsonObject object, String key) {
        String text = str(object, key);
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void requireFilled(JsonObject object, String... keys) {
        for (String key : keys) {
            String value = str(object, key);
            if (value == null || value.isBlank()) {
                throw new GraphqlError("BAD_USER_INPUT", key + " is required");
            }
        }
    }

    private JsonElement address(JsonObject address) {
        try {
            return middleware.address(address);
        } catch (Http.Failure e) {
            throw new GraphqlError("BAD_USER_INPUT", "Unknown country");
        }
    }

    // ---------------------------------------------------------------- billing stand-in

    /** Null when the serialized payment method is usable, else the refusal as the payments reply. */
    private static String paymentMethodError(String paymentMethod) {
        try {
            JsonElement method = JsonParser.parseString(String.valueOf(paymentMethod));
            if (method.isJsonObject() && str(method.getAsJsonObject(), "type") != null) {
                return null;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        return Http.GSON.toJson(m("resultCode", "Refused", "refusalReason", "Invalid payment method"));
    }

    /** Records the order and answers as a payments reply: the method is accepted, the order then waits for billing. */
    private String payment(JsonObject v) {
        Double amount = number(v, "amount");
        Integer accountId = integer(v, "accountId");
        String processType = str(v, "processType");
        if (amount == null || amount < 0 || accountId == null || !store.customers.containsKey(accountId)) {
            throw new GraphqlError("BAD_USER_INPUT", "amount and an existing accountId are required");
        }
        if (!List.of("register", "register_free", "shortterm", "shortterm_free").contains(processType)) {
            throw new GraphqlError("BAD_USER_INPUT", "Unknown processType " + processType);
        }
        if (processType.endsWith("_free") != (amount == 0)) {
            throw new GraphqlError("BAD_USER_INPUT", "A free process needs amount 0 and a paid one more than 0");
        }
        List<Integer> accounts = new ArrayList<>(List.of(accountId));
        if (v.has("additionalAccounts") && v.get("additionalAccounts").isJsonArray()) {
            for (JsonElement id : v.getAsJsonArray("additionalAccounts")) {
                if (!store.customers.containsKey(id.getAsInt())) {
                    throw new GraphqlError("BAD_USER_INPUT", "Unknown account " + id);
                }
                accounts.add(id.getAsInt());
            }
        }
        JsonObject voucher = v.has("voucher") && v.get("voucher").isJsonObject() ? v.getAsJsonObject("voucher") : null;
        String voucherCode = voucher == null ? null : str(voucher, "voucherCode");
        if (voucherCode != null) {
            Store.Customer customer = store.customers.get(accountId);
            String email = customer.username != null ? customer.username : str(customer.details, "contactEmail");
            Store.Voucher known = store.vouchers.get(voucherCode.toUpperCase());
            Map<String, Object> check = checkVoucher(voucherCode, email, known == null ? "ST" : known.lengthType);
            if (!"OK".equals(check.get("checkStatus"))) {
                throw new GraphqlError("BAD_USER_INPUT", "Voucher " + voucherCode + ": " + check.get("checkStatus"));
            }
        }
        String refused = paymentMethodError(str(v, "paymentMethod"));
        if (refused != null) {
            return refused;
        }
        JsonArray pairs = v.has("pairsCustomersAndProducts") && v.get("pairsCustomersAndProducts").isJsonArray()
                ? v.getAsJsonArray("pairsCustomersAndProducts") : new JsonArray();
        Store.Order order = store.order("registration", accounts, amount, processType, voucherCode, pairs);
        return Http.GSON.toJson(m("resultCode", "Authorised", "merchantReference", order.orderId));
    }

    // ---------------------------------------------------------------- vouchers and customers

    Map<String, Object> checkVoucher(String code, String email, String lengthType) {
        Store.Voucher voucher = code == null ? null : store.vouchers.get(code.trim().toUpperCase());
        if (voucher == null) {
            return m("id", null, "checkStatus", "UNRECOGNIZED", "matchingType", null, "newRate", null, "DetailedPrice", null,
                    "Subscription", null, "voucherType", null);
        }
        LocalDate today = store.today();
        String status;
        if (today.isAfter(voucher.validTo)) {
            status = "VOUCHER_EXPIRED";
        } else if (email != null && voucher.usedBy.contains(email.toLowerCase())) {
            status = today.isBefore(voucher.validFrom) ? "VOUCHER_NOT_ACTIVE_YET_ALREADY_USED" : "VOUCHER_ALREADY_USED";
        } else if (today.isBefore(voucher.validFrom)) {
            status = "VOUCHER_NOT_ACTIVE";
        } else if (!voucher.lengthType.equals(lengthType)) {
            status = "VOUCHER_DURATION_NOT_VALID";
        } else {
            status = "OK";
        }
        JsonObject sub = store.subscriptionProduct(voucher.subscriptionId);
        String detail = str(sub, "lengthDetail");
        return m("id", voucher.id, "checkStatus", status, "matchingType", voucher.matchingType, "newRate", voucher.newRate,
                "DetailedPrice", m("baseAmount", voucher.baseAmount, "taxAmount", voucher.taxAmount),
                "Subscription", m("id", voucher.subscriptionId, "daysLength", "Annual".equals(detail) ? 365 : Integer.parseInt(detail),
                        "grandTotalAmount", sub.get("grandTotalAmount").getAsDouble(), "productAmount", sub.get("rateAmount").getAsDouble(),
                        "taxAmount", sub.get("taxAmount").getAsDouble()),
                "voucherType", voucher.voucherType);
    }

    private int createCustomer(JsonObject v) {
        requireFilled(v, "email", "password", "firstName", "lastName", "birthDate", "phone", "communicationLanguage");
        String email = str(v, "email");
        if (!email.contains("@")) {
            throw new GraphqlError("BAD_USER_INPUT", "email is not an e-mail address");
        }
        if (store.byUsername(email) != null) {
            throw new GraphqlError("USERNAME_ALREADY_EXISTS", "The username is already taken");
        }
        if (!Store.securePassword(str(v, "password"))) {
            throw new GraphqlError("INSECURE_PASSWORD", "The password is not secure");
        }
        JsonObject details = detailsOf(str(v, "firstName"), str(v, "lastName"), email, str(v, "phone"), str(v, "communicationLanguage"));
        details.addProperty("username", email);
        details.addProperty("birthDate", str(v, "birthDate"));
        details.addProperty("newsAllowed", Boolean.TRUE.equals(bool(v, "newsAllowed")));
        details.addProperty("advertisingAllowed", Boolean.TRUE.equals(bool(v, "advertisingAllowed")));
        if (v.has("deliveryAddress") && v.get("deliveryAddress").isJsonObject()) {
            details.add("deliveryAddress", address(v.getAsJsonObject("deliveryAddress")));
        }
        Store.Customer customer = store.newCustomer(email, str(v, "password"), details);
        customer.pin = String.format("%04d", store.random.nextInt(10000));
        return customer.id;
    }

    private JsonObject detailsOf(String firstName, String lastName, String email, String phone, String languageCode) {
        Integer language = null;
        for (JsonElement element : store.languages) {
            if (String.valueOf(languageCode).equals(str(element.getAsJsonObject(), "code"))) {
                language = element.getAsJsonObject().get("id").getAsInt();
            }
        }
        if (language == null) {
            throw new GraphqlError("BAD_USER_INPUT", "Unknown communicationLanguage " + languageCode);
        }
        return Http.GSON.toJsonTree(m("firstName", firstName == null ? "" : firstName, "lastName", lastName == null ? "" : lastName,
                "username", "", "contactEmail", email, "gender", "", "preferredLanguage", language, "profession", null,
                "newsAllowed", false, "advertisingAllowed", false, "telephoneNumber", phone == null ? "" : phone,
                "additionalNumber", null, "homeAddress", null, "deliveryAddress", null)).getAsJsonObject();
    }
}
