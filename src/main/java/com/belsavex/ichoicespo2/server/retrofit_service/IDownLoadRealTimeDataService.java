/*
 * Retrofit interface whose single method posts the given map as form-encoded fields to
 * OxygenLevelNew/GetOxygenLevelList under the base URL and emits the parsed
 * DownLoadRealTimeDataResponse through an RxJava Observable.
 */
package com.belsavex.ichoicespo2.server.retrofit_service;

import com.belsavex.ichoicespo2.server.retrofit_dto.DownLoadRealTimeDataResponse;

import rx.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IDownLoadRealTimeDataService {
    @FormUrlEncoded
    @POST("OxygenLevelNew/GetOxygenLevelList")
    Observable<DownLoadRealTimeDataResponse> downLoadRealTimeDataService(@FieldMap Map<String,String> map);
}
