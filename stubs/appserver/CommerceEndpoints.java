// Part of the app's server stand-in (AppServer): the commerce endpoints of subscription, download
// entitlement, offers and orders. The stand-in sells nothing: every user is not VIP, has no
// download quota, and no order is ever paid (an order stays created, status 1, never paid, 5).
package appserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CommerceEndpoints implements AppServer.Module {
    static final int ORDER_CREATED = 1;

    /** The offers on sale: id and price in cents. */
    private static final Map<String, Long> OFFERS = Map.of("vip_month", 1000L, "vip_year", 9800L);

    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    @Override
    public void register(AppServer server) {
        server.register("GET", "/luna/commerce/me/subscription", request -> {
            Map<String, Object> subs = new LinkedHashMap<>();
            subs.put("is_vip", false);
            subs.put("expire_date", 0);
            subs.put("in_grace_period", false);
            List<Map<String, Object>> offers = new ArrayList<>();
            OFFERS.forEach((id, amount) -> offers.add(Map.of("offer_id", id, "currency_code", "USD", "amount", amount)));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("subs_info", subs);
            answer.put("to_purchase_offers", offers);
            return AppServer.ok(answer);
        });
        server.register("POST", "/luna/commerce/me/entitlements/download", request -> {
            List<Map<String, Object>> entitlements = new ArrayList<>();
            JsonElement tracks = request.json().get("tracks");
            for (JsonElement track : tracks == null ? List.<JsonElement>of() : tracks.getAsJsonArray().asList()) {
                entitlements.add(Map.of("track_id", track.getAsJsonObject().get("track_id").getAsString(),
                        "need_download_quota", true));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("track_download_entitlements", entitlements);
            answer.put("remaining_download_quota", 0);
            return AppServer.ok(answer);
        });
        // With no quota nothing is counted: no item comes back as reported.
        server.register("POST", "/luna/commerce/action", request -> AppServer.ok(Map.of("report_results", List.of())));
        server.register("POST", "/luna/commerce/offers/purchase", request -> {
            String offerId = request.param("offer_id");
            if (offerId == null || !OFFERS.containsKey(offerId)) {
                return AppServer.error(1000012, "no such offer");
            }
            String orderId = "order_" + nextOrder.getAndIncrement();
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("offer_id", offerId);
            order.put("amount", OFFERS.get(offerId));
            order.put("status", ORDER_CREATED);
            orders.put(orderId, order);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("order_id", orderId);
            answer.put("sdk_info", Map.of("trade_no", orderId, "total_amount", String.valueOf(OFFERS.get(offerId))));
            return AppServer.ok(answer);
        });
        server.register("POST", "/luna/commerce/offers/validate", request -> {
            Map<String, Object> order = orders.get(request.param("order_id"));
            if (order == null) {
                return AppServer.error(1000013, "no such order");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("order_status", order.get("status"));
            answer.put("order_info", Map.of("paid_amount", 0));
            answer.put("vip_info", Map.of("is_vip", false, "expire_date", 0));
            return AppServer.ok(answer);
        });
    }
}
