// Stands in for the app's back end: the endpoints and their in-memory state (seed file + requests).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Api {

    static final int PAGE_SIZE = 20;

    static class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private final JSONObject db;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> hospitalLogins = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    @SuppressWarnings("unchecked")
    Api(JSONObject seed) {
        db = seed;
        JSONObject seedFiles = seed.getJSONObject("files");
        if (seedFiles != null) {
            for (String name : seedFiles.keySet()) {
                files.put(name, Base64.getDecoder().decode(seedFiles.getString(name)));
            }
        }
        for (Object table : seed.values()) {
            if (table instanceof JSONArray) {
                for (JSONObject row : (List<JSONObject>) (List<?>) table) {
                    nextId = Math.max(nextId, Math.max(row.getIntValue("id"), row.getIntValue("uid")) + 1);
                }
            }
        }
        String[][] pages = {{"news", "news"}, {"lectures", "lecture"}, {"documents", "literature"}, {"meetings", "meeting"}};
        for (String[] p : pages) {
            for (JSONObject row : rows(p[0])) {
                if (!row.containsKey("url")) row.put("url", StubServer.HOST + "html/" + p[1] + "?id=" + row.getIntValue("id"));
            }
        }
    }

    static JSONObject answer(int errorCode, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("errorCode", errorCode);
        o.put("errorMessage", message);
        o.put("data", data);
        return o;
    }

    synchronized JSONObject call(String name, JSONObject data, Map<String, Part> parts) {
        try {
            return dispatch(name, data == null ? new JSONObject() : data, parts);
        } catch (Refusal r) {
            return answer(1, r.getMessage(), null);
        }
    }

    private JSONObject dispatch(String name, JSONObject d, Map<String, Part> parts) {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        switch (name) {
            case "installed":
                d.put("date", now);
                rows("installs").add(d);
                return ok("OK", null);
            case "registersms": {
                String mobile = d.getString("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) throw new Refusal("手机号码不正确！");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": 【病理】您的验证码是" + code + "，请勿泄露给他人。");
                return ok("验证码已发送！", null);
            }
            case "register": {
                String mobile = d.getString("username");
                if (find("users", "username", mobile) != null) throw new Refusal("该手机号已注册！");
                checkCode(mobile, d.getString("code"));
                JSONObject u = new JSONObject();
                u.put("uid", String.valueOf(nextId++));
                u.put("username", mobile);
                u.put("password", d.getString("password"));
                u.put("createTime", now);
                rows("users").add(u);
                return ok("注册成功！", null);
            }
            case "updatepassword": {
                JSONObject u = find("users", "username", d.getString("username"));
                if (u == null) throw new Refusal("该手机号尚未注册！");
                checkCode(u.getString("username"), d.getString("code"));
                u.put("password", d.getString("password"));
                return ok("密码重置成功！", null);
            }
            case "login": {
                JSONObject u = find("users", "username", d.getString("username"));
                if (u == null || !u.getString("password").equals(d.getString("password"))) {
                    throw new Refusal("手机号或密码错误！");
                }
                return ok("登录成功！", publicUser(u));
            }
            case "perfectinfo":
            case "updateuserinfo": {
                JSONObject u = user(d);
                for (String k : new String[]{"realname", "profession", "area"}) {
                    if (d.get(k) != null) u.put(k, d.get(k));
                }
                return ok("资料已保存！", null);
            }
            case "getuserinfo":
                return ok("", publicUser(user(d)));
            case "uploadheadimage": {
                JSONObject u = user(d);
                u.put("portrait", save(parts).getString("url"));
                return ok("头像上传成功！", u.getString("portrait"));
            }
            case "homepicture":
                return ok("", rows("ads"));
            case "homelecture": {
                List<JSONObject> recommended = filter("lectures", "recommend", 1);
                List<JSONObject> lectures = newest(recommended.isEmpty() ? rows("lectures") : recommended);
                return ok("", lectures.isEmpty() ? null : lectures.get(0));
            }
            case "homeinfo":
                return page(rows("news"), d);
            case "addcomment": {
                JSONObject u = user(d);
                JSONObject c = comment(u, d, now);
                c.put("type", d.getIntValue("type"));
                rows("comments").add(c);
                return ok("评论成功！", null);
            }
            case "listcomment": {
                List<JSONObject> list = filter("comments", "tid", d.getIntValue("tid"));
                list.retainAll(filter("comments", "type", d.getIntValue("category")));
                return page(list, d);
            }
            case "medreportcheckuser": {
                JSONObject h = find("hospitals", "account", d.getString("account"));
                if (h == null || !h.getString("password").equals(d.getString("password"))) {
                    throw new Refusal("查询帐号或密码错误！");
                }
                hospitalLogins.put(d.getString("uid"), h.getString("account"));
                return ok("登录成功！", null);
            }
            case "medreportgetlistbybarcode":
            case "medreportgetlistbyname": {
                String field = name.endsWith("barcode") ? "barcode" : "name";
                String value = d.getString(field) == null ? "" : d.getString(field);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject r : reports(d)) {
                    if (r.getString(field).contains(value)) list.add(r);
                }
                return page(list, d);
            }
            case "medreportgetlistbytime": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject r : reports(d)) {
                    long t = seconds(r.getString("time"));
                    if (t >= d.getLongValue("beginTime") && t <= d.getLongValue("endTime")) list.add(r);
                }
                return ok("", page(list, d));
            }
            case "listliterature":
                return page(filter("documents", "category", d.getIntValue("category")), d);
            case "listmeeting":
                return page(filter("meetings", "category", d.getIntValue("category")), d);
            case "listcases":
                return page(inCategory("cases", d), d);
            case "searchcases":
                return page(search("cases", d), d);
            case "viewcases":
                return ok("", view("cases", d, "该病例不存在！"));
            case "correct": {
                user(d);
                d.put("date", now);
                rows("corrections").add(d);
                return ok("纠错已提交，谢谢！", null);
            }
            case "listlecture":
                return page(inCategory("lectures", d), d);
            case "searchlecture":
                return page(search("lectures", d), d);
            case "viewlecture":
                return ok("", view("lectures", d, "该讲座不存在！"));
            case "listdiscuss":
                return page(inCategory("discussions", d), d);
            case "viewdiscuss":
                return ok("", view("discussions", d, "该讨论不存在！"));
            case "searchdiscuss":
                return page(search("discussions", d), d);
            case "adddiscuss": {
                JSONObject u = user(d);
                if (isEmpty(d.getString("title")) || isEmpty(d.getString("content"))) throw new Refusal("标题和内容不能为空！");
                JSONArray thumbs = new JSONArray();
                for (String pid : (d.getString("imgs") == null ? "" : d.getString("imgs")).split(",")) {
                    JSONObject img = find("uploads", "pid", pid);
                    if (img != null) thumbs.add(img.getString("url"));
                }
                JSONObject disc = new JSONObject();
                int id = nextId++;
                disc.put("id", id);
                disc.put("uid", u.getString("uid"));
                disc.put("category", d.getIntValue("category"));
                disc.put("title", d.getString("title"));
                disc.put("content", d.getString("content"));
                disc.put("name", u.getString("realname"));
                disc.put("profession", u.getString("profession"));
                disc.put("portrait", u.getString("portrait"));
                disc.put("date", now);
                disc.put("url", StubServer.HOST + "html/discussion?id=" + id);
                disc.put("imageCount", thumbs.size());
                if (!thumbs.isEmpty()) disc.put("thumbs", thumbs);   // the app shows a thumbs row whenever "thumbs" is sent
                disc.put("likeUsers", new JSONArray());
                rows("discussions").add(disc);
                return ok("发布成功！", null);
            }
            case "adddiscussclick": {
                JSONObject u = user(d);
                JSONObject disc = byId("discussions", d.getIntValue("tid"), "该讨论不存在！");
                JSONArray likers = disc.getJSONArray("likeUsers");
                if (likers == null) disc.put("likeUsers", likers = new JSONArray());
                for (int i = 0; i < likers.size(); i++) {
                    if (u.getString("uid").equals(likers.getJSONObject(i).getString("uid"))) throw new Refusal("您已经赞过了！");
                }
                JSONObject liker = new JSONObject();
                liker.put("uid", u.getString("uid"));
                liker.put("realname", u.getString("realname") != null ? u.getString("realname") : d.getString("realname"));
                liker.put("createTime", now);
                likers.add(liker);
                disc.put("likeCount", disc.getIntValue("likeCount") + 1);
                return ok("点赞成功！", null);
            }
            case "adddiscusscomment": {
                JSONObject u = user(d);
                JSONObject disc = byId("discussions", d.getIntValue("tid"), "该讨论不存在！");
                rows("discussionComments").add(comment(u, d, now));
                disc.put("commentCount", disc.getIntValue("commentCount") + 1);
                return ok("评论成功！", null);
            }
            case "listdiscusscomments":
                return page(filter("discussionComments", "tid", d.getIntValue("tid")), d);
            case "mydiscuss":
                return page(filter("discussions", "uid", user(d).getString("uid")), d);
            case "mydiscusscomments": {
                Set<Integer> tids = new HashSet<>();
                for (JSONObject c : filter("discussionComments", "uid", user(d).getString("uid"))) {
                    tids.add(c.getIntValue("tid"));
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject disc : rows("discussions")) {
                    if (tids.contains(disc.getIntValue("id"))) list.add(disc);
                }
                return page(list, d);
            }
            case "uploadimage":
                return ok("上传成功！", save(parts));
            case "getPhoto": {
                if (!parts.isEmpty()) return ok("上传成功！", save(parts));
                JSONObject img = find("uploads", "pid", d.getString("pid"));
                if (img == null) throw new Refusal("图片不存在！");
                return ok("", img);
            }
            case "feedback":
                d.put("date", now);
                rows("feedbacks").add(d);
                return ok("提交成功，感谢您的反馈！", null);
            case "addcollection": {
                JSONObject u = user(d);
                JSONObject f = favorite(u, d);
                if (f == null) {
                    f = new JSONObject();
                    f.put("id", nextId++);
                    f.put("uid", u.getString("uid"));
                    for (String k : new String[]{"category", "tid", "title", "url"}) f.put(k, d.get(k));
                    f.put("date", now);
                    rows("favorites").add(f);
                }
                return ok("收藏成功！", f.getIntValue("id"));
            }
            case "delcollection": {
                JSONObject f = favorite(user(d), d);
                if (f == null) throw new Refusal("该收藏不存在！");
                rows("favorites").remove(f);
                return ok("已取消收藏！", null);
            }
            case "listcollection": {
                List<JSONObject> list = filter("favorites", "uid", user(d).getString("uid"));
                list.retainAll(filter("favorites", "category", d.getIntValue("category")));
                return page(list, d);
            }
            default:
                throw new Refusal("接口不存在：" + name);
        }
    }

    /** The HTML page of a report (reportdetail), the agreement, or a news item, lecture, document, meeting or discussion. */
    synchronized String page(String kind, String id) {
        if (kind.equals("agreement")) {
            return html("服务条例", "<p>注册即表示您同意：使用真实手机号和执业信息；发布的病例、讨论和图片须隐去患者身份信息；"
                    + "不发布与病理学无关的内容。</p>");
        }
        if (kind.equals("reportdetail")) {
            JSONObject r = find("reports", "reportId", id);
            if (r == null) return null;
            StringBuilder sb = new StringBuilder("<table border=\"1\" cellpadding=\"4\">");
            String[][] labels = {{"barcode", "条码号"}, {"name", "姓名"}, {"sex", "性别"}, {"age", "年龄"}, {"sample", "标本"},
                    {"time", "报告时间"}, {"doctor", "报告医生"}, {"diagnosis", "病理诊断"}};
            for (String[] l : labels) {
                sb.append("<tr><th>").append(l[1]).append("</th><td>").append(esc(r.getString(l[0]))).append("</td></tr>");
            }
            return html("病理报告单", sb.append("</table>").toString());
        }
        String[][] tables = {{"news", "news"}, {"lecture", "lectures"}, {"literature", "documents"}, {"meeting", "meetings"},
                {"discussion", "discussions"}};
        for (String[] t : tables) {
            if (t[0].equals(kind) && id != null && id.matches("\\d+")) {
                JSONObject row = find(t[1], "id", Integer.parseInt(id));
                if (row == null) return null;
                String text = row.containsKey("content") ? row.getString("content") : row.getString("description");
                return html(row.getString("title"), "<p>" + esc(text) + "</p>");
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JSONObject ok(String message, Object data) {
        return answer(0, message, data);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> rows(String table) {
        JSONArray a = db.getJSONArray(table);
        if (a == null) db.put(table, a = new JSONArray());
        return (List<JSONObject>) (List<?>) a;
    }

    private JSONObject find(String table, String field, Object value) {
        List<JSONObject> found = filter(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JSONObject> filter(String table, String field, Object value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (value != null && String.valueOf(value).equals(row.getString(field))) list.add(row);
        }
        return list;
    }

    private JSONObject byId(String table, int id, String missing) {
        JSONObject row = find(table, "id", id);
        if (row == null) throw new Refusal(missing);
        return row;
    }

    private JSONObject view(String table, JSONObject d, String missing) {
        JSONObject row = byId(table, d.getIntValue("id"), missing);
        row.put("views", row.getIntValue("views") + 1);
        return row;
    }

    /** Category 0 means every category. */
    private List<JSONObject> inCategory(String table, JSONObject d) {
        int category = d.getIntValue("category");
        return category == 0 ? new ArrayList<>(rows(table)) : filter(table, "category", category);
    }

    private List<JSONObject> search(String table, JSONObject d) {
        String key = d.getString("key") == null ? "" : d.getString("key").trim();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            String text = row.getString("title") + " " + row.getString("content") + " " + row.getOrDefault("lecturer", "");
            if (text.contains(key)) list.add(row);
        }
        return list;
    }

    /** Newest first (a row marked top before the others), then one page of PAGE_SIZE from page 0. */
    private static JSONObject page(List<JSONObject> list, JSONObject d) {
        List<JSONObject> sorted = newest(list);
        int from = Math.max(0, d.getIntValue("page")) * PAGE_SIZE;
        return ok("", new ArrayList<>(sorted.subList(Math.min(from, sorted.size()), Math.min(from + PAGE_SIZE, sorted.size()))));
    }

    private static List<JSONObject> newest(List<JSONObject> list) {
        List<JSONObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Integer.compare(b.getIntValue("top"), a.getIntValue("top"));
                if (c == 0) c = Long.compare(b.getLongValue("date"), a.getLongValue("date"));
                if (c == 0) c = String.valueOf(b.getString("time")).compareTo(String.valueOf(a.getString("time")));
                return c != 0 ? c : Integer.compare(b.getIntValue("id"), a.getIntValue("id"));
            }
        });
        return sorted;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new Refusal("验证码错误！");
    }

    /** The user named by the request's uid; refused when nobody is logged in. */
    private JSONObject user(JSONObject d) {
        JSONObject u = find("users", "uid", d.getString("uid"));
        if (u == null) throw new Refusal("请先登录！");
        return u;
    }

    private static JSONObject publicUser(JSONObject u) {
        JSONObject copy = new JSONObject(new HashMap<>(u));
        copy.remove("password");
        return copy;
    }

    private JSONObject comment(JSONObject u, JSONObject d, String now) {
        if (isEmpty(d.getString("content"))) throw new Refusal("评论内容不能为空！");
        JSONObject c = new JSONObject();
        c.put("id", nextId++);
        c.put("tid", d.getIntValue("tid"));
        c.put("uid", u.getString("uid"));
        c.put("realname", u.getString("realname") != null ? u.getString("realname") : d.getString("realname"));
        c.put("content", d.getString("content"));
        c.put("date", now);
        return c;
    }

    /** The user's favorite with the request's record id, else the one of the same kind and item. */
    private JSONObject favorite(JSONObject u, JSONObject d) {
        JSONObject match = null;
        for (JSONObject f : filter("favorites", "uid", u.getString("uid"))) {
            if (d.getIntValue("id") != 0 && f.getIntValue("id") == d.getIntValue("id")) return f;
            if (f.getIntValue("category") == d.getIntValue("category") && f.getIntValue("tid") == d.getIntValue("tid")) match = f;
        }
        return match;
    }

    /** The reports of the hospital account that this user logged in with (medreportcheckuser). */
    private List<JSONObject> reports(JSONObject d) {
        String account = hospitalLogins.get(d.getString("uid"));
        if (account == null) throw new Refusal("请先登录报告查询帐号！");
        return filter("reports", "account", account);
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Keeps the first uploaded file part; answers the UploadImg (pid, url). */
    private JSONObject save(Map<String, Part> parts) {
        if (parts.isEmpty()) throw new Refusal("请选择要上传的图片！");
        Part part = parts.values().iterator().next();
        String pid = String.valueOf(nextId++);
        String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : ".jpg";
        files.put(pid + ext, part.bytes);
        JSONObject img = new JSONObject();
        img.put("pid", pid);
        img.put("url", StubServer.HOST + "upload/" + pid + ext);
        rows("uploads").add(img);
        return img;
    }
}
