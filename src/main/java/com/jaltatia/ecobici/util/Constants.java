package com.jaltatia.ecobici.util;

/**
 * Holds app-wide names and values, adding to those inherited from ConstantsMain. Most string
 * constants hold their own name as their value, which gives them stable keys or navigation tokens.
 * The rest are a country code, an app name, two refresh numbers, two pairs of external addresses
 * and a font path.
 */
public class Constants implements ConstantsMain {

  /*Global constants*/
  public final static String COUNTRY_CODE = "BE";
  public final static String APP_NAME = "VeloAntwerpen";
  /**
   * Evaluates to 1000 × 60 × 15 = 900000, well within int range.
   */
  public final static int NEXT_STATIONS_REFRESH_VELO = 1000 * 60 * 15;
  public final static int NEXT_STATIONS_REFRESH_DEFAULT = 86400400;
  public static final String FAVORITES = "favorites";
  public static final String TRANSPORT = "transport";
  public static final String ALL = "all";
  public static final String PREVIOUSSCREEN = "PREVIOUSSCREEN";
  public static final String GOTOMOREMENU = "GOTOMOREMENU";
  public static final String GOTOFAVOURITESTATIONSLIST = "GOTOFAVOURITESTATIONSLIST";
  public static final String GOTOMAINACTIVITY = "GOTOMAINACTIVITY";
  public static final String CLOSEPOPUP = "CLOSEPOPUP";
  public static final String USER_USAGE = "USER_USAGE";
  public static final String IS_ERROR = "IS_ERROR";
  public static final String INC_BLOCK_CARD = "INC_BLOCK_CARD";
  public static final String LOGIN = "LOGIN";
  public static final String FACEBOOK_URL = "https://www.facebook.com/veloantwerpen/";
  public static final String FACEBOOK_URI = "facebook://facebook.com/veloantwerpen/";
  public static final String TWITTER_URL = "https://twitter.com/VeloAntwerpen";
  /**
   * Holds exactly the same string as TWITTER_URL, so code using either one gets the same address.
   */
  public static final String TWITTER_URI = "https://twitter.com/VeloAntwerpen";
  public static final String GOTOPLAYSTORE = "GOTOPLAYSTORE";
  /**
   * A relative file path string rather than an Android resource id.
   */
  public static final String ACTION_BAR_FONT = "fonts/Raleway-Bold.ttf";
}
