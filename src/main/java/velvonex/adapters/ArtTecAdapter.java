/*
 * Binds a list of ArtTec records to list rows. Each row shows the description, a zero-padded
 * presentation number, the code, the family and subfamily names, and an icon picked from the
 * record's file name. _TestTipoFichero sorts that name into a numeric type from 0 to 12. getView
 * uses this type twice: once to choose the icon, and again when the icon is tapped to choose a
 * MIME type and how to open the file. Type 12 opens the name itself as a URI, type 11 goes to
 * FrmVideoPlayer, and every other type opens a file under the folder built by
 * MdShared.FormaPathIMG in an external viewer.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmStart;
import velvonex.app.FrmVideoPlayer;
import velvonex.app.R;
import velvonex.beans.ArtTec;
import velvonex.beans.MdShared;

public class ArtTecAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, start viewer activities, show toasts and act as the FileProvider
     * context.
     */
    protected Activity activity;
    /**
     * The caller's list is stored without copying, so changes the caller makes to it show up on
     * the next getCount or getView call.
     */
    protected ArrayList<ArtTec> articulo;

    public ArtTecAdapter(Activity activity, ArrayList<ArtTec> articulo) {
        super();
        this.activity = activity;
        this.articulo = articulo;
    }

    public int getCount() {
        return articulo.size();
    }

    public Object getItem(int position) {
        return articulo.get(position);
    }

    /**
     * The row id is the record's get_idImt value, not its position.
     */
    public long getItemId(int position) {
        return articulo.get(position).get_idImt();
    }

    /**
     * This and the next three helpers read one field of the record at a position, so an
     * out-of-range position throws IndexOutOfBoundsException from ArrayList.get.
     */
    public String getCodigo(int position)
    {
        return articulo.get(position).getArtImtCod();
    }

    public int getPress(int position)
    {
        return articulo.get(position).getArtImtPrese();
    }

    public String getDescripcion(int position)
    {
        return articulo.get(position).getArtImtDes();
    }

    public String getFichero(int position)
    {
        return articulo.get(position).getArtImtFich();
    }


    /**
     * A recycled convertView is reused; otherwise the row layout is inflated with attachToRoot
     * false, because the ListView attaches it itself. Any exception while binding is printed, and
     * the view is returned filled only as far as binding got.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        try {
            if(convertView==null) {
                LayoutInflater inf = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                vi = inf.inflate(R.layout.item_articulotec, parent, false);
            }
            // Declared final so the click listener below can capture it; each bind sets a fresh
            // listener, so a recycled row opens its current record and not the one it showed
            // before.
            final ArtTec art = articulo.get(position);

            String descri=art.getArtImtDes();
            TextView txtDescrip=(TextView) vi.findViewById(R.id.texto);
            txtDescrip.setText(descri);

            txtDescrip=(TextView) vi.findViewById(R.id.tvprese);
            // Pads to at least three digits, e.g. 7 becomes "007" and 42 becomes "042", while 1234
            // stays "1234" because nothing is cut off.
            txtDescrip.setText(String.format(Locale.getDefault(),"%03d", art.getArtImtPrese()));

            ImageButton ib = (ImageButton) vi.findViewById(R.id.imagen);

            TextView tvCodigo = (TextView) vi.findViewById(R.id.tvCodigo);
            tvCodigo.setText(art.getArtImtCod().trim());

            String FamNom=art.getArtImtFamNom();
            TextView tvFamNom = (TextView) vi.findViewById(R.id.tvTexto);
            tvFamNom.setText(FamNom);

            String SufaNom=art.getArtImtSubfNom();
            TextView tvSubfNom = (TextView) vi.findViewById(R.id.tvTexto2);
            tvSubfNom.setText(SufaNom);

            // These icon numbers must stay in step with the values returned by _TestTipoFichero
            // and with the MIME switch in the click handler; type 0 or any unknown value shows the
            // "no" drawable.
            switch (_TestTipoFichero(art))
            {
                case 1:
                    ib.setImageResource(R.drawable.file_word);
                    break;
                case 2:
                    ib.setImageResource(R.drawable.file_pdf);
                    break;
                case 3:
                    ib.setImageResource(R.drawable.file_ppt);
                    break;
                case 4:
                    ib.setImageResource(R.drawable.file_excel);
                    break;
                case 5:
                    ib.setImageResource(R.drawable.file_zip);
                    break;
                case 6:
                    ib.setImageResource(R.drawable.file_rtf);
                    break;
                case 7:
                    ib.setImageResource(R.drawable.file_audio);
                    break;
                case 8:
                    ib.setImageResource(R.drawable.file_gif);
                    break;
                case 9:
                    ib.setImageResource(R.drawable.file_jpg);
                    break;
                case 10:
                    ib.setImageResource(R.drawable.file_txt);
                    break;
                case 11:
                    ib.setImageResource(R.drawable.file_video);
                    break;
                case 12:
                    ib.setImageResource(R.drawable.file_url);
                    break;
                default:
                    ib.setImageResource(R.drawable.no);
                    break;
            }
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    Uri path1 = null;
                    File file2 = null;
                    String tipofich2 = "*/*";
                    // The type is worked out again at tap time from the captured record, not kept
                    // from the bind.
                    int tipfich=_TestTipoFichero(art);

                    // The folder comes from MdShared.FormaPathIMG; the file branch joins it to the
                    // trimmed name, and the video branch passes it along as an extra.
                    String PathPic2=MdShared.FormaPathIMG(FrmStart.lshSdIMG,view.getContext());
                    String mFname3=art.getArtImtFich().toString().trim();

                    //***( C )********************************************************************
                    //Si es de tipo 'url/*' entonces ejecutamos el navegador
                    //***( C )********************************************************************
                    file2 = new File(PathPic2 + "/" + mFname3);
                    switch(tipfich) {
                        case 1:
                            tipofich2 = "application/msword";
                            break;
                        case 2:
                            tipofich2 = "application/pdf";
                            break;
                        case 3:
                            tipofich2 = "application/vnd.ms-powerpoint";
                            break;
                        case 4:
                            tipofich2 = "application/vnd.ms-excel";
                            break;
                        case 5:
                            tipofich2 = mFname3.contains(".rar") ? "application/x-rar-compressed" : "application/zip";
                            break;
                        case 6:
                            tipofich2 = "application/rtf";
                            break;
                        case 7:
                            tipofich2 = "audio/x-wav";
                            break;
                        case 8:
                            tipofich2 = "image/gif";
                            break;
                        case 9:
                            tipofich2 = "image/jpeg";
                            break;
                        case 10:
                            tipofich2 = "text/plain";
                            break;
                        case 11:
                            tipofich2 = "video/*";
                            break;
                        case 12:
                            tipofich2 = "url/*";
                            break;
                        default:
                            break;
                    }

                    // A link-type name is parsed straight into a URI and viewed as is, with no
                    // folder prefix.
                    if (tipfich == 12) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        path1 = Uri.parse(mFname3);
                        intent.setData(path1);
                        try {
                            activity.startActivity(intent);
                        } catch(ActivityNotFoundException e) {
                            Toast.makeText(activity, "No Application Available to View this file", Toast.LENGTH_SHORT).show();
                        }
                    } else if (tipfich == 11) {
                            // The video player gets the folder and the file name as two separate
                            // extras. It is started for a result with request code 1, so its
                            // result comes back to the activity's onActivityResult.
                            intent = new Intent(view.getContext(), FrmVideoPlayer.class);
                            intent.putExtra("filePath", PathPic2);
                            intent.putExtra("fileRes", mFname3);
                            int Codigo_Peticion = 1;
                            activity.startActivityForResult(intent, Codigo_Peticion);
                    } else {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                        {
                            path1 = Uri.fromFile(file2);
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setDataAndType(path1, tipofich2);
                            try {
                                activity.startActivity(intent);
                            } catch(ActivityNotFoundException e) {
                                Toast.makeText(activity, "No Application Available to View this file", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            // The authority string must match a FileProvider declared for this
                            // app, and the file must lie under one of its configured paths.
                            // Otherwise getUriForFile throws, and this handler does not catch
                            // that: getView's try block does not cover clicks, which run later.
                            path1 = FileProvider.getUriForFile(activity, "velvonex.app.provider", file2);
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setDataAndType(path1, tipofich2);
                            // setFlags replaces the flags instead of adding to them, so after this
                            // line only the read-URI grant is set and FLAG_ACTIVITY_CLEAR_TOP from
                            // above no longer applies.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                activity.startActivity(intent);
                            } catch(ActivityNotFoundException e) {
                                Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }
        catch(Exception e)
        {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
        }
        return vi;
    }



    /**
     * Returns a type code from 0 to 12 for the record's file name. The first test that matches
     * wins, and the tests use case-sensitive contains, not endsWith: "a.docx" matches the ".doc"
     * test and gives 1, "r.pdf.zip" gives 2, and "A.PDF" gives 0.
     */
    public int _TestTipoFichero(ArtTec arti)
    {
        int ret=0;
        // The public Pictures directory is used only to build this path string; its text is part
        // of what the substring tests below see, and the file itself is never opened.
        File f1=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/"+arti.getArtImtFich().toString().trim());
        if (arti.getArtImtFich().toString().trim().startsWith("http"))
        {
            ret = 12;
        }
        else if (f1.toString().contains(".doc") || f1.toString().contains(".docx"))
        {
            ret = 1;
        }
        else if (f1.toString().contains(".pdf"))
        {
            ret = 2;
        }
        else if (f1.toString().contains(".ppt") || f1.toString().contains(".pptx"))
        {
            ret = 3;
        }
        else if (f1.toString().contains(".xls") || f1.toString().contains(".xlsx"))
        {
            ret = 4;
        }
        else if (f1.toString().contains(".zip") || f1.toString().contains(".rar"))
        {
            ret = 5;
        }
        else if (f1.toString().contains(".rtf"))
        {
            ret = 6;
        }
        else if (f1.toString().contains(".wav") || f1.toString().contains(".mp3"))
        {
            ret = 7;
        }
        else if (f1.toString().contains(".gif"))
        {
            ret = 8;
        }
        else if (f1.toString().contains(".jpg") || f1.toString().contains(".jpeg") || f1.toString().contains(".png"))
        {
            ret = 9;
        }
        else if (f1.toString().contains(".txt"))
        {
            ret = 10;
        }
        else if (f1.toString().contains(".3gp") || f1.toString().contains(".mpg") || f1.toString().contains(".mpeg") || f1.toString().contains(".mpe") || f1.toString().contains(".mp4") || f1.toString().contains(".avi"))
        {
            ret = 11;
        }
        else if (f1.toString().contains("http") || f1.toString().contains("https"))
        {
            ret = 12;
        }
        else
        {
            ret = 0;
        }
        return(ret);
    }
}
