/*
 * Shows Combo code/name pairs in spcombo_list_item rows where the code view is squeezed to one
 * pixel wide and the name is moved to the left edge, so only the name is seen while the code is
 * still set. getCodigo and getNombre read a row's code and name by position.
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

public class IncilinAdapter extends BaseAdapter {

	private Combo oCombo;
	private ArrayList<Combo> lista_combo = new ArrayList<Combo>();
	private Activity activity;

	public IncilinAdapter(Activity activity, ArrayList<Combo> lista_combo)
	{
		this.activity = activity;
		this.lista_combo = lista_combo;
	}
	
	@Override
	public int getCount() 
	{
		return lista_combo.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return lista_combo.get(position);
	}
	public String getCodigo(int i){
		return lista_combo.get(i).getCod();
	}
	public String getNombre(int p){
		return lista_combo.get(p).getNom();
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0; a row's code is read with getCodigo.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		try {
			if(convertView == null)
			{
				LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = layoutInflater.inflate(R.layout.spcombo_list_item, null);
			}	
		
			oCombo = lista_combo.get(position);
		
			TextView txt1 = (TextView)v.findViewById(R.id.txtsp1);
			TextView txt2 = (TextView)v.findViewById(R.id.txtsp2);
			txt1.setText(oCombo.getCod());
			txt2.setText(oCombo.getNom());
			
			ViewGroup.LayoutParams params1 = txt1.getLayoutParams();
		    // Oculta practicamente el codigo reduciendo su ancho a 1
		    if (params1 != null) {
		    	// Width is in pixels, so 1 leaves the code text in place but almost invisible.
		    	params1.width = 1;
		    }
		    
			// With the code squeezed out, the left margin is cleared so the name starts at the
			// row's edge; layout params without margins end in the catch below.
			ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) txt2.getLayoutParams();
		    	mlp2.leftMargin=0;
			txt2.setLayoutParams(mlp2);
			
		} catch (Exception e) {
			Toast.makeText(activity, e + "", Toast.LENGTH_SHORT).show();
		}
	
		return v;
	}

}
