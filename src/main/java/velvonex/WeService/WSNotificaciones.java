/*
 * Queries the pWSNotificaciones SOAP service for a customer's notices on an AsyncTask background
 * thread and reports the outcome to a delegate on the UI thread. When piOpcion is 1,
 * doInBackground sends the query and sorts each returned row into one of three lists by its type
 * code OP, NT or DN, each list starting with a header entry. Any other piOpcion sends an option-2
 * request whose reply is only checked for errors. Failures set plErrWS and pcErrWS, which
 * onPostExecute reads to choose between processFinishError and processFinish. Either outcome is
 * appended to an audit file when MdShared.ExisteFicheroPDA returns one.
 */
package velvonex.WeService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import velvonex.app.FrmStart;
import velvonex.beans.EEOportunidades;
import velvonex.beans.MdShared;

public class WSNotificaciones extends AsyncTask<String, Integer, Integer> {
    SoapObject request = null;
    SoapSerializationEnvelope envelope = null;
    HttpTransportSE androidHttpTransport = null;
    /**
     * True after a fault reply, an unexpected body type, a transport error or a row that fails to
     * parse; pcErrWS holds the message, except after a SoapFault body, which leaves it empty.
     */
    boolean plErrWS = false;
    String pcErrWS = "";
    String pcShURL;
    Activity activity;
    private EEOportunidades oEEOpor;
    /**
     * The three result lists are created once and passed to processFinish by reference; only
     * option 1 fills them, so option 2 hands over empty lists.
     */
    private final ArrayList<EEOportunidades> Lista_OP=new ArrayList<>();
    private final ArrayList<EEOportunidades> Lista_NT =new ArrayList<>();
    private final ArrayList<EEOportunidades> Lista_DN =new ArrayList<>();
    private String pcCliente;
    private int piEmpresa;
    private int piDelegacion;
    private int piDE;
    private int piAge;
    private int piEjercicio;
    private int piOpcion;
    /**
     * Running index shared by all three lists, so indexes stay unique across them. Rows OP, NT, OP
     * give OP header 1, OP item 2, NT header 3, NT item 4, OP item 5.
     */
    int iInd = 0;
    private String pcTipo;
    private int piId;
    private String pcArticulo;
    private String pcAgruProm;
    private int piPres;
    private int piLoteProm;
    /**
     * Track whether the OP, NT and DN headers have been added; they are never cleared, so each
     * header appears at most once per task.
     */
    boolean lTipo9=false;
    boolean lTipo10=false;
    boolean lTipo11=false;
    
    /**
     * Scratch fields for the row being parsed, overwritten on every row.
     */
    String cOpTipo, cOpCliente, cOpArticulo, cOpAgru, cOpDesdeFecha, cOpHastaFecha, cOpPermiteAnu, cOpMatado, cOpMess, cOpManual;
    int iOpID,iOpLotProm,iOpPress,iOpDE;

    public interface AsyncResponse {
        void processFinish(ArrayList<EEOportunidades> aListaOP,ArrayList<EEOportunidades> aListaNT,ArrayList<EEOportunidades> aListaDN,int iOpcion);
        void processFinishError(String cMensaje);
    }

    public AsyncResponse delegate = null;
    /**
     * This constructor leaves the extra filter fields at null or 0.
     */
    public WSNotificaciones(String pcShURL, Activity activity, String pcCliente, int piEmpresa, int piDelegacion, int piDE, int piAge, int piEjercicio, int piOpcion) {
        this.pcShURL = pcShURL;this.activity = activity;this.pcCliente = pcCliente;
        this.piEmpresa = piEmpresa;this.piDelegacion = piDelegacion;this.piDE = piDE;this.piAge = piAge;this.piEjercicio = piEjercicio;this.piOpcion=piOpcion;
    }
    public WSNotificaciones(String pcShURL, Activity activity, String pcCliente, int piEmpresa, int piDelegacion, int piDE, int piAge, int piEjercicio, int piOpcion, String pcTipo, int piId, String pcArticulo, int piPres, int piLoteProm, String pcAgruProm) {
        this.pcShURL = pcShURL;this.activity = activity;this.pcCliente = pcCliente;this.piEmpresa = piEmpresa;this.piDelegacion = piDelegacion; this.piDE = piDE; this.piAge = piAge;this.piEjercicio = piEjercicio;this.piOpcion=piOpcion;
        this.pcTipo=pcTipo;this.piId=piId;this.pcArticulo=pcArticulo;this.piPres=piPres;this.piLoteProm=piLoteProm;this.pcAgruProm=pcAgruProm;
    }
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... valores) {
        final String NAMESPACE = MdShared.NAMESPACE;
        final String URL= pcShURL;
        final String SOAP_ACTION = MdShared.SOAP_ACTION;
        final String METHOD_NAME = "pWSNotificaciones";

        // Option 1 fetches and parses rows; every other value takes the option-2 branch, which
        // sends piOpcion 2 regardless of the value given.
        if(piOpcion==1) {
            request = new SoapObject(NAMESPACE, METHOD_NAME);
            esperarXsegundos(1);
            request.addProperty("piEmp", piEmpresa);
            request.addProperty("piDel", piDelegacion);
            request.addProperty("piEjercicio", piEjercicio);
            request.addProperty("pcCliente", MdShared.LPAD(pcCliente, 10));
            // Zero-pads the DE code to three digits, so 7 is sent as "007".
            request.addProperty("pcDE", String.format(Locale.getDefault(),"%03d",piDE));
            request.addProperty("piAgente", piAge);
            request.addProperty("piOpcion", 1);
            request.addProperty("pcTipo", "");
            request.addProperty("piID", 0);
            request.addProperty("pcArticulo", "");
            request.addProperty("piPres", 0);
            request.addProperty("piLotProm", 0);
            request.addProperty("pcAgruProm", "");

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            envelope.bodyIn = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            androidHttpTransport.debug = false;

            try {
                androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
                // A SoapFault body sets the flag but not pcErrWS, so the audit line then reads
                // "ERROR  - " with no message.
                if (envelope.bodyIn instanceof SoapFault) {
                    plErrWS = true;

                } else {
                    plErrWS = false;
                    SoapObject resObj = (SoapObject) envelope.bodyIn;

                    // Lists are emptied before parsing so one task cannot report rows twice.
                    Lista_OP.clear();
                    Lista_NT.clear();
                    Lista_DN.clear();
                    // A body of a SoapObject subclass is treated as an envelope error and nothing
                    // is parsed.
                    if (resObj.getClass() == SoapObject.class) {
                        // Property 2 of the reply holds the rows; when its text is a single
                        // newline there are no rows, the lists stay empty and the call still
                        // counts as success.
                        if (!resObj.getProperty(2).toString().equals("\n")) {
                            SoapObject resSubObj = (SoapObject) resObj.getProperty(2);
                            for (int i1 = 0, lim = resSubObj.getPropertyCount(); i1 < lim; i1++) {
                                // Each row is read by fixed position from 2 to 15; positions 0 and
                                // 1 are not read.
                                SoapObject resSubObjRow = (SoapObject) resSubObj.getProperty(i1);

                                // Empty values come back as "anyType{}"
                                cOpTipo = resSubObjRow.getProperty(2).toString();if (cOpTipo.contains("anyType")) {cOpTipo = "";}
                                // Integer.parseInt throws on empty or non-numeric text; the
                                // Exception catch then flags an error, and rows added before it
                                // stay in the lists but are not delivered.
                                iOpID = Integer.parseInt(resSubObjRow.getProperty(3).toString());
                                cOpCliente = resSubObjRow.getProperty(4).toString();if (cOpCliente.contains("anyType")) {cOpCliente = "";}
                                iOpDE = Integer.parseInt(resSubObjRow.getProperty(5).toString());
                                cOpArticulo = resSubObjRow.getProperty(6).toString();if (cOpArticulo.contains("anyType")) {cOpArticulo = "";}
                                iOpPress = Integer.parseInt(resSubObjRow.getProperty(7).toString());
                                iOpLotProm = Integer.parseInt(resSubObjRow.getProperty(8).toString());
                                cOpAgru = resSubObjRow.getProperty(9).toString();if (cOpAgru.contains("anyType")) {cOpAgru = "";}
                                cOpDesdeFecha = resSubObjRow.getProperty(10).toString();if (cOpDesdeFecha.contains("anyType")) {cOpDesdeFecha = "";}
                                cOpHastaFecha = resSubObjRow.getProperty(11).toString();if (cOpHastaFecha.contains("anyType")) {cOpHastaFecha = "";}
                                cOpPermiteAnu = resSubObjRow.getProperty(12).toString();if (cOpPermiteAnu.contains("anyType")) {cOpPermiteAnu = "";}
                                cOpMatado = resSubObjRow.getProperty(13).toString();if (cOpMatado.contains("anyType")) {cOpMatado = "";}
                                cOpMess = resSubObjRow.getProperty(14).toString();if (cOpMess.contains("anyType")) {cOpMess = "";}
                                cOpManual = resSubObjRow.getProperty(15).toString();if (cOpManual.contains("anyType")) {cOpManual = "";}

                                // Each list gets a header row (level 1) before its first item (level 2)
                                if (cOpTipo.trim().equals("OP")) {
                                    if (!lTipo9) {
                                        lTipo9 = true;
                                        ++iInd;
                                        // The header takes the next index before the first OP item
                                        // and carries the fixed caption OPORTUNIDADES with empty
                                        // or zero data values.
                                        EEOportunidades oportunidades=new EEOportunidades(iInd,cOpTipo,0, "",0, "",0,0,"","","","0","0","OPORTUNIDADES",1,true,true);
                                        Lista_OP.add(oportunidades);
                                    }
                                    ++iInd;
                                    oEEOpor = new EEOportunidades(iInd,cOpTipo, iOpID, cOpCliente, iOpDE, cOpArticulo, iOpPress, iOpLotProm, cOpAgru,
                                            cOpDesdeFecha, cOpHastaFecha, cOpPermiteAnu, cOpMatado, cOpMess ,2,true,false);

                                    Lista_OP.add(oEEOpor);
                                }
                                if (cOpTipo.trim().equals("NT")) {
                                    if (!lTipo10) {
                                        lTipo10 = true;
                                        ++iInd;
                                        // The NT header works the same way, captioned
                                        // NOTAS/AVISOS.
                                        EEOportunidades oportunidades=new EEOportunidades(iInd,cOpTipo,0, "",0, "",0,0,"","","","0","0","NOTAS/AVISOS",1,true,true);
                                        Lista_NT.add(oportunidades);
                                    }
                                    ++iInd;
                                    oEEOpor = new EEOportunidades(iInd,cOpTipo, iOpID, cOpCliente, iOpDE, cOpArticulo, iOpPress, iOpLotProm, cOpAgru,
                                            cOpDesdeFecha, cOpHastaFecha, cOpPermiteAnu, cOpMatado, cOpMess ,2,true,false);

                                    Lista_NT.add(oEEOpor);
                                }
                                if (cOpTipo.trim().equals("DN")) {
                                    if (!lTipo11) {
                                        lTipo11 = true;
                                        ++iInd;
                                        // The DN header uses DN as its caption.
                                        EEOportunidades oportunidades=new EEOportunidades(iInd,cOpTipo,0, "",0, "",0,0,"","","","0","0","DN",1,true,true);
                                        Lista_DN.add(oportunidades);
                                    }
                                    ++iInd;
                                    oEEOpor = new EEOportunidades(iInd,cOpTipo, iOpID, cOpCliente, iOpDE, cOpArticulo, iOpPress, iOpLotProm, cOpAgru,
                                            cOpDesdeFecha, cOpHastaFecha, cOpPermiteAnu, cOpMatado, cOpMess ,2,true,false);

                                    Lista_DN.add(oEEOpor);
                                }
                            }
                        }
                    } else {plErrWS = true;pcErrWS = "SoapEnvelope Error";}
                }
            } catch (SoapFault fault) {plErrWS = true;pcErrWS = String.valueOf(fault.getMessage());fault.printStackTrace();
            } catch (Exception e) { plErrWS = true;pcErrWS = String.valueOf(e.getMessage()); e.printStackTrace();}
            // The transport is reset after the call whether it succeeded or threw.
            androidHttpTransport.reset();
        }else {
            request = new SoapObject(NAMESPACE, METHOD_NAME);
            esperarXsegundos(1);
            request.addProperty("piEmp", piEmpresa);
            request.addProperty("piDel", piDelegacion);
            request.addProperty("piEjercicio", piEjercicio);
            // Unlike option 1, this request has no pcArticulo property; all other properties match
            // except piOpcion.
            request.addProperty("pcCliente", MdShared.LPAD(pcCliente, 10));
            request.addProperty("pcDE", String.format(Locale.getDefault(),"%03d",piDE));
            request.addProperty("piAgente", piAge);
            request.addProperty("piOpcion", 2);
            request.addProperty("pcTipo", "");
            request.addProperty("piID", 0);
            request.addProperty("piPres", 0);
            request.addProperty("piLotProm", 0);
            request.addProperty("pcAgruProm", "");

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            envelope.bodyIn = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            androidHttpTransport.debug = false;

            try {
                androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    plErrWS = true;
                } else {
                    plErrWS = false;
                    // The reply is only validated; nothing is read from it.
                    if (((SoapObject) envelope.bodyIn).getClass() != SoapObject.class) {
                        plErrWS = true;pcErrWS = "SoapEnvelope Error";}
                }
            } catch (SoapFault fault) {plErrWS = true;pcErrWS = String.valueOf(fault.getMessage());fault.printStackTrace();
            } catch (Exception e) {plErrWS = true;pcErrWS = String.valueOf(e.getMessage());e.printStackTrace();}
            androidHttpTransport.reset();
        }
        return (null);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }
    @Override
    protected void onPostExecute(Integer bytes) {
        // On error, the detailed message goes to the audit file and the delegate only gets a fixed
        // generic text. Auditing runs first, so an IOException from it skips the delegate; on
        // success the delegate is called before auditing.
        if (plErrWS) {
            try {
                GrabarAuditoriaWS("ERROR  - "+pcErrWS);
                if (delegate != null) {
                    delegate.processFinishError("ERROR EN LA CONEXION");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (delegate != null) {
                    delegate.processFinish(Lista_OP,Lista_NT,Lista_DN,piOpcion);
                }
                GrabarAuditoriaWS("CONECTADO  - ");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private void esperarXsegundos(int segundos){
        // Sleeps for the given seconds; when interrupted, it returns early and restores the
        // interrupt flag.
        try { Thread.sleep ( segundos * 1000 );
        } catch ( InterruptedException e ) {
            Thread.currentThread ().interrupt ();
        }
    }
    /**
     * Shows a modal message with a single accept button; non-cancelable, so only that button
     * closes it. Building and showing the dialog needs the activity's UI thread.
     */
    public void Aviso(String cTitu, String cMensaje) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A blank or all-space title is replaced by a fixed default title.
        if(cTitu.trim().equals("")){builder.setTitle("Teradroid (Acme)");} else{builder.setTitle(cTitu);}
        builder.setMessage(cMensaje);
        builder.setCancelable(false);
        builder.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int id) {dialog.cancel();dialog.dismiss();}});
        builder.create().show();
    }
    private void GrabarAuditoriaWS(String cMensaje) throws IOException {
        // No audit is written when MdShared.ExisteFicheroPDA returns null for the configured path;
        // the call is repeated below to get the file itself.
        if (MdShared.ExisteFicheroPDA(FrmStart.lshSdBD, activity)==null){return;}
        // Date and time come from the same Date, so the two parts always match; lines look like
        // "dd/MM/yyyy - HH:mm:ss - message".
        java.util.Date date= new Date();String cDia = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);String cHora =new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);

        try {
            final File fichero = MdShared.ExisteFicheroPDA(FrmStart.lshSdBD, activity);
            // FileWriter in append mode keeps earlier audit lines; write failures are printed and
            // not passed to the caller.
            PrintWriter grabar=new PrintWriter(new BufferedWriter(new FileWriter(fichero, true)));
            grabar.println(cDia+" - "+cHora+" - "+cMensaje);
            grabar.close();
        } catch (IOException e) {System.out.println(e);}
    }
}
