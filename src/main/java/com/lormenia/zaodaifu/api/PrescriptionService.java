/*
 * Lets activities and fragments run PrescriptionApi requests with a single call. Every request
 * method fetches the shared PrescriptionApi, binds the Observable to a DESTROY lifecycle event,
 * applies SchedulerTransformer and subscribes the caller's BaseObserver, so results reach the
 * caller only through that observer. The PrescriptionApi is built lazily from RetrofitClient and
 * kept in a static field. searchTemplatesForLifecycle repeats searchTemplates for an RxFragment,
 * binding to FragmentEvent.DESTROY instead.
 */
package com.lormenia.zaodaifu.api;

import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Experience;
import com.lormenia.zaodaifu.model.OrderLinks;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.model.Pharmacy;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.model.PrescriptionData;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.callback.RetrofitClient;
import com.lormenia.zaodaifu.callback.SchedulerTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.HashMap;

public class PrescriptionService {

    /**
     * Shared by all callers; it stays null until the first getPrescriptionApi call.
     */
    private static PrescriptionApi prescriptionApi;

    /**
     * Synchronized so that concurrent first calls create only one instance; every later call
     * returns the cached one.
     */
    public static synchronized PrescriptionApi getPrescriptionApi() {
        if (prescriptionApi == null) {
            prescriptionApi = RetrofitClient.getRetrofit().create(PrescriptionApi.class);
        }
        return prescriptionApi;
    }

    public static void getMedicineState(RxAppCompatActivity rxAppCompatActivity,
                                        BaseObserver<BaseModel2<MedicineState>> observer) {
        // Nothing is sent until subscribe. The DESTROY bind then completes the stream once the
        // activity is destroyed, so the observer receives nothing after that point.
        getPrescriptionApi().getMedicineState()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * The city argument becomes the state query parameter of /api/pharmacys.
     */
    public static void getPharmacies(RxAppCompatActivity rxAppCompatActivity, String city,
                                     BaseObserver<BaseModel2<Pharmacy>> observer) {
        getPrescriptionApi().getPharmacies(city)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * All three values are query parameters, and Retrofit drops any that are null, so a null
     * pinyin sends no pinyin parameter at all.
     */
    public static void searchMedicinesByPinyin(RxAppCompatActivity rxAppCompatActivity,
                                               String pharmacyId, String medicineState,
                                               String pinyin,
                                               BaseObserver<BaseModel2<Medicine>> observer) {
        getPrescriptionApi().searchMedicinesByPinyin(pharmacyId, medicineState, pinyin)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * The entries of body are sent as extra form fields next to medicine_state and title. A null
     * key or value in body makes the request fail through the observer's error path.
     */
    public static void addTemplate(RxAppCompatActivity rxAppCompatActivity, String medicineState,
                                   String title,
                                   HashMap<String, String> body,
                                   BaseObserver<BaseModel> observer) {
        getPrescriptionApi().addTemplate(medicineState, title, body)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * templateId fills the path; everything else is sent the same way as in addTemplate.
     */
    public static void updateTemplate(RxAppCompatActivity rxAppCompatActivity, String templateId,
                                      String medicineState, String title,
                                      HashMap<String, String> body,
                                      BaseObserver<BaseModel> observer) {
        getPrescriptionApi().updateTemplate(templateId, medicineState, title, body)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * medicineId is placed in the {type} path segment, and title goes out as the search query
     * parameter.
     */
    public static void searchTemplates(RxAppCompatActivity rxAppCompatActivity, String medicineId,
                                       String title, String page, String medicineState,
                                       BaseObserver<BaseModel2<Prescription>> observer) {
        getPrescriptionApi().searchTemplates(medicineId, title, page, medicineState)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * Makes the same request as searchTemplates, but it ends with the fragment's DESTROY event
     * rather than the activity's, so a fragment that is torn down stops receiving results.
     */
    public static void searchTemplatesForLifecycle(RxFragment rxFragment,
                                                   String medicineId, String title, String page,
                                                   String medicineState,
                                                   BaseObserver<BaseModel2<Prescription>> observer) {
        getPrescriptionApi().searchTemplates(medicineId, title, page, medicineState)
                .compose(rxFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * The names do not match what is sent: medicineName goes out as medicine_state and amounts as
     * units.
     */
    public static void getMedicineUsageTemplate(RxAppCompatActivity rxAppCompatActivity,
                                                String medicineName, String amounts,
                                                BaseObserver<BaseModel<Medicine>> observer) {
        getPrescriptionApi().getMedicineUsageTemplate(medicineName, amounts)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * patient_id plus every entry of body are posted as form fields; the response is a BaseModel2
     * of strings.
     */
    public static void getTreatmentFee(RxAppCompatActivity rxAppCompatActivity, String patientId,
                                       HashMap<String, String> body,
                                       BaseObserver<BaseModel2<String>> observer) {
        getPrescriptionApi().getTreatmentFee(patientId, body)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    public static void getExperienceList(RxAppCompatActivity rxAppCompatActivity,
                                         BaseObserver<BaseModel2<Experience>> observer) {
        getPrescriptionApi().getExperienceList()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * Fetches by patient id through /api/doctor/patient/{id}, whereas ImService.getPatient looks a
     * patient up by messaging username.
     */
    public static void getPatient(RxAppCompatActivity rxAppCompatActivity, String patientId,
                                  BaseObserver<BaseModel<Patient>> observer) {
        getPrescriptionApi().getPatient(patientId)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * Posts patient_id and the body entries to /api/order/calc and returns the computed
     * PrescriptionData.
     */
    public static void calculateOrderFee(RxAppCompatActivity rxAppCompatActivity, String patientId,
                                         HashMap<String, String> body,
                                         BaseObserver<BaseModel<PrescriptionData>> observer) {
        getPrescriptionApi().calculateOrderFee(patientId, body)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * diagnosis is sent as its own field. A diagnosis or patient_id key inside body would add a
     * second field with that same name.
     */
    public static void placeOrder(RxAppCompatActivity rxAppCompatActivity, String patientId,
                                  String diagnosis,
                                  HashMap<String, String> body,
                                  BaseObserver<BaseModel<OrderLinks>> observer) {
        getPrescriptionApi().placeOrder(patientId, diagnosis, body)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * Each element of imgUrls becomes its own img[] form field: an empty array sends none, and a
     * null array sends no img[] field at all.
     */
    public static void placeDispensingOrder(RxAppCompatActivity rxAppCompatActivity,
                                            String patientId, String pharmacyId,
                                            String pharmacyName, String medicineState,
                                            String[] imgUrls,
                                            String bonus, String consultationFee,
                                            String isAllowReviewDosage,
                                            BaseObserver<BaseModel<OrderLinks>> observer) {
        // The arguments are positional and all strings, so swapping two of them still compiles but
        // sends the values under the wrong field names.
        getPrescriptionApi().placeDispensingOrder(patientId, pharmacyId, pharmacyName, medicineState, imgUrls, bonus, consultationFee, isAllowReviewDosage)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }


}
