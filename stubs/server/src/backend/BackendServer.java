// Stand-in for the app's backend (https://api.service-host.example), written for tests and local
// runs. This file starts and stops the server and lists every route. Run it on its own with
//   java -cp <classes>:<gson.jar> backend.BackendServer 8080
// or from a test with BackendServer.start(0) and point the app at baseUrl().
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    /** Where the request log and the SMS codes go; tests may set it to null to silence it. */
    public volatile PrintStream log = System.out;

    private BackendServer(Store store, HttpServer http, ExecutorService pool) {
        this.store = store;
        this.http = http;
        this.pool = pool;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh state from /backend/seed.json. */
    public static BackendServer start(int port) {
        return start(port, Store.load());
    }

    public static BackendServer start(int port, Store store) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8);
            BackendServer server = new BackendServer(store, http, pool);
            Http.Router router = new Http.Router(server, store);
            server.routes(router, store);
            http.createContext("/", router);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not bind 127.0.0.1:" + port, e);
        }
    }

    /** "http://127.0.0.1:PORT/" (with the trailing slash Retrofit needs). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live state; read or change it under synchronized (store) while the server runs. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    void log(String line) {
        PrintStream p = log;
        if (p != null) p.println("[backend] " + line);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.flush();
    }

    private void routes(Http.Router r, Store st) {
        final AccountApi a = new AccountApi(this, st);
        final ClinicApi c = new ClinicApi(st, a);
        boolean open = false, auth = true;

        // files and pages
        r.add("GET", "/download/app/android_version.json", open, a::appUpdate);
        r.add("GET", "/download/app/{file*}", open, req -> a.file("download/app/", req));
        r.add("GET", "/uploads/{file*}", open, req -> a.file("uploads/", req));
        r.add("GET", "/h5/page/{key}", open, a::page);
        r.add("GET", "/h5/invite/{id}", open, a::invitePage);
        r.add("GET", "/h5/recuperate_plan/{id}", open, req -> c.orderPage(req, "recuperate_plan"));
        r.add("GET", "/h5/paifang/{id}", open, req -> c.orderPage(req, "paifang"));
        r.add("GET", "/h5/express/{id}", open, req -> c.orderPage(req, "express"));

        // accounts (ApiService)
        r.add("POST", "/api/sms/send", open, a::smsSend);
        r.add("POST", "/api/doctor/login/mobile", open, a::loginByMobile);
        r.add("POST", "/api/doctor/login", open, a::login);
        r.add("POST", "/api/doctor/register", open, a::register);
        r.add("POST", "/api/doctor/resetpwd", open, req -> a.changePassword(req, "resetpwd"));
        r.add("POST", "/api/doctor/forgetpwd", open, req -> a.changePassword(req, "forgetpwd"));
        r.add("GET", "/api/doctor/logout", auth, a::logout);
        r.add("GET", "/api/token/refresh", open, a::refreshToken);
        r.add("GET", "/api/doctor/profile", auth, a::profile);
        r.add("POST", "/api/doctor/profile/update", auth, a::updateProfile);
        r.add("POST", "/api/doctor/verify/update", auth, a::updateVerify);
        r.add("GET", "/api/doctor/verify", auth, a::verify);
        r.add("POST", "/api/doctor/consulting_fee/update", auth, a::consultingFee);
        r.add("GET", "/api/doctor/im", auth, a::imAccount);
        r.add("GET", "/api/wechat/bind", auth, a::bindWeChat);
        r.add("GET", "/api/doctor/account", auth, a::account);
        r.add("GET", "/api/doctor/income", auth, a::incomeList);
        r.add("POST", "/api/doctor/withdrawal", auth, a::withdraw);
        r.add("GET", "/api/doctor/hongbao/status", auth, a::hongbaoStatus);
        r.add("POST", "/api/doctor/hongbao/grab", auth, a::hongbaoGrab);
        r.add("POST", "/api/common/upload", open, a::upload);
        r.add("GET", "/api/common/dictionary", open, a::dictionary);
        r.add("GET", "/api/common/link", open, a::links);
        r.add("GET", "/api/common/share", auth, a::share);
        r.add("GET", "/api/common/qrcode/doctor/{id}/image.png", open, a::qrcodeImage);
        r.add("GET", "/api/common/qrcode/doctor/{id}", open, a::qrcode);
        r.add("GET", "/api/doctor/users", auth, a::users);
        r.add("GET", "/api/doctor/patients", auth, a::doctorPatients);
        r.add("GET", "/api/user/patients", auth, a::userPatients);
        r.add("GET", "/api/patient/medical_record/{id}", auth, a::medicalRecord);

        // chat mirror (ImApi)
        r.add("GET", "/api/im/users", auth, a::conversations);
        r.add("POST", "/api/im/msg/add", auth, a::addMessage);
        r.add("GET", "/api/im/user/{im_username}", auth, a::imUser);
        r.add("GET", "/api/im/msg", auth, a::messages);
        r.add("POST", "/api/im/complete", auth, a::complete);

        // orders (OrderApi)
        r.add("GET", "/api/orders", auth, c::orders);
        r.add("GET", "/api/order/prescription/{id}", auth, c::orderPrescription);

        // prescribing (PrescriptionApi)
        r.add("GET", "/api/medicine/state", open, c::medicineStates);
        r.add("GET", "/api/pharmacys", open, c::pharmacies);
        r.add("GET", "/api/medicine/usage/tmpl", open, c::usageTemplate);
        r.add("GET", "/api/medicine/pinyin", open, c::pinyin);
        r.add("GET", "/api/doctor/templates/{type}", auth, c::templates);
        r.add("POST", "/api/doctor/template/add", auth, c::addTemplate);
        r.add("POST", "/api/doctor/template/update/{id}", auth, c::updateTemplate);
        r.add("GET", "/api/doctor/experiences", auth, c::experiences);
        r.add("GET", "/api/doctor/patient/{id}", auth, a::doctorPatient);
        r.add("POST", "/api/order/doctor/treatment_fee", auth, c::treatmentFee);
        r.add("POST", "/api/order/calc", auth, c::calc);
        r.add("POST", "/api/order/place", auth, c::place);
        r.add("POST", "/api/order/paifang/place", auth, c::paifangPlace);
        r.add("GET", "/api/order/{id}", auth, c::order);
    }
}
