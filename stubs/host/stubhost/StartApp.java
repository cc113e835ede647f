/*
 * The start: launches the app with Robolectric as its host (Host does the device's part), lets
 * SplashActivity run to the home screen, prints what the home shows and writes a PNG of the
 * screen (system property stub.screen, target/screen.png). Run it with the README's start command.
 */
package stubhost;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.config;
import com.synerex.luminariegaeta.model.voce_menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.prepareDevice();
        MainActivity main = Host.follow(Host.startSplash());

        System.out.println("== Menu");
        for (voce_menu voce : config.voci_menu)
            System.out.println((voce.getStato() ? " > " : "   ") + voce.getNome());
        System.out.println("== Luminarie");
        print(main, R.id.listViewHListaLuminarie, R.id.txtIndex, R.id.txtTitolo2, R.id.txtTitolo1, R.id.txtTitolo3);
        System.out.println("== Negozi");
        print(main, R.id.listViewHListaNegozi, R.id.txtNegozio, R.id.txtIndirizzo, R.id.txtDistanza);

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = System.getProperty("stub.screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen: " + file);
    }

    private static void print(MainActivity main, int list, int... fields) {
        ListView listView = main.findViewById(list);
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            StringBuilder line = new StringBuilder("  ");
            for (int field : fields) {
                TextView text = row.findViewById(field);
                if (text.getVisibility() == View.VISIBLE && text.length() > 0) line.append(text.getText()).append("  ");
            }
            System.out.println(line.toString().replace('\n', ' ').trim().isEmpty() ? "" : "  " + line.toString().trim());
        }
    }
}
