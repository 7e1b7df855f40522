/*
 * Renders EmisorTRZ records as rows showing quantity, lot, up to four dates and a grouping
 * summary. Each date appears with its label only when the record's value is non-blank. The summary
 * line is built only when the grouping count is nonzero, and it adds the remainder when that is
 * nonzero as well.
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

import velvonex.app.R;
import velvonex.beans.EmisorTRZ;
import velvonex.beans.MdShared;

public class SoapAdapter extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<EmisorTRZ> items;

    public SoapAdapter(Activity activity, ArrayList<EmisorTRZ> items) {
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
        // Row ids come from each record's own id.
        return items.get(position).getId();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may be passed in, so every field below is set or hidden on each call.
        View v = convertView;

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_linsoap, null);
        }

        EmisorTRZ dir = items.get(position);

        TextView lblagru=((TextView)v.findViewById(R.id.lblAgru));
        TextView tvcantidad = ((TextView) v.findViewById(R.id.tvCantidad));
        TextView tvlote = ((TextView) v.findViewById(R.id.tvLote));
        TextView lblFcad = ((TextView) v.findViewById(R.id.lblFcad));
        TextView lblFcon = ((TextView) v.findViewById(R.id.lblFcon));
        TextView lblFenv = ((TextView) v.findViewById(R.id.lblFenv));
        TextView lblFfab = ((TextView) v.findViewById(R.id.lblFfab));
        TextView tvfcad = ((TextView) v.findViewById(R.id.tvFcad));
        TextView tvfcon = ((TextView) v.findViewById(R.id.tvFcon));
        TextView tvfenv = ((TextView) v.findViewById(R.id.tvFenv));
        TextView tvffab = ((TextView) v.findViewById(R.id.tvFfab));
        // The quantity uses the record's own decimal count, so rows in one list can show different
        // precisions.
        tvcantidad.setText(MdShared.fFormataVer(dir.getdCan(),dir.getDeciCan()));
        tvlote.setText(dir.getLote().trim());

        // A date made only of spaces counts as empty, and both label and value are hidden; the
        // VISIBLE branch restores them on a reused row, and the same rule repeats for the next
        // three dates.
        if (dir.getFecCad().trim().equals("")){   lblFcad.setVisibility(View.GONE);tvfcad.setVisibility(View.GONE); }else{lblFcad.setVisibility(View.VISIBLE);tvfcad.setVisibility(View.VISIBLE);
            tvfcad.setText(dir.getFecCad().trim()); }
        if (dir.getFecCon().trim().equals("")){   lblFcon.setVisibility(View.GONE);tvfcon.setVisibility(View.GONE); }else{lblFcon.setVisibility(View.VISIBLE);tvfcon.setVisibility(View.VISIBLE);
            tvfcon.setText(dir.getFecCon().trim()); }
        if (dir.getFecEnv().trim().equals("")){   lblFenv.setVisibility(View.GONE);tvfenv.setVisibility(View.GONE); }else{lblFenv.setVisibility(View.VISIBLE);tvfenv.setVisibility(View.VISIBLE);
            tvfenv.setText(dir.getFecEnv().trim()); }
        if (dir.getFecFab().trim().equals("")){   lblFfab.setVisibility(View.GONE);tvffab.setVisibility(View.GONE); }else{lblFfab.setVisibility(View.VISIBLE);tvffab.setVisibility(View.VISIBLE);
            tvffab.setText(dir.getFecFab().trim()); }


        // Starting from an empty string clears any summary left on a reused row when this record
        // has no grouping.
        String info="";

        // The grouping count is formatted with 0 decimals and the remainder with the quantity's
        // decimals; with name "Caja", count 4 and remainder 0, the text is "Caja: " plus the
        // formatted 4, with no remainder part.
        if (dir.getAgru()!=0){
            info=dir.getNomAgruLog().trim()+": "+MdShared.fFormataVer(dir.getAgru(),0).trim();
            if(dir.getResto()!=0){info=info+" Resto: "+MdShared.fFormataVer(dir.getResto(),dir.getDeciCan()).trim();}}

        lblagru.setText(info);

        return v;
    }
}
