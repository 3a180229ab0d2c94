// Stand-in of the AMap search SDK (com.amap.api.services): a weather forecast answer, never had here.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private LocalWeatherForecastResult() {
    }

    public LocalWeatherForecast getForecastResult() {
        return null;
    }
}
