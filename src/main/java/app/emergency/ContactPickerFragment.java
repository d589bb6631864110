/*
 * Lets the user pick emergency contacts from the phone's contacts. loadContacts reads phone rows
 * from the contacts provider and shows them as checkboxes in a dialog that cannot be cancelled,
 * and ContactSaveListener saves the choice. The on-screen list shows ContactStore.selectedNames,
 * the static selection shared with the alert screen. loadContacts runs when the permission result
 * for request code 2 comes back granted. contactNames and contactPhones are parallel lists whose
 * indexes match the order of the checkboxes that the save listener reads back.
 */
package app.emergency;

import app.ui.ActionClickListener;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class ContactPickerFragment extends Fragment {
    public ImageButton backButton;
    public ListView contactList;
    /**
     * contactNames and contactPhones are parallel: index i of each belongs to the same contact row
     * and to the i-th checkbox in the dialog.
     */
    public ArrayList contactNames = new ArrayList();
    public ArrayList contactPhones = new ArrayList();
    /**
     * Filled by ContactSaveListener from the checked boxes and then published to ContactStore.
     */
    public ArrayList selectedNames = new ArrayList();
    public ArrayList selectedPhones = new ArrayList();

    public final void loadContacts() {
        // Queries phone rows sorted by display name, where "data1" is the phone number column, so
        // a contact with two numbers yields two rows.
        Cursor cursor = requireActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"_id", "display_name", "data1"}, null, null, "display_name ASC");
        // Both lists are replaced on each call, so loading again does not append to the rows from
        // an earlier load.
        this.contactNames = new ArrayList();
        this.contactPhones = new ArrayList();
        int nameIndex = cursor.getColumnIndex("display_name");
        int phoneIndex = cursor.getColumnIndex("data1");
        while (cursor.moveToNext()) {
            String name = cursor.getString(nameIndex);
            String phone = cursor.getString(phoneIndex);
            // Skip numbers already listed (ignoring spaces).
            if (!this.contactPhones.contains(phone.replace(" ", ""))) {
                // The stripped form is both stored and compared. For example, "555 1234" and then
                // "5551234" give one entry, named after the first row. It is also the form matched
                // against ContactStore.selectedPhones below and later saved.
                this.contactNames.add(name);
                this.contactPhones.add(phone.replace(" ", ""));
            }
        }
        cursor.close();
        // With no phone rows at all, only a warning toast is shown.
        if (this.contactNames.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogTheme);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_select_contacts, null);
            builder.setView(view);
            // The dialog can only be closed by the save button, whose listener dismisses it.
            builder.setCancelable(false);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.contact_select_checkbox_layout);
            Button button = (Button) view.findViewById(R.id.contact_select_dialog_save);
            for (int i = 0; i < this.contactNames.size(); i++) {
                CheckBox checkBox = new CheckBox(requireActivity());
                // ContactSaveListener reads the boxes by child position, which matches i as long
                // as this layout holds only these boxes, added in order.
                checkBox.setTag(String.valueOf(i));
                checkBox.setText((CharSequence) this.contactNames.get(i));
                // Pre-checks contacts saved earlier, matched by their stripped number.
                if (ContactStore.selectedPhones.contains(this.contactPhones.get(i))) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                linearLayout.addView(checkBox);
            }
            AlertDialog dialog = builder.create();
            button.setOnClickListener(new ContactSaveListener(this, linearLayout, dialog));
            dialog.show();
        } else {
            Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.warn_no_contact), Toast.LENGTH_SHORT).show();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_select_contacts, viewGroup, false);
        this.backButton = (ImageButton) view.findViewById(R.id.contact_back_button);
        this.contactList = (ListView) view.findViewById(R.id.contact_select_list);
        this.backButton.setOnClickListener(new ActionClickListener(5, this));
        // The adapter wraps the current ContactStore.selectedNames list. ContactSaveListener sets
        // a fresh adapter after replacing that list.
        this.contactList.setAdapter(new ArrayAdapter(requireActivity(), R.layout.list_item_card, ContactStore.selectedNames));
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            return;
        }
        // 0 is PERMISSION_GRANTED. An empty result array, as from an interrupted request, counts
        // as denied.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.warn_no_permission_contact), Toast.LENGTH_SHORT).show();
        } else {
            loadContacts();
        }
    }
}
