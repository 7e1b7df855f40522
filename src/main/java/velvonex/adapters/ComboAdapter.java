/*
 * Feeds code and name pairs (Combo) into an adapter view using the spcombo_list_item row, where
 * the code and name sit in two text views. getView reuses recycled rows and catches any error
 * while binding, showing it as a short Toast instead of failing.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.beans.Combo;

public class ComboAdapter extends BaseAdapter {
	
	private Activity activity; 
	private ArrayList<Combo> lista_combo = new ArrayList<Combo>();
	/**
	 * Holds the last item bound by getView; it is overwritten on every call and carries no other
	 * state.
	 */
	private Combo oCombo;

	public ComboAdapter(Activity activity, ArrayList<Combo> lista_combo) {
		this.activity = activity;
		this.lista_combo = lista_combo;
	}

        @Override
	public int getCount() {
		return lista_combo.size();
	}

        @Override
	public Object getItem(int position) {
		return lista_combo.get(position);
	}

        @Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must use the position or getCodigo to tell which item
		// was chosen.
		return 0;
	}

	public String getCodigo(int position){
		return lista_combo.get(position).getCod();
	}
	
	public String getNombre(int position){
		return lista_combo.get(position).getNom();
	}

        @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try{
		// Verificamos si la vista esta creada
		if (vi == null) {
			// Sino la creamos instanciandola
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
			
			vi = inflater.inflate(R.layout.spcombo_list_item, null);
		}
		// Cargamos el registro del combo
		oCombo = lista_combo.get(position);
		
		TextView codigo =(TextView)vi.findViewById(R.id.txtsp1);
		TextView nombre = (TextView)vi.findViewById(R.id.txtsp2);
		
		codigo.setText(oCombo.getCod());
		

		nombre.setText(oCombo.getNom());
		
		}
	catch (Exception e) {
		// The exception's text is shown to the user and the view is still returned.
		Toast.makeText(activity, e+"", Toast.LENGTH_SHORT).show();
                }
	return vi;
	}
}
