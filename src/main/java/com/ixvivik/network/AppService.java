/*
 * Retrofit interface for the update check: one GET whose two arguments become the osType and
 * versionNum query parameters, with the answer delivered as an RxJava Observable.
 */
package com.ixvivik.network;

import com.ixvivik.entities.AppUpdateDTO;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppService {

    @GET("/upgradePackage/upgrade")
    Observable<AppUpdateDTO> checkAppUpdate(@Query("osType") String osType, @Query("versionNum") String versionNum);

}
