/*
 * Holds seven product values and passes them through Android parcels. Every getter replaces null
 * with "" for text or with 0 or 0.0 for numbers. writeToParcel sends the three numeric fields
 * through those getters, so a partly filled object can still be written. The Parcel constructor
 * reads the seven values back in the same order, and CREATOR, also returned by getCreator,
 * rebuilds instances through it.
 */
package com.norretec.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableProdutos implements Parcelable {

    private Integer codigo;
    private String nome;
    private Double preco;
    private String marca;
    private Double quantidade;
    private String unidade;
    private String codigoMS;

    /**
     * Reads in the order writeToParcel writes. The numeric fields come back non-null because
     * readInt and readDouble give primitives. The strings may still be null, and the getters mask
     * that.
     */
    public ParcelableProdutos (Parcel source){
        codigo = source.readInt();
        nome = source.readString();
        preco = source.readDouble();
        marca = source.readString();
        quantidade = source.readDouble();
        unidade = source.readString();
        codigoMS = source.readString();
    }

    public ParcelableProdutos() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Numbers go through getters so that null is written as 0 rather than unboxed. Strings are
        // written raw, and writeString accepts null.
        dest.writeInt(getCodigo());
        dest.writeString(this.nome);
        dest.writeDouble(getPreco());
        dest.writeString(this.marca);
        dest.writeDouble(getQuantidade());
        dest.writeString(this.unidade);
        dest.writeString(this.codigoMS);
    }

    /**
     * Returns the same CREATOR instance for callers that reach it through a method.
     */
    public static Parcelable.Creator getCreator(){
        return CREATOR;

    }

    public Double getQuantidade() {
        return quantidade ==null?0.0:quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public String getMarca() {
        if (marca == null) {
            return "";
        }
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    /**
     * A null codigo returns 0, which is also what a parcel carries for it.
     */
    public Integer getCodigo() {
        return codigo==null?0:codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        if (nome == null) {
            return "";
        }
        return nome;
    }

    public String getUnidade() {
        if (unidade == null) {
            return "";
        }
        return unidade;
    }

    public void setCodigoMS(String codigoMS){this.codigoMS = codigoMS;}

    public String getCodigoMS(){
        if(codigoMS==null) return "";
        return codigoMS;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Double getPreco() {
        // The conditional promotes the int literal 0 to 0.0, so a null price returns 0.0 as a
        // Double.
        return preco==null?0:preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }




    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * createFromParcel delegates to the reading constructor, and newArray returns an array of the
     * given size with every slot null.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public ParcelableProdutos createFromParcel(Parcel source) {
            return new ParcelableProdutos(source);
        }

        public ParcelableProdutos[] newArray(int size) {
            return new ParcelableProdutos[size];
        }
    };
}
