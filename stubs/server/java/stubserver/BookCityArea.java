/*
 * Stand-in for the book-city part of the app's backend (the real one can't be had), beside StubServer's core:
 * the channels' switched categories and popular blocks, the category tree (hand-picked, per channel, and the
 * published 998/999 tabs) and the books of a category, finished books, "more" lists of a section, best new,
 * topics (book sets, 书单) with their banners and one book set. It adds its page sections to the core's (the
 * channels' blocks) and keeps its data in stubserver/bookcity.json; every list is computed from the core's
 * books (source, site, category, finished state) and paged by the request.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BookCityArea implements StubServer.Area {

    private final StubServer s;
    private final JSONObject data = StubServer.load("bookcity.json");
    private final Map<String, Integer> switched = new HashMap<>(); // user/site -> categories switched to

    BookCityArea(StubServer s) {
        this.s = s;
        JSONObject sections = s.data.getJSONObject("sections");
        for (String key : data.getJSONObject("sections").keySet()) {
            if (!sections.containsKey(key)) sections.put(key, new JSONArray());
            sections.getJSONArray(key).addAll(data.getJSONObject("sections").getJSONArray(key));
        }
    }

    @Override
    public JSONObject route(StubServer.Req r, StubServer.User u) {
        switch (r.path) {
            case "app/zjappbook/shuchengyenanpin": // the channels without paging: as the paged ones
            case "app/zjappbook/shuchengyenvpin":
                r.path = "app/zhijian310/" + r.path.substring(4);
                return s.route(r);
            case "app/zjappbook/huoqunanpinhuanfenleibypage":
            case "app/zjappbook/huoqunvpinhuanfenleibypage":
            case "app/zjappbook/huoqunanpinrenqizhuanqubypage":
            case "app/zjappbook/huoqunvpinrenqizhuanqubypage":
            case "app/zjappbook/huoqujingxuanfenlei":
            case "app/zjappbook/huoqujingxuanfenleitab":
            case "app/zjappbook/huoquchubantab":
            case "app/zjappbook/huoqufenleiliebiao":
            case "app/zjappbook/huoquchubanliebiao":
            case "app/zjappbook/huoqujingdianwanjiebypage":
            case "app/zjappbook/huoqudanbenshujimore":
            case "app/zjappbook/huoquJiapinxinzuo":
            case "app/zjappbook/huoquduobenshujibypage":
            case "app/apphuodong/lists":
            case "app/appduobenshujipeizhi/one":
                return u == null ? StubServer.err(10001, "no user, register the device first") : answer(r, u);
        }
        return null;
    }

    private JSONObject answer(StubServer.Req r, StubServer.User u) {
        String channel = r.path.contains("nvpin") ? "2" : "1";
        switch (r.path) {
            case "app/zjappbook/huoqunanpinhuanfenleibypage": // "换分类": the channel's next category for this user, with its books
            case "app/zjappbook/huoqunvpinhuanfenleibypage": {
                List<JSONObject> cats = new ArrayList<>();
                for (Object c : s.data.getJSONArray("categories")) if (channel.equals(((JSONObject) c).getString("site"))) cats.add((JSONObject) c);
                int next = switched.merge(u.id + "/" + channel, 1, Integer::sum) - 1;
                JSONObject cat = cats.get(next % cats.size());
                List<JSONObject> books = new ArrayList<>();
                for (JSONObject b : s.books(r.source))
                    if (cat.getString("category_id").equals(b.getString("category_id"))) books.add(s.bookInfo(r, u, b));
                return StubServer.ok(Collections.singletonList(StubServer.obj("type", "huanfenlei", "name", cat.getString("name"), "sub_name", "", "list", books)));
            }
            case "app/zjappbook/huoqunanpinrenqizhuanqubypage": // the channel's most popular books, a page at a time
            case "app/zjappbook/huoqunvpinrenqizhuanqubypage": {
                List<JSONObject> books = new ArrayList<>();
                for (JSONObject b : s.popular(r.source, channel)) books.add(s.bookInfo(r, u, b));
                return section(StubServer.paged(r, books), r.get("type_name"), "人气专区");
            }
            case "app/zjappbook/huoqujingxuanfenlei": { // one group of parent categories per channel; site 0 = both
                List<JSONObject> groups = new ArrayList<>();
                for (String site : new String[]{"1", "2"}) {
                    if (!allSites(r.get("site")) && !site.equals(r.get("site"))) continue;
                    List<JSONObject> list = new ArrayList<>();
                    for (JSONObject p : list(data, "parent_categories"))
                        if (site.equals(p.getString("site"))) list.add(parent(r, p));
                    groups.add(StubServer.obj("type", "fenlei_" + site, "name", "1".equals(site) ? "男频" : "女频", "sub_name", "", "list", list));
                }
                return StubServer.ok(groups);
            }
            case "app/zjappbook/huoqujingxuanfenleitab": {
                for (JSONObject p : list(data, "parent_categories"))
                    if (p.getString("category_id").equals(r.get("category_id_1"))) return StubServer.ok(parent(r, p));
                return StubServer.err(-1, "no such category");
            }
            case "app/zjappbook/huoquchubantab": { // the published categories as the tabs of one parent
                List<JSONObject> tabs = new ArrayList<>();
                for (JSONObject c : list(data, "published")) tabs.add(category(r, c, r.get("category_id_1")));
                return StubServer.ok(StubServer.obj("category_id", r.get("category_id_1"), "name", "出版", "level", "1", "site", "",
                        "next_category", tabs));
            }
            case "app/zjappbook/huoqufenleiliebiao": { // the source's books of the second-level category, or of all below the first
                List<String> cats = new ArrayList<>();
                String second = r.get("category_id_2");
                if (!second.isEmpty() && !"0".equals(second)) cats.add(second);
                else for (JSONObject p : list(data, "parent_categories"))
                    if (p.getString("category_id").equals(r.get("category_id_1"))) cats.addAll(p.getJSONArray("children").toJavaList(String.class));
                List<JSONObject> books = new ArrayList<>();
                for (JSONObject b : s.books(r.source))
                    if (cats.contains(b.getString("category_id")) && inSite(r, b)) books.add(s.bookInfo(r, u, b));
                return StubServer.paged(r, books);
            }
            case "app/zjappbook/huoquchubanliebiao": { // the books of one published category, or of both
                List<JSONObject> books = new ArrayList<>();
                for (JSONObject c : list(data, "published"))
                    if (r.get("category_id_2").equals(c.getString("category_id")) || "0".equals(r.get("category_id_2")) || r.get("category_id_2").isEmpty())
                        for (Object id : c.getJSONArray("book_ids")) {
                            JSONObject b = s.book((String) id, r.source);
                            if (b != null && !books.contains(b)) books.add(b);
                        }
                List<JSONObject> infos = new ArrayList<>();
                for (JSONObject b : books) infos.add(s.bookInfo(r, u, b));
                return StubServer.paged(r, infos);
            }
            case "app/zjappbook/huoqujingdianwanjiebypage": { // finished books of the site, most popular first
                List<JSONObject> books = new ArrayList<>();
                for (JSONObject b : s.popular(r.source, allSites(r.get("site")) ? "" : r.get("site")))
                    if ("1".equals(b.getString("writing_process"))) books.add(s.bookInfo(r, u, b));
                return section(StubServer.paged(r, books), "wanben", "完本");
            }
            case "app/zjappbook/huoqudanbenshujimore": { // all books of one section, a page at a time
                JSONObject def = sectionDef(r.get("type_name"));
                if (def == null) return StubServer.err(-1, "unknown type_name");
                return StubServer.paged(r, s.section(r, u, def, 0).getJSONArray("list"));
            }
            case "app/zjappbook/huoquJiapinxinzuo": {
                JSONObject def = sectionDef(r.get("type_name"));
                return def == null ? StubServer.err(-1, "unknown type_name") : StubServer.ok(s.section(r, u, def, 0));
            }
            case "app/zjappbook/huoquduobenshujibypage": { // the book sets of this kind that hold books of the source
                List<JSONObject> sets = new ArrayList<>();
                for (JSONObject set : list(data, "book_sets"))
                    if (set.getJSONArray("types").contains(r.get("type_name")) && !setBooks(r, u, set).isEmpty()) sets.add(bookSet(r, u, set, false));
                return section(StubServer.paged(r, sets), r.get("type_name"), "书单");
            }
            case "app/apphuodong/lists": {
                List<JSONObject> list = new ArrayList<>();
                int i = 0;
                for (JSONObject a : list(data, "topic_banners")) {
                    i++;
                    if (a.getString("type").equals(r.get("type_name")))
                        list.add(StubServer.obj("id", String.valueOf(i), "title", a.getString("title"), "url", a.getString("url"),
                                "jump_url", a.getString("url"), "link_type", "1", "img_url", r.base + a.getString("img"), "is_close", 0));
                }
                return StubServer.paged(r, list);
            }
            case "app/appduobenshujipeizhi/one": {
                for (JSONObject set : list(data, "book_sets"))
                    if (set.getString("id").equals(r.get("id"))) return StubServer.ok(bookSet(r, u, set, "1".equals(r.get("get_book_data"))));
                return StubServer.err(-11282, "书单不存在");
            }
        }
        return null;
    }

    /** A page of a list as one section (SelectedBean) holding it, with the page's numbers. */
    private static JSONObject section(JSONObject page, String type, String name) {
        JSONObject res = page.getJSONObject("result");
        res.put("data", Collections.singletonList(StubServer.obj("type", type, "name", name, "sub_name", "",
                "page_info", StubServer.obj("num", String.valueOf(res.getIntValue("num")), "cur_page", String.valueOf(res.getIntValue("cur_page")),
                        "total_page", res.getIntValue("total_page"), "total_num", res.getIntValue("total_num")),
                "list", res.get("data"))));
        return page;
    }

    private static boolean allSites(String site) {
        return site.isEmpty() || "0".equals(site);
    }

    private static boolean inSite(StubServer.Req r, JSONObject b) {
        return allSites(r.get("site")) || r.get("site").equals(b.getString("site"));
    }

    private static List<JSONObject> list(JSONObject from, String key) {
        return from.getJSONArray(key).toJavaList(JSONObject.class);
    }

    /** A section of a page or a block, by its type. */
    private JSONObject sectionDef(String type) {
        for (Object defs : s.data.getJSONObject("sections").values())
            for (Object def : (JSONArray) defs)
                if (((JSONObject) def).getString("type").equals(type)) return (JSONObject) def;
        return null;
    }

    private static JSONObject category(StubServer.Req r, JSONObject c, String parentId) {
        return StubServer.obj("category_id", c.getString("category_id"), "parent_id", parentId, "level", "2", "site", c.getString("site"),
                "name", c.getString("name"), "short_name", c.getString("short_name"), "recommand_category_id", "",
                "category_img", r.base + "img/category_" + c.getString("category_id") + ".png");
    }

    /** A first-level category with its second-level ones (data.json's categories) as next_category. */
    private JSONObject parent(StubServer.Req r, JSONObject p) {
        List<JSONObject> next = new ArrayList<>();
        for (Object id : p.getJSONArray("children")) next.add(category(r, s.category((String) id), p.getString("category_id")));
        JSONObject c = category(r, p, "0");
        c.put("level", "1");
        c.put("next_category", next);
        return c;
    }

    private List<JSONObject> setBooks(StubServer.Req r, StubServer.User u, JSONObject set) {
        List<JSONObject> books = new ArrayList<>();
        for (Object id : set.getJSONArray("book_ids")) {
            JSONObject b = s.book((String) id, r.source);
            if (b != null) books.add(s.bookInfo(r, u, b));
        }
        return books;
    }

    private JSONObject bookSet(StubServer.Req r, StubServer.User u, JSONObject set, boolean withBooks) {
        List<JSONObject> books = setBooks(r, u, set);
        String img = r.base + "img/bookset_" + set.getString("id") + ".png";
        String first = books.isEmpty() ? img : books.get(0).getString("cover_url");
        return StubServer.obj("id", set.getString("id"), "title", set.getString("title"), "title_desc", set.getString("title_desc"),
                "title_big_img", img, "title_small_img", first, "title_small_img_2", books.size() > 1 ? books.get(1).getString("cover_url") : first,
                "type_name", r.get("type_name"), "is_delete", "0", "book_ids", withBooks ? books : new ArrayList<>());
    }
}
