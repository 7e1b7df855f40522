/*
 * Shows a dialog that lists every client email found by joining CLIMAIL to CLIENTES. It hands the
 * email picked by the user back through Acotaciones. onCreate builds the view and loads the list
 * synchronously from SQLite. Tapping a row sends that row's email and whether real clients exist.
 * Cancel sends an empty email and false. Either path then dismisses the dialog.
 */
package velvonex.uti;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.adapters.CliEmailAdapter;
import velvonex.app.R;
import velvonex.bbdd.GestorBD;
import velvonex.beans.ClienteEmail;

public class DialogoEmailCli extends Dialog implements
        View.OnClickListener {

    public Activity c;

    private GestorBD myBDAdapter;
    public SQLiteDatabase db;
    private ClienteEmail oClientes;
    /**
     * Receives the chosen email and a flag. The flag is false on cancel, and also when the only
     * row is the empty-list placeholder.
     */
    public Acotaciones myListener;
    private Cursor cursorCli;
    private ListView lvCliente;
    private Button btnOK,btnCancelar;
    private String pcEmail="";
    /**
     * Cleared at the start of each load, so calling CargaClientes again replaces the rows instead
     * of adding duplicates.
     */
    private ArrayList<ClienteEmail> Lista_cliente = new ArrayList<ClienteEmail>();

    public interface Acotaciones{
        public void finDialogoCC(String  EMailCli,boolean elegido);
    }


    public DialogoEmailCli(Activity a, Acotaciones myclick) {
        super(a);
        this.c = a;
        myListener=myclick;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogo_buscacliemail);
        lvCliente=(ListView) findViewById(R.id.lvCliente);
        btnOK=(Button) findViewById(R.id.btnaceptar);
        btnOK.setVisibility(View.GONE);

        btnCancelar=(Button) findViewById(R.id.btncancelar);
        btnCancelar.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                myListener.finDialogoCC("",false);
                //cerramos el dialogo
                dismiss();

            }

        });

        CargaClientes();
        Eventos();

    }
    public void CargaClientes(){

        AbrirBD();

        // The inner join drops clients with no email row. A client with several emails appears
        // once per email.
        cursorCli = db.rawQuery("SELECT CLIENTES.fiCli_Ind, CLIENTES.fcCliCod, CLIENTES.fiCliDE, CLIENTES.fcCliNomFis,  CLIENTES.fcCliNomCom, CLIENTES.fcCliPers, CLIENTES.fcCliCif, CLIMAIL.fcEMmail FROM CLIMAIL inner join CLIENTES on (CLIMAIL.fcEMCod = CLIENTES.fcCliCod and CLIMAIL.fiEMDE = CLIENTES.fiCliDE)", null);

        Lista_cliente.clear();


        if( cursorCli.moveToFirst()) {

            do {


                // The column indexes follow the SELECT order, so changing the query means changing
                // these getters too.
                oClientes = new ClienteEmail(cursorCli.getInt(0), cursorCli.getString(1), cursorCli.getInt(2),
                        cursorCli.getString(3), cursorCli.getString(4), cursorCli.getString(5),
                        cursorCli.getString(6), cursorCli.getString(7) );

                Lista_cliente.add(oClientes);

            }while(cursorCli.moveToNext());

        } else {

            // This placeholder keeps the list from being empty. Its id is -1 and the message goes
            // in the fourth field.
            oClientes = new ClienteEmail(-1, "", 0,"No hay clientes con email","","","","");
            Lista_cliente.add(oClientes);
        }

        // The count is read before close() because the cursor can't be queried after that. It is
        // captured in a final variable so the click listener can use it.
        final boolean hayClientes = cursorCli.getCount() > 0;
        cursorCli.close();
        db.close();

        CliEmailAdapter oADAdaptador = new CliEmailAdapter(c,Lista_cliente);
        lvCliente.setAdapter(oADAdaptador);

        lvCliente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CliEmailAdapter nueadap = (CliEmailAdapter) parent.getAdapter();
                pcEmail=nueadap.getEmailCli(position);

                // hayClientes is false only when the placeholder row is shown, so the caller can
                // ignore a tap on it.
                myListener.finDialogoCC(pcEmail,hayClientes);
                dismiss();
            }
        });

    }

    /**
     * Builds a new GestorBD on each call and opens a writable database. On any exception it shows
     * the message in a toast and returns false, and db is not reassigned.
     */
    public boolean  AbrirBD(){
        boolean todoOK;
        try{
            myBDAdapter = new GestorBD(getContext());
            db = myBDAdapter.getWritableDatabase();
            todoOK=true;
        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
            todoOK=false;
        }
        return todoOK;
    }

    private void Eventos() {

    }


    @Override
    public void onClick(View v) {

    }
}
