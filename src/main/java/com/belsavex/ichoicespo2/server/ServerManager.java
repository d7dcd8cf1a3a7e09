/*
 * Holds one shared set of Retrofit service proxies for the download, photo-upload and upload
 * endpoints, all built on a single OkHttpClient with 15-second read, write and connect timeouts.
 * Callers go through getInstance() and then one of the getters. Each getter lazily builds its own
 * Retrofit against AppConfig.baseUrl, using the custom Gson converter factory and the RxJava call
 * adapter, so calls return Observables. The first call creates a proxy and every later call reuses
 * it.
 */
package com.belsavex.ichoicespo2.server;

import app.config.AppConfig;

import com.belsavex.ichoicespo2.server.exception.CustomGsonConverterFactory;
import com.belsavex.ichoicespo2.server.retrofit_service.IDownLoadRealTimeDataService;
import com.belsavex.ichoicespo2.server.retrofit_service.IUploadRealTimeDataService;
import com.belsavex.ichoicespo2.server.retrofit_service.UpLoadUserPhotoService;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ServerManager {
    /**
     * volatile lets the unlocked null check in getInstance() see a fully published instance rather
     * than a reference written before construction finished.
     */
    private static volatile ServerManager serverManager;
    private volatile IDownLoadRealTimeDataService downLoadRealTimeDataService;
    private volatile UpLoadUserPhotoService upLoadUserPhotoService;
    private volatile IUploadRealTimeDataService uploadRealTimeDataService;
    /**
     * Shared by every Retrofit built here, so all three services use the same connection pool and
     * the same timeouts.
     */
    private static OkHttpClient client;
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        client = builder.build();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static ServerManager getInstance(){
        if (serverManager == null){
            synchronized (ServerManager.class){
                if (serverManager == null)
                    serverManager = new ServerManager();
            }
        }
        return serverManager;
    }

    public IDownLoadRealTimeDataService getDownLoadRealTimeDataService(){
        if (downLoadRealTimeDataService == null){
            // Locks on the interface's Class object rather than on this, so the three getters
            // never wait on each other while still building each proxy at most once.
            synchronized (IDownLoadRealTimeDataService.class){
                if (downLoadRealTimeDataService == null){
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(AppConfig.baseUrl)
                            .addConverterFactory(CustomGsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(client)
                            .build();
                    // The proxy is assigned only after its Retrofit is fully built, and the field
                    // is volatile, so a thread passing the outer null check without the lock never
                    // sees a half-made service.
                    downLoadRealTimeDataService = retrofit.create(IDownLoadRealTimeDataService.class);
                }
            }
        }

        return downLoadRealTimeDataService;
    }

    public UpLoadUserPhotoService getUpLoadUserPhotoService(){
        if (upLoadUserPhotoService == null){
            synchronized (UpLoadUserPhotoService.class){
                if (upLoadUserPhotoService == null){
                    // Same pattern as the download getter; calling client() before baseUrl() does
                    // not change the resulting Retrofit.
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(client)
                            .baseUrl(AppConfig.baseUrl)
                            .addConverterFactory(CustomGsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                    upLoadUserPhotoService = retrofit.create(UpLoadUserPhotoService.class);
                }
            }
        }
        return upLoadUserPhotoService;
    }

    public IUploadRealTimeDataService getUploadRealTimeDataService() {
        if (uploadRealTimeDataService == null){
            synchronized (IUploadRealTimeDataService.class){
                if (uploadRealTimeDataService == null){
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(AppConfig.baseUrl)
                            .addConverterFactory(CustomGsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(client)
                            .build();
                    uploadRealTimeDataService = retrofit.create(IUploadRealTimeDataService.class);
                }
            }
        }
        return uploadRealTimeDataService;
    }


}
