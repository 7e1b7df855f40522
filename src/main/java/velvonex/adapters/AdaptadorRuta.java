/*
 * Feeds an ExpandableListView with routes as groups and each route's client stops (OrdRutas) as
 * children. Group rows show the route name and its stop count. Child rows show names, client code,
 * address, visit frequency and notice text, plus four buttons and an order indicator, each
 * switched on by one character of the stop's cSWVis string. Two of the buttons open FrmPendCobro
 * for the stop's client, one of them waiting for a result. The position accessors let the hosting
 * screen read a tapped stop's fields by group and child position.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmPendCobro;
import velvonex.app.R;
import velvonex.beans.OrdRutas;
import velvonex.beans.Rutas;

public class AdaptadorRuta extends BaseExpandableListAdapter {
    /**
     * Shared with the caller: group positions index straight into this list, and child positions
     * index into each route's getArrOrdRuta list.
     */
    private final ArrayList<Rutas> grupos;
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Daily-visit mode: the frequency is shown as stored instead of as a label.
     */
    private boolean plVisDiaria;

    public AdaptadorRuta(Activity activity, ArrayList<Rutas> grupos, boolean plVis) {
        // This constructor stores the activity that getChildView and getGroupView use to inflate
        // rows and that the buttons use to start FrmPendCobro.
        this.activity = activity;
        this.grupos = grupos;
        this.plVisDiaria = plVis;
    }

    public AdaptadorRuta(ExpandableListView.OnGroupExpandListener groupListener, ArrayList<Rutas> lista_Rutas,
                         boolean plVis) {
        this.grupos = lista_Rutas;
        this.plVisDiaria = plVis;
    }

    public AdaptadorRuta(ExpandableListView.OnChildClickListener childListener, ArrayList<Rutas> lista_rutas,
                         boolean plVis) {
        this.grupos = lista_rutas;
        this.plVisDiaria = plVis;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return grupos.get(groupPosition).getArrOrdRuta().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // getChildId, getOrdenCod and getiIND all return the stop's iInd; getOrdenVis returns the
        // visit order iOrd instead.
        return ((OrdRutas) grupos.get(groupPosition).getArrOrdRuta().get(childPosition)).getiInd();
    }

    public String getCodCli(int groupPosition, int childPosition) {
        return ((OrdRutas) grupos.get(groupPosition).getArrOrdRuta().get(childPosition)).getcCli();
    }

    public int getDE(int groupPosition, int childPosition) {
        return ((OrdRutas) grupos.get(groupPosition).getArrOrdRuta().get(childPosition)).getiDE();
    }

    public int getOrdenCod(int groupPosition, int childPosition) {
        return ((OrdRutas) grupos.get(groupPosition).getArrOrdRuta().get(childPosition)).getiInd();
    }

    public int getOrdenVis(int groupPosition, int childPosition) {
        return ((OrdRutas) grupos.get(groupPosition).getArrOrdRuta().get(childPosition)).getiOrd();
    }

    public String getiDiaSem(int groupPosition, int childPosition) {
        return ((OrdRutas) grupos.get(groupPosition).getArrOrdRuta().get(childPosition)).getcDiaSem();
    }

    public int getiRuta(int groupPosition, int childPosition) {
        return ((OrdRutas) grupos.get(groupPosition).getArrOrdRuta().get(childPosition)).getiCodRuta();
    }

    public int getiIND(int groupPosition, int childPosition) {
        return ((OrdRutas) grupos.get(groupPosition).getArrOrdRuta().get(childPosition)).getiInd();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View vista = convertView;
        // The stop is fetched first so the button listeners can capture it. They are reattached on
        // every bind, so a recycled row's buttons act on the stop it now shows.
        final OrdRutas oOrd = (OrdRutas) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vista = inflater.inflate(R.layout.item_rutaorden, null);
        }
        TextView tvFreq = (TextView) vista.findViewById(R.id.tvFreq);
        TextView tvNomF = (TextView) vista.findViewById(R.id.textView1);
        TextView tvNomC = (TextView) vista.findViewById(R.id.textView2);
        TextView tvCli = (TextView) vista.findViewById(R.id.textView3);
        TextView tvDE = (TextView) vista.findViewById(R.id.textView5);
        TextView tvDir = (TextView) vista.findViewById(R.id.tvDir);
        TextView tvInf = (TextView) vista.findViewById(R.id.tvInf);
        TextView tvPedImp = (TextView)vista.findViewById(R.id.tvPedImp);

        Button btn1 = (Button) vista.findViewById(R.id.button1);
        Button btn2 = (Button) vista.findViewById(R.id.button2);
        Button btn3 = (Button) vista.findViewById(R.id.button3);
        Button btn4 = (Button) vista.findViewById(R.id.button4);


        // btn1 gets an empty listener and btn3 gets none; their visibility still follows cSWVis
        // below.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pending-collection screen with the client, DE, both names and the
                // route code.
                Intent m1_Intent = new Intent(v.getContext(), FrmPendCobro.class);
                Bundle params = new Bundle();
                params.putString("Cliente", oOrd.getcCli());
                params.putInt("DE", oOrd.getiDE());
                params.putString("NomF", oOrd.getcNomF());
                params.putString("NomC", oOrd.getcNomC());
                params.putInt("Ruta", oOrd.getiCodRuta());
                m1_Intent.putExtras(params);
                activity.startActivity(m1_Intent);
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent m1_Intent = new Intent(v.getContext(), FrmPendCobro.class);
                Bundle params = new Bundle();
                params.putString("Cliente", oOrd.getcCli());
                params.putInt("DE", oOrd.getiDE());
                params.putString("NomF", oOrd.getcNomF());
                params.putString("NomC", oOrd.getcNomC());
                params.putInt("Ruta", oOrd.getiCodRuta());
                m1_Intent.putExtras(params);
                // Sends the same extras as btn2 but starts for a result with request code 9, so
                // the activity's onActivityResult receives the outcome.
                activity.startActivityForResult(m1_Intent, 9);
            }
        });
        // Cada posicion de cSWVis indica si se muestra el boton o indicador correspondiente
        String cSWVis = oOrd.getcSWVis();
        // cSWVis needs at least five characters or substring throws, and nothing here catches it.
        // For example, 01001 shows only btn2 and tvPedImp.
        if (cSWVis.substring(0, 1).trim().equals("1")) {
            btn1.setVisibility(View.VISIBLE);
        } else {
            btn1.setVisibility(View.GONE);
        }
        if (cSWVis.substring(1, 2).trim().equals("1")) {
            btn2.setVisibility(View.VISIBLE);
        } else {
            btn2.setVisibility(View.GONE);
        }
        if (cSWVis.substring(2, 3).trim().equals("1")) {
            btn3.setVisibility(View.VISIBLE);
        } else {
            btn3.setVisibility(View.GONE);
        }
        if (cSWVis.substring(3, 4).trim().equals("1")) {
            btn4.setVisibility(View.VISIBLE);
        } else {
            btn4.setVisibility(View.GONE);
        }

        if (cSWVis.substring(4, 5).trim().equals("1")) {
            tvPedImp.setVisibility(View.VISIBLE);
        } else {
            tvPedImp.setVisibility(View.GONE);
        }

        // In daily mode the stored value is shown in parentheses. Otherwise a value outside 0-9
        // leaves the view empty, since it is cleared first.
        if (this.plVisDiaria) {
            tvFreq.setText("(" + oOrd.getcFreq().trim() + ")");
        } else {
            tvFreq.setText("");
            // Each trimmed code maps to one label: for example, 4 gives (M1) and 0 gives (T3).
            if (oOrd.getcFreq().trim().equals("1")) {
                tvFreq.setText("(S)");
            }
            if (oOrd.getcFreq().trim().equals("2")) {
                tvFreq.setText("(QI)");
            }
            if (oOrd.getcFreq().trim().equals("3")) {
                tvFreq.setText("(QP)");
            }
            if (oOrd.getcFreq().trim().equals("4")) {
                tvFreq.setText("(M1)");
            }
            if (oOrd.getcFreq().trim().equals("5")) {
                tvFreq.setText("(M2)");
            }
            if (oOrd.getcFreq().trim().equals("6")) {
                tvFreq.setText("(M3)");
            }
            if (oOrd.getcFreq().trim().equals("7")) {
                tvFreq.setText("(M4)");
            }
            if (oOrd.getcFreq().trim().equals("8")) {
                tvFreq.setText("(T1)");
            }
            if (oOrd.getcFreq().trim().equals("9")) {
                tvFreq.setText("(T2)");
            }
            if (oOrd.getcFreq().trim().equals("0")) {
                tvFreq.setText("(T3)");
            }
        }

        tvNomF.setText(oOrd.getcNomF().trim());
        tvNomC.setText(oOrd.getcNomC().trim());
        tvCli.setText(oOrd.getcCli().trim());

        // A non-blank town is appended in parentheses with no space, giving the address followed
        // by (town).
        String cDir = oOrd.getcDir().trim();
        if (!oOrd.getcPob().trim().equals("")) {
            cDir = cDir + "(" + oOrd.getcPob().trim() + ")";
        }
        tvDir.setText(cDir);
        // DE is zero-padded to three digits, so 7 shows as 007; wider values show in full.
        tvDE.setText(String.format(Locale.getDefault(),"%03d", oOrd.getiDE()));
        // Cleared first because the row may be recycled. A recycled row can keep the magenta
        // colour, but with empty text nothing shows.
        tvInf.setText("");
        if (!oOrd.getcNomInc().trim().equals("")) {
            tvInf.setTextColor(Color.parseColor("#C1098A"));
            tvInf.setText(oOrd.getcNomInc().trim());
        }

        return vista;
    }


    public int getChildrenCount(int groupPosition) {
        return grupos.get(groupPosition).getArrOrdRuta().size();
    }


    public Object getGroup(int groupPosition) {
        return grupos.get(groupPosition);
    }

    public int getGroupCount() {
        return grupos.size();
    }

    public void onGroupCollapsed(int groupPosition) {
        // Both the collapse and expand hooks only defer to BaseExpandableListAdapter.
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
    public long getGroupId(int groupPosition) {
        // The route code is the group id; together with the stop iInd used for child ids, it backs
        // hasStableIds.
        return grupos.get(groupPosition).getCod();

    }
    public int getRutaCod(int groupPosition) {
        return grupos.get(groupPosition).getCod();

    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View vista = convertView;
        Rutas group = (Rutas) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vista = inflater.inflate(R.layout.item_ruta, null);
        }

        String cRuta = group.getNom().trim();

        int icant;

        // The count is the number of stops in the route's list, so a route with 12 stops shows its
        // name followed by (12).
        icant = group.getArrOrdRuta().size();
        String cCant = String.format(Locale.getDefault(), "%d", icant);

        ((TextView) vista.findViewById(R.id.textView1)).setText(cRuta + " (" + cCant + ")");
        return vista;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from route codes and stop iInd values rather than positions, so they stay
        // stable only while those values are unique within their level.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every stop row can be selected, so the list's child click listener fires for each one.
        return true;
    }
}
