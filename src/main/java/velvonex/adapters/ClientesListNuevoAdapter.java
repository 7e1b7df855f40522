/*
 * Lists NuevoCli records in the same item_cliente row layout used for existing clients, with no
 * filter and with the info button hidden. getView shows the fiscal name, trade name, CIF, trimmed
 * code and the record index. The many position-based getters let a calling screen read any field
 * of the NuevoCli at a given row. All of them read the items list held by reference from the
 * constructor.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.beans.NuevoCli;

public class ClientesListNuevoAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes to this list appear once notifyDataSetChanged
     * is called.
     */
    protected ArrayList<NuevoCli> items;
    protected Activity activity;

    public ClientesListNuevoAdapter(Activity activity, ArrayList<NuevoCli> items) {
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
       // The id is the record's own index, which is also the number the row shows in its
       // three-digit field.
       return items.get(position).getiNCli_Ind();
    }
    
    /**
     * Each getter below indexes items directly, so a position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public String getCodigo(int position){
        return items.get(position).getcNCliCod();
    }
    
    public String getPedido(int position){
        return items.get(position).getcNCliPed();
    }
    
    public int getDE(int position){
        return items.get(position).getiNCliDE();
    }

    public String getNombreFis(int position) {
        return items.get(position).getcNCliNomFis();
    }
 
    public String getNombreCom(int position) {
        return items.get(position).getcNCliNomCom();
    }
    
    public String getDomicilio(int position) {
        return items.get(position).getcNCliDom();
    }
    
    public String getPersona(int position) {
        return items.get(position).getcNCliPers();
    }

    public String getTelefono1(int position) {
        return items.get(position).getcNCliTf1();
    }
    public int getEstab(int position) {
        return items.get(position).getiNCliEstable();
    }
    public String getEmail(int position) {
        return items.get(position).getcNCliEmail();
    }
    public String getPoblacion(int position) {
        return items.get(position).getcNCliPob();
    }    
    public String getCodPos(int position) {
        return items.get(position).getcNCliCodPos();
    }
    public String getSigla(int position) {
        return items.get(position).getcNCliSig();
    }
    public String getNumero(int position) {
        return items.get(position).getcNCliNum();
    }
    public String getProvincia(int position) {
        return items.get(position).getcNCliProv();
    }
    public String getCif(int position) {
        return items.get(position).getcNCliCif();
    }
    public String getDias(int position) {
        return items.get(position).getcNCliDias();
    }
    public int getTarifa(int position) {
        return items.get(position).getiNCliTarifa();
    }
    public int getRegimen(int position) {
        return items.get(position).getiNCliRegFis();
    }
    public int getTipoFac(int position) {
        return items.get(position).getiNCliTipoFac();
    }
    public int getRutaMov(int position){
        return items.get(position).getiNCliRutMov();
    }
    public String getFrecuencia(int position) {
        return items.get(position).getcNCliFreq();
    }
    /**
     * The GPS coordinates come back as float, as the record stores them.
     */
    public float getLatitud(int position) {
        return items.get(position).getdNCliGPSLatEnt();
    }
    public float getLongitud(int position) {
        return items.get(position).getdNCliGPSLonEnt();
    }
    public String getMAper(int position) {
        return items.get(position).getcNCliMAper();
    }
    public String getTAper(int position) {
        return items.get(position).getcNCliTAper();
    }
    public String getMCier(int position) {
        return items.get(position).getcNCliMCier();
    }
    public String getTCier(int position) {
        return items.get(position).getcNCliTCier();
    }
    public String getMotivo(int position) {
        return items.get(position).getcNCliMotivo();
    }
    public String getCodBaja(int position) {
        return items.get(position).getcNCliCodBaja();
    }
    public int getDeBaja(int position) {
        return items.get(position).getiNCliDEBaja();
    }
    public String getCheck(int position) {
        return items.get(position).getcNCliCheck();
    }
    public int getAgen(int position) {
        return items.get(position).getcNCliAge();
    }
    public int getFormaPago(int position) {
        return items.get(position).getiNCliForPago();
    }

    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        // Inflates only when no row is recycled; every view is set below, so a recycled row
        // carries nothing over.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_cliente, null);
        }

        final NuevoCli item = items.get(position);
        
        TextView nombre =(TextView) vi.findViewById(R.id.tvnombre);
        nombre.setText(item.getcNCliNomFis());

        TextView id =(TextView) vi.findViewById(R.id.tvres);
        id.setText(item.getcNCliNomCom());

        TextView cif =(TextView) vi.findViewById(R.id.tvcif);
        // Unlike the existing-client list, this row shows the raw CIF in tvcif instead of an
        // address line.
        cif.setText(item.getcNCliCif());

        TextView cod =(TextView) vi.findViewById(R.id.tvcod);
        cod.setText(item.getcNCliCod().trim());
        
        // The index, not a DE, fills the tvde field; for example, index 12 shows as "012".
        TextView de =(TextView) vi.findViewById(R.id.tvde);
        //Formateo el indice con 3 cifras
        de.setText(String.format(Locale.getDefault(),"%03d", item.getiNCli_Ind()));    
        
        Button bt = (Button) vi.findViewById(R.id.btninfo);
        // The button is set to GONE, so it takes no space and no listener is attached to it.
        bt.setVisibility(View.GONE);
        
        
        return vi;
    }

}
