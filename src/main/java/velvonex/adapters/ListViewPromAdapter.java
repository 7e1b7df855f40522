/*
 * Feeds Combo entries into item_lvprom rows that show each entry's code and name. The plTarifas
 * flag, fixed at construction, chooses where the code goes. It goes either into the normal code
 * field, or into a separate tariff-name field with the code field hidden.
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

public class ListViewPromAdapter extends BaseAdapter {

	  protected Activity activity;
	    protected ArrayList<Combo> arrAgProm;
	    
	    /**
	     * Stays false with the two-argument constructor, so rows use the promotion-code layout.
	     */
	    private boolean plTarifas = false;

	    public ListViewPromAdapter(Activity activity, ArrayList<Combo> agProm) {
	        this.activity = activity;
	        arrAgProm= agProm;
	        
	    }
	    
	    public ListViewPromAdapter(Activity activity, ArrayList<Combo> agProm,boolean lTarifa) {
	        this.activity = activity;
	        arrAgProm= agProm;
	        
	        plTarifas = lTarifa;
	        
	    }

	    @Override
	    public int getCount() {
	        return arrAgProm.size();
	    }
	    
	    /**
	     * Lets callers read the code of a selected row without casting the result of getItem.
	     */
	    public String getCodigo(int iPosicion){
	        return arrAgProm.get(iPosicion).getCod();
	    }

	    @Override
	    public Object getItem(int iPosicion) {
	        return arrAgProm.get(iPosicion);
	    }

	    @Override
	    public long getItemId(int iPosicion) {
	        // Every row reports id 0, so ids cannot tell rows apart.
	        return 0;
	    }

	    @Override
	    public View getView(int iPosicion, View view, ViewGroup parent) {
	            // Obtenemos una referencia al View
	            View vi = view;
	            try
	            {
	                if (view == null) {
	                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    vi = inflater.inflate(R.layout.item_lvprom, null);
	                }



	                TextView tvCodigoProm = (TextView)vi.findViewById(R.id.tvCodigoProm);
	                
	                // In tariff mode the value from getCod is shown as the tariff name. The code
	                // field is set to GONE rather than cleared.
	                if(plTarifas == true) {
	                	tvCodigoProm.setVisibility(View.GONE);
		                final TextView tvNomTarifa   = (TextView)vi.findViewById(R.id.tvNomTarifa);
		                tvNomTarifa.setVisibility(View.VISIBLE);
		                tvNomTarifa.setText(arrAgProm.get(iPosicion).getCod());
		            }else {
		                tvCodigoProm.setText(arrAgProm.get(iPosicion).getCod());
		            }    
	                

	                final TextView tvDescProm = (TextView)vi.findViewById(R.id.tvDescProm);
	                tvDescProm.setText(arrAgProm.get(iPosicion).getNom());

	            } catch (Exception ex)
	            {
	                // A failure shows a short toast, and the row is returned as far as it was
	                // filled.
	                Toast.makeText(activity, "Error (AdaptadorAgruProm)", Toast.LENGTH_SHORT).show();
	            }
	            return vi;
	        }

}
