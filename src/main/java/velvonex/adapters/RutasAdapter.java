/*
 * Shows code and name pairs from a list of Combo items, one per row, with the code column narrowed
 * and the name column pulled flush left. Rows reuse a recycled view when one is given. Any failure
 * while binding is reported in a Toast instead of being thrown.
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

public class RutasAdapter extends BaseAdapter {
    /**
     * Holds the item most recently bound in getView; no other method reads it.
     */
    private Combo oCombo;
    private ArrayList<Combo> lista_combo=new ArrayList<>();
    private Activity activity;

    public RutasAdapter(Activity activity, ArrayList<Combo> lista_combo) {
        super();
        this.activity = activity;
        this.lista_combo = lista_combo;

    }

    public int getCount() {
        return lista_combo.size();
    }

    public Object getItem(int position) {
        return lista_combo.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    public String getCodigo(int position) {
        return lista_combo.get(position).getCod();
    }
    public String getNombre(int position) {
        return lista_combo.get(position).getNom();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inf.inflate(R.layout.spcombo_list_item, null);
        }

        oCombo = lista_combo.get(position);

        TextView text1 = (TextView) vi.findViewById(R.id.txtsp1);
        TextView text2 = (TextView) vi.findViewById(R.id.txtsp2);

        text1.setText(oCombo.getCod());
        text2.setText(oCombo.getNom());



        // A width of 1 is written into the params object text1 already holds; a view with no
        // params is left unchanged.
        ViewGroup.LayoutParams params = text1.getLayoutParams();
        // Ajusta el ancho del control
        if( params != null) {
            params.width = 1;
        }


        // Obtengo el LayoutParams del TextView
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) text2.getLayoutParams();
        // Asigno un margen izquierdo de 0
        mlp.leftMargin = 0;
        text2.setLayoutParams(mlp);





    }catch(Exception e){
        // The exception's text is shown briefly and the partly bound row is still returned.
        Toast.makeText(activity, ""+e , Toast.LENGTH_SHORT).show();

    }

        return vi;




    }

}
