/*
 * Shows client records in a list, one row per client, and lets the list be narrowed by typed text.
 * getView fills each row from the current items list and wires an info button that opens
 * FrmInfoCli for that client. getFilter always hands out one ListFilter: its performFiltering
 * searches a full copy of the clients taken on its first run, and its publishResults swaps the
 * matches into items and tells the list to redraw. The four-argument constructor fixes two things:
 * the field searched (fiscal name, trade name, code or address) and whether a match must start
 * with the text or may appear anywhere in it.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvonex.app.FrmInfoCli;
import velvonex.app.R;
import velvonex.beans.Cliente;

public class ClientesListAdapter extends ArrayAdapter<Cliente> {

    /**
     * Rows currently shown. It starts as the constructor's list and is replaced by each filter
     * result, so the getters here read it rather than the list given to super.
     */
    protected ArrayList<Cliente> items;
    protected Activity activity;
    protected int piOpcion; /*1 por nombre fiscal, 2 por nombre comercial, 3 por codigo, 4 por domicilio*/
    /**
     * True means the chosen field must start with the typed text; false means the text may occur
     * anywhere in it.
     */
    protected boolean plComienza;
    /**
     * The set of clients every filter pass searches. It is null until the first performFiltering
     * copies items, and later changes to items are not seen by the search.
     */
    private List<Cliente> dataListAllItems;
    private ListFilter listFilter = new ListFilter();

    /**
     * Leaves piOpcion at 0 and plComienza false; since only options 1 to 4 are tested, no client
     * then matches a non-empty filter text.
     */
    public ClientesListAdapter(Activity activity, ArrayList<Cliente> items) {
        super(activity, android.R.layout.simple_list_item_1, items);
        this.activity = activity;
        this.items = items;  
    }
    
    public ClientesListAdapter(Activity activity, ArrayList<Cliente> items, boolean lComienza, int iOpcion) {
        super(activity, android.R.layout.simple_list_item_1, items);
        this.activity = activity;
        this.items = items;
        this.piOpcion = iOpcion;
        this.plComienza = lComienza;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Cliente getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
       // The id is the client's own _id, not the row position.
       return items.get(position).get_id();
    }
    
    public String getCodigo(int position){
        return items.get(position).getCodigo();
    }
    
    public int getDE(int position){
        return items.get(position).getDE();
    }

    public String getNombreFis(int position) {
        return items.get(position).getNomFis();
    }
 
    public String getNombreCom(int position) {
        return items.get(position).getNomCom();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        // Inflates item_cliente only when the list offers no recycled row; a recycled row is
        // refilled below, so every field has to be set on each call.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_cliente, null);
        }

        final Cliente item = items.get(position);
        
        TextView nombre =(TextView) vi.findViewById(R.id.tvnombre);
        nombre.setText(item.getNomFis());

        TextView id =(TextView) vi.findViewById(R.id.tvres);
        id.setText(item.getNomCom());

        TextView cif =(TextView) vi.findViewById(R.id.tvcif);
        // The address line is sigla plus a slash, then domicilio, then " ," plus numero, each part
        // only if not blank. For example, sigla "C", domicilio "Mayor" and numero "5" give
        // "C/Mayor ,5"; an empty domicilio blanks the line even when sigla or numero are set.
        if(item.getDomicilio().trim().equals("")== false){
            String cAux;
            cAux = item.getSigla();
            if (cAux.trim().equals("")==false){
                cAux = cAux +"/";
            }
            cAux = cAux +item.getDomicilio();
            if (item.getNumero().trim().equals("")==false){
                cAux = cAux +" ," +item.getNumero();
            }
            cif.setText(cAux);
        } else {
            // Cleared on purpose so a recycled row does not keep the previous client's address.
            cif.setText("");
        }
        
        
        TextView cod =(TextView) vi.findViewById(R.id.tvcod);
        cod.setText(item.getCodigo().trim());        
        
        // DE is padded to at least three digits: 7 shows as "007", while 1000 or more keeps all
        // its digits.
        TextView de =(TextView) vi.findViewById(R.id.tvde);
        //Formateo el DE con 3 cifras
        de.setText(String.format(Locale.getDefault(),"%03d", item.getDE()));    
        
        Button bt = (Button) vi.findViewById(R.id.btninfo);
        // A new listener is set on every bind, so a recycled button opens the client now in this
        // row; it passes the code under "CODIGO" and the DE under "DE" to FrmInfoCli.
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent nextScreen = new Intent(v.getContext(), FrmInfoCli.class); //Clase a lanzar
                Bundle b = new Bundle();
                String lCodigo;
                Integer lDE;
                lCodigo = item.getCodigo();
                lDE = item.getDE();
                b.putString("CODIGO", lCodigo);
                b.putInt("DE", lDE);
                nextScreen.putExtras(b);
                activity.startActivity(nextScreen);
            } //FIN ONCLICK
        });            
        
        return vi;
    }

    
    @Override
    public Filter getFilter() {
            // Always returns the same ListFilter instance, so its snapshot and lock last across
            // searches.
            return listFilter;
    }

    public class ListFilter extends Filter {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // A chosen filter result is turned into text as the client's code, not its name.
            return ((Cliente)resultValue).getCodigo();
        }

        /**
         * Guards creation and reading of the shared snapshot, because Filter runs performFiltering
         * on a worker thread.
         */
        private Object lock = new Object();
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // On the first run only, copies items as they are now; this copy is the source for all
            // later searches.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    
                    dataListAllItems = new ArrayList<Cliente>(items);
                }
            }

            // Null or empty text returns the whole snapshot, which undoes any earlier filtering.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                // Both sides are lower-cased with the default locale, so matching ignores case.
                // For example, "mar" matches "Mar Azul" in starts-with mode, and matches "La Mar"
                // only in contains mode.
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<Cliente> matchValues = new ArrayList<Cliente>();

                // Each client is tested only against the one field chosen by piOpcion, and matches
                // keep snapshot order.
                for (Cliente dataItem : dataListAllItems) {
                    if (plComienza){
                        if (piOpcion ==1) {
                            if (dataItem.getNomFis().toLowerCase().startsWith(searchStrLowerCase)) {
                                matchValues.add(dataItem);
                            }
                        }
                        
                        
                        if (piOpcion ==2) {
                            if (dataItem.getNomCom().toLowerCase().startsWith(searchStrLowerCase)) {
                                matchValues.add(dataItem);
                            }
                        }

                        if (piOpcion ==3) {
                            if (dataItem.getCodigo().toLowerCase().startsWith(searchStrLowerCase)) {
                                matchValues.add(dataItem);
                            }
                        }

                        if (piOpcion ==4) {
                            if (dataItem.getDomicilio().toLowerCase().startsWith(searchStrLowerCase)) {
                                matchValues.add(dataItem);
                            }
                        }
                        
                    }else{
                        if (piOpcion ==1) {
                            if (dataItem.getNomFis().toLowerCase().contains(searchStrLowerCase)) {
                                matchValues.add(dataItem);
                            }                            
                        }
                        
                        if (piOpcion ==2) {
                            if (dataItem.getNomCom().toLowerCase().contains(searchStrLowerCase)) {
                                matchValues.add(dataItem);
                            }
                        }
                        
                        if (piOpcion ==3) {
                            if (dataItem.getCodigo().toLowerCase().contains(searchStrLowerCase)) {
                                matchValues.add(dataItem);
                            }
                        }
                        
                        if (piOpcion ==4) {
                            if (dataItem.getDomicilio().toLowerCase().contains(searchStrLowerCase)) {
                                matchValues.add(dataItem);
                            }
                        }
                    }
                    
                }

                results.values = matchValues;
                results.count = matchValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // items becomes the result list itself; for empty text that is the snapshot list.
            if (results.values != null) {
                items = (ArrayList<Cliente>) results.values;
            } else {
                items = null;
            }
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }    
}
