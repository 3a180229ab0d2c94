// Stand-in of the AMap search SDK (com.amap.api.services): a live weather answer, never had here.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private LocalWeatherLiveResult() {
    }

    public LocalWeatherLive getLiveResult() {
        return null;
    }
}
