// Stand-in for the app's backend (https://api.service-host.example), written for tests and local
// runs. This file answers the account side: SMS codes, register/login/password, token, profile,
// verification, wallet (account, income, withdrawal, red packets), common data (dictionary, links,
// share, QR code, upload, app update), patients and case histories, and the chat mirror (/api/im).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Http.Fail;
import backend.Http.Request;
import backend.Http.Response;
import backend.Store.Doctor;
import backend.Store.Hongbao;
import backend.Store.Income;
import backend.Store.Message;
import backend.Store.Order;
import backend.Store.Patient;
import backend.Store.Record;
import backend.Store.Session;
import backend.Store.SmsCode;
import backend.Store.Upload;
import backend.Store.User;

final class AccountApi {
    static final List<String> SMS_EVENTS = Arrays.asList("mobilelogin", "register", "resetpwd", "forgetpwd", "withdrawal");
    static final String[] VERIFY_FIELDS = {"name", "gender", "birthday", "email", "intro", "area", "gb_code",
            "worked_hospital", "title", "teaching_title", "honor_title", "practice_first_img", "practice_second_img",
            "certificate_first_img", "certificate_second_img", "title_first_img", "title_second_img",
            "id_front_img", "id_back_img", "signature_img"};

    private final Store st;
    private final BackendServer server;

    AccountApi(BackendServer server, Store st) {
        this.server = server;
        this.st = st;
    }

    static String s(String v) {
        return v == null ? "" : v;
    }

    static String need(Request r, String name, String label) {
        String v = r.param(name);
        if (v == null || v.trim().isEmpty()) throw new Fail(label + "不能为空");
        return v.trim();
    }

    static boolean isMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    /** One page of a list: items (page-1)*size .. page*size-1, or [] past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Applies "page" only when the request sends one (some list calls send none). */
    List<JsonObject> pageIfAsked(Request r, List<JsonObject> all) {
        return r.param("page") == null ? all : page(all, r.page(), st.config.page_size);
    }

    static boolean matches(String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim().toLowerCase();
        for (String f : fields) if (f != null && f.toLowerCase().contains(k)) return true;
        return false;
    }

    // ------------------------------------------------------------ JSON shapes

    /** The app's User; always carries the live token. */
    JsonObject user(Doctor d, String token) {
        JsonObject o = Http.obj("id", d.id, "token", st.tokenOf(d) != null ? st.tokenOf(d) : token, "mobile", d.mobile,
                "name", d.name, "avatar", d.avatar, "gender", d.gender, "title", d.title,
                "worked_hospital", d.worked_hospital, "specialties", d.specialties, "intro", d.intro, "status", d.status,
                "consulting_fee", d.consulting_fee);
        if (d.wechat_info != null) o.add("wechat_info", d.wechat_info);
        return o;
    }

    JsonObject userData(Doctor d, String token) {
        JsonObject o = new JsonObject();
        o.add("userinfo", user(d, token));
        return o;
    }

    JsonObject patient(Patient p) {
        User u = st.users.get(p.user_id);
        JsonObject o = Http.obj("id", p.id, "user_id", p.user_id, "im_username", u == null ? "" : s(u.im_username),
                "avatar", u == null ? "" : s(u.avatar), "relationship", p.relationship, "name", p.name, "gender", p.gender,
                "age", p.age, "mobile", p.mobile, "height", p.height, "weight", p.weight, "address", p.address,
                "diagnosis", s(latestDiagnosis(p.id)));
        return o;
    }

    JsonObject patientOfDoctor(Patient p, Doctor d) {
        JsonObject o = patient(p);
        o.addProperty("treatment_times", String.valueOf(treatmentTimes(p, d)));
        return o;
    }

    /** The doctor's orders for this patient. */
    int treatmentTimes(Patient p, Doctor d) {
        int times = 0;
        for (Order ord : st.orders.values())
            if (p.id.equals(ord.patient_id) && d.id.equals(ord.doctor_id)) times++;
        return times;
    }

    String latestDiagnosis(String patientId) {
        String best = null, bestTime = "";
        for (Order o : st.orders.values())
            if (patientId.equals(o.patient_id) && o.diagnosis != null && s(o.create_time).compareTo(bestTime) >= 0) {
                best = o.diagnosis;
                bestTime = s(o.create_time);
            }
        for (Record r : st.records.values())
            if (patientId.equals(r.patient_id) && r.diagnosis != null && s(r.create_time).compareTo(bestTime) > 0) {
                best = r.diagnosis;
                bestTime = s(r.create_time);
            }
        return best;
    }

    boolean linked(User u, Doctor d) {
        return u != null && u.doctor_ids != null && u.doctor_ids.contains(d.id);
    }

    // ------------------------------------------------------------ SMS and accounts

    Response smsSend(Request r) {
        String mobile = need(r, "mobile", "手机号");
        String event = r.param("event", "").trim();
        if (!isMobile(mobile)) throw new Fail("手机号格式不正确");
        if (!SMS_EVENTS.contains(event)) throw new Fail("短信事件不正确");
        boolean exists = st.doctorByMobile(mobile) != null;
        if (event.equals("register") && exists) throw new Fail("该手机号已注册");
        if (!event.equals("register") && !exists) throw new Fail("该手机号未注册");
        SmsCode c = new SmsCode();
        c.mobile = mobile;
        c.event = event;
        c.code = st.randomDigits(6); // six: the withdrawal dialog submits on the sixth digit
        c.created_at = System.currentTimeMillis();
        st.smsCodes.put(mobile + "|" + event, c);
        // The code is only stored and written to this server's log; no text message goes out,
        // though the reply says it was sent.
        server.log("[sms] mobile=" + mobile + " event=" + event + " code=" + c.code);
        return Http.ok("验证码已发送", null);
    }

    Response login(Request r) {
        String mobile = need(r, "mobile", "手机号");
        String password = need(r, "password", "密码");
        Doctor d = st.doctorByMobile(mobile);
        if (d == null) throw new Fail("该手机号未注册");
        if (!password.equals(d.password)) throw new Fail("密码错误");
        return loggedIn(r, d, "登录成功");
    }

    Response loginByMobile(Request r) {
        String mobile = need(r, "mobile", "手机号");
        String captcha = need(r, "captcha", "验证码");
        Doctor d = st.doctorByMobile(mobile);
        if (d == null) throw new Fail("该手机号未注册");
        if (!st.useSmsCode(mobile, "mobilelogin", captcha)) throw new Fail("验证码不正确");
        return loggedIn(r, d, "登录成功");
    }

    private Response loggedIn(Request r, Doctor d, String msg) {
        Session s = st.openSession(d);
        return Http.ok(msg, userData(d, s.token));
    }

    Response register(Request r) {
        String mobile = need(r, "mobile", "手机号");
        String password = need(r, "password", "密码");
        String captcha = need(r, "captcha", "验证码");
        if (!isMobile(mobile)) throw new Fail("手机号格式不正确");
        if (password.length() < 6 || password.length() > 30) throw new Fail("密码长度必须在6-30位之间");
        if (st.doctorByMobile(mobile) != null) throw new Fail("该手机号已注册");
        if (!st.useSmsCode(mobile, "register", captcha)) throw new Fail("验证码不正确");
        Doctor d = new Doctor();
        d.id = st.newId();
        d.mobile = mobile;
        d.password = password;
        d.name = "";
        d.status = "";
        d.im_username = "doctor_" + d.id;
        d.im_password = st.randomToken().substring(0, 12);
        d.create_time = Store.now();
        st.doctors.put(d.id, d);
        return loggedIn(r, d, "注册成功");
    }

    /** resetpwd and forgetpwd: type=mobile, mobile, newpassword, captcha (event = the path's). */
    Response changePassword(Request r, String event) {
        String mobile = need(r, "mobile", "手机号");
        String pw = need(r, "newpassword", "新密码");
        String captcha = need(r, "captcha", "验证码");
        if (!"mobile".equals(r.param("type", "mobile"))) throw new Fail("不支持的重置方式");
        if (pw.length() < 6 || pw.length() > 30) throw new Fail("密码长度必须在6-30位之间");
        Doctor d = st.doctorByMobile(mobile);
        if (d == null) throw new Fail("该手机号未注册");
        if (!st.useSmsCode(mobile, event, captcha)) throw new Fail("验证码不正确");
        d.password = pw;
        st.removeSessionsOf(d.id);
        return Http.ok("密码已重置，请重新登录", user(d, ""));
    }

    Response logout(Request r) {
        st.sessions.remove(r.token);
        return Http.ok("已退出登录", null);
    }

    Response refreshToken(Request r) {
        if (r.doctor == null) return Http.ok("登录已过期", Http.obj("token", "", "expires_in", 0));
        Session old = st.sessions.get(r.token);
        Session s = st.openSession(r.doctor);
        // the old token stays usable for a minute, for calls already on their way
        old.expires_at = Math.min(old.expires_at, System.currentTimeMillis() + 60000L);
        return Http.ok("刷新成功", Http.obj("token", s.token, "expires_in", (int) ((s.expires_at - System.currentTimeMillis()) / 1000)));
    }

    // ------------------------------------------------------------ profile and verification

    Response profile(Request r) {
        return Http.ok("", user(r.doctor, r.token));
    }

    Response updateProfile(Request r) {
        Doctor d = r.doctor;
        if (r.param("avatar") != null) d.avatar = r.param("avatar");
        if (r.param("intro") != null) d.intro = r.param("intro");
        if (r.param("specialties") != null) d.specialties = r.param("specialties");
        return Http.ok("保存成功", user(d, r.token));
    }

    Response updateVerify(Request r) {
        Doctor d = r.doctor;
        String name = need(r, "name", "姓名");
        need(r, "worked_hospital", "执业医院");
        for (String f : VERIFY_FIELDS) if (r.param(f) != null) d.verify.put(f, r.param(f));
        d.name = name;
        if (r.param("gender") != null) d.gender = r.param("gender");
        if (r.param("title") != null) d.title = r.param("title");
        if (r.param("intro") != null) d.intro = r.param("intro");
        d.worked_hospital = r.param("worked_hospital");
        d.status = "PENDING";
        return Http.ok("提交成功，请等待审核", null);
    }

    Response verify(Request r) {
        JsonObject o = user(r.doctor, r.token);
        for (Map.Entry<String, String> e : r.doctor.verify.entrySet())
            if (!o.has(e.getKey())) o.addProperty(e.getKey(), e.getValue());
        o.addProperty("status_text", statusText(r.doctor.status));
        return Http.ok("", o);
    }

    static String statusText(String status) {
        if ("YES".equals(status)) return "已认证";
        if ("PENDING".equals(status)) return "审核中";
        if ("NO".equals(status)) return "未通过";
        return "未认证";
    }

    Response consultingFee(Request r) {
        String fee = need(r, "consulting_fee", "问诊费");
        BigDecimal v;
        try {
            v = new BigDecimal(fee);
        } catch (NumberFormatException e) {
            throw new Fail("问诊费格式不正确");
        }
        if (v.signum() < 0 || v.compareTo(new BigDecimal("1000")) > 0) throw new Fail("问诊费须在0-1000元之间");
        r.doctor.consulting_fee = v.stripTrailingZeros().toPlainString();
        return Http.ok("设置成功", user(r.doctor, r.token));
    }

    Response imAccount(Request r) {
        Doctor d = r.doctor;
        if (d.im_username == null) d.im_username = "doctor_" + d.id;
        if (d.im_password == null) d.im_password = st.randomToken().substring(0, 12);
        JsonObject o = user(d, r.token);
        o.addProperty("username", d.im_username);
        o.addProperty("password", d.im_password);
        return Http.ok("", o);
    }

    Response bindWeChat(Request r) {
        String code = need(r, "code", "授权码");
        // No call reaches WeChat here: the openid is made from the code's hash plus the doctor id,
        // and the nickname from the code's last four characters, so any non-empty code binds.
        JsonObject w = Http.obj("openid", "o" + Integer.toHexString(code.hashCode()) + r.doctor.id,
                "nickname", "微信用户" + (code.length() > 4 ? code.substring(code.length() - 4) : code), "headimgurl", "");
        r.doctor.wechat_info = w;
        return Http.ok("绑定成功", w);
    }

    // ------------------------------------------------------------ wallet

    Response account(Request r) {
        Doctor d = r.doctor;
        BigDecimal balance = Store.money(d.balance), frozen = Store.money(d.frozen_amount), income = st.incomeTotal(d.id);
        JsonObject o = Http.obj("balance", Store.fmt(balance), "available_amount", Store.fmt(balance.subtract(frozen).max(BigDecimal.ZERO)),
                "frozen_amount", Store.fmt(frozen), "income_amount", Store.fmt(income));
        // income split by type, with colours from the seed
        Map<String, BigDecimal> byType = new LinkedHashMap<String, BigDecimal>();
        for (Income i : st.incomes.values())
            if (d.id.equals(i.doctor_id) && Store.money(i.money).signum() > 0) {
                BigDecimal prev = byType.get(s(i.type));
                byType.put(s(i.type), (prev == null ? BigDecimal.ZERO : prev).add(Store.money(i.money)));
            }
        JsonObject colors = st.account.has("colors") ? st.account.getAsJsonObject("colors") : new JsonObject();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : byType.entrySet()) {
            list.add(Http.obj("name", e.getKey(), "money", Store.fmt(e.getValue()),
                    "percentage", income.signum() == 0 ? 0 : e.getValue().divide(income, 4, java.math.RoundingMode.HALF_UP).floatValue(),
                    "color", colors.has(e.getKey()) ? colors.get(e.getKey()).getAsString() : "#FF999999"));
        }
        o.add("income_amount_list", list);
        o.add("statistic", statistic(d));
        o.add("banner", Http.obj("desc", st.account.has("banner") ? st.account.get("banner").getAsString() : ""));
        return Http.ok("", o);
    }

    /** Counts from the orders; today/yesterday by the date of create_time, ranked among all doctors. */
    JsonObject statistic(Doctor d) {
        int zx = 0, cf = 0;
        BigDecimal cfSum = BigDecimal.ZERO;
        java.util.Set<String> patients = new java.util.HashSet<String>();
        for (Order o : st.orders.values()) {
            if (!d.id.equals(o.doctor_id)) continue;
            if (o.patient_id != null && !o.patient_id.equals("0")) patients.add(o.patient_id);
            if ("ZX".equals(o.type)) {
                zx++;
            } else {
                cf++;
                cfSum = cfSum.add(Store.money(o.total_fee));
            }
        }
        JsonObject s = Http.obj("order_amount", String.valueOf(zx + cf), "patient_amount", String.valueOf(patients.size()),
                "zxd_amount", String.valueOf(zx), "cfd_amount", String.valueOf(cf),
                "cf_avg_price", cf == 0 ? "0.00" : Store.fmt(cfSum.divide(new BigDecimal(cf), 2, java.math.RoundingMode.HALF_UP)));
        String[] days = {Store.now().substring(0, 10),
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L))};
        String[] names = {"today", "yesterday"};
        for (int k = 0; k < 2; k++) {
            Map<String, Integer> by = new LinkedHashMap<String, Integer>();
            int all = 0, rank = 1;
            for (Order o : st.orders.values())
                if (s(o.create_time).startsWith(days[k])) {
                    all++;
                    by.merge(o.doctor_id, 1, Integer::sum);
                }
            int mine = by.containsKey(d.id) ? by.get(d.id) : 0;
            for (int c : by.values()) if (c > mine) rank++;
            s.addProperty(names[k] + "_order_amount", String.valueOf(mine));
            s.addProperty(names[k] + "_platform_order_amount", String.valueOf(all));
            s.addProperty(names[k] + "_rank", String.valueOf(rank));
        }
        return s;
    }

    JsonObject income(Income i) {
        BigDecimal m = Store.money(i.money);
        return Http.obj("id", i.id, "name", i.name, "money", Store.fmt(m), "money_text", (m.signum() >= 0 ? "+" : "") + Store.fmt(m),
                "money_color", m.signum() >= 0 ? "#FFF5A623" : "#FF333333", "money_desc", m.signum() >= 0 ? "收入" : "支出",
                "create_time_text", Store.timeText(i.create_time), "type", i.type, "status", i.status, "sn", i.sn, "desc", i.desc);
    }

    Response incomeList(Request r) {
        String search = r.param("search");
        List<Income> mine = new ArrayList<Income>();
        for (Income i : st.incomes.values())
            if (r.doctor.id.equals(i.doctor_id) && matches(search, i.name, i.type, i.desc, i.sn)) mine.add(i);
        mine.sort((a, b) -> Store.newestFirst(a.create_time, a.id, b.create_time, b.id));
        JsonArray out = new JsonArray();
        for (Income i : page(mine, r.page(), st.config.page_size)) out.add(income(i));
        return Http.ok("", out);
    }

    Income addIncome(Doctor d, String name, String type, BigDecimal money, String status, String desc) {
        Income i = new Income();
        i.id = st.newId();
        i.doctor_id = d.id;
        i.name = name;
        i.type = type;
        i.money = Store.fmt(money);
        i.status = status;
        i.sn = "W" + Store.now().replaceAll("\\D", "") + i.id;
        i.desc = desc;
        i.create_time = Store.now();
        st.incomes.put(i.id, i);
        return i;
    }

    Response withdraw(Request r) {
        Doctor d = r.doctor;
        String amountText = need(r, "amount", "提现金额");
        String captcha = need(r, "captcha", "验证码");
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (NumberFormatException e) {
            throw new Fail("提现金额格式不正确");
        }
        if (amount.signum() <= 0) throw new Fail("提现金额必须大于0");
        if (amount.scale() > 2) throw new Fail("提现金额最多两位小数");
        BigDecimal available = Store.money(d.balance).subtract(Store.money(d.frozen_amount));
        if (amount.compareTo(available) > 0) throw new Fail("可提现余额不足");
        if (!st.useSmsCode(d.mobile, "withdrawal", captcha)) throw new Fail("验证码不正确");
        // Only the balance and a new 处理中 income row change here; no money is paid out to WeChat.
        d.balance = Store.fmt(Store.money(d.balance).subtract(amount));
        Income i = addIncome(d, "提现", "提现", amount.negate(), "处理中", "提现到微信零钱");
        return Http.ok("提现申请已提交", Http.obj("amount", Store.fmt(amount), "balance", d.balance, "sn", i.sn));
    }

    Hongbao hongbaoFor(Doctor d) {
        for (Hongbao h : st.hongbao.values())
            if (h.doctor_id == null || h.doctor_id.isEmpty() || h.doctor_id.equals(d.id)) return h;
        return null;
    }

    Response hongbaoStatus(Request r) {
        Hongbao h = hongbaoFor(r.doctor);
        if (h == null) throw new Fail("暂无红包");
        return Http.ok("", Http.obj("id", h.id, "money", h.money, "title", h.title, "desc", h.desc));
    }

    Response hongbaoGrab(Request r) {
        String id = need(r, "id", "红包");
        Hongbao h = st.hongbao.get(id);
        if (h == null || !(h.doctor_id == null || h.doctor_id.isEmpty() || h.doctor_id.equals(r.doctor.id)))
            throw new Fail("红包已被领取或不存在");
        st.hongbao.remove(id);
        st.grabbedHongbao.add(h);
        BigDecimal m = Store.money(h.money);
        r.doctor.balance = Store.fmt(Store.money(r.doctor.balance).add(m));
        addIncome(r.doctor, s(h.title).isEmpty() ? "红包" : h.title, "红包", m, "已到账", s(h.desc));
        return Http.ok("领取成功", Http.obj("money", Store.fmt(m), "desc", h.desc));
    }

    // ------------------------------------------------------------ common

    Response dictionary(Request r) {
        return Http.ok("", st.dictionary);
    }

    Response links(Request r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : st.links.entrySet()) {
            o.add(e.getKey(), Http.obj("url", r.url("h5/page/" + e.getKey()),
                    "title", e.getValue().getAsJsonObject().get("title").getAsString()));
        }
        return Http.ok("", o);
    }

    Response share(Request r) {
        Doctor d = r.doctor;
        String name = s(d.name).isEmpty() ? "医生" : d.name;
        return Http.ok("", Http.obj("url", r.url("h5/invite/" + d.id),
                "img_url", s(d.avatar).isEmpty() ? r.url("api/common/qrcode/doctor/" + d.id + "/image.png") : d.avatar,
                "title", String.format(st.share.get("title").getAsString(), name),
                "content", String.format(st.share.get("content").getAsString(), name, s(d.worked_hospital))));
    }

    Response qrcode(Request r) {
        Doctor d = st.doctors.get(r.path("id"));
        if (d == null) throw new Fail("医生不存在");
        return Http.ok("", Http.obj("url", r.url("api/common/qrcode/doctor/" + d.id + "/image.png"),
                "invite_url", r.url("h5/invite/" + d.id)));
    }

    /**
     * The invite code as a PNG: a 25x25 pattern drawn from the invite URL's bytes with the three
     * finder squares of a QR code. It looks like one but is not a scannable QR symbol.
     */
    Response qrcodeImage(Request r) throws Exception {
        Doctor d = st.doctors.get(r.path("id"));
        if (d == null) return new Response(404, "text/plain", "not found".getBytes(Http.UTF8));
        byte[] seed = java.security.MessageDigest.getInstance("SHA-256").digest(r.url("h5/invite/" + d.id).getBytes(Http.UTF8));
        int n = 25, cell = 10;
        BufferedImage img = new BufferedImage(n * cell + 40, n * cell + 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(java.awt.Color.BLACK);
        for (int y = 0; y < n; y++)
            for (int x = 0; x < n; x++) {
                boolean finder = (x < 7 && y < 7) || (x >= n - 7 && y < 7) || (x < 7 && y >= n - 7);
                boolean on;
                if (finder) {
                    int fx = x >= n - 7 ? x - (n - 7) : x, fy = y >= n - 7 ? y - (n - 7) : y;
                    on = fx == 0 || fy == 0 || fx == 6 || fy == 6 || (fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4);
                } else {
                    int bit = (y * n + x) % (seed.length * 8);
                    on = ((seed[bit / 8] >> (bit % 8)) & 1) == 1;
                }
                if (on) g.fillRect(20 + x * cell, 20 + y * cell, cell, cell);
            }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Response(200, "image/png", out.toByteArray());
    }

    Response upload(Request r) {
        Http.Part p = r.files.get("file");
        if (p == null) throw new Fail("未上传文件");
        if (p.bytes.length == 0) throw new Fail("文件为空");
        String name = p.filename == null || p.filename.isEmpty() ? "file" : p.filename;
        name = name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        Upload u = new Upload();
        u.path = "uploads/" + st.newId() + "/" + name;
        u.content_type = p.contentType != null ? p.contentType : guessType(name);
        u.bytes = p.bytes;
        st.uploads.put(u.path, u);
        return Http.ok("上传成功", Http.obj("url", r.url(u.path), "fullurl", r.url(u.path)));
    }

    static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** Serves a stored file by its URL path: prefix ("uploads/", "download/app/") + the {file*} rest. */
    Response file(String prefix, Request r) {
        String path = prefix + r.path("file");
        Upload u = st.uploads.get(path);
        if (u == null) return new Response(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(Http.UTF8));
        return new Response(200, u.content_type, u.bytes);
    }

    Response appUpdate(Request r) {
        JsonObject o = st.update.deepCopy();
        if (o.has("file")) o.addProperty("url", r.url("download/app/" + o.get("file").getAsString()));
        return Http.ok("", o);
    }

    // ------------------------------------------------------------ patients and case history

    Response users(Request r) {
        String search = r.param("search");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (User u : st.users.values()) {
            if (!linked(u, r.doctor) || !matches(search, u.name, u.mobile)) continue;
            out.add(Http.obj("id", u.id, "user_id", u.id, "name", u.name, "avatar", u.avatar,
                    "im_username", u.im_username, "mobile", u.mobile));
        }
        return Http.ok("", toArray(pageIfAsked(r, out)));
    }

    Response doctorPatients(Request r) {
        String search = r.param("search");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Patient p : st.patients.values())
            if (linked(st.users.get(p.user_id), r.doctor) && matches(search, p.name, p.mobile))
                out.add(patientOfDoctor(p, r.doctor));
        return Http.ok("", toArray(pageIfAsked(r, out)));
    }

    Response userPatients(Request r) {
        User u = st.users.get(need(r, "user_id", "用户"));
        if (!linked(u, r.doctor)) throw new Fail("用户不存在");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Patient p : st.patients.values()) if (u.id.equals(p.user_id)) out.add(patientOfDoctor(p, r.doctor));
        return Http.ok("", toArray(pageIfAsked(r, out)));
    }

    Patient patientOf(Doctor d, String id) {
        Patient p = st.patients.get(id);
        if (p == null || !linked(st.users.get(p.user_id), d)) throw new Fail("患者不存在");
        return p;
    }

    Response doctorPatient(Request r) {
        return Http.ok("", patientOfDoctor(patientOf(r.doctor, r.path("id")), r.doctor));
    }

    /** Seeded records plus one ORDER row per order of the patient, newest first. */
    Response medicalRecord(Request r) {
        Patient p = patientOf(r.doctor, r.path("id"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Record rec : st.records.values()) {
            if (!p.id.equals(rec.patient_id)) continue;
            JsonObject o = caseRow(rec.id, "RECORD", rec.create_time, s(rec.label), s(rec.label_color).isEmpty() ? "#FF999999" : rec.label_color, rec.diagnosis, rec.doctor_name);
            JsonObject custom = Http.obj("hospital", rec.hospital);
            custom.add("attachment", Http.GSON.toJsonTree(rec.attachment == null ? new ArrayList<String>() : rec.attachment));
            o.add("custom", custom);
            out.add(o);
        }
        for (Order ord : st.orders.values()) {
            if (!p.id.equals(ord.patient_id)) continue;
            Doctor d = st.doctors.get(ord.doctor_id);
            JsonObject o = caseRow(ord.id, "ORDER", ord.create_time, ClinicApi.typeText(ord.type),
                    "PZCF".equals(ord.type) ? "#FFF5A623" : "#FF4387E8", ord.diagnosis, d == null ? "" : d.name);
            for (Store.Prescription pr : ord.prescriptions) {
                JsonObject x = Http.obj("id", pr.id, "medicine_state", pr.medicine_state);
                o.getAsJsonArray("prescription_list").add(x);
            }
            out.add(o);
        }
        out.sort((a, b) -> Store.newestFirst(a.get("create_time").getAsString(), a.get("id").getAsString(),
                b.get("create_time").getAsString(), b.get("id").getAsString()));
        return Http.ok("", toArray(pageIfAsked(r, out)));
    }

    private static JsonObject caseRow(String id, String type, String time, String label, String color, String diagnosis, String doctor) {
        JsonObject o = Http.obj("id", id, "type", type, "create_time", time, "create_time_text", Store.timeText(time),
                "label", label, "label_color", color, "diagnosis", diagnosis, "doctor_name", doctor);
        o.add("prescription_list", new JsonArray());
        return o;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    // ------------------------------------------------------------ chat mirror (/api/im)

    List<Message> conversation(Doctor d, String userId) {
        List<Message> out = new ArrayList<Message>();
        for (Message m : st.messages) if (d.id.equals(m.doctor_id) && userId.equals(m.user_id)) out.add(m);
        return out;
    }

    /** One entry per patient account that has messages with this doctor, latest first. */
    Response conversations(Request r) {
        final Map<String, Message> last = new LinkedHashMap<String, Message>();
        for (Message m : st.messages) if (r.doctor.id.equals(m.doctor_id)) last.put(m.user_id, m);
        List<String> ids = new ArrayList<String>(last.keySet());
        ids.sort((a, b) -> Long.compare(last.get(b).seq, last.get(a).seq));
        JsonArray out = new JsonArray();
        for (String id : ids) {
            User u = st.users.get(id);
            if (u == null) continue;
            out.add(Http.obj("id", u.id, "im_username", u.im_username, "nickname", u.name, "avatar", u.avatar,
                    "user_id", u.id, "name", u.name, "latest_msg", last.get(id).data));
        }
        return Http.ok("", out);
    }

    Response addMessage(Request r) {
        String data = need(r, "data", "消息");
        JsonObject msg;
        try {
            msg = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("消息格式不正确");
        }
        String userId = r.param("user_id", "").trim();
        if (userId.isEmpty() || st.users.get(userId) == null) {
            // find the patient account from the message's from/to IM names
            userId = null;
            for (String k : new String[]{"to", "from"}) {
                String im = msg.has(k) && msg.get(k).isJsonPrimitive() ? msg.get(k).getAsString() : null;
                for (User u : st.users.values()) if (im != null && im.equals(u.im_username)) userId = u.id;
                if (userId != null) break;
            }
        }
        if (userId == null) throw new Fail("会话用户不存在");
        String msgId = r.param("msg_id", "");
        if (msgId.isEmpty() && msg.has("msg_id")) msgId = msg.get("msg_id").getAsString();
        for (Message m : st.messages)
            if (!msgId.isEmpty() && msgId.equals(m.msg_id) && r.doctor.id.equals(m.doctor_id))
                return Http.ok("消息已保存", null);
        Message m = new Message();
        m.doctor_id = r.doctor.id;
        m.user_id = userId;
        m.patient_id = r.param("patient_id", "0");
        m.msg_id = msgId;
        m.data = data;
        st.addMessage(m);
        return Http.ok("消息已保存", Http.obj("msg_id", String.valueOf(m.seq)));
    }

    /** Messages after last_msg_id (a server msg_id, or an IM message id), oldest first. */
    Response messages(Request r) {
        String userId = need(r, "user_id", "用户");
        String last = r.param("last_msg_id", "0").trim();
        List<Message> all = conversation(r.doctor, userId);
        long after = 0;
        if (last.matches("\\d{1,18}")) after = Long.parseLong(last);
        else if (!last.isEmpty()) for (Message m : all) if (last.equals(m.msg_id)) after = m.seq;
        JsonArray out = new JsonArray();
        for (Message m : all) {
            if (m.seq <= after) continue;
            if (out.size() >= st.config.message_page_size) break;
            out.add(Http.obj("id", String.valueOf(m.seq), "msg_id", String.valueOf(m.seq), "data", m.data));
        }
        return Http.ok("", out);
    }

    /** The patient account behind an IM name, with the patient of its latest message. */
    Response imUser(Request r) {
        String im = r.path("im_username");
        User u = null;
        for (User x : st.users.values()) if (im.equals(x.im_username)) u = x;
        if (u == null) throw new Fail("用户不存在");
        String patientId = "0";
        for (Message m : conversation(r.doctor, u.id))
            if (m.patient_id != null && !m.patient_id.isEmpty() && !m.patient_id.equals("0")) patientId = m.patient_id;
        Patient p = st.patients.get(patientId);
        return Http.ok("", Http.obj("id", u.id, "user_id", u.id, "patient_id", patientId, "im_username", u.im_username,
                "name", u.name, "avatar", u.avatar, "mobile", u.mobile, "gender", p == null ? "" : p.gender, "age", p == null ? "" : p.age,
                "treatment_times", String.valueOf(p == null ? 0 : treatmentTimes(p, r.doctor))));
    }

    /** Ends the consultation: open consultation orders with this account become COMPLETED. */
    Response complete(Request r) {
        String userId = need(r, "user_id", "用户");
        if (st.users.get(userId) == null) throw new Fail("用户不存在");
        int n = 0;
        for (Order o : st.orders.values())
            if ("ZX".equals(o.type) && r.doctor.id.equals(o.doctor_id) && userId.equals(o.user_id)
                    && "PAID".equals(o.order_status)) {
                o.order_status = "COMPLETED";
                n++;
            }
        st.completedConsultations.add(r.doctor.id + "|" + userId);
        return Http.ok("问诊已结束", Http.obj("completed_orders", n));
    }

    // ------------------------------------------------------------ pages

    Response page(Request r) {
        JsonElement e = st.links.get(r.path("key"));
        if (e == null) return new Response(404, "text/plain", "not found".getBytes(Http.UTF8));
        JsonObject l = e.getAsJsonObject();
        return Http.html(l.get("title").getAsString(), "<p>" + Http.esc(l.get("body").getAsString()) + "</p>");
    }

    Response invitePage(Request r) {
        Doctor d = st.doctors.get(r.path("id"));
        if (d == null) return new Response(404, "text/plain", "not found".getBytes(Http.UTF8));
        return Http.html(s(d.name) + " " + s(d.title), "<p>" + Http.esc(s(d.worked_hospital)) + "</p><p>"
                + Http.esc(s(d.intro)) + "</p><p>擅长：" + Http.esc(s(d.specialties)) + "</p><p>问诊费：¥"
                + Http.esc(s(d.consulting_fee)) + "</p>");
    }
}
