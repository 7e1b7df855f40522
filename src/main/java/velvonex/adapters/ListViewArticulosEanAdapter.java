/*
 * Feeds a list of ComboArt entries into rows built from item_lvean, each showing the entry's name
 * and its code joined to its presentation. getView reuses a recycled row when one is given and
 * otherwise inflates a new one.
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
import velvonex.beans.ComboArt;

public class ListViewArticulosEanAdapter extends BaseAdapter {


    protected Activity activity;
    /**
     * Held by reference, so the caller's later changes show up when the list redraws.
     */
    protected ArrayList<ComboArt> arrEAN;

    public ListViewArticulosEanAdapter(Activity activity, ArrayList<ComboArt> arrEAN) {
        this.activity = activity;
        this.arrEAN = arrEAN;
    }

    @Override
    public int getCount() {
        return arrEAN.size();
    }

    @Override
    public ComboArt getItem(int position) {
        return arrEAN.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Obtenemos una referencia al View
        View vi = convertView;
        try
        {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.item_lvean, null);
            }



            final TextView tvDescEAN = (TextView) vi.findViewById(R.id.tvDescEAN);
            final TextView tvCodEan  = (TextView) vi.findViewById(R.id.tvCodEan);
            
            tvDescEAN.setText(arrEAN.get(position).getNom());
            // The code is trimmed before the slash is added, so code " 1234 " with presentation 2
            // shows "1234/2".
            tvCodEan.setText(arrEAN.get(position).getCod().trim() + "/" +  arrEAN.get(position).getPress());



        } catch (Exception ex)
        {
            // On failure a toast is shown and the row is returned with its texts cleared.
            if (vi != null) {
                TextView tvDesc = (TextView) vi.findViewById(R.id.tvDescEAN);
                TextView tvCod  = (TextView) vi.findViewById(R.id.tvCodEan);
                if (tvDesc != null) tvDesc.setText("");
                if (tvCod != null) tvCod.setText("");
            }
            Toast.makeText(activity, "Error (AdaptadorAgruProm)", Toast.LENGTH_SHORT).show();
        }
        return vi;
    }

}
