/*
 * Feeds a spinner or list with combo article entries, each row showing code, presentation and name
 * from spcomboart_list_item. Callers read a chosen entry's fields by position through the getters,
 * not through item ids. Any error while binding a row is shown as a toast, and the view is
 * returned as far as it was filled.
 */
package velvonex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.beans.ComboArt;

public class ArtComboAdapter extends BaseAdapter {
    private Activity activity;
    @SuppressLint("UseSparseArrays")
    private ArrayList<ComboArt> lista_combo = new ArrayList<ComboArt>();
    /**
     * Holds the entry of the row last bound by getView; each call overwrites it, and it is only
     * used inside that call.
     */
    private ComboArt oCombo;

    public ArtComboAdapter(Activity activity, ArrayList<ComboArt> lista_combo) {
        super();
        this.activity        = activity;
        this.lista_combo       = lista_combo;
    }

    @Override
    public int getCount() {
        return lista_combo.size();
    }

    @Override
    public Object getItem(int position) {
        return lista_combo.get(position);
    }

    /**
     * Every position reports id 0, so ids cannot tell entries apart; callers use getCodigo and the
     * other getters with the position instead.
     */
    @Override
    public long getItemId(int position) {

        return 0;
    }

    public String getCodigo(int position) {

        return lista_combo.get(position).getCod();
    }

    public String getPress(int position) {

        return lista_combo.get(position).getPress();
    }

    public String getNombre(int position) {

        return lista_combo.get(position).getNom();
    }
    public String getNomRes(int position) {

        return lista_combo.get(position).getNomRes();
    }

    @Override
    public View getView(int position, View vista, ViewGroup padre) {
        View v = vista;
        try {

            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.spcomboart_list_item, null);
            }
            oCombo = lista_combo.get(position);


            TextView txtsp1 = (TextView) v.findViewById(R.id.txtsp1);
            TextView txtsp2 = (TextView) v.findViewById(R.id.txtsp2);
            TextView txtsp3 = (TextView) v.findViewById(R.id.txtsp3);
            txtsp1.setText(oCombo.getCod());

            txtsp2.setText(oCombo.getPress());

            txtsp3.setText(oCombo.getNom());
            // Sets the code view's width to 1 pixel in the layout params it already holds, so the
            // code takes almost no room on screen while its text is still set.
            LayoutParams lp = (LayoutParams) txtsp1.getLayoutParams();
            if (lp != null)
            {
                lp.width = 1;
            }

            // Removes the name's left margin; the cast assumes the row layout gives txtsp3
            // margin-capable layout params.
            MarginLayoutParams mlp = (MarginLayoutParams) txtsp3.getLayoutParams();
            mlp.leftMargin = 00;
            txtsp3.setLayoutParams(mlp);

        } catch (Exception e) {
            // Errors become a short toast with the exception text instead of a crash; v may be
            // only partly filled, or still null if inflation failed.
            Toast.makeText(activity, "" + e, Toast.LENGTH_SHORT).show();

        }
        return v;
    }

}
