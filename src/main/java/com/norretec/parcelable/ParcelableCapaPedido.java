/*
 * Holds one order header of 23 values and moves it between Android components inside a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Parcel stores no field names, so both lists must stay aligned. CREATOR rebuilds
 * instances through the reading constructor. The other members are plain getters and setters with
 * no defaults, so any field left unset stays null.
 */
package com.norretec.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCapaPedido implements Parcelable {

    private String pedido_id;
    private String vendedor_id;
    private String cliente_cgc;
    private String portador_id;
    private String portador2_id;
    /**
     * Condicao_id and id are boxed but travel as plain ints. They must therefore be set before
     * writeToParcel runs. After a header is read from a parcel, both are always non-null.
     */
    private Integer Condicao_id;
    private Integer id;
    private String datapedido;
    private String observacao;
    /**
     * percentual, valor_frete, total_pedido and sub_total_pedido travel as plain doubles. Like the
     * two Integer fields, they must be non-null when the object is written.
     */
    private Double percentual;
    private String promocao;
    private String status;
    private String status_loc;
    private String tipo_frete;
    private Double valor_frete;
    private Double total_pedido;
    private String razaoSocial;
    private Double sub_total_pedido;
    private String previsao;
    private String codigoVisita;
    private String dtEntrega;
    private String auto_save;
    private String bonificacao;

    public String getPrevisao() {
        return previsao;
    }

    public void setPrevisao(String previsao) {
        this.previsao = previsao;
    }

    public String getPedido_id() {
        return pedido_id;
    }

    public void setPedido_id(String pedido_id) {
        this.pedido_id = pedido_id;
    }

    public String getVendedor_id() {
        return vendedor_id;
    }

    public void setVendedor_id(String vendedor_id) {
        this.vendedor_id = vendedor_id;
    }

    public String getCliente_cgc() {
        return cliente_cgc;
    }

    public void setCliente_cgc(String cliente_cgc) {
        this.cliente_cgc = cliente_cgc;
    }

    public String getPortador_id() {
        return portador_id;
    }

    public void setPortador_id(String portador_id) {
        this.portador_id = portador_id;
    }

    public String getPortador2_id() {
        return portador2_id;
    }

    public void setPortador2_id(String portador2_id) {
        this.portador2_id = portador2_id;
    }

    public Integer getCondicao_id() {
        return Condicao_id;
    }

    public void setCondicao_id(Integer condicao_id) {
        this.Condicao_id = condicao_id;
    }

    public String getDatapedido() {
        return datapedido;
    }

    public void setDatapedido(String datapedido) {
        this.datapedido = datapedido;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    public String getPromocao() {
        return promocao;
    }

    public void setPromocao(String promocao) {
        this.promocao = promocao;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_loc() {
        return status_loc;
    }

    public void setStatus_loc(String status_loc) {
        this.status_loc = status_loc;
    }

    public String getTipoFrete() {
        return tipo_frete;
    }

    public void setTipoFrete(String tipo_frete) {
        this.tipo_frete = tipo_frete;
    }

    public Double getValor_frete() {
        return valor_frete;
    }

    public void setValor_frete(Double valor_frete) {
        this.valor_frete = valor_frete;
    }

    public Double getTotalPedido() {
        return total_pedido;
    }

    public void setTotalPedido(Double total_pedido) {
        this.total_pedido = total_pedido;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public Double getSubTotalPedido() {
        return sub_total_pedido;
    }

    public void setSubTotalPedido(Double sub_total_pedido) {
        this.sub_total_pedido = sub_total_pedido;
    }

    public String getCodigoVisita() {
        return codigoVisita;
    }

    public void setCodigoVisita(String codigoVisita) {
        this.codigoVisita = codigoVisita;
    }

    public String getDtEntrega() {
        return dtEntrega;
    }

    public void setDtEntrega(String dtEntrega) {
        this.dtEntrega = dtEntrega;
    }

    public String getAuto_save() {
        return auto_save;
    }

    public void setAuto_save(String auto_save) {
        this.auto_save = auto_save;
    }

    public String getBonificacao() {
        return bonificacao;
    }

    public void setBonificacao(String bonificacao) {
        this.bonificacao = bonificacao;
    }



    /**
     * Leaves every field null. Before the object is written, the six numeric fields need their
     * setters called, or unboxing in writeToParcel throws NullPointerException.
     */
    public ParcelableCapaPedido() {

    }

    /**
     * Reads the 23 values in exactly the order writeToParcel writes them. Moving or adding one
     * read without the matching write shifts every later value into the wrong field, or into the
     * wrong type.
     */
    public ParcelableCapaPedido(Parcel source) {
        pedido_id = source.readString();
        vendedor_id = source.readString();
        cliente_cgc = source.readString();
        portador_id = source.readString();
        portador2_id = source.readString();
        // readInt and readDouble return primitives, which are boxed on assignment. A header
        // rebuilt from a parcel therefore has all six numeric fields set.
        Condicao_id = source.readInt();
        id = source .readInt();
        datapedido = source.readString();
        observacao = source.readString();
        percentual = source.readDouble();
        promocao = source.readString();
        status = source.readString();
        status_loc = source.readString();
        tipo_frete = source.readString();
        valor_frete = source.readDouble();
        total_pedido = source.readDouble();
        razaoSocial = source.readString();
        sub_total_pedido = source.readDouble();
        previsao = source.readString();
        codigoVisita= source.readString();
        dtEntrega = source .readString();
        auto_save = source .readString();
        bonificacao =  source .readString();
    }

    /**
     * No file descriptors or other special objects are written, so the contents bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The string fields use writeString, which accepts null. The Integer and Double fields are
     * auto-unboxed for writeInt and writeDouble.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest .writeString(this.pedido_id);
        dest.writeString(this.vendedor_id);
        dest.writeString(this.cliente_cgc);
        dest.writeString(this.portador_id);
        dest.writeString(this.portador2_id);
        // Unboxing throws NullPointerException if Condicao_id or id is still null, as it is right
        // after the no-argument constructor.
        dest.writeInt(this.Condicao_id);
        dest.writeInt(this.id);
        dest.writeString(this.datapedido);
        dest.writeString(this.observacao);
        dest.writeDouble(this.percentual);
        dest.writeString(this.promocao);
        dest.writeString(this.status);
        dest.writeString(this.status_loc);
        dest.writeString(this.tipo_frete);
        // valor_frete and total_pedido are written next to each other but separated from
        // sub_total_pedido by razaoSocial, and the constructor must keep that same layout.
        dest.writeDouble(this.valor_frete);
        dest.writeDouble(this.total_pedido);
        dest.writeString(this.razaoSocial);
        dest.writeDouble(this.sub_total_pedido);
        dest.writeString(this.previsao);
        dest.writeString(this.codigoVisita);
        dest.writeString(this.dtEntrega);
        dest.writeString(this.auto_save);
        dest.writeString(this.bonificacao);
    }

    /**
     * Android uses this to unmarshal instances. createFromParcel passes the parcel to the reading
     * constructor, and newArray allocates an array of the requested size with every slot null.
     */
    public static final Creator CREATOR = new Creator() {
        public ParcelableCapaPedido createFromParcel(Parcel source) {
            return new ParcelableCapaPedido(source);
        }
        public ParcelableCapaPedido[] newArray(int size) {
            return new ParcelableCapaPedido[size];
        }
    };
}
