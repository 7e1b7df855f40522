/*
 * Feeds Combo items into the spcombo_simple_list_item row, showing only the name and hiding the
 * code view. The placeholder entry "Seleccionar..." is drawn in grey and every other entry in
 * black. Errors while binding are caught and shown as a short Toast.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.beans.Combo;

public class ComboAdapterSimple extends BaseAdapter {
	
	private final Activity activity; 
	private ArrayList<Combo> lista_combo = new ArrayList<Combo>();
	private Combo oCombo;

	public ComboAdapterSimple(Activity activity, ArrayList<Combo> lista_combo) {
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
		// Every row reports id 0, so use the position or getCodigo to tell items apart.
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
			
			vi = inflater.inflate(R.layout.spcombo_simple_list_item, null);
		}
		// Cargamos el registro del combo
		oCombo = lista_combo.get(position);
		
		TextView codigo =(TextView)vi.findViewById(R.id.txtsp1);
		TextView nombre = (TextView)vi.findViewById(R.id.txtsp2);
		
		// The code view is set to GONE on every bind, so it takes no space in the row.
		codigo.setVisibility(View.GONE);

		// The name is trimmed only for the placeholder check: " Seleccionar... " with extra spaces
		// still counts as the placeholder and turns grey.
		nombre.setText(oCombo.getNom());

                //Texto gris para el elemento "Seleccionar...", negro para el resto
                if (oCombo.getNom().trim().equals("Seleccionar...")){
                    // Both branches set a colour because rows are recycled; without the else
                    // branch, a reused placeholder row would leave a real entry grey.
                    nombre.setTextColor(Color.parseColor("#ACACAC"));
                }else{
                    nombre.setTextColor(Color.parseColor("#000000"));
                }
		
		}
	catch (Exception e) {
		Toast.makeText(activity, e+"", Toast.LENGTH_SHORT).show();
                }
	return vi;
	}
}
