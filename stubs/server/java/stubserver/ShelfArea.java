/*
 * Part of the backend stand-in (see StubServer): the shelf header's coin gifts, app/receivecoin/*.
 * The gifts come from stubserver/shelf.json; which gifts each user has received, and whether the
 * user got the coins for keeping books on the shelf, are kept here in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ShelfArea implements StubServer.Area {

    static final int RECEIVED = 50012; // the client shows "received already" for it

    final JSONObject data = StubServer.load("shelf.json");
    final Map<String, Set<String>> received = new HashMap<>(); // user id -> gift ids; "bookcase" for the shelf's coins

    ShelfArea(StubServer server) {
    }

    @Override
    public JSONObject route(StubServer.Req r, StubServer.User u) {
        if (!r.path.startsWith("app/receivecoin/")) return null;
        if (u == null) return StubServer.err(10001, "no user, register the device first");
        Set<String> got = received.computeIfAbsent(u.id, k -> new HashSet<>());
        switch (r.path) {
            case "app/receivecoin/lists": { // the gifts not received yet, open until midnight
                List<JSONObject> lists = new ArrayList<>();
                JSONArray gifts = data.getJSONArray("gifts");
                for (int i = 0; i < gifts.size(); i++) {
                    JSONObject g = gifts.getJSONObject(i);
                    if (got.contains(g.getString("id"))) continue;
                    lists.add(StubServer.obj("id", g.getString("id"), "app_id", r.get("app_id"), "sort", String.valueOf(i),
                            "name", g.getString("name"), "image", r.base + g.getString("image"),
                            "pop_up_box_image", g.getString("pop_up_box_image"), "coin", g.getString("coin"),
                            "url", g.getString("route") + "?id=" + g.getString("id") + "&coin=" + g.getString("coin")));
                }
                long toMidnight = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).getSeconds();
                return StubServer.ok(StubServer.obj("lists", lists, "count_down", String.valueOf(toMidnight)));
            }
            case "app/receivecoin/bookcase": {
                if (r.get("id").isEmpty()) { // the shelf report: coins once the user keeps a book on the shelf
                    if (u.shelf.isEmpty()) return StubServer.err(-1, "书架还没有书");
                    if (!got.add("bookcase")) return StubServer.err(RECEIVED, "已经领取过了");
                    u.coins += data.getIntValue("bookcase_coin");
                    return StubServer.ok(String.valueOf(data.getIntValue("bookcase_coin")));
                }
                JSONObject gift = null;
                for (Object g : data.getJSONArray("gifts")) if (((JSONObject) g).getString("id").equals(r.get("id"))) gift = (JSONObject) g;
                if (gift == null) return StubServer.err(-1, "活动不存在");
                if (!got.add(gift.getString("id"))) return StubServer.err(RECEIVED, "已经领取过了");
                u.coins += gift.getIntValue("coin");
                return StubServer.ok(StubServer.obj("pop_up_box_image", gift.getString("pop_up_box_image")));
            }
        }
        return StubServer.err(-1, "unknown path");
    }
}
