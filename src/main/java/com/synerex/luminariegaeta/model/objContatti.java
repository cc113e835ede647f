/*
 * Read-only contact record: titles, website, email, two phone numbers, address, orario and
 * coordinates. It has no constructor or setters, so its values are filled in by other means.
 */
package com.synerex.luminariegaeta.model;

public class objContatti {
    String titoletto;
    String titolo;
    String sitoweb;
    String email;
    String telefono1;
    String telefono2;
    String indirizzo;
    String orario;
    /**
     * The coordinates are boxed Double, so an absent value stays null, and unboxing it into a
     * double throws NullPointerException.
     */
    Double latitudine;
    Double longitudine;

    public String getTitoletto() { return this.titoletto; }

    public String getTitolo() {
        return this.titolo;
    }

    public String getSitoweb() {
        return this.sitoweb;
    }

    public String getEmail() {
        return this.email;
    }

    public String getTelefono1() {
        return this.telefono1;
    }

    public String getTelefono2() {
        return this.telefono2;
    }

    public String getIndirizzo() {
        return this.indirizzo;
    }

    public String getOrario() {
        return this.orario;
    }

    public Double getLatitudine() {
        return this.latitudine;
    }

    public Double getLongitudine() {
        return this.longitudine;
    }
}
