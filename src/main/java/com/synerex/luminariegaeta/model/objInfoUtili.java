/*
 * Describes one useful-info item: title, text, address, optional coordinates and a prenota flag,
 * all set by the constructor. After construction only the text and the freccia value can change.
 */
package com.synerex.luminariegaeta.model;

public class objInfoUtili {
    String titolo;
    String testo;
    String indirizzo;
    /**
     * Boxed Double, so callers can pass null for an item without a location.
     */
    Double latitudine;
    Double longitudine;
    boolean prenota;
    int freccia;

    public String getTitolo() {
        return this.titolo;
    }
    public String getTesto() {
        return this.testo;
    }
    public String getIndirizzo() {
        return this.indirizzo;
    }
    public Double getLatitudine() {
        return this.latitudine;
    }
    public Double getLongitudine() {
        return this.longitudine;
    }
    public boolean getPrenota() {
        return this.prenota;
    }
    /**
     * Despite its name, this only reads freccia, which the constructor never sets, so it is 0
     * until setOpenFreccia.
     */
    public int openFreccia() { return this.freccia; }

    public void setOpenFreccia(int x){ this.freccia=x; }
    public void setTesto(String t){ this.testo=t; }

    public objInfoUtili(String s1, String s2, String s3, Double d1, Double d2, boolean p){
        this.titolo=s1;
        this.testo=s2;
        this.indirizzo=s3;
        this.latitudine=d1;
        this.longitudine=d2;
        this.prenota=p;
    }

}
