/*
 * Holds a list of Monumento entries, each with name, address, description, orario, phone, photo
 * and coordinates. Neither class has a constructor that sets fields, and the only setter is
 * setDistanza.
 */
package com.synerex.luminariegaeta.model;

import java.util.ArrayList;

public class MonumentoPadre {

    private ArrayList<Monumento> monumenti;

    public ArrayList<Monumento> getMonumento() { return this.monumenti; }

    public class Monumento{

        String cod;
        String nome;
        String indirizzo;
        String descrizione;
        String orario;
        String telefono;
        String foto;
        double latitudine;
        double longitudine;
        /**
         * Starts at 0.0 and changes only through setDistanza; this class fixes no unit.
         */
        double distanza;

        public String getCod() { return this.cod; }
        public String getNome() { return this.nome; }
        public String getIndirizzo() { return this.indirizzo; }
        public String getDescrizione() { return this.descrizione; }
        public String getOrario() { return this.orario; }
        public String getTelefono() { return this.telefono; }
        public String getFoto() { return this.foto; }
        public double getLatitudine() { return this.latitudine; }
        public double getLongitudine() { return this.longitudine; }

        public double getDistanza() { return this.distanza; }
        public void setDistanza(double dd) { this.distanza = dd; }

    }

}
