/*
 * Resolves server settings and endpoint paths from Android string resources through a held
 * Context, and builds full URLs from them. Package-private getters return bare path parts. The
 * public getURL_ methods put getHOST() in front of a part, so each result is a host followed by a
 * path. A few getters, such as getURL_CHECK_VERSION, return a resource as it is with no host. The
 * three zip-path getters return fixed literals.
 */
package com.jaltatia.ecobici.util;

import android.content.Context;

import com.jaltatia.ecobici.R;

/**
 * Refers to all configuration details
 */
public class ConfigUtil {

  /**
   * Package-private so that ConfigUtilFlavor can read its own resources through the same context.
   */
  Context context;

  public ConfigUtil(Context context) {
    this.context = context;
  }

  public String getCLIENT_SECRET() {
    return context.getString(R.string.client_secret_prod);
  }

  public String getHOST() {
    return context.getString(R.string.host_prod);
  }

  public String getAPI_HOST() {
    return context.getString(R.string.api_host_prod);
  }

  public String getAUTHORIZE() {
    return context.getString(R.string.authorize);
  }

  public String getUSER_REQUEST_TOKEN() {
    return context.getString(R.string.request_token);
  }

  public String getURL_STATIONS() {
    return context.getString(R.string.url_stations);
  }

  public String getURL_STATUS() {
    return context.getString(R.string.url_status);
  }

  public String getCLIENT_ID() {
    return context.getString(R.string.client_id_prod);
  }

  public String getREDIRECT_URL() {
    return context.getString(R.string.url_local_host);
  }

  String getBIKE_URL() {
    return context.getString(R.string.url_inc_bicycle_en);
  }

  String getSTATION_URL() {
    return context.getString(R.string.url_inc_station_en);
  }

  String getCOMMENT_URL() {
    return context.getString(R.string.url_inc_comment_en);
  }

  String getLOSTCARD_URL() {
    return context.getString(R.string.url_inc_lostcard_en);
  }

  String getUNRECOGNIZEDCARD_URL() {
    return context.getString(R.string.url_inc_unrecognized_bic_en);
  }

  String getUSAGE_URL() {
    return context.getString(R.string.url_usage_history);
  }

  String getINVOICE_URL() {
    return context.getString(R.string.url_invoice_history);
  }

  String getBLOCK_CARD_URL() {
    return context.getString(R.string.url_inc_block_card);
  }

  public String getURL_CLIENT_CREDENTIALS_REQ_TOK() {
    // Builds the token request as host + token path + query. For example, host H and path P give H
    // + P + "?client_id=" + id + "&client_secret=" + secret + "&grant_type=client_credentials",
    // with each value inserted exactly as stored in the resources.
    return getHOST() + getUSER_REQUEST_TOKEN() + "?client_id=" + getCLIENT_ID() + "&client_secret=" + getCLIENT_SECRET() + "&grant_type=client_credentials";
  }

  public String getURL_CHECK_VERSION() {
    // Unlike the getURL_INC_ methods, this one returns the resource with no host prefix.
    return context.getString(R.string.url_check_version);
  }

  public String getURL_INC_BIC() {
    return getHOST() + getBIKE_URL();
  }

  public String getURL_INC_STA() {
    return getHOST() + getSTATION_URL();
  }

  public String getURL_INC_BLOCK_CARD() {
    return getHOST() + getBLOCK_CARD_URL();
  }

  public String getURL_INC_COMMENT() {
    return getHOST() + getCOMMENT_URL();
  }

  public String getURL_INC_LOST() {
    return getHOST() + getLOSTCARD_URL();
  }

  public String getURL_INC_UNREC() {
    return getHOST() + getUNRECOGNIZEDCARD_URL();
  }

  public String getURL_USR_USAGE() {
    return getHOST() + getUSAGE_URL();
  }

  public String getURL_USR_INVOICE() {
    return getHOST() + getINVOICE_URL();
  }

  public String getURL_LOGOUT() {
    return getHOST() + context.getString(R.string.url_logout);
  }

  public String getURL_REGISTER_DEVICE() {
    return getHOST() + context.getString(R.string.url_inc_register_device);
  }

  public String getURL_UNREGISTER_DEVICE() {
    return getHOST() + context.getString(R.string.url_inc_unregister_device);
  }

  public String getURL_ZIP_BIKELANE() {
    // These three paths carry no host and end in an open access_token parameter, so the token
    // value must be appended directly after them.
    return "/api/v1/bikeLane?access_token=";
  }

  public String getURL_ZIP_CACS() {
    return "/api/v1/cacs?access_token=";
  }

  public String getURL_ZIP_PUBTRANS() {
    return "/api/v1/publicTransport?access_token=";
  }
}
