/*
 * Binds inventory entry lines (TmpINV) to rows of item_lineasentinv. Each item's INVCampos string
 * decides which fields appear: code with presentation, description, counted quantity, grouped
 * quantity, remainder, tariff, tax and units. The counted, grouped and remainder values turn red
 * when INVNeg is "1". The traceability button opens FrmDesgloInvEntTRZ with the article,
 * presentation, description, quantity decimals, group name and the same flag string. The info
 * button opens FrmInfoArt with code and presentation. Each bind sets visibility and colour in both
 * directions, because recycled rows would otherwise keep settings from the item they showed
 * before.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmDesgloInvEntTRZ;
import velvonex.app.FrmInfoArt;
import velvonex.app.R;
import velvonex.beans.TmpINV;

/////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////
////
////
////   Adaptador de para las lineas entradas por inventario
////
////
/////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////

public class LinEntInvAdapter  extends BaseAdapter{
    //variables\campos\atributos
    protected Activity activity;
    /**
     * The constructor keeps the caller's list itself, so getCount, getItem and getView read its
     * current contents by position.
     */
    protected ArrayList<TmpINV> items;


    public LinEntInvAdapter(Activity activity, ArrayList<TmpINV> items) {
         this.activity = activity;
         this.items    = items;
    }

    public int getCount() {
         return items.size();
    }

    public Object getItem(int position) {
         return items.get(position);
    }

    public long getItemId(int position) {
         return 0;
    }



    public View getView(int position, View converView, ViewGroup parent) {

        View v = converView;
        if (converView == null) {
             LayoutInflater inf = (LayoutInflater)
                       activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             v = inf.inflate(R.layout.item_lineasentinv, null);
        }
        // Captured as final so both click listeners below act on the item bound to this row on the
        // latest bind.
        final TmpINV item = items.get(position);

        // Relacionamos los objetos del Layout al cual se le cargara los datos
        TextView  Descripcion   = (TextView) v.findViewById(R.id.tvDescripcion);

        // Campos para Codigo
        TextView  lblCod           = (TextView) v.findViewById(R.id.lblCod);
        TextView  Codigo           = (TextView) v.findViewById(R.id.tvCod);
        TextView  lblPresentacion  = (TextView) v.findViewById(R.id.lblPress);
        TextView  Presentacion     = (TextView) v.findViewById(R.id.tvPress);

        // Campos para Existencias
        LinearLayout  lyExistencia = (LinearLayout) v.findViewById(R.id.lyExi);
        TextView  lblExistencia    = (TextView) v.findViewById(R.id.lblExi);
        TextView  Existencia       = (TextView) v.findViewById(R.id.tvExi);

        // Campos para Agrupados
        TextView  lblAgrupado      = (TextView) v.findViewById(R.id.lblAgru);
        TextView  Agrupado         = (TextView) v.findViewById(R.id.tvAgru);

        // Campos para RESTO
        TextView lblRES            = (TextView) v.findViewById(R.id.lblRes);
        TextView Resto             = (TextView) v.findViewById(R.id.tvRes);

        // Campos para Unidades
        LinearLayout lyUnidad      = (LinearLayout) v.findViewById(R.id.lyVal);
        TextView lblUnidades       = (TextView) v.findViewById(R.id.lblUnd);
        TextView Unidades          = (TextView) v.findViewById(R.id.tvUnd);

        // Campos para Tarifa
        TextView lblTarifa         = (TextView) v.findViewById(R.id.lblPre);
        TextView Tarifa            = (TextView) v.findViewById(R.id.tvPre);

        // Campos para Impuesto
        TextView lblImp            = (TextView) v.findViewById(R.id.lblImp);
        TextView Impuesto          = (TextView) v.findViewById(R.id.tvImp);

        // Declaracion de los Botones
        Button   btntrz            = (Button)   v.findViewById(R.id.btntrz);
        Button   btninfo           = (Button)   v.findViewById(R.id.btninfo);

        // Cada caracter de INVCampos indica si se muestra un campo ("1")
        String Visibilidades       = item.getINVCampos();
        String Cod ="", Desc="", pres="", Cexis="", Agrupa="", Resto1="", Tarifa1="", Unidad="";

        // Each flag is one character at a fixed index: 0 code and presentation, 1 description, 2
        // counted quantity, 3 grouped, 4 remainder, 5 tariff, 6 tax, 7 units. Only "1" turns a
        // field on. INVCampos must have at least eight characters, or substring throws
        // StringIndexOutOfBoundsException; getView has no catch. For example, "11100001" shows
        // code, presentation, description and count, hides grouped, remainder, tariff and tax, and
        // shows units only when INVTip is "2".
        Cod = Visibilidades.substring(0,1);
        Desc= Visibilidades.substring(1,2);
        pres= Visibilidades.substring(2,3);

        Agrupa= Visibilidades.substring(3,4);
        Resto1= Visibilidades.substring(4,5);

        Tarifa1=Visibilidades.substring(5,6);
        String Impuesto1 =Visibilidades.substring(6,7);

        Unidad= Visibilidades.substring(7,8);



        // Cargamos los campos por Codigo y Press
        // Las Visibilidades
        lblExistencia.setText("Contado:");
        // The single flag at index 0 controls both the code pair and the presentation pair.
        if (!Cod.trim().equals("1")) {
            lblCod.setVisibility(View.GONE);
            Codigo.setVisibility(View.GONE);
            lblPresentacion.setVisibility(View.GONE);
            Presentacion.setVisibility(View.GONE);
        } else {
            lblCod.setVisibility(View.VISIBLE);
            Codigo.setVisibility(View.VISIBLE);
            lblPresentacion.setVisibility(View.VISIBLE);
            Presentacion.setVisibility(View.VISIBLE);
            Codigo.setText(item.getINVArt().trim());
            Presentacion.setText(String.format(Locale.getDefault(), "%03d", item.getINVPress()));
        }
        // Descripcion
        if (!Desc.trim().equals("1")) Descripcion.setVisibility(View.GONE);
        else {
            Descripcion.setVisibility(View.VISIBLE);
            Descripcion.setText(item.getINVDes());
        }

        // Exitencia
        if (!pres.trim().equals("1")) {
            lblExistencia.setVisibility(View.GONE);
            Existencia.setVisibility(View.GONE);
        } else {
            lblExistencia.setVisibility(View.VISIBLE);
            Existencia.setVisibility(View.VISIBLE);
            Existencia.setText(item.getINVCan());
            // The colour is set in both branches, so a row that was red for an earlier item goes
            // back to black.
            if (item.getINVNeg().trim().equals("1") ) {
                lblExistencia.setTextColor(Color.parseColor("#F50D0D"));
                Existencia.setTextColor(Color.parseColor("#F50D0D"));
            } else {
                lblExistencia.setTextColor(Color.parseColor("#000000"));
                Existencia.setTextColor(Color.parseColor("#000000"));
            }
        }

        // Agrupados
        if (!Agrupa.trim().equals("1") || (item.getINVCanAgru() == 0)) {
            lblAgrupado.setVisibility(View.GONE);
            Agrupado.setVisibility(View.GONE);
        } else {
            lblAgrupado.setVisibility(View.VISIBLE);
            lblAgrupado.setText(item.getINVNomAgru().trim());
            Agrupado.setVisibility(View.VISIBLE);
            Agrupado.setText(item.getINVAgru());

            if (item.getINVNeg().trim().equals("1") ) {
                lblAgrupado.setTextColor(Color.parseColor("#F50D0D"));
                Agrupado.setTextColor(Color.parseColor("#F50D0D"));
            } else {
                lblAgrupado.setTextColor(Color.parseColor("#000000"));
                Agrupado.setTextColor(Color.parseColor("#000000"));
            }


        }

        //Resto
        if (!Resto1.trim().equals("1") || (item.getINVdResto() == 0)){
            lblRES.setVisibility(View.GONE);
            Resto.setVisibility(View.GONE);
        } else {
            lblRES.setVisibility(View.VISIBLE);
            Resto.setVisibility(View.VISIBLE);
            Resto.setText(item.getINVResto());
            if (item.getINVNeg().trim().equals("1") ) {
                lblRES.setTextColor(Color.parseColor("#F50D0D"));
                Resto.setTextColor(Color.parseColor("#F50D0D"));
            } else {
                lblRES.setTextColor(Color.parseColor("#000000"));
                Resto.setTextColor(Color.parseColor("#000000"));
            }
        }

        // Unidades
        lblUnidades.setVisibility(View.GONE);
        Unidades.setVisibility(View.GONE);
        if (item.getINVTip().trim().equals("2") && Unidad.trim().equals("1")){
            lblUnidades.setVisibility(View.VISIBLE);
            Unidades.setVisibility(View.VISIBLE);
            Unidades.setText(item.getINVUnd());
        }

        // Tarifa
        if (!Tarifa1.trim().equals("1")) {
            lblTarifa.setVisibility(View.GONE);
            Tarifa.setVisibility(View.GONE);
        } else {
            lblTarifa.setVisibility(View.VISIBLE);
            Tarifa.setVisibility(View.VISIBLE);
            Tarifa.setText(item.getINVTari());
        }



        // Impuesto
        if (!Impuesto1.trim().equals("1")) {
            lblImp.setVisibility(View.GONE);
            Impuesto.setVisibility(View.GONE);
        } else {
            lblImp.setVisibility(View.VISIBLE);
            Impuesto.setVisibility(View.VISIBLE);
            Impuesto.setText(item.getINVImp());
        }

        // TRAZABILIDAD
        btntrz.setBackgroundResource(R.drawable.efecto_desglosetrz);
        if (item.getINVTrz().trim().equals("1"))
            btntrz.setVisibility(View.VISIBLE);
        else
            btntrz.setVisibility(View.GONE);

        // Each bind installs a fresh listener reading the captured item. The extras use keys
        // "Articulo", "Pres", "Descripcion", "Decican", "NomAgru" and "Campos", passing the flag
        // string on unchanged.
        btntrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent miIntent = new Intent(v.getContext(), FrmDesgloInvEntTRZ.class);
                Bundle b = new Bundle();

                String aArtCod = item.getINVArt();
                Integer aPres   = item.getINVPress();
                String aDesc   = item.getINVDes();
                Integer adeciCan   = item.getINVDeciCan();

                String aNomAgru = item.getINVNomAgru();
                String aCampos = item.getINVCampos();

                b.putString("Articulo", aArtCod);
                b.putInt("Pres", aPres);
                b.putString("Descripcion", aDesc);
                b.putInt   ("Decican", adeciCan);

                b.putString("NomAgru",aNomAgru);
                b.putString("Campos", aCampos);


                miIntent.putExtras(b);

                activity.startActivity(miIntent);
            }
        });

        // Informacion de Articulos
        btninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { Intent miIntent = new Intent(v.getContext(), FrmInfoArt.class);
                Bundle b = new Bundle();
                // The extra keys "ARTICULOS" and "Presentacion" match those KittDesAdapter sends
                // to FrmInfoArt.
                String aCodArt = item.getINVArt();
                Integer aPresenta = item.getINVPress();
                b.putString  ("ARTICULOS",     aCodArt);
                b.putInt("Presentacion", aPresenta);
                miIntent.putExtras(b);
                activity.startActivity(miIntent);

            }
        });

        return v;
    }


}
