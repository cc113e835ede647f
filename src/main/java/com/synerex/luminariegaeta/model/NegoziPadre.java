/*
 * Holds a list of Negozi entries, each with name, category, address, description, orario, phone,
 * photo and coordinates. Two values stay mutable on each entry: a distance and an index, both set
 * from outside through setters.
 */
package com.synerex.luminariegaeta.model;

import java.util.ArrayList;

public class NegoziPadre {

    private ArrayList<Negozi> negozi;

    public ArrayList<Negozi> getNegozi() {
        return this.negozi;
    }

    public class Negozi{

        String cod;
        String nome;
        String categoria;
        String indirizzo;
        String descrizione;
        String orario;
        String telefono;
        String foto;
        double latitudine;
        double longitudine;
        /**
         * An int field, so it is 0 until setIndiceReale runs; its accessors are named IndiceReale,
         * not indexReale.
         */
        int indexReale;
        /**
         * Like indexReale, this starts at 0.0 until setDistanza writes a value.
         */
        double distanza;

        public String getCod() { return this.cod; }
        public String getNome() { return this.nome; }
        public String getCategoria() { return this.categoria; }
        public String getIndirizzo() { return this.indirizzo; }
        public String getDescrizione() { return this.descrizione; }
        public String getOrario() { return this.orario; }
        public String getTelefono() { return this.telefono; }
        public String getFoto() { return this.foto; }
        public double getLatitudine() { return this.latitudine; }
        public double getLongitudine() { return this.longitudine; }
        public int getIndiceReale() { return this.indexReale; }
        public double getDistanza() { return this.distanza; }
        public void setDistanza(double dd) { this.distanza = dd; }
        public void setIndiceReale(int dd) { this.indexReale = dd; }

    }

}
