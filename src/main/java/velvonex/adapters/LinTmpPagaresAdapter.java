/*
 * Binds a list of TmpPagares entries to rows of the item_lineastmppagares layout, showing each
 * entry's pagare text, date string and amount. The caller's list is stored as given, and the extra
 * getters read single fields from it by position.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.beans.MdShared;
import velvonex.beans.TmpPagares;

public class LinTmpPagaresAdapter extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<TmpPagares> TmpPagares;
 
	public LinTmpPagaresAdapter(Activity activity, ArrayList<TmpPagares> TmpPagares) {
		this.activity = activity;
		this.TmpPagares = TmpPagares;
	}
	//GETTERS
	public int getCount() {
		return TmpPagares.size();
	}

	public Object getItem(int position) {
		return TmpPagares.get(position);
	}

	public long getItemId(int position) {
		// The row id is the entry's iInd value.
		return TmpPagares.get(position).getiInd();
	}
	
	public String getPagare(int position) {
		return TmpPagares.get(position).getcPagare();
	}
	
	public String getFecha (int position) {
		return TmpPagares.get(position).getcFec();
	}
	public float getImp (int position) {
		return TmpPagares.get(position).getdImp();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    View vi = convertView;
		try{
			// The entry is read before any row is inflated. An out-of-range position is therefore
			// caught below, and the method returns convertView unchanged, which may be null.
			TmpPagares p = TmpPagares.get(position);
			   
			if (vi == null){
	    	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	vi = inflater.inflate(R.layout.item_lineastmppagares, null);
			}
			
			LinearLayout fondo = (LinearLayout) vi.findViewById(R.id.fondo);
		    TextView tVPagare = (TextView) vi.findViewById(R.id.tvPagare);
		    TextView tVFecha = (TextView) vi.findViewById(R.id.tvFecha);
		    TextView tVImp = (TextView) vi.findViewById(R.id.tvImp);
		   
			    	
			  int i = p.getiInd();
			 

				{
				    tVPagare.setText(p.getcPagare());
				    tVFecha.setText(p.getcFec());
				    // The amount always uses two decimals, unlike the other adapters, which take
				    // per-line decimal counts from the bean.
				    tVImp.setText(MdShared.fFormataVer(p.getdImp(),2));
				}


			     

			 
			   
		} catch (Exception e) {
			// Exceptions are printed to standard error and swallowed, so a single bad row does not
			// stop the list from drawing.
			System.err.println("Error occured: " + e.getMessage());
			e.printStackTrace();
		}

	    return vi;
	}
}
