/*
 * Activity that shows the scatta_foto layout and, on creation, looks up the ImageView with id
 * picture; it also holds a request code and a picture file path field.
 */
package Foto;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.synerex.luminariegaeta.R;

public class FotoActivity extends Activity {

    static final int REQUEST_PICTURE_CAPTURE = 1;

    ImageView imageView;
    private String pictureFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scatta_foto);
        imageView = (ImageView) findViewById(R.id.picture);
    }
}
