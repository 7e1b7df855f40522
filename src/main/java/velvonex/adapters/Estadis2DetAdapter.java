/*
 * Lists Est2Det entries in item_est2detalle rows, one per entry: lote, document date, expiry date
 * and quantity. getView reshapes the two dates into day/month/year text and formats the quantity
 * through MdShared.fFormataVer with a number read from the entry's Texto. Rows are inflated from
 * activity when one was given, else from the parent's context. clear empties the same list object
 * that was passed to the constructor.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.beans.Est2Det;
import velvonex.beans.MdShared;

public class Estadis2DetAdapter extends BaseAdapter {
	
	protected Activity activity;
	protected ArrayList<Est2Det> items;


	public Estadis2DetAdapter(Activity activity, ArrayList<Est2Det> items) {
        this.activity = activity;
        this.items = items;
    }

	/**
	 * activity stays null here. getView then inflates new rows from the parent's context.
	 */
	public Estadis2DetAdapter(View.OnTouchListener onObsListener,
			ArrayList<Est2Det> lista_est2det) {
		this.items = lista_est2det;
	}

	/**
	 * Like the touch-listener constructor, the listener argument is not stored and activity stays
	 * null.
	 */
	public Estadis2DetAdapter(AdapterView.OnItemClickListener onObsItemListener,
			ArrayList<Est2Det> lista_est2det) {
		this.items = lista_est2det;
	}

	@Override public int getCount(){
        return items.size();
    }
	
    public void clear() {
		items.clear();
	}
	
	@Override public Object getItem(int position){
        return items.get(position);
    }

	@Override public long getItemId(int position) {
		return items.get(position).getInd();
	}
	
	@Override public View getView(int position, View convertView, ViewGroup parent){
		
        View v = convertView;
		// Any exception while binding is printed to standard error and the view is returned as it
		// stands, so getView still returns normally.
		try {
	        
	        if(convertView == null){
	            LayoutInflater inflater = (LayoutInflater)(activity != null ? activity : parent.getContext()).
	                                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);       
	            v = inflater.inflate(R.layout.item_est2detalle, null); 
	        }
	        
	        TextView tvLote= (TextView) v.findViewById(R.id.tvLote);
	        TextView tvFechaDoc= (TextView) v.findViewById(R.id.tvFechaDoc);
	        TextView tvFechaCad= (TextView) v.findViewById(R.id.tvFechaCad);
	        TextView tvCantidad= (TextView) v.findViewById(R.id.tvCantidad);

	        Est2Det item = items.get(position);
	        
	        
	        String cLote  = item.getLote();
	        
	        String cFecha = item.getFechaDoc().trim();
	        // FechaDoc must be yyyyMMdd, e.g. "20080531" -> "31/05/2008". Shorter values are
	        // shown as they are.
	        String cFechaDoc = cFecha.length() >= 8 ? cFecha.substring(6,8) + "/" + cFecha.substring(4,6) + "/" + cFecha.substring(0,4) : cFecha;
	        
	        // Fecha Caducidad
	        String cFechaCad = item.getFechaCad().trim();
	        // A 10-character value, or one shorter than 6, is shown as it is. Any other length is cut
	        // as two-digit pieces, e.g. "080531" -> "31/05/2008".
	        if (cFechaCad.length() != 10 && cFechaCad.length() >= 6)
	        	// Formato 200805
	        	cFechaCad =  cFechaCad.substring(4,6) + "/" + cFechaCad.substring(2,4) + "/20" + cFechaCad.substring(0,2);
	        
	        // Texto = log
	        int nLog = StringToInteger(item.getTexto().trim());
	        
	        // nLog is Texto read as an integer, 0 when Texto is empty or not a plain integer, and
	        // it is the second argument given to fFormataVer below.
	        float nCantidad = item.getACSumaACD();
	        
	        tvLote.setText( cLote.trim() );                
	        tvFechaDoc.setText( cFechaDoc.trim());
	        tvFechaCad.setText( cFechaCad.trim());
	        tvCantidad.setText( MdShared.fFormataVer( nCantidad, nLog ));
	        
	        return v;
	        
		} catch (Exception e) {
			System.err.println("Ha ocurrido el error: " + e.getMessage());
			e.printStackTrace();
		}
		return v;
    }
	/**
	 * Commas become dots before parsing, but Integer.parseInt accepts neither, so "2" gives 2
	 * while "2,5", "2.5" and "" all give 0.
	 */
	private int StringToInteger(String cValor){
		int rValor;
		try {
			rValor = (Integer.parseInt(cValor.trim().replace(",", ".")));
		} catch (NumberFormatException e) {
			rValor = 0;
		}
		return rValor;
	}

}
