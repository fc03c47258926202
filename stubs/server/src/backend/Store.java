// Stand-in for the app's backend (https://api.service-host.example), written for tests and local
// runs. This file is the in-memory state: plain public fields and maps that tests may read and
// change, filled from the one seed file /backend/seed.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    // ------------------------------------------------------------ entities (JSON-shaped fields)

    /** A doctor account (the app's User). password is kept as registered. */
    public static final class Doctor {
        public String id, mobile, password, name, avatar, gender, title, worked_hospital, specialties, intro;
        /** "YES" verified, "PENDING" under review, "NO" refused, "" never submitted. */
        public String status = "";
        public String consulting_fee = "0";
        public String im_username, im_password;
        public String balance = "0.00", frozen_amount = "0.00";
        public JsonObject wechat_info;
        /** The verification form as last submitted (the 20 fields of /api/doctor/verify/update). */
        public Map<String, String> verify = new LinkedHashMap<String, String>();
        public String create_time;
    }

    /** A patient account on the patient app (关系人); linked to doctors by doctor_ids. */
    public static final class User {
        public String id, name, avatar, mobile, im_username;
        public List<String> doctor_ids = new ArrayList<String>();
    }

    /** A family member of a User, the person who is treated. */
    public static final class Patient {
        public String id, user_id, relationship, name, gender, age, mobile, height, weight, address;
    }

    /** A case-history entry that did not come from an order (type RECORD). */
    public static final class Record {
        public String id, patient_id, create_time, label, label_color, diagnosis, doctor_name, hospital;
        public List<String> attachment = new ArrayList<String>();
    }

    /** One chat message; data is the message JSON as a string. seq is the server cursor. */
    public static final class Message {
        public long seq;
        public String doctor_id, user_id, patient_id, msg_id, data, create_time;
    }

    public static final class MedicineState {
        public String id, name, label_color;
    }

    public static final class Pharmacy {
        public String id, name, remark, province;
        /** Medicine state names this pharmacy dispenses. */
        public List<String> states = new ArrayList<String>();
    }

    public static final class Medicine {
        public String id, name, pinyin, units, price, medicine_state, specification, manufacturer;
        public int stock;
        /** Pharmacies that stock it; empty means every pharmacy of its state. */
        public List<String> pharmacy_ids = new ArrayList<String>();
    }

    public static final class UsagePreset {
        public String medicine_state, units;
        public List<String> dosage_preset_list = new ArrayList<String>();
        public List<String> usage_preset_list = new ArrayList<String>();
    }

    /** A fixed remedy (经验方) offered as a whole; priced per unit. */
    public static final class Experience {
        public String id, name, price, units, pharmacy_id, medicine_state, purpose, usage;
        public List<Line> recipe = new ArrayList<Line>();
    }

    /** One medicine line of a prescription or template. */
    public static final class Line {
        public String medicine_id, medicine_name, dosage, dosage_units, usage, specification, manufacturer, price;
    }

    public static final class Prescription {
        public String id, order_id, pharmacy_id, pharmacy_name, medicine_state;
        public String amount = "1", daily_amount = "1", taboo = "", description = "";
        public String treatment_fee = "0", consultation_fee = "0", additional_fee = "0", doctor_index = "";
        public int is_allow_review_prescription, is_save_as_template, is_allow_choose_daijian;
        public List<Line> medicines = new ArrayList<Line>();
        /** Computed when stored: price x dosage x amount, and that plus the fees. */
        public String medicine_fee = "0.00", total_fee = "0.00";
    }

    public static final class Express {
        public String status_text, consignee, mobile, country, province, city, district, town, address;
    }

    /** An order: type "CF" online prescription, "PZCF" photo prescription, "ZX" consultation. */
    public static final class Order {
        public String id, sn, type, order_status, doctor_id, user_id, patient_id, diagnosis;
        public String create_time, pay_time, pay_name, transaction_id, consulting_type;
        public String total_fee = "0.00";
        public String pharmacy_id, pharmacy_name, medicine_state, bonus, consultation_fee, is_allow_review_dosage;
        public List<String> paifang_img = new ArrayList<String>();
        public Express express;
        public List<Prescription> prescriptions = new ArrayList<Prescription>();
    }

    public static final class Template {
        public String id, doctor_id, title, medicine_state, create_time, update_time;
        public List<Line> prescription = new ArrayList<Line>();
    }

    /** A wallet entry; money is signed ("-100.00" for a withdrawal). */
    public static final class Income {
        public String id, doctor_id, name, type, money, status, sn, desc, create_time;
    }

    /** A red packet waiting for a doctor (doctor_id "" = any doctor); removed when grabbed. */
    public static final class Hongbao {
        public String id, doctor_id, money, title, desc;
    }

    public static final class Session {
        public String token, doctor_id;
        public long expires_at;
    }

    public static final class SmsCode {
        public String mobile, event, code;
        public long created_at;
    }

    public static final class Upload {
        public String path, content_type;
        public byte[] bytes;
    }

    public static final class Config {
        public int token_ttl_seconds = 2592000;
        public int sms_ttl_seconds = 1800;
        public int page_size = 10;
        public int message_page_size = 20;
        /** Fractions of the medicine fee offered as treatment fees. */
        public List<Double> treatment_fee_rates = new ArrayList<Double>();
    }

    // ------------------------------------------------------------ state

    public Config config = new Config();
    /** App update file: version_code, version_name, content, force, file. */
    public JsonObject update = new JsonObject();
    /** doctor{title[],teaching_title[],honor_title[]}, staff{tel}, taboo[]. */
    public JsonObject dictionary = new JsonObject();
    /** Link pages: key -> {title, body}; answered as {key:{url}} and served at /h5/page/{key}. */
    public JsonObject links = new JsonObject();
    /** Share card texts with %s for the doctor's name: title, content. */
    public JsonObject share = new JsonObject();
    /** banner text and colours per income type for /api/doctor/account. */
    public JsonObject account = new JsonObject();

    public final Map<String, Doctor> doctors = new LinkedHashMap<String, Doctor>();
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final Map<String, Patient> patients = new LinkedHashMap<String, Patient>();
    public final Map<String, Record> records = new LinkedHashMap<String, Record>();
    public final List<Message> messages = new ArrayList<Message>();
    public final Map<String, MedicineState> medicineStates = new LinkedHashMap<String, MedicineState>();
    public final Map<String, Pharmacy> pharmacies = new LinkedHashMap<String, Pharmacy>();
    public final Map<String, Medicine> medicines = new LinkedHashMap<String, Medicine>();
    public final List<UsagePreset> usagePresets = new ArrayList<UsagePreset>();
    public final Map<String, Experience> experiences = new LinkedHashMap<String, Experience>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    public final Map<String, Template> templates = new LinkedHashMap<String, Template>();
    public final Map<String, Income> incomes = new LinkedHashMap<String, Income>();
    public final Map<String, Hongbao> hongbao = new LinkedHashMap<String, Hongbao>();
    /** Red packets already grabbed, kept for inspection. */
    public final List<Hongbao> grabbedHongbao = new ArrayList<Hongbao>();
    /** token -> session. */
    public final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** "mobile|event" -> the last code sent; removed when used. */
    public final Map<String, SmsCode> smsCodes = new LinkedHashMap<String, SmsCode>();
    /** URL path ("uploads/7/a.jpg", "download/app/x.apk") -> stored file. */
    public final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    /** "doctorId|userId" of consultations ended through /api/im/complete. */
    public final List<String> completedConsultations = new ArrayList<String>();

    private long nextId = 10000;
    private long nextSeq = 1;
    private final SecureRandom random = new SecureRandom();

    // ------------------------------------------------------------ seed

    /** The seed file's shape: lists of the entities above, plus the config objects. */
    static final class Seed {
        Config config;
        JsonObject update, dictionary, links, share, account;
        List<Doctor> doctors;
        List<User> users;
        List<Patient> patients;
        List<Record> records;
        List<JsonObject> messages;
        List<MedicineState> medicine_states;
        List<Pharmacy> pharmacies;
        List<Medicine> medicines;
        List<UsagePreset> usage_presets;
        List<Experience> experiences;
        List<Order> orders;
        List<Template> templates;
        List<Income> incomes;
        List<Hongbao> hongbao;
    }

    /** Loads /backend/seed.json from the classpath. */
    public static Store load() {
        InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
        if (in == null) throw new IllegalStateException("seed /backend/seed.json not on the classpath");
        try {
            Seed s = Http.GSON.fromJson(new InputStreamReader(in, Http.UTF8), Seed.class);
            return fromSeed(s);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    static Store fromSeed(Seed s) {
        Store st = new Store();
        if (s.config != null) st.config = s.config;
        if (s.update != null) st.update = s.update;
        if (st.update.has("file")) { // the update's download link serves a placeholder, not a real APK
            Upload apk = new Upload();
            apk.path = "download/app/" + st.update.get("file").getAsString();
            apk.content_type = "application/vnd.android.package-archive";
            apk.bytes = "placeholder: the backend stand-in has no real APK to serve\n".getBytes(Http.UTF8);
            st.uploads.put(apk.path, apk);
        }
        if (s.dictionary != null) st.dictionary = s.dictionary;
        if (s.links != null) st.links = s.links;
        if (s.share != null) st.share = s.share;
        if (s.account != null) st.account = s.account;
        if (s.doctors != null) for (Doctor d : s.doctors) st.doctors.put(d.id, d);
        if (s.users != null) for (User u : s.users) st.users.put(u.id, u);
        if (s.patients != null) for (Patient p : s.patients) st.patients.put(p.id, p);
        if (s.records != null) for (Record r : s.records) st.records.put(r.id, r);
        if (s.medicine_states != null) for (MedicineState m : s.medicine_states) st.medicineStates.put(m.id, m);
        if (s.pharmacies != null) for (Pharmacy p : s.pharmacies) st.pharmacies.put(p.id, p);
        if (s.medicines != null) for (Medicine m : s.medicines) st.medicines.put(m.id, m);
        if (s.usage_presets != null) st.usagePresets.addAll(s.usage_presets);
        if (s.experiences != null) for (Experience e : s.experiences) st.experiences.put(e.id, e);
        for (Experience e : st.experiences.values()) for (Line l : e.recipe) st.completeLine(l);
        if (s.incomes != null) for (Income i : s.incomes) st.incomes.put(i.id, i);
        if (s.hongbao != null) for (Hongbao h : s.hongbao) st.hongbao.put(h.id, h);
        if (s.templates != null) for (Template t : s.templates) {
            for (Line l : t.prescription) st.completeLine(l);
            st.templates.put(t.id, t);
        }
        if (s.orders != null) for (Order o : s.orders) {
            for (Prescription p : o.prescriptions) {
                p.order_id = o.id;
                Pharmacy ph = st.pharmacies.get(p.pharmacy_id);
                if (p.pharmacy_name == null && ph != null) p.pharmacy_name = ph.name;
                for (Line l : p.medicines) st.completeLine(l);
                st.price(p);
            }
            if (o.prescriptions.size() > 0) o.total_fee = st.orderTotal(o);
            st.orders.put(o.id, o);
        }
        if (s.messages != null) for (JsonObject m : s.messages) {
            Message msg = new Message();
            msg.doctor_id = str(m, "doctor_id");
            msg.user_id = str(m, "user_id");
            msg.patient_id = str(m, "patient_id");
            JsonElement data = m.get("data");
            msg.data = data == null ? "{}" : data.isJsonPrimitive() ? data.getAsString() : Http.GSON.toJson(data);
            JsonObject parsed = data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
            msg.msg_id = str(m, "msg_id") != null ? str(m, "msg_id") : parsed != null ? str(parsed, "msg_id") : null;
            msg.create_time = str(m, "create_time");
            st.addMessage(msg);
        }
        return st;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ------------------------------------------------------------ helpers used by the handlers

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public synchronized void addMessage(Message m) {
        m.seq = nextSeq++;
        if (m.create_time == null) m.create_time = now();
        messages.add(m);
    }

    String randomToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** The doctor a live token belongs to, or null (expired sessions are dropped). */
    public Doctor doctorForToken(String token) {
        if (token == null) return null;
        Session s = sessions.get(token);
        if (s == null) return null;
        if (s.expires_at < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return doctors.get(s.doctor_id);
    }

    public Session openSession(Doctor d) {
        Session s = new Session();
        s.token = randomToken();
        s.doctor_id = d.id;
        s.expires_at = System.currentTimeMillis() + config.token_ttl_seconds * 1000L;
        sessions.put(s.token, s);
        return s;
    }

    /** The doctor's newest live token (the one put in every User answer). */
    public String tokenOf(Doctor d) {
        String best = null;
        long exp = 0;
        for (Session s : sessions.values())
            if (s.doctor_id.equals(d.id) && s.expires_at > exp) {
                best = s.token;
                exp = s.expires_at;
            }
        return best;
    }

    public Doctor doctorByMobile(String mobile) {
        for (Doctor d : doctors.values()) if (d.mobile != null && d.mobile.equals(mobile)) return d;
        return null;
    }

    /** Checks and uses up the code sent for (mobile, event). */
    public boolean useSmsCode(String mobile, String event, String code) {
        SmsCode c = smsCodes.get(mobile + "|" + event);
        if (c == null || code == null || !c.code.equals(code.trim())) return false;
        if (System.currentTimeMillis() - c.created_at > config.sms_ttl_seconds * 1000L) {
            smsCodes.remove(mobile + "|" + event);
            return false;
        }
        smsCodes.remove(mobile + "|" + event);
        return true;
    }

    public Medicine medicine(String id) {
        return id == null ? null : medicines.get(id);
    }

    public MedicineState stateByName(String name) {
        for (MedicineState m : medicineStates.values()) if (m.name.equals(name)) return m;
        return null;
    }

    /** Fills name, units and price of a line from the medicine (or experience) it names. */
    void completeLine(Line l) {
        Medicine m = medicine(l.medicine_id);
        Experience e = m == null && l.medicine_id != null ? experiences.get(l.medicine_id) : null;
        if (l.medicine_name == null) l.medicine_name = m != null ? m.name : e != null ? e.name : "";
        if (l.dosage_units == null) l.dosage_units = m != null ? m.units : e != null ? e.units : "";
        if (l.usage == null) l.usage = "";
        if (l.dosage == null) l.dosage = "0";
        if (m != null) {
            if (l.specification == null) l.specification = m.specification;
            if (l.manufacturer == null) l.manufacturer = m.manufacturer;
        }
        if (l.price == null) l.price = m != null ? m.price : e != null ? e.price : "0.00";
    }

    /** Computes a prescription's medicine fee and total from its lines' prices. */
    void price(Prescription p) {
        BigDecimal perDose = BigDecimal.ZERO;
        for (Line l : p.medicines) perDose = perDose.add(money(l.price).multiply(num(l.dosage)));
        BigDecimal medicineFee = perDose.multiply(num(p.amount));
        p.medicine_fee = fmt(medicineFee);
        BigDecimal total = medicineFee.add(money(p.treatment_fee)).add(money(p.consultation_fee)).add(money(p.additional_fee));
        p.total_fee = fmt(total);
    }

    String orderTotal(Order o) {
        BigDecimal t = BigDecimal.ZERO;
        for (Prescription p : o.prescriptions) t = t.add(money(p.total_fee));
        return fmt(t);
    }

    /** Sum of the doctor's income entries that are positive. */
    BigDecimal incomeTotal(String doctorId) {
        BigDecimal t = BigDecimal.ZERO;
        for (Income i : incomes.values())
            if (doctorId.equals(i.doctor_id) && money(i.money).signum() > 0) t = t.add(money(i.money));
        return t;
    }

    void removeSessionsOf(String doctorId) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); )
            if (it.next().doctor_id.equals(doctorId)) it.remove();
    }

    // ------------------------------------------------------------ money and time

    static BigDecimal money(String s) {
        return num(s).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal num(String s) {
        if (s == null) return BigDecimal.ZERO;
        try {
            return new BigDecimal(s.trim().replace("¥", "").replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String fmt(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Newest first by time, then by the larger numeric id (ids grow with creation). */
    static int newestFirst(String timeA, String idA, String timeB, String idB) {
        int c = String.valueOf(timeB).compareTo(String.valueOf(timeA));
        return c != 0 ? c : num(idB).compareTo(num(idA));
    }

    /** "yyyy-MM-dd HH:mm" from a stored time. */
    static String timeText(String t) {
        if (t == null) return "";
        return t.length() >= 16 ? t.substring(0, 16) : t;
    }
}
