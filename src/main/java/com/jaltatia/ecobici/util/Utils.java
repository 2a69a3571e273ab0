/*
 * Picks the Google Maps marker icon for a station from its type, its status and its bike and slot
 * counts, and underlines a TextView's whole text.
 */
package com.jaltatia.ecobici.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.modelrealm.StationRealm;

public class Utils {

    /**
     * Only BIKE stations get coloured icons; a CLS status gives black. The BIKE and SLOT flags
     * lead to the same count-based icon. Any other flag or type, or a null from returnTypeIcon,
     * falls back to the blank icon.
     */
    public static BitmapDescriptor selectIcon(StationRealm item, String flag, Context context){

        BitmapDescriptor bicon = null;

        if(item.getStationType().equals("BIKE")){
            if(item.getStatus()!=null && item.getStatus().equals("CLS")){
                bicon = BitmapDescriptorFactory.fromResource(R.drawable.station_map_black);
            }
            else{
                if(flag.equals("BIKE")){
                    bicon = returnTypeIcon(item);
                }else if(flag.equals("SLOT")){
                    bicon = returnTypeIcon(item);
                }
            }
        }
        if(bicon == null){
            bicon = BitmapDescriptorFactory.fromResource(R.drawable.station_blank);
        }

        return bicon;
    }

    /**
     * Examples: 0 bikes gives orange even when there are also 0 slots; 3 bikes and 5 slots give
     * green; 3 bikes and 0 slots give red. A negative bike count with nonzero slots matches no
     * branch and returns null.
     */
    private static BitmapDescriptor returnTypeIcon(StationRealm item){

        BitmapDescriptor bicon = null;

        if(item.getBikes() == 0){
            bicon = BitmapDescriptorFactory.fromResource(R.drawable.station_map_orange);
        }
        else if(item.getBikes() > 0 && item.getSlots() > 0){
            bicon = BitmapDescriptorFactory.fromResource(R.drawable.station_green);
        }
        else if(item.getSlots() == 0){
            bicon = BitmapDescriptorFactory.fromResource(R.drawable.station_map_red);
        }

        return bicon;
    }

    public static void underlineTextView(TextView textView){

        if (textView != null && textView.getText() != null && textView.getText().toString().length() > 0){
            SpannableString spanString = new SpannableString(textView.getText());
            // The span covers the whole text, from 0 to its length; null views and empty text are
            // left as they are.
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            textView.setText(spanString);
        }
    }

}
