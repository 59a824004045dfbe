/*
 * Gives static access to the AppService proxy, which is created once from BaseServiceWrapper's
 * shared Retrofit. checkAppUpdate simply forwards to that proxy.
 */
package com.ixvivik.network.wrapper;

import com.ixvivik.entities.AppUpdateDTO;
import com.ixvivik.network.AppService;

import io.reactivex.Observable;

public class AppServiceWrapper extends BaseServiceWrapper{

    /**
     * This nested holder defers proxy creation until getServiceInstance is first called. Class
     * initialisation runs once, so every caller gets the same proxy.
     */
    private static class ServiceInstanceHolder {
        private static final AppService SERVICE_INSTANCE = sharedRetrofitInstance().create(AppService.class);
    }

    public static final AppService getServiceInstance() {
        return ServiceInstanceHolder.SERVICE_INSTANCE;
    }

    public static Observable<AppUpdateDTO> checkAppUpdate(String osType, String versionNum) {
        return getServiceInstance().checkAppUpdate(osType, versionNum);
    }
}
