/*
 * Shows a detail screen for live weather and a short forecast, both passed in as Parcelable extras
 * of the starting Intent. initViews binds the views, makes the header's back area close the
 * screen, then copies the live fields into labelled text with unit suffixes and fills up to four
 * forecast rows. castWeek turns each forecast day's weekday digit into a Chinese weekday label for
 * those rows. Nothing is fetched here; the screen only renders what the caller supplied.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherLive;

import java.util.List;

public class WeatherActivity extends BaseActivity {
	private Context context;
	private String TAG = "WeatherActivityMy";
	private HeaderView1 headerView;
	private TextView tv_city;
	private TextView tv_liveReportTime;
	private TextView tv_weather;
	private TextView tv_temperature;
	private TextView tv_windDirection;
	private TextView tv_windPower;
	private TextView tv_humidityPower;
	private TextView tv_forecastReportTime;
	private TextView tv_day1;
	private TextView tv_temperature1;
	private TextView tv_day2;
	private TextView tv_temperature2;
	private TextView tv_day3;
	private TextView tv_temperature3;
	private TextView tv_day4;
	private TextView tv_temperature4;
	/**
	 * Both weather objects come only from the Intent in initViews and are read once there; nothing
	 * refreshes them afterwards.
	 */
	private LocalWeatherLive weatherlive;
	private LocalWeatherForecast weatherForecast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_weather;
	}

	@Override
	public void initViews() {
		StatusBarUtils.initStatusBar(this);
		StatusBarUtils.setStatusBarDarkTheme(this, true);
		context = this;
		headerView = (HeaderView1) findViewById(R.id.headerView);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_liveReportTime = (TextView) findViewById(R.id.tv_liveReportTime);
		tv_weather = (TextView) findViewById(R.id.tv_weather);
		tv_temperature = (TextView) findViewById(R.id.tv_temperature);
		tv_windDirection = (TextView) findViewById(R.id.tv_windDirection);
		tv_windPower = (TextView) findViewById(R.id.tv_windPower);
		tv_humidityPower = (TextView) findViewById(R.id.tv_humidityPower);
		tv_forecastReportTime = (TextView) findViewById(R.id.tv_forecastReportTime);
		tv_day1 = (TextView) findViewById(R.id.tv_day1);
		tv_temperature1 = (TextView) findViewById(R.id.tv_temperature1);
		tv_day2 = (TextView) findViewById(R.id.tv_day2);
		tv_temperature2 = (TextView) findViewById(R.id.tv_temperature2);
		tv_day3 = (TextView) findViewById(R.id.tv_day3);
		tv_temperature3 = (TextView) findViewById(R.id.tv_temperature3);
		tv_day4 = (TextView) findViewById(R.id.tv_day4);
		tv_temperature4 = (TextView) findViewById(R.id.tv_temperature4);
		
		headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
		.setText(R.id.header_title, "天气详情")
		.setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Both extras must be present: the live and forecast objects are dereferenced below
		// without a null check, so the caller has to put "weatherlive" and "weatherForecast" on
		// the Intent.
		Intent intent = getIntent();
		weatherlive = intent.getParcelableExtra("weatherlive");
		weatherForecast = intent.getParcelableExtra("weatherForecast");
		
		tv_city.setText(weatherlive.getCity());
		tv_liveReportTime.setText(weatherlive.getReportTime() + "发布");
		tv_weather.setText(weatherlive.getWeather());
		// Each live value gets a fixed suffix, so a temperature of "25" shows as "25°" and a wind
		// power of "3" as "3级".
		tv_temperature.setText(weatherlive.getTemperature()+"°");
		tv_windDirection.setText(weatherlive.getWindDirection()+"风");
		tv_windPower.setText(weatherlive.getWindPower()+"级");
		tv_humidityPower.setText(weatherlive.getHumidity()+"%");
		
		tv_forecastReportTime.setText(weatherForecast.getReportTime() + "发布");
		List<LocalDayWeatherForecast> weatherList = weatherForecast.getWeatherForecast();
		// The nested checks fill rows in order and stop at the list's size. A three-day list fills
		// rows one to three and leaves row four with its layout text, and days beyond the fourth
		// are not shown.
		if(weatherList!=null&&weatherList.size()>0){
			tv_day1.setText(weatherList.get(0).getDate() + "    " + castWeek(weatherList.get(0).getWeek()));
			// Temperatures read night first, then day, so night 12 and day 20 show as "12/20".
			tv_temperature1.setText(weatherList.get(0).getNightTemp() + "/" + weatherList.get(0).getDayTemp());
			if(weatherList.size()>1){
				tv_day2.setText(weatherList.get(1).getDate() + "    " + castWeek(weatherList.get(1).getWeek()));
				tv_temperature2.setText(weatherList.get(1).getNightTemp() + "/" + weatherList.get(1).getDayTemp());
				if(weatherList.size()>2){
					tv_day3.setText(weatherList.get(2).getDate() + "    " + castWeek(weatherList.get(2).getWeek()));
					tv_temperature3.setText(weatherList.get(2).getNightTemp() + "/" + weatherList.get(2).getDayTemp());
					if(weatherList.size()>3){
						tv_day4.setText(weatherList.get(3).getDate() + "    " + castWeek(weatherList.get(3).getWeek()));
						tv_temperature4.setText(weatherList.get(3).getNightTemp() + "/" + weatherList.get(3).getDayTemp());
					}
				}
			}
		}
		
		
	}
	
	/**
	 * Maps the weekday strings "1" to "7" onto Monday through Sunday labels by exact string match.
	 * Any other value, such as "0" or " 1", yields an empty string, so the row shows only the date
	 * and its spacing.
	 */
	private String castWeek(String week){
		if(week.equals("1")){
			return "周一";
		}else if(week.equals("2")){
			return "周二";
		}else if(week.equals("3")){
			return "周三";
		}else if(week.equals("4")){
			return "周四";
		}else if(week.equals("5")){
			return "周五";
		}else if(week.equals("6")){
			return "周六";
		}else if(week.equals("7")){
			return "周日";
		}
		return "";
	}
}
