// Stand-in for the app's backend (https://api.service-host.example), written for tests and local
// runs. This file answers the prescribing side: medicine states, pharmacies, medicine search, usage
// presets, templates (custom and history), experiences, treatment fees, order fees, placing orders
// (herbal, patent, photo) and reading orders and their prescriptions back, plus the order pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.Http.Fail;
import backend.Http.Request;
import backend.Http.Response;
import backend.Store.Doctor;
import backend.Store.Experience;
import backend.Store.Express;
import backend.Store.Line;
import backend.Store.Medicine;
import backend.Store.MedicineState;
import backend.Store.Order;
import backend.Store.Patient;
import backend.Store.Pharmacy;
import backend.Store.Prescription;
import backend.Store.Template;
import backend.Store.UsagePreset;

import static backend.AccountApi.s;

final class ClinicApi {
    static final String PATENT = "中西成药";

    private final Store st;
    private final AccountApi account;

    ClinicApi(Store st, AccountApi account) {
        this.st = st;
        this.account = account;
    }

    static String typeText(String type) {
        if ("ZX".equals(type)) return "在线问诊";
        if ("PZCF".equals(type)) return "拍照处方";
        return "在线处方";
    }

    static final String[] STATUSES = {"UNPAID", "PAID", "PENDING_CONVERT", "SHIPPING", "UNSHIPPED", "SHIPPED", "COMPLETED"};
    static final String[] STATUS_TEXTS = {"待付款", "已支付", "待转化", "配送中", "待配送", "已配送", "已完成"};

    static String statusText(String status) {
        int i = java.util.Arrays.asList(STATUSES).indexOf(status);
        return i < 0 ? s(status) : STATUS_TEXTS[i];
    }

    // ------------------------------------------------------------ catalogue

    Response medicineStates(Request r) {
        JsonArray out = new JsonArray();
        for (MedicineState m : st.medicineStates.values())
            out.add(Http.obj("id", m.id, "name", m.name, "label_color", m.label_color));
        return Http.ok("", out);
    }

    Response pharmacies(Request r) {
        String state = r.param("state", "").trim();
        JsonArray out = new JsonArray();
        for (Pharmacy p : st.pharmacies.values()) {
            if (!state.isEmpty() && !p.states.contains(state)) continue;
            out.add(Http.obj("id", p.id, "name", p.name, "remark", p.remark, "province", p.province,
                    "status_text", "正常"));
        }
        return Http.ok("", out);
    }

    /** The preset for (state, units), else for the state, else the first general one. */
    Response usageTemplate(Request r) {
        String state = r.param("medicine_state", ""), units = r.param("units", "");
        UsagePreset best = null;
        int bestScore = -1;
        for (UsagePreset p : st.usagePresets) {
            boolean stateOk = p.medicine_state == null || p.medicine_state.isEmpty() || p.medicine_state.equals(state);
            boolean unitsOk = p.units == null || p.units.isEmpty() || p.units.equals(units);
            if (!stateOk || !unitsOk) continue;
            int score = (p.medicine_state != null && !p.medicine_state.isEmpty() ? 2 : 0) + (p.units != null && !p.units.isEmpty() ? 1 : 0);
            if (score > bestScore) {
                best = p;
                bestScore = score;
            }
        }
        if (best == null) throw new Fail("没有该剂型的用法");
        return Http.ok("", Http.obj("dosage_preset_list", Http.GSON.toJsonTree(best.dosage_preset_list),
                "usage_preset_list", Http.GSON.toJsonTree(best.usage_preset_list), "medicine_state", state, "units", units));
    }

    static String initials(String pinyin) {
        StringBuilder sb = new StringBuilder();
        for (String syl : s(pinyin).trim().split("\\s+")) if (!syl.isEmpty()) sb.append(syl.charAt(0));
        return sb.toString().toLowerCase();
    }

    boolean sells(Pharmacy ph, Medicine m) {
        if (ph == null) return true;
        if (m.pharmacy_ids != null && !m.pharmacy_ids.isEmpty()) return m.pharmacy_ids.contains(ph.id);
        return ph.states.contains(m.medicine_state);
    }

    /** Medicines whose pinyin initials or full pinyin start with the letters, or whose name holds them. */
    Response pinyin(Request r) {
        String state = r.param("medicine_state", "").trim();
        String q = r.param("pinyin", "").trim().toLowerCase();
        String pid = r.param("pharmacy_id", "0").trim();
        Pharmacy ph = pid.isEmpty() || pid.equals("0") ? null : st.pharmacies.get(pid);
        if (ph == null && !(pid.isEmpty() || pid.equals("0"))) throw new Fail("药房不存在");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Medicine m : st.medicines.values()) {
            if (!state.isEmpty() && !state.equals(m.medicine_state)) continue;
            if (!sells(ph, m)) continue;
            String full = s(m.pinyin).replace(" ", "").toLowerCase();
            if (!q.isEmpty() && !initials(m.pinyin).startsWith(q) && !full.startsWith(q) && !s(m.name).contains(q)) continue;
            out.add(medicineItem(m));
        }
        return Http.ok("", AccountApi.toArray(out.size() > 50 ? out.subList(0, 50) : out));
    }

    JsonObject medicineItem(Medicine m) {
        return Http.obj("id", m.id, "name", m.name, "units", m.units, "price", Store.fmt(Store.money(m.price)),
                "stock", m.stock, "medicine_id", m.id, "medicine_name", m.name, "dosage_units", m.units,
                "medicine_state", m.medicine_state, "specification", m.specification, "manufacturer", m.manufacturer);
    }

    /** A prescription line with current price and stock; total_price = price x dosage x amount. */
    JsonObject line(Line l, String amount) {
        Medicine m = st.medicine(l.medicine_id);
        Experience e = m == null ? st.experiences.get(s(l.medicine_id)) : null;
        BigDecimal price = m != null ? Store.money(m.price) : e != null ? Store.money(e.price) : Store.money(l.price);
        BigDecimal qty = Store.num(l.dosage).multiply(Store.num(amount));
        int stock = m != null ? m.stock : e != null ? 9999 : 0;
        return Http.obj("medicine_id", l.medicine_id, "medicine_name", l.medicine_name, "dosage", l.dosage,
                "dosage_units", l.dosage_units, "usage", l.usage, "specification", l.specification,
                "manufacturer", l.manufacturer, "price", Store.fmt(price), "total_price", Store.fmt(price.multiply(qty)),
                "stock", stock, "is_in_stock", (m != null || e != null) && new BigDecimal(stock).compareTo(qty) >= 0 ? 1 : 0);
    }

    JsonArray lineArray(List<Line> lines, String amount) {
        JsonArray a = new JsonArray();
        for (Line l : lines) a.add(line(l, amount));
        return a;
    }

    /** Lines from "prefix[j][medicine_id|medicine_name|dosage|dosage_units|usage|...]" keys. */
    List<Line> lines(Map<String, String> fields, String prefix) {
        List<Line> out = new ArrayList<Line>();
        for (Map<String, String> row : Http.rows(fields, prefix).values()) {
            Line l = new Line();
            l.medicine_id = row.get("medicine_id");
            l.medicine_name = row.get("medicine_name");
            l.dosage = row.get("dosage");
            l.dosage_units = row.get("dosage_units");
            l.usage = row.get("usage");
            l.specification = row.get("specification");
            l.manufacturer = row.get("manufacturer");
            st.completeLine(l);
            out.add(l);
        }
        return out;
    }

    // ------------------------------------------------------------ templates

    JsonObject template(String id, String title, String state, List<Line> lines, String time) {
        MedicineState ms = st.stateByName(state);
        return Http.obj("id", id, "title", title, "medicine_state", state,
                "label_color", ms != null && !s(ms.label_color).isEmpty() ? ms.label_color : "#FF4387E8",
                "create_time", time, "create_time_text", Store.timeText(time), "prescription", lineArray(lines, "1"));
    }

    static boolean hit(String search, String title, List<Line> lines) {
        if (AccountApi.matches(search, title)) return true;
        for (Line l : lines) if (AccountApi.matches(search, l.medicine_name)) return true;
        return false;
    }

    /** {type} custom (or empty): the doctor's templates; history: prescriptions of their orders. */
    Response templates(Request r) {
        String type = s(r.path("type")).trim();
        String search = r.param("search"), state = r.param("medicine_state", "").trim();
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (type.equals("history")) {
            for (Order o : st.orders.values()) {
                if (!r.doctor.id.equals(o.doctor_id)) continue;
                Patient p = st.patients.get(s(o.patient_id));
                for (Prescription pr : o.prescriptions) {
                    String title = ((p != null ? p.name + " " : "") + s(o.diagnosis)).trim();
                    if ((!state.isEmpty() && !state.equals(pr.medicine_state)) || !hit(search, title, pr.medicines)) continue;
                    JsonObject t = template(pr.id, title, pr.medicine_state, pr.medicines, o.create_time);
                    t.addProperty("order_id", o.id);
                    t.addProperty("amount", s(pr.amount));
                    items.add(t);
                }
            }
        } else if (type.isEmpty() || type.equals("custom")) {
            for (Template t : st.templates.values()) {
                if (!r.doctor.id.equals(t.doctor_id) || (!state.isEmpty() && !state.equals(t.medicine_state))) continue;
                if (!hit(search, t.title, t.prescription)) continue;
                items.add(template(t.id, t.title, t.medicine_state, t.prescription, t.update_time != null ? t.update_time : t.create_time));
            }
        } else {
            throw new Fail("模板类型不正确");
        }
        items.sort((a, b) -> Store.newestFirst(a.get("create_time").getAsString(), a.get("id").getAsString(),
                b.get("create_time").getAsString(), b.get("id").getAsString()));
        return Http.ok("", AccountApi.toArray(AccountApi.page(items, r.page(), st.config.page_size)));
    }

    private Template fillTemplate(Template t, Request r) {
        String state = AccountApi.need(r, "medicine_state", "剂型");
        String title = AccountApi.need(r, "title", "模板名称");
        if (st.stateByName(state) == null) throw new Fail("剂型不存在");
        List<Line> lines = lines(r.flat(), "prescription");
        if (lines.isEmpty()) throw new Fail("请添加药品");
        for (Line l : lines) {
            Medicine m = st.medicine(l.medicine_id);
            if (m == null) throw new Fail("药品不存在：" + s(l.medicine_name));
            if (!state.equals(m.medicine_state)) throw new Fail(m.name + "不属于" + state);
            if (Store.num(l.dosage).signum() <= 0) throw new Fail(m.name + "的用量不正确");
        }
        t.title = title;
        t.medicine_state = state;
        t.prescription = lines;
        t.update_time = Store.now();
        return t;
    }

    Response addTemplate(Request r) {
        Template t = new Template();
        t.id = st.newId();
        t.doctor_id = r.doctor.id;
        t.create_time = Store.now();
        fillTemplate(t, r);
        st.templates.put(t.id, t);
        return Http.ok("模板已保存", template(t.id, t.title, t.medicine_state, t.prescription, t.create_time));
    }

    /** Updates the doctor's template; a history prescription's id saves a new template from it. */
    Response updateTemplate(Request r) {
        String id = r.path("id");
        Template t = st.templates.get(id);
        if (t != null && !r.doctor.id.equals(t.doctor_id)) t = null;
        if (t == null) {
            boolean history = false;
            for (Order o : st.orders.values())
                if (r.doctor.id.equals(o.doctor_id)) for (Prescription p : o.prescriptions) if (p.id.equals(id)) history = true;
            if (!history) throw new Fail("模板不存在");
            return addTemplate(r);
        }
        fillTemplate(t, r);
        return Http.ok("模板已更新", template(t.id, t.title, t.medicine_state, t.prescription, t.create_time));
    }

    // ------------------------------------------------------------ experiences

    /*
     * GET /api/doctor/experiences?medicine_state=&search=&page= -> BaseModel2<Experience>
     */
    Response experiences(Request r) {
        String state = r.param("medicine_state", "").trim(), search = r.param("search");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Experience e : st.experiences.values()) {
            if (!state.isEmpty() && !state.equals(e.medicine_state)) continue;
            if (!AccountApi.matches(search, e.name, e.purpose)) continue;
            Pharmacy ph = st.pharmacies.get(s(e.pharmacy_id));
            out.add(Http.obj("id", e.id, "name", e.name, "price", Store.fmt(Store.money(e.price)), "units", e.units,
                    "pharmacy", ph == null ? "" : ph.name, "pharmacy_id", e.pharmacy_id, "medicine_state", e.medicine_state,
                    "purpose", e.purpose, "usage", e.usage, "recipe", lineArray(e.recipe, "1")));
        }
        return Http.ok("", AccountApi.toArray(account.pageIfAsked(r, out)));
    }

    // ------------------------------------------------------------ fees

    /** Builds the prescriptions sent as prescription_list[i][...]; gaps in i stay null. */
    TreeMap<Integer, Prescription> prescriptions(Request r) {
        TreeMap<Integer, Prescription> out = new TreeMap<Integer, Prescription>();
        for (Map.Entry<Integer, Map<String, String>> e : Http.rows(r.flat(), "prescription_list").entrySet()) {
            Map<String, String> row = e.getValue();
            Prescription p = new Prescription();
            p.pharmacy_id = row.get("pharmacy_id");
            Pharmacy ph = st.pharmacies.get(s(p.pharmacy_id));
            p.pharmacy_name = ph == null ? "" : ph.name;
            p.medicines = lines(row, "prescription");
            p.medicine_state = row.get("medicine_state");
            if (p.medicine_state == null && !p.medicines.isEmpty()) {
                Medicine m = st.medicine(p.medicines.get(0).medicine_id);
                Experience x = m == null ? st.experiences.get(s(p.medicines.get(0).medicine_id)) : null;
                p.medicine_state = m != null ? m.medicine_state : x != null ? x.medicine_state : "";
            }
            p.amount = positive(row.get("amount"), "1");
            p.daily_amount = positive(row.get("daily_amount"), "1");
            p.taboo = s(row.get("taboo"));
            p.description = s(row.get("description"));
            p.treatment_fee = fee(row.get("treatment_fee"), "诊金");
            p.consultation_fee = fee(row.get("consultation_fee"), "咨询费");
            p.additional_fee = fee(row.get("additional_fee"), "附加费");
            p.doctor_index = s(row.get("doctor_index"));
            p.is_allow_review_prescription = flag(row.get("is_allow_review_prescription"));
            p.is_save_as_template = flag(row.get("is_save_as_template"));
            p.is_allow_choose_daijian = flag(row.get("is_allow_choose_daijian"));
            st.price(p);
            out.put(e.getKey(), p);
        }
        return out;
    }

    static String positive(String v, String def) {
        if (v == null || v.trim().isEmpty()) return def;
        if (Store.num(v).signum() <= 0) throw new Fail("剂数不正确");
        return v.trim();
    }

    static String fee(String v, String label) {
        if (v == null || v.trim().isEmpty()) return "0";
        BigDecimal b;
        try {
            b = new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(label + "格式不正确");
        }
        if (b.signum() < 0 || b.compareTo(new BigDecimal("100000")) > 0) throw new Fail(label + "不正确");
        return v.trim();
    }

    static int flag(String v) {
        return "1".equals(s(v).trim()) ? 1 : 0;
    }

    List<String[]> feeList(Prescription p) {
        List<String[]> f = new ArrayList<String[]>();
        f.add(new String[]{"药费", p.medicine_fee});
        f.add(new String[]{"诊金", Store.fmt(Store.money(p.treatment_fee))});
        if (Store.money(p.consultation_fee).signum() > 0) f.add(new String[]{"咨询费", Store.fmt(Store.money(p.consultation_fee))});
        if (Store.money(p.additional_fee).signum() > 0) f.add(new String[]{"附加费", Store.fmt(Store.money(p.additional_fee))});
        return f;
    }

    JsonArray feeJson(List<String[]> fees) {
        JsonArray a = new JsonArray();
        for (String[] f : fees)
            a.add(Http.obj("label", f[0], "value", f[1]));
        return a;
    }

    JsonObject prescriptionJson(Prescription p) {
        JsonArray fees = feeJson(feeList(p));
        return Http.obj("id", p.id, "pharmacy_id", p.pharmacy_id, "pharmacy_name", p.pharmacy_name, "medicine_state", p.medicine_state,
                "amount", p.amount, "daily_amount", p.daily_amount, "taboo", p.taboo, "description", p.description,
                "treatment_fee", p.treatment_fee, "consultation_fee", p.consultation_fee,
                "is_allow_review_prescription", p.is_allow_review_prescription, "is_save_as_template", p.is_save_as_template,
                "is_allow_choose_daijian", p.is_allow_choose_daijian, "medicine_fee", p.medicine_fee,
                "prescription_total_fee", p.total_fee, "prescription_dosage_text", PATENT.equals(p.medicine_state)
                        ? "共" + p.medicines.size() + "种药品" : "共" + s(p.amount) + "剂，每剂" + p.medicines.size() + "味",
                "other_fee_list", fees, "fee_list", fees, "prescription", lineArray(p.medicines, p.amount));
    }

    /** Order fees: one entry per index from 0 to the highest sent (gaps answered empty). */
    Response calc(Request r) {
        TreeMap<Integer, Prescription> ps = prescriptions(r);
        if (ps.isEmpty()) throw new Fail("请添加处方");
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (int i = 0; i <= ps.lastKey(); i++) {
            Prescription p = ps.get(i);
            if (p == null) {
                p = new Prescription();
                p.amount = "0";
                st.price(p);
            } else {
                total = total.add(Store.money(p.total_fee));
            }
            list.add(prescriptionJson(p));
        }
        JsonObject o = Http.obj("total_fee", Store.fmt(total));
        o.add("prescription_list", list);
        return Http.ok("", o);
    }

    /** Fee choices as fractions (config.treatment_fee_rates) of the medicine fee sent. */
    List<BigDecimal> feeOptions(Request r) {
        BigDecimal medicineFee = BigDecimal.ZERO;
        for (Prescription p : prescriptions(r).values()) medicineFee = medicineFee.add(Store.money(p.medicine_fee));
        List<BigDecimal> out = new ArrayList<BigDecimal>();
        List<Double> rates = st.config.treatment_fee_rates.isEmpty() ? Collections.singletonList(0.0) : st.config.treatment_fee_rates;
        for (Double rate : rates) {
            BigDecimal v = medicineFee.multiply(BigDecimal.valueOf(rate)).setScale(0, java.math.RoundingMode.HALF_UP);
            if (!out.contains(v)) out.add(v);
        }
        return out;
    }

    Response treatmentFee(Request r) {
        JsonArray out = new JsonArray();
        for (BigDecimal v : feeOptions(r)) out.add(v.toPlainString());
        return Http.ok("", out);
    }

    // ------------------------------------------------------------ placing orders

    private Order newOrder(Doctor d, String type, Patient p) {
        Order o = new Order();
        o.id = st.newId();
        o.sn = Store.now().replaceAll("\\D", "") + o.id;
        o.type = type;
        o.doctor_id = d.id;
        o.patient_id = p == null ? "0" : p.id;
        o.user_id = p == null ? "0" : p.user_id;
        o.create_time = Store.now();
        return o;
    }

    private Express expressFor(Patient p) {
        Express e = new Express();
        e.status_text = "待发货";
        e.consignee = p == null ? "" : s(p.name);
        e.mobile = p == null ? "" : s(p.mobile);
        e.country = "中国";
        e.province = e.city = e.district = e.town = "";
        e.address = p == null ? "" : s(p.address);
        return e;
    }

    Response place(Request r) {
        Patient patient = account.patientOf(r.doctor, AccountApi.need(r, "patient_id", "患者"));
        String diagnosis = AccountApi.need(r, "diagnosis", "诊断");
        TreeMap<Integer, Prescription> ps = prescriptions(r);
        if (ps.isEmpty()) throw new Fail("请添加处方");
        for (Prescription p : ps.values()) {
            Pharmacy ph = st.pharmacies.get(s(p.pharmacy_id));
            if (ph == null) throw new Fail("请选择药房");
            if (!ph.states.contains(s(p.medicine_state))) throw new Fail(ph.name + "不提供" + s(p.medicine_state));
            if (p.medicines.isEmpty()) throw new Fail("请添加药品");
            if (Store.money(p.consultation_fee).compareTo(new BigDecimal("1000")) > 0) throw new Fail("咨询费不能超过1000元");
            for (Line l : p.medicines) {
                Medicine m = st.medicine(l.medicine_id);
                if (m == null && st.experiences.get(s(l.medicine_id)) != null) continue;
                if (m == null) throw new Fail("药品不存在：" + s(l.medicine_name));
                if (!sells(ph, m)) throw new Fail(ph.name + "没有" + m.name);
                if (Store.num(l.dosage).signum() <= 0) throw new Fail(m.name + "的用量不正确");
                if (new BigDecimal(m.stock).compareTo(Store.num(l.dosage).multiply(Store.num(p.amount))) < 0)
                    throw new Fail(m.name + "库存不足");
            }
        }
        Order o = newOrder(r.doctor, "CF", patient);
        o.order_status = "UNPAID";
        o.diagnosis = diagnosis;
        o.express = expressFor(patient);
        for (Prescription p : ps.values()) {
            p.id = st.newId();
            p.order_id = o.id;
            for (Line l : p.medicines) {
                Medicine m = st.medicine(l.medicine_id);
                if (m != null) {
                    l.price = Store.fmt(Store.money(m.price));
                    m.stock -= Store.num(l.dosage).multiply(Store.num(p.amount)).setScale(0, java.math.RoundingMode.CEILING).intValue();
                }
            }
            o.prescriptions.add(p);
            if (p.is_save_as_template == 1) {
                Template t = new Template();
                t.id = st.newId();
                t.doctor_id = r.doctor.id;
                t.title = diagnosis;
                t.medicine_state = p.medicine_state;
                t.create_time = t.update_time = Store.now();
                t.prescription = new ArrayList<Line>(p.medicines);
                st.templates.put(t.id, t);
            }
        }
        o.total_fee = st.orderTotal(o);
        st.orders.put(o.id, o);
        return Http.ok("处方已提交", Http.obj("order_id", o.id, "recuperate_plan_url", r.url("h5/recuperate_plan/" + o.id),
                "total_fee", o.total_fee));
    }

    Response paifangPlace(Request r) {
        String pid = r.param("patient_id", "0").trim();
        Patient patient = pid.isEmpty() || pid.equals("0") ? null : account.patientOf(r.doctor, pid);
        Pharmacy ph = st.pharmacies.get(AccountApi.need(r, "pharmacy_id", "药房"));
        if (ph == null) throw new Fail("药房不存在");
        String state = AccountApi.need(r, "medicine_state", "剂型");
        if (!ph.states.contains(state)) throw new Fail(ph.name + "不提供" + state);
        List<String> imgs = new ArrayList<String>();
        for (String u : r.params("img[]")) if (!u.trim().isEmpty()) imgs.add(u.trim());
        if (imgs.isEmpty()) throw new Fail("请上传处方照片");
        String fee = fee(r.param("consultation_fee"), "咨询费");
        if (Store.money(fee).compareTo(new BigDecimal("1000")) > 0) throw new Fail("咨询费不能超过1000元");
        Order o = newOrder(r.doctor, "PZCF", patient);
        o.order_status = "PENDING_CONVERT";
        o.pharmacy_id = ph.id;
        o.pharmacy_name = ph.name;
        o.medicine_state = state;
        o.paifang_img = imgs;
        o.bonus = r.param("bonus", "");
        o.consultation_fee = fee;
        o.is_allow_review_dosage = r.param("is_allow_review_dosage", "0");
        o.total_fee = Store.fmt(Store.money(fee));
        if (patient != null) o.express = expressFor(patient);
        st.orders.put(o.id, o);
        return Http.ok("拍方已提交", Http.obj("order_id", o.id, "paifang_url", r.url("h5/paifang/" + o.id)));
    }

    // ------------------------------------------------------------ reading orders

    JsonObject orderJson(Order o) {
        Store.User u = st.users.get(s(o.user_id));
        Patient p = st.patients.get(s(o.patient_id));
        JsonObject j = Http.obj("id", o.id, "sn", o.sn, "type", o.type, "type_text", typeText(o.type),
                "order_status", o.order_status, "order_status_text", statusText(o.order_status),
                "create_time_text", Store.timeText(o.create_time), "pay_time_text", Store.timeText(o.pay_time),
                "total_fee", o.total_fee, "username", u != null ? s(u.name) : p != null ? s(p.name) : "",
                "consulting_type", o.consulting_type, "pay_name", o.pay_name, "transaction_id", o.transaction_id);
        j.add("paifang_img", Http.GSON.toJsonTree(o.paifang_img == null ? new ArrayList<String>() : o.paifang_img));
        return j;
    }

    JsonObject patientJson(Order o) {
        Patient p = st.patients.get(s(o.patient_id));
        JsonObject j = p != null ? account.patient(p) : new JsonObject();
        if (p == null) for (String k : new String[]{"name", "gender", "age", "mobile"}) j.addProperty(k, "");
        j.addProperty("diagnosis", s(o.diagnosis));
        return j;
    }

    Order orderOf(Request r, String id) {
        Order o = st.orders.get(id);
        if (o == null || !r.doctor.id.equals(o.doctor_id)) throw new Fail("订单不存在");
        return o;
    }

    /** search: a status code, a type code, or keywords (sn, names, diagnosis); "status" also works. */
    Response orders(Request r) {
        String search = r.param("search", "").trim(), status = r.param("status", "").trim();
        List<Order> mine = new ArrayList<Order>();
        for (Order o : st.orders.values()) {
            if (!r.doctor.id.equals(o.doctor_id)) continue;
            if (!status.isEmpty() && !status.equalsIgnoreCase(o.order_status)) continue;
            if (!search.isEmpty()) {
                boolean isStatus = false;
                for (String x : STATUSES) if (x.equalsIgnoreCase(search)) isStatus = true;
                boolean isType = search.equalsIgnoreCase("CF") || search.equalsIgnoreCase("PZCF") || search.equalsIgnoreCase("ZX");
                if (isStatus && !search.equalsIgnoreCase(o.order_status)) continue;
                if (isType && !search.equalsIgnoreCase(o.type)) continue;
                if (!isStatus && !isType) {
                    Patient p = st.patients.get(s(o.patient_id));
                    Store.User u = st.users.get(s(o.user_id));
                    if (!AccountApi.matches(search, o.sn, o.diagnosis, p == null ? null : p.name, u == null ? null : u.name,
                            statusText(o.order_status), typeText(o.type))) continue;
                }
            }
            mine.add(o);
        }
        mine.sort((a, b) -> Store.newestFirst(a.create_time, a.id, b.create_time, b.id));
        JsonArray out = new JsonArray();
        for (Order o : AccountApi.page(mine, r.page(), st.config.page_size))
            out.add(Http.obj("order", orderJson(o), "patient", patientJson(o)));
        return Http.ok("", out);
    }

    Response order(Request r) {
        Order o = orderOf(r, r.path("id"));
        JsonObject j = Http.obj("order", orderJson(o), "patient", patientJson(o));
        if (o.express != null) {
            JsonObject e = Http.GSON.toJsonTree(o.express).getAsJsonObject();
            e.addProperty("status_url", r.url("h5/express/" + o.id));
            j.add("express", e);
        }
        JsonArray list = new JsonArray();
        for (Prescription p : o.prescriptions) list.add(prescriptionJson(p));
        j.add("prescription_list", list);
        j.addProperty("total_fee", s(o.total_fee));
        j.addProperty("create_time_text", Store.timeText(o.create_time));
        return Http.ok("", j);
    }

    Response orderPrescription(Request r) {
        String id = r.path("id");
        Order order = null;
        Prescription pr = null;
        for (Order o : st.orders.values())
            for (Prescription p : o.prescriptions) if (p.id.equals(id)) {
                order = o;
                pr = p;
            }
        if (pr == null || !r.doctor.id.equals(order.doctor_id)) throw new Fail("处方不存在");
        Doctor d = st.doctors.get(order.doctor_id);
        return Http.ok("", Http.obj("id", pr.id, "order_id", order.id, "fee_type", statusText(order.order_status),
                "create_time", order.create_time, "create_time_text", Store.timeText(order.create_time),
                "patient", patientJson(order), "prescription", lineArray(pr.medicines, pr.amount), "taboo", pr.taboo,
                "medicine_state", pr.medicine_state, "amount", pr.amount, "doctor_name", d == null ? "" : d.name,
                "pharmacy_name", pr.pharmacy_name, "fee_list", feeJson(feeList(pr)), "total_fee", pr.total_fee,
                "total_fee_text", "¥" + pr.total_fee));
    }

    // ------------------------------------------------------------ order pages

    Response orderPage(Request r, String kind) {
        Order o = st.orders.get(r.path("id"));
        if (o == null) return new Response(404, "text/plain", "not found".getBytes(Http.UTF8));
        Patient p = st.patients.get(s(o.patient_id));
        StringBuilder b = new StringBuilder();
        b.append("<p>订单号：").append(Http.esc(o.sn)).append("</p><p>患者：").append(Http.esc(p == null ? "" : p.name))
                .append("</p><p>诊断：").append(Http.esc(s(o.diagnosis))).append("</p>");
        if (kind.equals("express") && o.express != null)
            b.append("<p>").append(Http.esc(o.express.status_text)).append("</p><p>").append(Http.esc(s(o.express.consignee)))
                    .append(" ").append(Http.esc(s(o.express.mobile))).append("</p><p>").append(Http.esc(s(o.express.address))).append("</p>");
        for (String img : o.paifang_img) b.append("<p><img style=\"max-width:100%\" src=\"").append(Http.esc(img)).append("\"></p>");
        for (Prescription pr : o.prescriptions) {
            b.append("<h4>").append(Http.esc(pr.medicine_state)).append(" · ").append(Http.esc(pr.pharmacy_name)).append("</h4><ul>");
            for (Line l : pr.medicines)
                b.append("<li>").append(Http.esc(l.medicine_name)).append(" ").append(Http.esc(l.dosage)).append(Http.esc(l.dosage_units))
                        .append(s(l.usage).isEmpty() ? "" : "（" + Http.esc(l.usage) + "）").append("</li>");
            b.append("</ul><p>共").append(Http.esc(pr.amount)).append("剂，每日").append(Http.esc(pr.daily_amount))
                    .append("剂。").append(Http.esc(pr.description)).append("</p>");
            if (!s(pr.taboo).isEmpty()) b.append("<p>禁忌：").append(Http.esc(pr.taboo)).append("</p>");
        }
        String title = kind.equals("express") ? "物流信息" : kind.equals("paifang") ? "排方笺" : "调理方案";
        return Http.html(title, b.toString());
    }
}
