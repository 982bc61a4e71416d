/*
 * Stand-in for the backend's message part (not to be had): the count of taps on push messages
 * ("/yd/jpushmessage/click", message_id and position) and each user's withdraw notices
 * ("app/extract/extact_msg_lists", newest first, paged). The notices are added by the part of the
 * server that pays a withdraw out; both are kept in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageArea implements StubServer.Area {

    private final Map<String, Integer> clicks = new HashMap<>();            // message_id -> taps
    private final Map<String, List<JSONObject>> notices = new HashMap<>();  // user id -> notices, newest first

    MessageArea(StubServer server) {
    }

    /** The message area of this server. */
    public static MessageArea of(StubServer server) {
        for (StubServer.Area a : server.areas) {
            if (a instanceof MessageArea) return (MessageArea) a;
        }
        throw new IllegalStateException("no message area");
    }

    @Override
    public synchronized JSONObject route(StubServer.Req r, StubServer.User u) {
        switch (r.path) {
            case "yd/jpushmessage/click": {
                if (r.get("message_id").isEmpty()) return StubServer.err(10002, "no message_id");
                int n = clicks.merge(r.get("message_id"), 1, Integer::sum);
                return StubServer.ok(String.valueOf(n));
            }
            case "app/extract/extact_msg_lists":
                if (u == null) return StubServer.err(10001, "no user, register the device first");
                return StubServer.paged(r, notices.getOrDefault(u.id, new ArrayList<>()));
            default:
                return null;
        }
    }

    /** How often the message was tapped. */
    public synchronized int clicks(String messageId) {
        return clicks.getOrDefault(messageId, 0);
    }

    /** Adds a withdraw notice for the user, as the part that pays a withdraw out does. */
    public synchronized void addWithdrawNotice(String userId, String title, String content) {
        List<JSONObject> list = notices.computeIfAbsent(userId, k -> new ArrayList<>());
        list.add(0, StubServer.obj("id", String.valueOf(list.size() + 1), "title", title, "content", content,
                "date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
    }
}
