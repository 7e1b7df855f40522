/*
 * Feeds TmpLotProm promotion lots into item_lotprom rows. Each row shows the lot number and its
 * description, and, when the lot has a date range, the start and end dates. The row's info button
 * opens FrmLotPromDes with the lot's number and name.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmLotPromDes;
import velvonex.app.R;
import velvonex.beans.TmpLotProm;

public class LotPromAdapter extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<TmpLotProm> tmplotprom;

    public LotPromAdapter(Activity activity, ArrayList<TmpLotProm> tmplotprom) {
        this.activity = activity;
        this.tmplotprom= tmplotprom;
    }

    @Override
    public int getCount() {
        return tmplotprom.size();
    }

    @Override
    public Object getItem(int Posicion) {
        return tmplotprom.get(Posicion);
    }
    
    /**
     * Accessors for the number, description and Ext text of the lot at a position, for callers
     * that hold the adapter.
     */
    public int getNumero(int Posicion) {
        return tmplotprom.get(Posicion).getiNum();
    }
    
    public String getDes(int Posicion) {
        return tmplotprom.get(Posicion).getcDes();
    }
    
    public String getExt(int Posicion) {
        return tmplotprom.get(Posicion).getcExt();
    }
    

    @Override
    public long getItemId(int Posicion) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    

    @Override
    public View getView(int Posicion, View view, ViewGroup parent) {
        // Obtenemos una referencia al View
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_lotprom, null);
        }

        // Captured as final so the info button listener opens the lot shown at this position; the
        // number above is padded to six digits, so 42 shows as " Numero (000042)".
        final TmpLotProm item = tmplotprom.get(Posicion);

        TextView tvnum = (TextView)view.findViewById(R.id.tvnum);
        TextView tvdes = (TextView)view.findViewById(R.id.tvdes);
        TextView tvcom = (TextView)view.findViewById(R.id.tvcom);
        
        Button btninfo = (Button)view.findViewById(R.id.btninfo);
        
       
        // Ponemos los datos en los TextView correspondientes.
        tvnum.setText(" Numero (" + String.format(Locale.getDefault(), "%06d", item.getiNum()) + ")");
        tvdes.setText(item.getcDes());
        
        // Dates are shown only when SiFec is "1" after trimming. Any other flag clears the text,
        // so a recycled row drops the previous lot's dates.
        if (item.getcSiFec() .trim().equals("1") == true) {
            
             String cFecIni     = item.getcIniFec();
             // Stored dates are read as year in characters 0–3, month in 4–5 and day in 6–7, and
             // rearranged as day/month/year. A value shorter than eight characters makes substring
             // throw, and nothing here catches it.
             cFecIni     = cFecIni.substring(6, 8) + "/" + cFecIni.substring(4, 6) + "/" + cFecIni.substring(0, 4);
             
             String cFecFin     = item.getcFinFec();
             cFecFin     = cFecFin.substring(6, 8) + "/" + cFecFin.substring(4, 6) + "/" + cFecFin.substring(0, 4);

             //NO SE UTILIZAN LOS IDIOMAS, ARREGLARLO
             
            tvcom.setText("Desde fecha (" + cFecIni + ")   Hasta fecha (" + cFecFin + ")");
        } else {
            tvcom.setText("");
        }
        
        
        
        btninfo.setOnClickListener(new View.OnClickListener() 
        {
                   @Override
                   public void onClick(View v) {
                                                         
                            Intent i = new Intent(v.getContext(),FrmLotPromDes.class);

                                
                            Bundle bundle = new Bundle();
                            // The lot number is passed as plain, unpadded decimal text: lot 42
                            // appears as 000042 on the row but is sent as "42".
                            bundle.putString("Lote", String.format(Locale.getDefault(), "%d", item.getiNum()));
                            bundle.putString("Nombre", item.getcDes());
                            i.putExtras(bundle);
           					    
                            activity.startActivity(i);
                        }
                 });
       
        return view;
    }
    
    

}
