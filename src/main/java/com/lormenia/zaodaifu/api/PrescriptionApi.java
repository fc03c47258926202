/*
 * Declares the Retrofit endpoints behind prescribing: reading medicine states and pharmacies,
 * searching medicines by pinyin and saved templates, fetching a usage template, computing
 * treatment and order fees, placing orders, and saving templates. Several POST calls combine named
 * @Field values with a @FieldMap body, so the caller's map adds any number of extra form fields
 * beside the named ones. Each Observable performs its request when subscribed.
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

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PrescriptionApi {
    @GET("/api/medicine/state")
    Observable<BaseModel2<MedicineState>> getMedicineState();

    /**
     * state is sent as a query parameter; PrescriptionService passes it a value it calls city.
     */
    @GET("/api/pharmacys")
    Observable<BaseModel2<Pharmacy>> getPharmacies(@Query("state") String state);

    @GET("/api/medicine/usage/tmpl")
    Observable<BaseModel<Medicine>> getMedicineUsageTemplate(@Query("medicine_state") String medicineState,
                                                    @Query("units") String units);

    /**
     * 按照拼音搜索药品
     */
    @GET("/api/medicine/pinyin")
    Observable<BaseModel2<Medicine>> searchMedicinesByPinyin(@Query("pharmacy_id") String pharmacyId,
                                                    @Query("medicine_state") String medicineState,
                                                    @Query("pinyin") String pinyin);

    /**
     * The {type} path segment comes from the argument named medicineId, and title is sent as the
     * search query parameter.
     */
    @GET("/api/doctor/templates/{type}")
    Observable<BaseModel2<Prescription>> searchTemplates(@Path("type") String medicineId,
                                                @Query("search") String title,
                                                @Query("page") String page,
                                                @Query("medicine_state") String medicineState);

    /**
     * Every entry of body is encoded as a form field beside patient_id. Retrofit rejects a null
     * map, and any null key or value in it, with an error instead of sending the request.
     */
    @FormUrlEncoded
    @POST("/api/order/doctor/treatment_fee")
    Observable<BaseModel2<String>> getTreatmentFee(@Field("patient_id") String patientId,
                                          @FieldMap HashMap<String, String> body);

    /**
     * 经验方列表
     */
    @GET("/api/doctor/experiences")
    Observable<BaseModel2<Experience>> getExperienceList();

    @GET("/api/doctor/patient/{id}")
    Observable<BaseModel<Patient>> getPatient(@Path("id") String patientId);

    @FormUrlEncoded
    @POST("/api/order/calc")
    Observable<BaseModel<PrescriptionData>> calculateOrderFee(@Field("patient_id") String patientId,
                                                     @FieldMap HashMap<String, String> body);

    /**
     * diagnosis and patient_id are named fields. If body also holds either key, both values are
     * sent as separate form fields.
     */
    @FormUrlEncoded
    @POST("/api/order/place")
    Observable<BaseModel<OrderLinks>> placeOrder(@Field("patient_id") String patientId,
                                   @Field("diagnosis") String diagnosis,
                                   @FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("/api/doctor/template/add")
    Observable<BaseModel> addTemplate(@Field("medicine_state") String medicineState,
                             @Field("title") String title, @FieldMap HashMap<String, String> body);

    /**
     * Takes the same fields as addTemplate, with the template id added to the path.
     */
    @FormUrlEncoded
    @POST("/api/doctor/template/update/{id}")
    Observable<BaseModel> updateTemplate(@Path("id") String templateId,
                                @Field("medicine_state") String medicineState,
                                @Field("title") String title, @FieldMap HashMap<String, String> body);

    /**
     * For img[] with a String[], Retrofit writes one img[] form field per element, so two URLs
     * yield img[]=first&img[]=second. A null field is omitted, and every flag here, including
     * is_allow_review_dosage, is sent as a plain string.
     */
    @FormUrlEncoded
    @POST("/api/order/paifang/place")
    Observable<BaseModel<OrderLinks>> placeDispensingOrder(@Field("patient_id") String patientId,
                                               @Field("pharmacy_id") String pharmacyId,
                                               @Field("pharmacy_name") String pharmacyName,
                                               @Field("medicine_state") String medicineState,
                                               @Field("img[]") String[] imgUrls,
                                               @Field("bonus") String bonus,
                                               @Field("consultation_fee") String consultationFee,
                                               @Field("is_allow_review_dosage") String isAllowReviewDosage);

}
