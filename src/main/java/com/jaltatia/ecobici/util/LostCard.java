/*
 * Holds the contact data for a lost-card incidence. prepareIncidence wraps an email, a name and
 * two surnames in an Incidence, and writeJSON turns it into a JSONObject with keys email, name,
 * surname1 and surname2. getStringResourceByName resolves a string resource from its name.
 */
package com.jaltatia.ecobici.util;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LostCard {

    /**
     * The arguments go to the constructor in the same order, so surname1 is stored as firstName
     * and surname2 as secondName.
     */
    public static Incidence prepareIncidence(String email, String name, String surname1, String surname2){
        String themail = email;
        String thename = name;
        String theSurname1 = surname1;
        String theSurname2= surname2;

        Incidence incidence = new Incidence(themail, thename, theSurname1, theSurname2);

        return incidence;
    }

    /**
     * Mutable holder in which firstName and secondName carry the two surnames, as writeJSON's key
     * mapping shows.
     */
    public static class Incidence {
        String name;
        String email;
        String firstName;
        String secondName;

        public Incidence(String email, String name, String firstName, String secondName) {
            this.name = name;
            this.email = email;
            this.firstName = firstName;
            this.secondName = secondName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getSecondName() {
            return secondName;
        }

        public void setSecondName(String secondName) {
            this.secondName = secondName;
        }
    }

    public static String getStringResourceByName(FragmentActivity fragmentActivity, String stringResourceName, String uriToParse) {
        String packageName = uriToParse;
        // getIdentifier looks the name up in the package named by uriToParse. It returns 0 when
        // nothing matches, and getString(0) then throws Resources.NotFoundException.
        int resId = fragmentActivity.getResources().getIdentifier(stringResourceName, "string", packageName);
        return fragmentActivity.getString(resId);
    }

    public static JSONObject writeJSON(Incidence incidence) {
        JSONObject jsonIncidence = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null email, name or surname
            // is left out of the object rather than written as null.
            jsonIncidence.put("email", incidence.getEmail());
            jsonIncidence.put("name", incidence.getName());
            jsonIncidence.put("surname1", incidence.getFirstName());
            jsonIncidence.put("surname2", incidence.getSecondName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonIncidence;
    }
}
