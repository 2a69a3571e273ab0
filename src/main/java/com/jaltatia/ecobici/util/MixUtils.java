/*
 * Static helpers with no state. The formatters turn stored numbers into display text in the
 * default locale. The ride calculators turn recorded speed samples and distances into the speed,
 * calorie and CO2 figures a route stores. The date helpers parse the backend's text with a fixed
 * US locale before formatting it. Speeds travel as strings from the ...String methods and come
 * back through parseSpeed.
 */
package com.jaltatia.ecobici.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.util.Patterns;

import androidx.core.content.res.ResourcesCompat;

import com.jaltatia.ecobici.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formatting and the ride figures of the old screens. Distances are in metres, speeds in metres
 * per second, times in milliseconds and CO2 in kilograms; the backend's dates read
 * yyyy-MM-dd'T'HH:mm:ss.
 */
public class MixUtils {
    private static final String BACKEND_DATE = "yyyy-MM-dd'T'HH:mm:ss";
    private static final double METERS_PER_MILE = 1609.344;
    private static final double POUNDS_PER_KILOGRAM = 2.20462;
    /** CO2 a car emits per kilometre, in kilograms: what riding the same distance saves. */
    private static final double CO2_KG_PER_KM = 0.12;
    /**
     * Every rider counts as 70 kg in getCalories.
     */
    private static final double RIDER_WEIGHT_KG = 70.0;

    public static CharSequence convertTextToTypeFace(CharSequence text, Context context) {
        Typeface typeface = ResourcesCompat.getFont(context, R.font.font_regular);
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole text, and INCLUSIVE_INCLUSIVE gives the font to text inserted
        // at either end as well.
        spannable.setSpan(new CustomTypefaceSpan("", typeface), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Uppercases the first letter and lowercases the rest in the device locale, so "mADRID"
        // becomes "Madrid"; null and empty text come back unchanged.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1).toLowerCase(Locale.getDefault());
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null is rejected before the matcher runs, and the whole input must match the
        // EMAIL_ADDRESS pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** 850 m, or 1.25 km from 1000 m on. */
    public static String formatDist(double meters) {
        if (meters < 1000) {
            return String.format(Locale.getDefault(), "%.0f m", meters);
        }
        // 1250 m gives 1.25 km; the decimal separator follows the default locale.
        return String.format(Locale.getDefault(), "%.2f km", meters / 1000);
    }

    public static String formatDistImperial(double meters, Resources resources) {
        // Takes the locale from the resources' first configured locale rather than the default;
        // 1609.344 m gives 1.00 mi, and short distances still print in miles.
        return String.format(resources.getConfiguration().getLocales().get(0), "%.2f mi", meters / METERS_PER_MILE);
    }

    /** Hours, minutes and seconds: 01:05:09. */
    public static String formatTime(long millis) {
        // Hours are not wrapped, so 90000000 ms prints 25:00:00; minutes and seconds are the
        // remainders mod 60.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % 60, TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }

    /** Whole minutes, for a route row: 65 min. */
    public static String formatTimeRow(long millis) {
        // Truncates, so 119999 ms gives 1 min.
        return TimeUnit.MILLISECONDS.toMinutes(millis) + " min";
    }

    /** The time-weighted mean of the speed samples (each holds until the next one). */
    public static double calculateSpeedAverage(List<Float> speeds, List<Long> timestamps) {
        // With speeds 2, 4 and 6 at 0, 10000 and 30000 ms, the steps give (2×10000 + 4×20000) /
        // 30000 ≈ 3.33; the last speed has no following step and adds nothing.
        if (speeds == null || speeds.isEmpty()) {
            return 0;
        }
        double distance = 0;
        long duration = 0;
        // Stops at the shorter list when speeds and timestamps differ in length.
        for (int i = 1; i < speeds.size() && i < timestamps.size(); i++) {
            long step = timestamps.get(i) - timestamps.get(i - 1);
            distance += speeds.get(i - 1) * step;
            duration += step;
        }
        // Duration is 0 with a single sample or equal timestamps; the first speed then stands for
        // the average.
        return duration == 0 ? speeds.get(0) : distance / duration;
    }

    public static String calculateSpeedAverageString(List<Float> speeds, List<Long> timestamps) {
        return String.valueOf(calculateSpeedAverage(speeds, timestamps));
    }

    public static String calculateSpeedMax(List<Float> speeds) {
        // Starts at 0, so a null or empty list gives "0.0" and negative samples never win.
        float max = 0;
        if (speeds != null) {
            for (Float speed : speeds) {
                max = Math.max(max, speed);
            }
        }
        return String.valueOf(max);
    }

    public static String parseSpeedToKMH(String metersPerSecond) {
        // 5 m/s × 3.6 gives 18.0 km/h.
        return String.format(Locale.getDefault(), "%.1f km/h", parseSpeed(metersPerSecond) * 3.6);
    }

    public static String parseSpeedToMPH(String metersPerSecond) {
        // 5 m/s × 3600 / 1609.344 gives about 11.2 mph.
        return String.format(Locale.getDefault(), "%.1f mph", parseSpeed(metersPerSecond) * 3600 / METERS_PER_MILE);
    }

    private static double parseSpeed(String metersPerSecond) {
        try {
            return Double.parseDouble(metersPerSecond);
        } catch (NumberFormatException | NullPointerException e) {
            // Null or non-numeric text reads as 0 instead of failing the row.
            return 0;
        }
    }

    /** Kilocalories burnt at an average speed over a time: MET of cycling at that speed, times weight and hours. */
    public static Double getCalories(double averageMetersPerSecond, long millis) {
        double kmh = averageMetersPerSecond * 3.6;
        // MET by speed band: below 16 km/h is 4, below 19 is 6, below 22 is 8, otherwise 10; zero
        // or negative speed gives 0.
        double met = kmh <= 0 ? 0 : kmh < 16 ? 4 : kmh < 19 ? 6 : kmh < 22 ? 8 : 10;
        // Dividing millis by 3600000 turns it into hours.
        return met * RIDER_WEIGHT_KG * millis / 3600000.0;
    }

    public static String getCaloriesString(double calories) {
        return String.format(Locale.getDefault(), "%.0f cal", calories);
    }

    public static Double getCOSaved(double meters) {
        return meters / 1000 * CO2_KG_PER_KM;
    }

    public static String getCOSavedString(double kilograms) {
        return String.format(Locale.getDefault(), "%.2f kg CO2", kilograms);
    }

    public static String formatCO2SavedToImperial(double kilograms) {
        // 0.6 kg × 2.20462 gives 1.32 lb.
        return String.format(Locale.getDefault(), "%.2f lb CO2", kilograms * POUNDS_PER_KILOGRAM);
    }

    public static String getDate(long millis, Context context) {
        return DateFormat.getDateFormat(context).format(new Date(millis));
    }

    /** The weekday's name. */
    public static String getDay(long millis, Context context) {
        return DateFormat.format("EEEE", millis).toString();
    }

    /** The month's name of a backend date. */
    public static String getMM(String date, Context context) {
        // parse throws IllegalArgumentException for text not in the backend form, so this method
        // and the two below need a well-formed date.
        return DateFormat.format("MMMM", parse(date)).toString();
    }

    public static String getMMYYYY(String date, Context context) {
        return DateFormat.format("MMMM yyyy", parse(date)).toString();
    }

    public static String formatDateDDMMYYHH(String date, Context context) {
        return DateFormat.format("dd/MM/yy HH:mm", parse(date)).toString();
    }

    /** The amount in the currency's local format, e.g. 12,50 €. */
    public static String getCurrency(String amount, String currencyId) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyId));
        // currencyId must be a currency code Currency.getInstance knows, or it throws. The amount
        // goes through parseDouble, and the symbol and separators follow the default locale.
        return format.format(Double.parseDouble(amount));
    }

    private static Date parse(String date) {
        try {
            // Locale.US makes the parse independent of the device language; the text has no zone,
            // so it is read in the default time zone.
            return new SimpleDateFormat(BACKEND_DATE, Locale.US).parse(date);
        } catch (ParseException e) {
            // Wraps the checked ParseException so callers need no try block; the message carries
            // the offending text.
            throw new IllegalArgumentException(date, e);
        }
    }
}
