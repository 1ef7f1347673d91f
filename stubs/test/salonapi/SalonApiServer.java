// Stand-in for the salon API (salonapi.example and api-host.example), which can't be had here: a
// small HTTP server on this machine that works out each reply from the request and salon-api.json.
package salonapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SalonApiServer {

    private final JsonObject data;
    private final HttpServer server;

    public SalonApiServer() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                SalonApiServer.class.getResourceAsStream("salon-api.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the app's salon.api.base setting. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        String reply = reply(path.length > 1 ? path[1] : "", path.length > 2 ? path[2] : "", path.length > 3 ? path[3] : "", form);
        byte[] body = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String reply(String service, String action, String id, Map<String, String> form) {
        JsonObject reply = new JsonObject();
        switch (service + "/" + action) {
            case "wssaloninfo_states/state_locations": {
                JsonElement states = data.getAsJsonObject("groups").get(id);
                if (states == null) {
                    return "null";
                }
                reply.add("states", states);
                return reply.toString();
            }
            case "wsversion/current_version": {
                JsonElement version = data.getAsJsonObject("versions").get(id);
                reply.addProperty("status", version != null);
                reply.add("current_version", version);
                return reply.toString();
            }
            case "wsintegration/client_login": {
                JsonObject client = client("email", form.get("email"), "password", form.get("password"));
                if (client == null) {
                    return status(reply, "false", "Invalid email or password.");
                }
                reply.addProperty("status", "true");
                client.getAsJsonObject("receipt").entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
                return reply.toString();
            }
            case "wsappointments/past":
            case "wsappointments/confirmed":
            case "wsappointments/pending": {
                JsonObject client = client("slc_id", form.get("slc_id"));
                if (client == null) {
                    return status(reply, false, "No client found for this login.");
                }
                JsonArray appointments = client.getAsJsonObject("appointments").getAsJsonArray(action);
                reply.add("appointments", appointments);
                return status(reply, true, appointments.size() == 0 ? "You have no " + action + " appointments." : "");
            }
            case "mobile_checkin/checkInGeoFence": {
                JsonObject client = client("client_id", form.get("client_id"), "slc_id", form.get("slc_id"), "salon_id", form.get("salon_id"));
                return client == null ? status(reply, "false", "We could not find your appointment at this salon.")
                        : status(reply, "true", "Welcome, " + client.get("name").getAsString() + ".");
            }
            case "wsbeverages/last_ordered_beverage": {
                JsonObject client = client("client_id", form.get("client_id"), "slc_id", form.get("slc_id"));
                String beverage = client == null ? "" : client.get("last_beverage").getAsString();
                return beverage.isEmpty() ? status(reply, "false", "No previous order found.") : status(reply, "true", beverage);
            }
            case "wsprescriptions/client_prescriptions": {
                JsonObject client = client("client_id", id);
                reply.addProperty("status", client != null);
                if (client != null) {
                    reply.add("prescriptions", client.get("prescriptions"));
                }
                return reply.toString();
            }
            case "meevo/checkin": {
                JsonObject client = client("client_id", form.get("client_id"));
                reply.addProperty("status", client == null ? 0 : 1);
                reply.addProperty("message", client == null ? "Client not found." : "You are checked in, " + client.get("name").getAsString() + ".");
                return reply.toString();
            }
            case "wsstylists/my_stylists": {
                JsonObject client = client("slc_id", form.get("slc_id"));
                reply.add("stylists", client == null ? new JsonArray() : client.get("stylists"));
                return reply.toString();
            }
            default:
                return null;
        }
    }

    private static String status(JsonObject reply, Object status, String message) {
        if (status instanceof Boolean) {
            reply.addProperty("status", (Boolean) status);
        } else {
            reply.addProperty("status", (String) status);
        }
        reply.addProperty("message", message);
        return reply.toString();
    }

    /** The client whose fields have all the given values, or null. */
    private JsonObject client(String... fieldValues) {
        for (JsonElement element : data.getAsJsonArray("clients")) {
            JsonObject client = element.getAsJsonObject();
            boolean matches = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                matches &= client.get(fieldValues[i]).getAsString().equals(fieldValues[i + 1]);
            }
            if (matches) {
                return client;
            }
        }
        return null;
    }
}
