package velvonex.app;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays an article's technical video (extras filePath, the folder, and fileRes, the file name) with
 * the usual controls; it closes with RESULT_OK at the end, or with a message when the file is
 * missing or cannot be played.
 */
public class FrmVideoPlayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_video);

		File fVideo = new File(getIntent().getStringExtra("filePath"), getIntent().getStringExtra("fileRes"));
		if (!fVideo.exists()) {
			Toast.makeText(this, "No existe el fichero " + fVideo.getName(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		VideoView video = (VideoView) findViewById(R.id.videoView1);
		video.setMediaController(new MediaController(this));
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				setResult(RESULT_OK);
				finish();
			}
		});
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(FrmVideoPlayer.this, "No se puede reproducir " + fVideo.getName(), Toast.LENGTH_LONG).show();
				finish();
				return true;
			}
		});
		video.setVideoPath(fVideo.getPath());
		video.start();
	}
}
