/*
 * Supplies the suggestion rows for an autocomplete field of Cliente items and narrows them as the
 * user types. The adapter's count, item and row methods read dataList, which the inner ListFilter
 * replaces on every filtering pass. The filter searches a one-time copy of the full list,
 * dataListAllItems, matching the typed text against code, commercial name and fiscal name. Rows
 * show code and commercial name, while a chosen row writes only the code into the field.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import velvonex.app.R;
import velvonex.beans.Cliente;

public class AutoCompletaCLIAdapter extends ArrayAdapter<Cliente> {
	/**
	 * Visible clients; starts as the constructor's list and becomes each filter result in
	 * publishResults.
	 */
	private List<Cliente> dataList;
	/**
	 * Full client list copied on the first filtering call, so later queries never search only the
	 * previous result.
	 */
	private List<Cliente> dataListAllItems;
	private Context context, mContext;
	private int itemLayout;
	private ListFilter listFilter = new ListFilter();

	public AutoCompletaCLIAdapter(Context context, ArrayList<Cliente> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);

		dataList = objects;
		this.context = context;
	}

	/**
	 * Overrides the superclass count so the drop-down size follows the filtered list.
	 */
	public int getCount() {
		return dataList.size();
	}

	public Cliente getItem(int position) {
		return dataList.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Cliente fruit = getItem(position);

		if (convertView == null) {
			// Requires an Activity context for the cast; convertView is reused when the list
			// recycles a row.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.customer_row, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.text);

		// e.g. code "C01 " and commercial name "Bar Sol " display as "C01 Bar Sol".
		textView.setText(fruit.getCodigo().trim() + " "
				+ fruit.getNomCom().trim());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return listFilter;
	}

	public class ListFilter extends Filter {
		private Object lock = new Object();

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Selecting a client writes its code, not its name, into the text field.
			return ((Cliente) resultValue).getCodigo();
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// Lazily snapshots dataList the first time filtering runs, normally the complete
			// constructor list.
			if (dataListAllItems == null) {
				synchronized (lock) {
					dataListAllItems = new ArrayList<Cliente>(dataList);
				}
			}

			if (prefix == null || prefix.length() == 0) {
				synchronized (lock) {
					results.values = dataListAllItems;
					results.count = dataListAllItems.size();
				}
			} else {
				// Lowercasing the query and each field makes the match case-insensitive; "sol"
				// finds "Bar Sol" through the contains test.
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<Cliente> matchValues = new ArrayList<Cliente>();

				for (Cliente dataItem : dataListAllItems) {
					// A client is kept when the query appears anywhere in the code, commercial
					// name or fiscal name.
					if (dataItem.getCodigo().toLowerCase().startsWith(prefixString)
							|| dataItem.getCodigo().toLowerCase().contains(prefixString)
							|| dataItem.getNomCom().toLowerCase().startsWith(prefixString)
							|| dataItem.getNomCom().toLowerCase().contains(prefixString)
							|| dataItem.getNomFis().toLowerCase().startsWith(prefixString)
							|| dataItem.getNomFis().toLowerCase().contains(prefixString)) {
						matchValues.add(dataItem);
					}
				}

				results.values = matchValues;
				results.count = matchValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			if (results.values != null) {
				// The result list replaces dataList directly; an empty query hands back the full
				// copy itself.
				dataList = (ArrayList<Cliente>) results.values;
			} else {
				dataList = null;
			}
			// No matches invalidates the data set; otherwise the view refreshes with the new rows.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

}
