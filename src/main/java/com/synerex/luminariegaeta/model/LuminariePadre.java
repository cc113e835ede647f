/*
 * Holds a list of light installations, each stored as a Luminarie with a code, numeric type, name,
 * address, info text, photo, coordinates, sponsor images and a Google Maps Marker. Luminarie is a
 * non-static inner class, so every entry is tied to an enclosing LuminariePadre instance.
 */
package com.synerex.luminariegaeta.model;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public class LuminariePadre {

    private ArrayList<Luminarie> luminarie;

    public ArrayList<Luminarie> getLuminarie() { return this.luminarie; }
    public void setLuminarie(ArrayList<Luminarie> l) { this.luminarie = l; }

    public LuminariePadre(ArrayList<Luminarie> l){
        this.luminarie=l;
    }

    /**
     * Because this class is not static, code outside LuminariePadre must create an entry as
     * padre.new Luminarie(...).
     */
    public class Luminarie{

        String cod;
        int type;
        String typeName;
        String nome;
        String indirizzo;
        String info;
        String foto;
        double latitudine;
        double longitudine;
        ArrayList<String> image_sponsor;
        Marker marker;

        /**
         * Arguments arrive in the order cod, type, nome, indirizzo, info, foto, lat, lon;
         * typeName, image_sponsor and marker are left null here.
         */
        public Luminarie(String c, int t, String n, String i, String in, String ft, double lat, double lon){
            this.cod=c;
            this.type=t;
            this.nome=n;
            this.indirizzo=i;
            this.info=in;
            this.foto=ft;
            this.latitudine=lat;
            this.longitudine=lon;
        }

        public String getCod() { return this.cod; }
        public String getNome() { return this.nome; }
        public String getIndirizzo() { return this.indirizzo; }
        public String getInfo() { return this.info; }
        public String getFoto() { return this.foto; }
        public double getLatitudine() { return this.latitudine; }
        public double getLongitudine() { return this.longitudine; }
        public int getType() { return this.type; }
        public ArrayList<String> getImageSponsor() { return this.image_sponsor; }
        public Marker getMarker() { return this.marker; }
        /**
         * Apart from the outer list, the marker is the only value that can change after
         * construction; it ties an entry to its map pin.
         */
        public void setMarker(Marker mm) { this.marker=mm; }
        public String getTypeName() { return this.typeName; }
    }

}
