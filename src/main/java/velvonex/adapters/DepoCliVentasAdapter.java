/*
 * Shows DepoCli records in the item_depocliventas row as the name, trimmed article code,
 * three-digit presentation and an amount line, with no image, button or colouring. getView reads
 * each row from the items list, which the constructor holds by reference.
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
import java.util.Locale;

import velvonex.app.R;
import velvonex.beans.DepoCli;
import velvonex.beans.MdShared;

public class DepoCliVentasAdapter extends BaseAdapter {

    protected ArrayList<DepoCli> items;
    protected Activity activity;

    public DepoCliVentasAdapter(Activity activity, ArrayList<DepoCli> items) {
        this.activity = activity;
        this.items = items;  
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
            return items.get(position);
    }

    @Override
    public long getItemId(int position) {
       // The id is the record's own _id.
       return items.get(position).get_id();
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        // Inflates only when there is no recycled row; every view is set again below.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_depocliventas, null);
        }

        final DepoCli item = items.get(position);
        
        TextView texto =(TextView) vi.findViewById(R.id.tvtexto);
        texto.setText(item.getcNom());

        TextView codigo =(TextView) vi.findViewById(R.id.tvCodigo);
        codigo.setText(item.getcArt().trim());

        
        TextView presentacion =(TextView) vi.findViewById(R.id.tvprese);
        //Formateo la presentacion con 3 cifras
        presentacion.setText(String.format(Locale.getDefault(),"%03d", item.getiPress()));    
        
        TextView info =(TextView) vi.findViewById(R.id.tvInfo);
        String cAux="";
        // The quantity is always shown, even when zero, formatted by MdShared.fFormataVer with
        // getiDeciCan decimals. The deposit is appended after " Fianza : " only when non-zero,
        // using getiDeciPre decimals.
        cAux =MdShared.fFormataVer(item.getdCan(),item.getiDeciCan());
        if (item.getdFia() !=0){
            cAux =cAux +" Fianza : " +MdShared.fFormataVer(item.getdFia(),item.getiDeciPre());
        }
        
        info.setText(cAux);
        
        
        return vi;
    }

}
