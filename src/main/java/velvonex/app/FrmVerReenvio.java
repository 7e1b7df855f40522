/*
 * Reads a saved resend file, whose name comes in the intent, and lists its orders and collections
 * with their totals. onCreate clears two temporary tables and then runs three readers in a fixed
 * order. LeerIvas stores the IVA lines through gesTmpivasTxt. leerPedCab creates datos and asks
 * the same manager to total each order. leerCobros appends the collection rows to datos and only
 * then builds the adapter and the total fields. Many class fields hold the values of the line
 * being parsed and pass them between the readers. Tapping an order row opens its lines, and Enviar
 * opens the resend print screen.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import velvonex.adapters.ReenvioAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorTmpIvasTxt;
import velvonex.bbdd.GestorTmpReenvios;
import velvonex.beans.Cliente;
import velvonex.beans.MdShared;
import velvonex.beans.TmpIvas;
import velvonex.beans.TmpReenvio;

public class FrmVerReenvio extends Activity {

    /**
     * Filled by the client lookup in leerCobros for each collection line, and replaced on every
     * line.
     */
    private Cliente oCliente;

    //BD
    private GestorBD myBDAdapter;
    /**
     * All three managers are built by CargaGestores on the same db, so they work on one open
     * database.
     */
    private GestorTmpIvasTxt gesTmpivasTxt;
    private GestorTmpReenvios gesTmpReenvio;
    private GestorCliente gesCliente ;
    private SQLiteDatabase db;
    /**
     * Sum of the total field of every collection line; leerCobros writes it to etCobrado.
     */
    float pdTotalCobrado = 0;
    /**
     * Sum of the collected field of every order header line; leerCobros writes it to etDocumentos
     * after all readers have run.
     */
    float pdTotalDocu = 0;

    /**
     * Chooses where the file is read from: the public Downloads folder when true, the app's
     * internal databases folder when false.
     */
    private boolean plSD;
    private ListView lvlista;
    /**
     * Created by leerPedCab and appended to by leerCobros, so it must be read in that order; the
     * adapter wraps this one list.
     */
    ArrayList<TmpReenvio> datos;
    ReenvioAdapter adapter;
    Button btnCancelar, btnEnviar;

    /**
     * One reader field shared by the three readers; each opens a new one and closes it in its
     * finally block.
     */
    BufferedReader br;
    private EditText etCobrado, etDocumentos;

    ArrayList<TmpIvas> Ivas;

    /**
     * Cut from the file name in onCreate and passed on by lanzarImpriReenvio.
     */
    String cFecha, cHora;
    /**
     * Only the external storage branch of onCreate assigns dir and dirwork; the internal branch
     * uses locals of the same names.
     */
    File dirwork, dir, fOrigen;

    // VARIABLES Pedido
    private int piEje, piCentro, piTermi, piIvCen, piIvEje, piIvTer;
    /**
     * Hold the fields of the line being parsed, and they are overwritten on each line. leerPedCab
     * copies the cob* fields into order rows while they are still null or zero, because leerCobros
     * runs afterwards.
     */
    private float pdNumero,
            pdIvNum, pdIvIva, pdIvReq, pdIvSub, pdIvBaD, pdIvDto, pdIvBas, pdIvBasPV, pdIvCiva, pdIvCivaPV,
            pdIvBasTR, pdIvCivaTR, pdIvCreq, pdIvCreqPV, pdIvCreqTR, pdIvBasProm, pdIvCivaSC, pdIvCreqSC;
    private String pcPedido, pcSerie, pcDos, pcIvPed, pcIvSer, pcCliente, pcNomFich, pcNomFis, pcNomComer, pcCobDocum, pcCobCliente;
    private int piDE, piIvTip;
    //FINIVA
    private float pdFinImp, pdFinCiva, pdFinCreq, pdFianza;
    //COBROS
    private float pdCobTotal;
    /**
     * pdCobCobrado, pdCobEfectivo and pdCobTotal come from the collection line being read.
     */
    private float pdCobCobrado;
    private float pdCobEfectivo;
    /**
     * Set from the order header line, and reset to zero for collection rows.
     */
    private float pdFacCobrado;
    private float pdFacEfectivo;
    /**
     * Rounded order total set by Totaliza; it must be called before the value is used for the list
     * row and the temporary row.
     */
    private float pdTOTAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_verreenvio);

        lvlista = findViewById(R.id.lvverpedidos);
        btnCancelar = findViewById(R.id.btncancel);
        btnEnviar = findViewById(R.id.btenviar);
        etCobrado = findViewById(R.id.etCobrado);
        etDocumentos = findViewById(R.id.etDocumentos);

        // Read once here, so the storage location is fixed for the life of this screen.
        plSD = FrmStart.lshSdBD;

        Intent i = getIntent();
        pcNomFich = i.getStringExtra("nombreFichero");
        // The name must be at least 17 characters long. cFecha takes the 8 characters at indexes 5
        // to 12 and cHora the 4 at 13 to 16; a shorter name throws here, outside the try below.
        cFecha = pcNomFich.substring(5,13);
        cHora = pcNomFich.substring(13,17);

        //  *** AbrirBD ***
        if ( AbrirBD() ) {
            CargaGestores();
        } else {
            // Without the return, the readers would run with a null db and null managers after
            // finish() was called.
            Aviso("No existe Base de Datos");
            finish();
            return;
        }


        // Any exception from clearing or reading is shown as a Toast, and the button and list
        // listeners below are still set.
        try {
            //Borra tabla
            BorrarTabla();

            // In both branches the file is opened from the Copias subfolder; dirwork is passed on
            // to the readers.
            if (plSD) {
                // *** lee de fichero ***
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/MiBaseDeDatos/Copias/");
                dirwork = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/MiBaseDeDatos/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                //Lee de Fichero
                LeerIvas(dir, dirwork, pcNomFich);
                leerPedCab(dir, dirwork, pcNomFich);
                leerCobros(dir, dirwork, pcNomFich);

            } else {

                // getFilesDir().getParentFile() is the app's data folder, so this points to its
                // databases/Copias folder.
                File dir = new File(getFilesDir().getParentFile().getPath() + "/databases/Copias/");   //Interna
                File dirwork = new File(getFilesDir().getParentFile().getPath() + "/databases/");       //Interna
                if (!dir.exists()) {
                    // mkdir creates only the last folder, so this relies on databases already
                    // existing.
                    dir.mkdir();
                }

                //Lee de Fichero
                LeerIvas(dir, dirwork, pcNomFich);
                leerPedCab(dir, dirwork, pcNomFich);
                leerCobros(dir, dirwork, pcNomFich);
            }

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Salida();
            }
        });

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                lanzarImpriReenvio();
            }
        });


        lvlista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                String cPedido, cSer ;
                int iEjer, iCentro, iTer, iDE ;
                float dNum;
                String cCliente;

                // Collection rows carry the document text in cCobDocum, but order rows were built
                // while pcCobDocum was still null. Only order rows open the line view.
                if (adapter.getcCobDocum(position) == null) {
                    cPedido = adapter.getcPedido(position).trim();
                    iEjer = adapter.getiEjer(position);
                    cSer = adapter.getcSer(position);
                    iCentro =  adapter.getiCentro(position);
                    iTer = adapter.getiTer(position);
                    dNum = adapter.getdNum(position);
                    cCliente = adapter.getcCliente(position);
                    iDE = adapter.getiDE(position);

                    // Ejecuta el metodo
                    VerLinReenvio(cPedido, iEjer, cSer, iCentro, iTer, dNum, cCliente, iDE);
                }

            }
        });

    }


    /**
     * Passes the order key (pedido, ejercicio, serie, centro, terminal, numero) along with the
     * file name, client and piDE to FrmVerLinReenvio. The parameter piDE hides the field of the
     * same name.
     */
    public void VerLinReenvio(String cPedido, int iEjer, String cSer, int iCentro, int iTer, float dNum, String cCliente, int piDE) {
        Intent i = new Intent(this, FrmVerLinReenvio.class);
        i.putExtra("Pedido", cPedido);
        i.putExtra("Fichero", pcNomFich);
        i.putExtra("iEjer", iEjer);
        i.putExtra("cSer", cSer);
        i.putExtra("iCentro", iCentro);
        i.putExtra("iTer", iTer);
        i.putExtra("dNum", dNum);
        i.putExtra("cCliente", cCliente);
        i.putExtra("piDE", piDE);
        startActivity(i);
    }

    /**
     * Passes the date and time parts cut from the file name in onCreate.
     */
    public void lanzarImpriReenvio() {
        Intent i = new Intent(this, FrmImpriReenvios.class);
        i.putExtra("Fecha", cFecha);
        i.putExtra("Hora", cHora);
        startActivity(i);
    }

    /**
     * Scans the file for the line "***PedidosIva" and parses each fixed-width line after it until
     * "***PedLinTRZ", writing every line through gesTmpivasTxt. If the file ends before that
     * marker, readLine returns null and the equals call on it throws, which ends the read in the
     * outer catch.
     */
    public void LeerIvas(File dir, File dirwork, String cNomFichero) throws IOException {

        // *** Leer ivas ***

        try {
// *** lee de fichero ***
            fOrigen = new File(dir, pcNomFich);
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new FileReader(fOrigen));
            Ivas = new ArrayList<TmpIvas>();

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                if (line.equals("***PedidosIva")) {
                    while ((line = br.readLine()).equals("***PedLinTRZ") == false) {
                        //IVA
                        pcIvPed = line.substring(0, 39); //Iva Pedido Ver
                        // Integer.parseInt does not accept spaces, so the integer fields must be
                        // all digits. Float.parseFloat does ignore leading and trailing spaces.
                        piEje = Integer.parseInt(line.substring(40, 44)); // Ejercicio
                        pcIvSer = line.substring(44, 46);//serie
                        piIvCen = Integer.parseInt(line.substring(46, 49)); // Centro
                        piIvTer = Integer.parseInt(line.substring(49, 51)); // Terminal
                        pdIvNum = Float.parseFloat(line.substring(52, 65)); // Numero
                        piIvTip = Integer.parseInt(line.substring(65, 67)); //Tipo
                        // Each amount is a 14-character field written with a decimal comma. The
                        // comma is swapped for a dot so that parseFloat accepts it; for example "
                        // 12,50000" becomes 12.5.
                        pdIvIva = Float.parseFloat(line.substring(67, 81).replace(",", ".")); //iva
                        pdIvReq = Float.parseFloat(line.substring(81, 95).replace(",", ".")); //req
                        pdIvSub = Float.parseFloat(line.substring(95, 109).replace(",", ".")); //sub
                        pdIvBaD = Float.parseFloat(line.substring(109, 123).replace(",", ".")); // bad
                        pdIvDto = Float.parseFloat(line.substring(123, 137).replace(",", ".")); //dto
                        pdIvBas = Float.parseFloat(line.substring(137, 151).replace(",", ".")); //bas
                        pdIvBasPV = Float.parseFloat(line.substring(151, 165).replace(",", ".")); //pv
                        pdIvBasTR = Float.parseFloat(line.substring(165, 179).replace(",", ".")); // TR
                        pdIvCiva = Float.parseFloat(line.substring(179, 193).replace(",", ".")); //civa
                        pdIvCivaPV = Float.parseFloat(line.substring(193, 207).replace(",", ".")); //civa
                        pdIvCivaTR = Float.parseFloat(line.substring(207, 221).replace(",", ".")); // TR
                        pdIvCreq = Float.parseFloat(line.substring(221, 235).replace(",", ".")); // creq
                        pdIvCreqPV = Float.parseFloat(line.substring(235, 249).replace(",", ".")); //pv
                        pdIvCreqTR = Float.parseFloat(line.substring(249, 263).replace(",", ".")); //tr
                        pdIvBasProm = Float.parseFloat(line.substring(263, 277).replace(",", ".")); //Base promocion
                        pdIvCivaSC = Float.parseFloat(line.substring(277, 291).replace(",", "."));//Civa promocion
                        pdIvCreqSC = Float.parseFloat(line.substring(291, 305).replace(",", "."));//CREQ promocion

                        // A failed write is printed and skipped, so reading goes on with the next
                        // line. A parse error above instead leaves the loop and drops the rest of
                        // the section.
                        try {
                            gesTmpivasTxt.GrabaLinea(
                                    pcIvPed,
                                    piEje,
                                    pcIvSer,
                                    piIvCen,
                                    piIvTer,
                                    pdIvNum,
                                    piIvTip,
                                    pdIvIva,
                                    pdIvReq,
                                    pdIvSub,
                                    pdIvBaD,
                                    pdIvDto,
                                    pdIvBas,
                                    pdIvBasPV,
                                    pdIvBasTR,
                                    pdIvCiva,
                                    pdIvCivaPV,
                                    pdIvCivaTR,
                                    pdIvCreq,
                                    pdIvCreqPV,
                                    pdIvCreqTR,
                                    pdIvBasProm,
                                    pdIvCivaSC,
                                    pdIvCreqSC
                            );
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    }
                }
                sb.append('\n');
            }

        } catch (Exception e) {
            // The error is reported with a dialog and onCreate goes on to the next reader.
            setResult(RESULT_CANCELED);
            Aviso("(ERROR leyendo fichero ivas)");
        } finally {
            // If opening the file failed, br still points to the previous reader. That reader is
            // already closed, and closing it again has no effect.
            if (br != null) {
                br.close();
            }
        }

    }

    /**
     * Scans for "***Cobros" and parses each following line until one containing "***". Each line
     * adds to pdTotalCobrado, is stored as a type "C" temporary row, and is added to datos as a
     * collection row with blank order fields.
     */
    public void leerCobros(File dir, File dirwork, String cNomFichero) throws IOException {

        //cobros

        try {
// *** lee de fichero ***
            fOrigen = new File(dir, pcNomFich);
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new FileReader(fOrigen));
            Ivas = new ArrayList<TmpIvas>();

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                if (line.equals("***Cobros")) {
                    while ((line = br.readLine()).contains("***") == false) {
                        //COBROS
                        pcCobDocum = line.substring(35, 74);
                        pcCobCliente = line.substring(0, 10).trim();
                        pdCobTotal = Float.parseFloat(line.substring(138, 152).replace(",", "."));
                        pdCobCobrado = Float.parseFloat(line.substring(92, 106).replace(",", "."));
                        pdCobEfectivo = Float.parseFloat(line.substring(106, 120).replace(",", "."));
                        pdTotalCobrado = pdTotalCobrado + pdCobTotal;
                        // When the client is found, pcCobCliente changes from the code to the
                        // fiscal name. When it is not, the code stays and the commercial name is
                        // left blank.
                        oCliente = gesCliente.BuscarCliente(pcCobCliente);
                        pcNomComer="";
                        if (oCliente != null){
                            pcCobCliente = oCliente.getNomFis();
                            pcNomComer = oCliente.getNomCom();
                        }
                        gesTmpReenvio.GrabaLinea(
                                pcCobDocum,
                                pdCobTotal,
                                pdCobCobrado,
                                pdCobEfectivo,
                                "C"
                        );
                        // These are cleared so the row added next has a null pedido and zero
                        // amounts, which marks it as a collection row in the list.
                        pcPedido = null;
                        pcNomFis = null;
                        pdTOTAL = 0;
                        pdFacCobrado = 0;
                        pdFacEfectivo = 0;

                        datos.add(new TmpReenvio(
                                pcPedido,
                                0,
                                "",
                                0,
                                0,
                                0,
                                "",
                                0,
                                pcNomFis,
                                pcNomComer,
                                pdTOTAL,
                                pcCobDocum,
                                pcCobCliente,
                                pdCobTotal,
                                pdCobCobrado,
                                pdCobEfectivo ,
                                pdFacCobrado,
                                pdFacEfectivo
                        ));
                    }
                }
                sb.append('\n');

            }

            // Both totals are formatted through MdShared.fFormataVer with 2. pdTotalDocu was
            // summed in leerPedCab, which runs earlier.
            etDocumentos.setText(MdShared.fFormataVer(pdTotalDocu, 2).toString());
            etCobrado.setText(MdShared.fFormataVer(pdTotalCobrado, 2).toString());

            // The adapter is built here, after all readers have filled datos, so the list shows
            // order rows followed by collection rows.
            adapter = new ReenvioAdapter(this, datos, this);
            lvlista.setAdapter(adapter);


        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            Aviso("(ERROR leyendo fichero cobros)");
        } finally {
            if (br != null) {
                br.close();
            }
        }

    }

    /**
     * Scans for "***PedidosCab" and parses each header line until "***PedidosLin". For each order
     * it sums the collected amount, totals the order from the stored IVA lines, adds a list row
     * and writes a type "D" temporary row.
     */
    public void leerPedCab(File dir, File dirwork, String cNomFichero) throws IOException {

        //pedidos cabecera

        try {
// *** lee de fichero ***
            File fOrigen = new File(dir, pcNomFich);
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new FileReader(fOrigen));
            datos = new ArrayList<TmpReenvio>();

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                if (line.equals("***PedidosCab")) {
                    while ((line = br.readLine()).equals("***PedidosLin") == false) {

                        //PEDIDOS
                        pcPedido = line.substring(0, 39); //Pedido
                        // Fiscal name is at 110 to 159 and commercial name at 160 to 199; both are
                        // kept with their padding.
                        pcNomFis = line.substring(110, 160); //NombreFiscal
                        pcNomComer = line.substring(160, 200); //NombreComercial
                        piEje = Integer.parseInt(line.substring(40, 44)); // Ejercicio
                        pcSerie = line.substring(44, 46);//serie
                        piCentro = Integer.parseInt(line.substring(46, 49)); // Centro
                        piTermi = Integer.parseInt(line.substring(49, 51)); // Terminal
                        pdNumero = Float.parseFloat(line.substring(52, 65)); // Numero
                        pcDos = line.substring(66, 75);
                        // The client code is the 5 characters at 82 to 86, untrimmed, and piDE is
                        // the 3 digits at 87 to 89.
                        pcCliente = line.substring(82, 87);
                        //piDE
                        piDE = Integer.parseInt(line.substring(87, 90));

                        String s_pdFinImp = line.substring(375, 389).replace(",", ".");
                        String s_pdFinCiva = line.substring(405, 419).replace(",", ".");
                        // This reads up to column 884, so every header line must be at least 884
                        // characters long. A shorter line throws and ends the read in the outer
                        // catch.
                        String s_pdFinCreq = line.substring(870, 884).replace(",", ".");
                        String s_pdFianza = line.substring(461, 475).replace(",", ".");
                        String s_pdFacCobrado = line.substring(704, 718).replace(",", ".");
                        String s_pdFacEfectivo = line.substring(718, 732).replace(",", ".");

                        //Casts
                        pdFinImp = Float.parseFloat(s_pdFinImp);
                        pdFinCiva = Float.parseFloat(s_pdFinCiva);
                        pdFinCreq = Float.parseFloat(s_pdFinCreq);
                        pdFianza = Float.parseFloat(s_pdFianza);
                        pdFacCobrado = Float.parseFloat(s_pdFacCobrado);
                        pdFacEfectivo = Float.parseFloat(s_pdFacEfectivo);

                        //Acumula
                        pdTotalDocu = pdTotalDocu + pdFacCobrado;

                        // *** Totalizar ***
                        Totaliza(pcPedido, piEje, pcSerie, piCentro, piTermi, pdNumero, pdFinImp, pdFinCiva, pdFinCreq, pdFianza);


                        // pcCobDocum and the other cob* fields are still null or zero at this
                        // point, because leerCobros has not run yet. The click listener relies on
                        // that null to treat these rows as orders.
                        datos.add(new TmpReenvio(
                                pcPedido,
                                piEje,
                                pcSerie,
                                piCentro,
                                piTermi,
                                pdNumero,
                                pcCliente,
                                piDE,
                                pcNomFis,
                                pcNomComer,
                                pdTOTAL,
                                pcCobDocum,
                                pcCobCliente,
                                pdCobTotal,
                                pdCobCobrado,
                                pdCobEfectivo,
                                pdFacCobrado,
                                pdFacEfectivo
                                ));

                        gesTmpReenvio.GrabaLinea(
                                pcPedido,
                                pdTOTAL,
                                pdFacCobrado,
                                pdFacEfectivo,
                                "D");
                    }

                }
                sb.append('\n');

            }

        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            Aviso("(ERROR leyendo fichero PedCab)");
        } finally {
            if (br != null) {
                br.close();
            }
        }
    }

    /**
     * Passes the order key and the four final amounts to gesTmpivasTxt.TOTALIZA. The result is
     * rounded to 2 decimals with MdShared.Redondea and left in pdTOTAL for leerPedCab to use.
     */
    private void Totaliza(String cPedido, int iEjer, String cSer, int iCen, int iTer, float dNum, float dFinImp, float dFinCiva, float dFinCreq, float dFinFia) {
        float dNumero;

        dNumero = gesTmpivasTxt.TOTALIZA(cPedido, iEjer, cSer, iCen, iTer, dNum, dFinImp, dFinCiva, dFinCreq, dFinFia);

        dNumero = MdShared.Redondea(dNumero, 2);
        pdTOTAL = dNumero;

    }

    // ********* BD *************************

    public boolean AbrirBD() {
        // Any exception while creating the helper or opening a writable database shows a dialog
        // and returns false; onCreate then shows its own notice and closes the screen.
        boolean bSalida;
        try {
            myBDAdapter = new GestorBD(this);
            db = myBDAdapter.getWritableDatabase();
            bSalida = true;
        } catch (Exception e) {
            Aviso("Error apertura. No existe BD");
            bSalida = false;
        }
        return bSalida;
    }

    private boolean CargaGestores() {
        // The managers share the db opened by AbrirBD, so that must run first. An exception leaves
        // the managers built so far and returns false.
        boolean bSalida = false;

        try {
            //Obtenemos una referencia a los gestores a partir de la bd
            gesTmpivasTxt = new GestorTmpIvasTxt(db);
            gesCliente = new GestorCliente(db);
            gesTmpReenvio = new GestorTmpReenvios(db);
            bSalida = true;
        } catch (Exception e) {
            bSalida = false;
        }

        return bSalida;
    }

    /**
     * Closes the database and its helper before finishing. onDestroy checks isOpen, so the
     * database is not closed twice.
     */
    private void Salida() {

        //Cerramos base de datos
        if (db != null) {
            db.close();
            myBDAdapter.close();
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        // db is null when AbrirBD failed, and isOpen is false after Salida has already closed it.
        if (db != null && db.isOpen()) {
            db.close();
            myBDAdapter.close();
        }
        super.onDestroy();
    }

    //Aviso
    public void Aviso(String cMensaje) {

        // The dialog cannot be cancelled by tapping outside it, and its only button just dismisses
        // it. show() returns at once, so the caller's next lines run without waiting for the user.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Teradroid (Demosoft-)");

        builder.setMessage(cMensaje);
        builder.setCancelable(false);

        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Bundle bundle = new Bundle();
                dialog.cancel();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    private boolean BorrarTabla() {
        boolean bSalida;
        try {
            // Both temporary tables are emptied before reading, so rows from a previously opened
            // file do not mix with this one's. If the first DELETE fails, the second is skipped.
            String SQL = "DELETE FROM TmpReenvio";
            db.execSQL(SQL);
            //Tmpivas
            SQL = "DELETE FROM TmpIvasTxt";
            db.execSQL(SQL);
            bSalida = true;
        } catch (Exception e) {
            bSalida = false;
            Aviso("ERROR al borrar tabla");
        }
        return bSalida;
    }

}
