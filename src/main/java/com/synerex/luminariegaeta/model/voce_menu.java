/*
 * Menu entry that pairs a display name with a boolean state, which setStato can flip after
 * construction.
 */
package com.synerex.luminariegaeta.model;

public class voce_menu {
    String nome;
    boolean stato;

    public voce_menu(String n, boolean s){
        this.nome=n;
        this.stato=s;
    }

    public String getNome(){ return this.nome; }
    public boolean getStato(){ return this.stato; }
    public void setStato(boolean s){ this.stato=s; }

}
