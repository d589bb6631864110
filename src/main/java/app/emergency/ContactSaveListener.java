/*
 * Saves the choices from the contact dialog. On a click, it rebuilds the fragment's selected lists
 * from the checked boxes, publishes them to ContactStore, and stores them in the activity's
 * preferences. It then refreshes the visible list and closes the dialog.
 */
package app.emergency;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;

public final class ContactSaveListener implements View.OnClickListener {
    public final LinearLayout layout;
    public final ContactPickerFragment outer;
    public final Dialog dialog;

    public ContactSaveListener(ContactPickerFragment contactPickerFragment, LinearLayout linearLayout, AlertDialog alertDialog) {
        this.outer = contactPickerFragment;
        this.layout = linearLayout;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactPickerFragment contactPickerFragment = this.outer;
        contactPickerFragment.selectedNames = new ArrayList();
        contactPickerFragment.selectedPhones = new ArrayList();
        // Child i maps to index i of contactNames and contactPhones because the fragment added one
        // checkbox per contact in that order.
        for (int i = 0; i < this.layout.getChildCount(); i++) {
            if (((CheckBox) this.layout.getChildAt(i)).isChecked()) {
                contactPickerFragment.selectedNames.add((String) contactPickerFragment.contactNames.get(i));
                contactPickerFragment.selectedPhones.add((String) contactPickerFragment.contactPhones.get(i));
            }
        }
        // ContactStore now refers to the same list objects as the fragment, so the alert screen
        // sends to exactly the checked numbers.
        ContactStore.selectedNames = contactPickerFragment.selectedNames;
        ContactStore.selectedPhones = contactPickerFragment.selectedPhones;
        // Mode 0 is MODE_PRIVATE, for the activity's own preferences file.
        SharedPreferences.Editor editor = contactPickerFragment.requireActivity().getPreferences(0).edit();
        // Saved as string sets, so order is lost and equal names collapse into one entry. The two
        // sets are not paired by index.
        editor.putStringSet("contactListName", new HashSet(contactPickerFragment.selectedNames));
        editor.putStringSet("contactListPhone", new HashSet(contactPickerFragment.selectedPhones));
        editor.apply();
        // A new adapter is needed because ContactStore.selectedNames now points to a new list.
        contactPickerFragment.contactList.setAdapter(new ArrayAdapter(contactPickerFragment.requireActivity(), R.layout.list_item_card, ContactStore.selectedNames));
        this.dialog.dismiss();
    }
}
