/*
 * Holds static state shared across screens: the chosen contacts' names and phones, and the latest
 * location as strings.
 */
package app.emergency;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactStore {
    public static List selectedNames = new ArrayList();
    public static List selectedPhones = new ArrayList();
    public static String latitude = "";
    public static String longitude = "";
}
