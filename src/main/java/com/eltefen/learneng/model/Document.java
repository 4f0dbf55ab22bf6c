/*
 * Holds one byte array, stored and returned as the same reference.
 */
package com.eltefen.learneng.model;

public class Document {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] decryptedData) {
        data = decryptedData;
    }
}
