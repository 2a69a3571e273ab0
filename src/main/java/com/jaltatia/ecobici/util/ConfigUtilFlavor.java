package com.jaltatia.ecobici.util;

import android.content.Context;

import com.jaltatia.ecobici.R;

/**
 * Adds three more endpoints to ConfigUtil, each built the same way: getHOST() followed by a path
 * resource read through the inherited context.
 */
public class ConfigUtilFlavor extends ConfigUtil {

  public ConfigUtilFlavor(Context context) {
    super(context);
  }

  public String getURL_STATIONS_WITHOUT_LOGIN() {
    return getHOST() + getSTATIONS_URL_WITHOUT_LOGIN();
  }

  public String getURL_BIKE_WITHOUT_LOGIN() {
    return getHOST() + getBIKE_URL_WITHOUT_LOGIN();
  }

  public String getURL_SEND_UNREC_WITH_ST() {
    // Returns the URL without a token; TaskSendUnrecWithST adds "?access_token=" and the token
    // itself.
    return getHOST() + getSEND_UNREC_WITH_ST();
  }

  String getBIKE_URL_WITHOUT_LOGIN() {
    return context.getString(R.string.url_inc_bicycle_without_login);
  }

  String getSTATIONS_URL_WITHOUT_LOGIN() {
    return context.getString(R.string.url_inc_station_without_login);
  }

  String getSEND_UNREC_WITH_ST() {
    return context.getString(R.string.url_inc_unrec_with_st);
  }
}
