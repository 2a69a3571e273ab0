/*
 * Reads and writes four app settings (start-up screen, map type, refresh time and distance unit)
 * through SharedPreferencesUtils, each under its own constant key, with the first entry of the
 * matching property class's value array passed as the fallback. Value getters and setters all
 * synchronize on one shared lock. A second group of keys stores the string resource id of the
 * option the user picked, for the settings screen. getStoredGeneralSettings combines stored ids
 * and values into one SettingsProperty per setting. getSettingsOptionsByType builds one
 * SettingsProperty per available option by pairing each type's id array with its value array by
 * index.
 */
package com.jaltatia.ecobici.util;

import android.content.Context;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.model.DistanceUnitsSettingsProperty;
import com.jaltatia.ecobici.model.MapSettingsProperty;
import com.jaltatia.ecobici.model.RefreshTimeSettingsProperty;
import com.jaltatia.ecobici.model.SettingsProperty;
import com.jaltatia.ecobici.model.StartUpScreenSettingsProperty;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;

import java.util.ArrayList;

/**
 * Used to access and store all application settings
 * 
 */
public class SettingsPreferences {
	
	// Shared preferences tags to store the options
	private static final String START_UP_SCREEN_VALUE = "START_UP_SCREEN_VALUE";
	/**
	 * Each _STRING_ID key holds the label resource id of the chosen option, apart from its value.
	 * The value is written by the typed setter and the label by setPropertyStringId, so a caller
	 * that changes a setting must call both to keep them matching.
	 */
	private static final String START_UP_SCREEN_STRING_ID = "START_UP_SCREEN_STRING_ID";
	
	private static final String MAP_TYPE_VALUE = "MAP_TYPE_VALUE";
	private static final String MAP_TYPE_STRING_ID = "MAP_TYPE_STRING_ID";
	
	private static final String REFRESH_TIME_VALUE = "REFRESH_TIME_VALUE";
	private static final String REFRESH_TIME_SCREEN_STRING_ID = "REFRESH_TIME_SCREEN_STRING_ID";
	
	private static final String DISTANCE_UNIT_VALUE = "DISTANCE_UNIT_VALUE";
	private static final String DISTANCE_UNIT_STRING_ID = "DISTANCE_UNIT_STRING_ID";
	
	
	/**
	 * Value defaults are index 0 of each value array, so the default is also the first entry
	 * listed by getSettingsOptionsByType. The default label ids in getDefaultPropertyStringId are
	 * set separately and must be kept in step with these entries by hand.
	 */
	private static final int PREF_DEFAULT_START_UP_SCREEN = StartUpScreenSettingsProperty.StartUpScreen[0];
	private static final int PREF_DEFAULT_MAP_TYPE = MapSettingsProperty.MapType[0];
	private static final long PREF_DEFAULT_REFRESH_TIME = RefreshTimeSettingsProperty.RefreshTime[0];
	private static final String PREF_DEFAULT_DISTANCE_UNIT = DistanceUnitsSettingsProperty.Units[0];
	
	/**
	 * A single monitor is shared by every value getter and setter, so a read and a write of any of
	 * these preferences from different threads in this process never overlap.
	 */
	private static final Object settingsLock = new Object();

	
	// ********************** Start up screen settings ********************** //
	
	/**
	 * Gets the start up screen option.
	 * 
	 */
    public static int getStartUpScreen(Context context) {
    	
    	int options;
    	
        // The lock is held only for the preference call and released before returning the copied
        // int.
        synchronized (settingsLock) {
        	options = SharedPreferencesUtils.getStartUpScreen(context, START_UP_SCREEN_VALUE, PREF_DEFAULT_START_UP_SCREEN);
        }
        
        return options;
    }
    
    /**
     * Updates the start up option.
     * 
     */
    public static void setStartUpScreen(Context context, int option) {
        synchronized (settingsLock) {
        	SharedPreferencesUtils.setStartUpScreen(context, START_UP_SCREEN_VALUE, option);
        }
    }
    
  
    // ********************** Map Type settings ********************** //

	/**
	 * Gets the map type option.
	 * 
	 */
    public static int getMapType(Context context) {
    	
    	int options;
    	
        synchronized (settingsLock) {
        	options = SharedPreferencesUtils.getMapType(context, MAP_TYPE_VALUE, PREF_DEFAULT_MAP_TYPE);
        }
        
        return options;
    }
    
    /**
     * Updates the map type option.
     * 
     */
    public static void setMapType(Context context, int option) {
        synchronized (settingsLock) {
        	SharedPreferencesUtils.setMapType(context, MAP_TYPE_VALUE, option);
        }
    }
    
 
    // ********************** Refresh Time settings ********************** //
    
    /**
	 * Gets the refresh time option.
	 * 
	 */
    public static long getRefreshTime(Context context) {
    	
    	long options;
    	
        synchronized (settingsLock) {
        	// The refresh time is a long, unlike the int start-up and map values, so it uses its
        	// own long default and accessor.
        	options = SharedPreferencesUtils.getRefreshTime(context, REFRESH_TIME_VALUE, PREF_DEFAULT_REFRESH_TIME);
        }
        
        return options;
    }
    
    /**
     * Updates the refresh time option.
     * 
     */
    public static void setRefreshTime(Context context, long option) {
        synchronized (settingsLock) {
        	
        	// The analytics event is sent inside the lock, before the value is stored. Its label
        	// is the tracking string with the option appended, so option 5 gives that string
        	// followed by "5". If the send throws, the new value is not saved.
        	FirebaseAnalyticsCrashlytics.sendContentToFirebase(
        			context, 
        			context.getString(R.string.track_settings_refresh_time) + Long.toString(option), 
        			context.getString(R.string.track_content_settings_refresh_time));
        	
        	SharedPreferencesUtils.setRefreshTime(context, REFRESH_TIME_VALUE, option);
        }
    }
    
    // ********************** Distance Units settings ********************** //

 	/**
 	 * Gets the distance units option.
 	 * 
 	 */
     public static String getDistanceUnits(Context context) {
    	 
     	String options;
     	
         synchronized (settingsLock) {
         	// Distance units are stored as a String, so the fallback is the first entry of the
         	// Units string array rather than a number.
         	options = SharedPreferencesUtils.getDistanceUnits(context, DISTANCE_UNIT_VALUE, PREF_DEFAULT_DISTANCE_UNIT);
         }
         
         return options;
     }
     
     /**
      * Updates the distance units option.
      * 
      */
     public static void setDistanceUnit(Context context, String option) {
         synchronized (settingsLock) {
         	SharedPreferencesUtils.setDistanceUnit(context, DISTANCE_UNIT_VALUE, option);
         }
     }
     
     

// ********************************************************************************************** //
//  ********************* Settings screen ********************* //     
// ********************************************************************************************** //
     
 	/**
 	 * Gets the string id stored in preferences.
 	 * 
 	 */
    private static int getPropertyStringId(SettingsPropertyType type, Context context) {
        // The key is chosen by type, and the fallback is that type's default label id. Only
        // getStoredGeneralSettings calls this.
        return SharedPreferencesUtils.getSettingsValueID(context, getSettingsTypeString(type), getDefaultPropertyStringId(type));
    }

    /**
     * Updates the string id of the option selected.
     * 
     */
    public static void setPropertyStringId(Context context, SettingsPropertyType type, int stringId) {
    	// Unlike the value setters, this write does not take settingsLock.
    	SharedPreferencesUtils.saveSettingsValueID(context, getSettingsTypeString(type), stringId);
    }
    
    /**
     * Gets the setting option as a string.
     * 
     */
    private static String getSettingsTypeString(SettingsPropertyType type) {
    	
    	// This stays an empty string if a type matches none of the cases. A null type throws
    	// NullPointerException at the switch.
    	String settingsType = "";
    	
		switch (type) {
			
			case DISTANCE_UNIT:
				settingsType = DISTANCE_UNIT_STRING_ID;
				break;
		
			case REFRESH_TIME:
				settingsType = REFRESH_TIME_SCREEN_STRING_ID;
				break;
				
			case MAP:
				settingsType = MAP_TYPE_STRING_ID;
				break;
				
			case START_UP_SCREEN:
				settingsType = START_UP_SCREEN_STRING_ID;
				break;
		}
    	
    	return settingsType;
    }
    
    /**
     * Obtains the stored general settings.
     * 
     */
    public static ArrayList<SettingsProperty> getStoredGeneralSettings(Context context) {
    	
    	// The list order is fixed as distance, refresh, map, start-up. Each value getter takes and
    	// releases the lock on its own, so the four reads are not one atomic snapshot.
    	ArrayList<SettingsProperty> settingProperties = new ArrayList<>();
    	
    	// DISTANCE_UNIT, REFRESH_TIME, MAP, START_UP_SCREEN
    	SettingsProperty property = new DistanceUnitsSettingsProperty(
    			SettingsPropertyType.DISTANCE_UNIT, 
    			R.string.distance_unit_settings_property, 
    			R.drawable.ic_settings_distance, 
    			getPropertyStringId(SettingsPropertyType.DISTANCE_UNIT, context), 
    			getDistanceUnits(context));
    	
    	settingProperties.add(property);
    	
    	// The label id is read without the lock, while the value comes from the locked getter.
    	property = new RefreshTimeSettingsProperty(
    			SettingsPropertyType.REFRESH_TIME, 
    			R.string.refresh_time_settings_property, 
    			R.drawable.ic_settings_refresh, 
    			getPropertyStringId(SettingsPropertyType.REFRESH_TIME, context), 
    			getRefreshTime(context));
    	
     	settingProperties.add(property);	
     	
     	property = new MapSettingsProperty(
     			SettingsPropertyType.MAP, 
    			R.string.map_settings_property, 
    			R.drawable.ic_settings_map, 
    			getPropertyStringId(SettingsPropertyType.MAP, context), 
    			getMapType(context));
     	
     	settingProperties.add(property);
     	
     	property = new StartUpScreenSettingsProperty(
     			SettingsPropertyType.START_UP_SCREEN, 
    			R.string.start_screen_settings_property, 
    			R.drawable.ic_settings_startscreen, 
    			getPropertyStringId(SettingsPropertyType.START_UP_SCREEN, context), 
    			getStartUpScreen(context));
     	
     	
    	settingProperties.add(property);
    	
    	// A new list is built on every call, so callers may change it without touching stored
    	// preferences.
    	return settingProperties;
    }
    
    /**
     * Obtains all available options for a settings type.
     * 
     */
    public static ArrayList<SettingsProperty> getSettingsOptionsByType(SettingsPropertyType type, Context context) {
    	
    	ArrayList<SettingsProperty> settingProperties = new ArrayList<>();

    	// Each case loops over the length of the string id array and reads the value array at the
    	// same index. A value array shorter than its id array throws
    	// ArrayIndexOutOfBoundsException, and a longer one has its extra entries ignored. A type
    	// with no case returns an empty list.
    	switch (type) {
    		
    		case DISTANCE_UNIT:

    			// Put all string id and values in the list
    			for(int i = 0; i < DistanceUnitsSettingsProperty.distanceUnitsStringIdArray.length; i++) {
    				
    				// Entries are paired by position, so i = 1 combines
    				// distanceUnitsStringIdArray[1] with Units[1]. Every option shares the same
    				// title and icon resources.
    				settingProperties.add(getDistanceUnitProperty(type, 
    						R.string.distance_unit_settings_property,
    						R.drawable.ic_settings_distance,
    						DistanceUnitsSettingsProperty.distanceUnitsStringIdArray[i],
    						DistanceUnitsSettingsProperty.Units[i]));
    			}
    			
    			break;
    			
    		case REFRESH_TIME:
    			
    			// Put all string id and values in the list
    			for(int i = 0; i < RefreshTimeSettingsProperty.refreshTimeStringIdArray.length; i++) {
    				
    				// The value comes from the long RefreshTime array, which is why
    				// getRefreshTimeProperty takes a long option.
    				settingProperties.add(getRefreshTimeProperty(type, 
    						R.string.refresh_time_settings_property,
    						R.drawable.ic_settings_refresh,
    						RefreshTimeSettingsProperty.refreshTimeStringIdArray[i],
    						RefreshTimeSettingsProperty.RefreshTime[i]));
    			}
    			
    			break;
    			
    		case MAP:
    			
    			// Put all string id and values in the list
    			for(int i = 0; i < MapSettingsProperty.mapTypeStringIdArray.length; i++) {
    				
    				// The map options follow the same index pairing of mapTypeStringIdArray with
    				// MapType.
    				settingProperties.add(getMapSettingsProperty(type, 
    						R.string.map_settings_property,
    						R.drawable.ic_settings_map,
    						MapSettingsProperty.mapTypeStringIdArray[i],
    						MapSettingsProperty.MapType[i]));
    			}
    			
    			break;
    			
    		case START_UP_SCREEN:
    			
    			// Put all string id and values in the list
    			for(int i = 0; i < StartUpScreenSettingsProperty.startUpScreenStringIdArray.length; i++) {
    				
    				// The start-up options pair startUpScreenStringIdArray with StartUpScreen,
    				// whose index 0 is also PREF_DEFAULT_START_UP_SCREEN.
    				settingProperties.add(getStartUpScreenProperty(type, 
    						R.string.start_screen_settings_property,
    						R.drawable.ic_settings_startscreen,
    						StartUpScreenSettingsProperty.startUpScreenStringIdArray[i],
    						StartUpScreenSettingsProperty.StartUpScreen[i]));
    			}
    			
    			break;
    	}
    	
    	return settingProperties;
    }
    
    /**
     * Obtain the map type settings property.
     * 
     */
    private static SettingsProperty getMapSettingsProperty(SettingsPropertyType type, 
    		int stringTypeId, int imageResourceId, int stringId, int option) {
    	
        // This only wraps the constructor and returns the base SettingsProperty type, so the list
        // in getSettingsOptionsByType can hold all four kinds.
        SettingsProperty propertyType = new MapSettingsProperty(type, stringTypeId, imageResourceId, stringId, option);
        return propertyType;
    }
    
    /**
     * Obtain the start up settings screen property.
     * 
     */
    private static SettingsProperty getStartUpScreenProperty(SettingsPropertyType type, 
    		int stringTypeId, int imageResourceId, int stringId, int option) {
    	
        // The start-up helper passes an int option, just like the map helper.
        SettingsProperty propertyType = new StartUpScreenSettingsProperty(type, stringTypeId, imageResourceId, stringId, option);
        return propertyType;
    }
    
    /**
     * Obtain the refresh time settings property.
     * 
     */
    private static SettingsProperty getRefreshTimeProperty(SettingsPropertyType type, 
    		int stringTypeId, int imageResourceId, int stringId, long option) {
    	
        // This matches the other helpers but takes a long option, to carry the stored refresh time
        // unchanged.
        SettingsProperty propertyType = new RefreshTimeSettingsProperty(type, stringTypeId, imageResourceId, stringId, option);
        return propertyType;
    }
    
    /**
     * Obtain the distance units settings property.
     * 
     */
    private static SettingsProperty getDistanceUnitProperty(SettingsPropertyType type, 
    		int stringTypeId, int imageResourceId, int stringId, String option) {
    	
        // The option is the unit string itself, not an index or resource id.
        SettingsProperty propertyType = new DistanceUnitsSettingsProperty(type, stringTypeId, imageResourceId, stringId, option);
        return propertyType;
    }

    
    private static int getDefaultPropertyStringId(SettingsPropertyType type) {

    	// This fallback label is used when nothing has yet been stored under the type's _STRING_ID
    	// key.
    	int defaultProperty	= 0;
    	
		switch (type) {
			
			case DISTANCE_UNIT:
				
				defaultProperty = R.string.settings_distance_units_meters;
				break;
				
			case REFRESH_TIME:
				
				defaultProperty = R.string.settings_refresh_time_every_minute;
				break;
				
			case MAP:
				
				defaultProperty = R.string.settings_map_normal;
				break;
				
			case START_UP_SCREEN:
				
				defaultProperty = R.string.settings_start_screen_map;
				break;
				
			default:
				
				// This branch returns a generic label resource for any enum constant not listed
				// above, so a newly added type gets no type-specific default until a case is added
				// here.
				defaultProperty = R.string.default_settings;
				break;
		}
		
		return defaultProperty;
	}
}
