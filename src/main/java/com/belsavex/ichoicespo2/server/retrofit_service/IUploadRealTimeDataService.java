/*
 * Retrofit interface that sends the map's entries as form-encoded fields to
 * OxygenLevelNew/AddOxygenLevel and emits the parsed UpLoadRealTimeDataResponse as an Observable;
 * nothing is sent until the Observable is subscribed.
 */
package com.belsavex.ichoicespo2.server.retrofit_service;

import com.belsavex.ichoicespo2.server.retrofit_dto.UpLoadRealTimeDataResponse;

import rx.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IUploadRealTimeDataService {
    /**
     * upload real time data is actually upload spo2 data
     */
    @FormUrlEncoded
    @POST("OxygenLevelNew/AddOxygenLevel")
    Observable<UpLoadRealTimeDataResponse> uploadRealTimeDataService(@FieldMap Map<String,String> map);
}
