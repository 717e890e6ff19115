/*
 * Binds a list of ContactInfo entries to list rows. It reuses the recycled row view when one is
 * passed in and otherwise inflates listitem_view, then writes a display name built from the
 * entry's first and last names into the row's name TextView.
 */
package mobi.melvono.iloveyou.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.melvono.iloveyou.Entities.ContactInfo;
import mobi.melvono.iloveyou.R;

public class ContactInfoAdapter extends ArrayAdapter<ContactInfo> {


	private Context context;
	/**
	 * Same list handed to the superclass; getView reads names from it directly by position.
	 */
	private List<ContactInfo> contacts;
	
	public ContactInfoAdapter(Context context, int textViewResourceId,
			List<ContactInfo> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.contacts = objects;
	}
	
	@Override   
	public View getView(int position, View convertView, ViewGroup parent) {  
	    View v = convertView;   
	    if (v == null) {     
	        LayoutInflater vi = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
	        v =   vi.inflate(R.layout.listitem_view, null);   
	    }    
	    String name = "";  
	    String lastname = contacts.get(position).getLastName();
	    String firstname = contacts.get(position).getFirstName();
	    
	    // Joins both names with a space when both are set, falls back to whichever one is
	    // non-null, and leaves the empty string when both are null; e.g. first "Li" with last null
	    // shows "Li".
	    if(firstname != null && lastname != null)
	    	name = firstname +" "+lastname;
	    else if(firstname != null)
	    	name = firstname;
	    else if(lastname != null)   	
	    	name = lastname;
	    	
	    TextView tv = (TextView) v.findViewById(R.id.name);
	    tv.setText(name);
	    return v;  
	 }
}
