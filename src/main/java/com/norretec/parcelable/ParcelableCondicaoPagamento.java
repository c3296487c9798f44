/*
 * Carries one payment-condition record of six values through Android parcels. Two getters
 * substitute defaults for fields that may be unset. writeToParcel and the Parcel constructor
 * exchange the values in one fixed order, and CREATOR, also returned by getCreator, rebuilds
 * objects through that constructor.
 */
package com.norretec.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCondicaoPagamento implements Parcelable {

    private String condicaoid;
    private String descricao;
    private Double indice;
    private String atacado;
    private Double vlrMinimoVenda;
    private String concedePromocao;

    public String getCondicaoid() {
        return condicaoid;
    }

    public void setCondicaoid(String condicaoid) {
        this.condicaoid = condicaoid;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Double getIndice() {
        return indice;
    }

    public void setIndice(Double indice) {
        this.indice = indice;
    }

    public String getAtacado() {
        return atacado;
    }

    public void setAtacado(String atacado) {
        this.atacado = atacado;
    }

    /**
     * A null concedePromocao reads as "S". writeToParcel still writes the raw field, so null
     * survives a round trip and keeps reading as "S".
     */
    public String getConcedePromocao() {
        if(concedePromocao==null){
            return "S";
        }
        return concedePromocao;
    }

    public void setConcedePromocao(String concedePromocao) {
        this.concedePromocao = concedePromocao;
    }

    /**
     * Null becomes 0.0 here, and writeToParcel applies the same fallback. A minimum that was never
     * set therefore arrives as 0.0 on the other side.
     */
    public Double getVlrMinimoVenda() {
        if(vlrMinimoVenda==null){
            return 0.0;
        }
        return vlrMinimoVenda;
    }

    public void setVlrMinimoVenda(Double vlrMinimoVenda) {
        this.vlrMinimoVenda = vlrMinimoVenda;
    }

    public ParcelableCondicaoPagamento(Parcel source) {
        condicaoid = source .readString();
        descricao = source.readString();
        // readDouble returns a primitive, so indice and vlrMinimoVenda are non-null after reading.
        indice = source.readDouble();
        atacado = source.readString();
        vlrMinimoVenda = source.readDouble();
        concedePromocao = source .readString();
    }

    public ParcelableCondicaoPagamento() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest .writeString(this.condicaoid);
        dest.writeString(this.descricao);
        // indice is unboxed with no null fallback, unlike vlrMinimoVenda, so it must be set before
        // writing.
        dest.writeDouble(this.indice);
        dest.writeString(this.atacado);
        dest.writeDouble(vlrMinimoVenda==null?0:vlrMinimoVenda);
        dest.writeString(concedePromocao);
    }

    /**
     * Returns the same CREATOR instance for callers that reach it through a method.
     */
    public static Parcelable.Creator getCreator(){
        return CREATOR;

    }
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public ParcelableCondicaoPagamento createFromParcel(Parcel source) {
            return new ParcelableCondicaoPagamento(source);
        }
        public ParcelableCondicaoPagamento[] newArray(int size) {
            return new ParcelableCondicaoPagamento[size];
        }
    };
}
