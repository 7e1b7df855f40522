/*
 * Binds a list of TmpReenvio records to adapter-view rows, each shown either as an order or as a
 * collection document. getView chooses the mode by whether the record has a collection document.
 * Without one, it shows the order fields on a light blue background, and order numbers starting
 * with "PV" hide the collected and cash amounts. With one, it shows the collection fields on a
 * light green background with every amount visible. The position-based getters let callers read
 * single fields of a row without casting getItem.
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
import velvonex.beans.TmpReenvio;

public class ReenvioAdapter extends BaseAdapter {
    /**
     * Used only to get the LayoutInflater when a row has to be inflated.
     */
    protected Activity activity;
    /**
     * The caller's own list is kept, so row count and contents follow whatever the caller puts in
     * it.
     */
    protected ArrayList<TmpReenvio> items;
    /**
     * Supplies the resources from which the row background drawables are loaded.
     */
    Context context;

    public ReenvioAdapter(Activity activity, ArrayList<TmpReenvio> items,Context c) {
        this.activity = activity;
        this.items = items;
        this.context=c;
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
        // The record's own id is returned, so each row id matches its TmpReenvio.
        return items.get(position).getId();
    }
    /**
     * Each getter below reads one field of the record at the given position; a position outside
     * the list makes ArrayList throw IndexOutOfBoundsException.
     */
    public String getcPedido(int position) {
        return items.get(position).getcPedido();
    }
    public String getcNomFis(int position) {
        return items.get(position).getcNomFis();
    }
    public float getdTotal(int position) {
        return items.get(position).getdTotal();
    }
    public String getcCobDocum(int position) {
        return items.get(position).getcCobDocum();
    }
       public int getiEjer(int position) {
        return items.get(position).getiEje();
    }
    public String getcSer(int position) {
        return items.get(position).getcSerie();
    }
    public int getiCentro(int position) {
        return items.get(position).getiCentro();
    }
    public int getiTer(int position) {
        return items.get(position).getiTermi();
    }
    public float getdNum(int position) {
        return items.get(position).getdNumero();
    }
    public String getcCliente(int position) {
        return items.get(position).getcCliente();
    }
    public int getiDE(int position) {
        return items.get(position).getiDE();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled row is reused as is, so both branches below must set background, texts and
        // visibility themselves rather than rely on layout defaults.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_verreenvio, null);
        }

        // These two labels are looked up once because both branches toggle them.
        TextView lblcobrado = ((TextView) v.findViewById(R.id.lblcobrado));
        TextView lblEfectivo = ((TextView) v.findViewById(R.id.lblEfectivo));

        TmpReenvio dir = items.get(position);

        String coc=dir.getcCobDocum();
        String p=dir.getcPedido();

            // A null collection document marks the record as an order; any non-null value, even an
            // empty one, selects the collection branch.
            if (coc==null) {
                LinearLayout fondo=v.findViewById(R.id.fondo);
                fondo.setBackground(context.getResources().getDrawable(R.drawable.degradado_azulclaro));
                TextView tvpedido = ((TextView) v.findViewById(R.id.tvpedido));
                TextView tvcliente = ((TextView) v.findViewById(R.id.tvcliente));
                TextView tvtotal = ((TextView) v.findViewById(R.id.tvtotal));
                TextView tvcobrado = ((TextView) v.findViewById(R.id.tvcobrado));
                TextView tvefectivo = ((TextView) v.findViewById(R.id.tvefectivo));
                TextView tvcomercial = ((TextView) v.findViewById(R.id.tvcomercial));

                tvpedido.setText(dir.getcPedido());
                tvcliente.setText(dir.getcNomFis());
                tvcomercial.setText(dir.getcNomCom());
                // Every amount in both branches goes through MdShared.fFormataVer with 2 as the
                // second argument.
                tvtotal.setText(MdShared.fFormataVer(dir.getdTotal(),2));
                tvcobrado.setText(MdShared.fFormataVer(dir.getdFacCobrado(),2));
                tvefectivo.setText(MdShared.fFormataVer(dir.getdFacEfectivo(),2));

                // Only the first two characters are compared, so "PV0015" hides the collected and
                // cash rows while "AB0015" shows them.
                if (p.substring(0, 2).equals("PV")) {
                    tvcobrado.setVisibility(View.GONE);
                    tvefectivo.setVisibility(View.GONE);
                    lblcobrado.setVisibility(View.GONE);
                    lblEfectivo.setVisibility(View.GONE);
                }else{
                    // Visibility must be restored here because a recycled row may come from a "PV"
                    // order that hid these views.
                    tvcobrado.setVisibility(View.VISIBLE);
                    tvefectivo.setVisibility(View.VISIBLE);
                    lblcobrado.setVisibility(View.VISIBLE);
                    lblEfectivo.setVisibility(View.VISIBLE);
                }

            } else {
                LinearLayout fondo=v.findViewById(R.id.fondo);
                fondo.setBackground(context.getResources().getDrawable(R.drawable.degradado_verdeclaro));
                TextView tvpedido = ((TextView) v.findViewById(R.id.tvpedido));
                TextView tvcliente = ((TextView) v.findViewById(R.id.tvcliente));
                TextView tvcomercial = ((TextView) v.findViewById(R.id.tvcomercial));
                TextView tvtotal = ((TextView) v.findViewById(R.id.tvtotal));
                TextView tvcobrado = ((TextView) v.findViewById(R.id.tvcobrado));
                TextView tvefectivo = ((TextView) v.findViewById(R.id.tvefectivo));

                // Collection rows always show both amounts, undoing any hiding left over from a
                // reused "PV" order row.
                tvcobrado.setVisibility(View.VISIBLE);
                tvefectivo.setVisibility(View.VISIBLE);
                lblcobrado.setVisibility(View.VISIBLE);
                lblEfectivo.setVisibility(View.VISIBLE);


                // The order-number, client and total slots are reused for the collection document,
                // its fiscal name and its collection totals, while the commercial name comes from
                // the same field as in the order branch.
                tvpedido.setText(dir.getcCobDocum());
                tvcliente.setText(dir.getcCobNomFis());
                tvcomercial.setText(dir.getcNomCom());
                tvtotal.setText(MdShared.fFormataVer(dir.getdCobTotal(),2));
                tvcobrado.setText(MdShared.fFormataVer(dir.getdCobCobrado(),2));
                tvefectivo.setText(MdShared.fFormataVer(dir.getdCobEfectivo(),2));

            }
        return v;
    }
}
