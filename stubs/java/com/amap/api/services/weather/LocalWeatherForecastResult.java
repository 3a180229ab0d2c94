// Stand-in of the AMap search SDK (com.amap.api.services): a weather forecast answer.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private final LocalWeatherForecast mForecast;

    LocalWeatherForecastResult(LocalWeatherForecast forecast) {
        mForecast = forecast;
    }

    public LocalWeatherForecast getForecastResult() {
        return mForecast;
    }
}
