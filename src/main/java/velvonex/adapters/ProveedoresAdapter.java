/*
 * Shows NEProveedores entries in a list, one item_proveedor row per entry with only the name set
 * in texto_principal. getItemId and getCodProv give callers the Prov_Ind id and the Prov code for
 * a position.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.beans.NEProveedores;

public class ProveedoresAdapter extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<NEProveedores> items;

	public ProveedoresAdapter(Activity activity, ArrayList<NEProveedores> items) {
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The row id is the entry's Prov_Ind, not its position.
		return items.get(position).getProv_Ind();
	}
	
	public String getCodProv(int position) {
		return items.get(position).getProv();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A layout is inflated only when there is no view to reuse. The title text is set on every
		// call.
		if (v == null) {
			LayoutInflater inf = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inf.inflate(R.layout.item_proveedor, null);
		}

		NEProveedores item = items.get(position);
		TextView title = (TextView) v.findViewById(R.id.texto_principal);
		title.setText(item.getNombre());

		return v;
	}

}
