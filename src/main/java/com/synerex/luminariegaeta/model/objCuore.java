/*
 * Read-only response holding a status code, an error text and an integer that getCuori returns
 * from the field data.
 */
package com.synerex.luminariegaeta.model;

public class objCuore {
    String error;
    int data;
    int status;

    public int getStatus() {
        return this.status;
    }

    public String getError() { return this.error; }

    public int getCuori() {
        return this.data;
    }
}
