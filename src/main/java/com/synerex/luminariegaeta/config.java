/*
 * Static, mutable globals shared across the app. They hold request method names, numeric
 * point-type codes, the shop category strings AdapterCommercianti matches against, action names,
 * the loaded data lists and layout measurements. The lists stay null until code elsewhere assigns
 * them. The index lookups in Utility check for null, but DettaglioNegozioFragment reads negozi
 * directly.
 */
package com.synerex.luminariegaeta;

import com.synerex.luminariegaeta.model.LuminariePadre;
import com.synerex.luminariegaeta.model.MonumentoPadre;
import com.synerex.luminariegaeta.model.NegoziPadre;
import com.synerex.luminariegaeta.model.objContatti;
import com.synerex.luminariegaeta.model.objInfoUtili;
import com.synerex.luminariegaeta.model.voce_menu;

import java.util.ArrayList;

public class config {

    public static String GET = "GET";
    public static String POST = "POST";

    /**
     * Five distinct codes from 1 to 5. The fields are not final, so any code can reassign them.
     */
    public static int LUMINARIA = 1;
    public static int INFO_POINT = 2;
    public static int MERCATINO = 3;
    public static int PROIEZIONE_ARTISTICA = 4;
    public static int VIDEO_MAPPING = 5;

    /**
     * Compared with the category of each shop ignoring case only, so "agenzia viaggi" must match
     * including its space.
     */
    public static String RISTORANTE = "ristorante";
    public static String BAR = "bar";
    public static String ALBERGO = "albergo";
    public static String PIZZERIA = "pizzeria";
    public static String AGENZIA_VIAGGI = "agenzia viaggi";

    public static String add_luminaria = "heartAdd";
    public static String remove_luminaria = "heartDel";
    public static String count_luminaria = "heartCount";

    public static objContatti contatti;

    /**
     * Shared by index. DettaglioNegozioFragment's "index" argument and Utility's getIndex methods
     * refer to positions in these lists.
     */
    public static ArrayList<LuminariePadre.Luminarie> luminarie;
    public static ArrayList<MonumentoPadre.Monumento> monumenti;
    public static ArrayList<NegoziPadre.Negozi> negozi;

    public static ArrayList<objInfoUtili> info_utili;

    public static ArrayList<voce_menu> voci_menu;

    /**
     * All start at 0 and keep that value until code elsewhere assigns them.
     */
    public static int altezza_barra = 0;
    public static int marginTop1 = 0;
    public static int marginTop2 = 0;
    public static int marginBottom = 0;
    public static int radius = 0;
    public static int padX = 0;
    public static int padY = 0;
    public static int font_size_marker = 0;
    public static int size_icona_marker1 = 0;
    public static int size_icona_marker2 = 0;
}
