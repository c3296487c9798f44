/*
 * Holds one order line's identifiers, amounts and flags for passing through an Android Parcel.
 * Several getters clamp or default values: a negative total reads as 0.0, and a null id, valorSt,
 * valorIpi or permiteDescFechamento reads as 0, 0.0, 0.0 or "S". writeToParcel writes a fixed
 * sequence that the Parcel constructor mirrors, using getters for only the last three values.
 * CREATOR rebuilds instances through the reading constructor.
 */
package com.norretec.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItensPedido implements Parcelable {

    private String pedido_id;
    private String produto_id;
    private Integer numero_item;
    private Double preco_unitario;
    private Double quantidade;
    private Double valor_desconto;
    private Double percentual_desconto;
    private Double valor_total;
    private String promocao;
    private String item_aux;
    private Double valor_unt_bruto;
    private String nomeProduto;
    private Double valorSt;
    private Double valorIpi;
    private String permiteDescFechamento;


    /**
     * Stored as given. getId reports null as 0, and writeToParcel writes through getId, so a null
     * id arrives as 0 after a round trip.
     */
    private Integer id;

    public String getPedido_id() {
        return pedido_id;
    }

    public void setPedido_id(String pedido_id) {
        this.pedido_id = pedido_id;
    }

    public String getProduto_id() {
        return produto_id;
    }

    public void setProduto_id(String produto_id) {
        this.produto_id = produto_id;
    }

    public Integer getNumero_item() {
        return numero_item;
    }

    public void setNumero_item(Integer numero_item) {
        this.numero_item = numero_item;
    }

    public Double getPreco_unitario() {
        return preco_unitario;
    }

    public void setPreco_unitario(Double preco_unitario) {
        this.preco_unitario = preco_unitario;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValor_desconto() {
        return valor_desconto;
    }

    public void setValor_desconto(Double valor_desconto) {
        this.valor_desconto = valor_desconto;
    }

    public Double getPercentual_desconto() {
        return percentual_desconto;
    }

    public Double getValor_unt_bruto() {
        return valor_unt_bruto;
    }

    public void setValorUntBruto(Double valor_unt_bruto) {
        this.valor_unt_bruto = valor_unt_bruto;
    }

    public void setPercentual_desconto(Double percentual_desconto) {
        this.percentual_desconto = percentual_desconto;
    }

    /**
     * Clamps negatives on read without touching the stored field. For example, a stored -3.5
     * returns 0.0 and 12.0 returns 12.0. writeToParcel writes the field itself, so the negative
     * value survives a parcel round trip.
     */
    public Double getValor_total() {
        // Returns null early, before the comparison below would unbox the field.
        if (valor_total == null) return null;
        // The conditional promotes the int literal 0 to 0.0, so the clamped result is a Double.
        return (valor_total<0? 0: valor_total);
    }

    public void setValor_total(Double valor_total) {
        this.valor_total = valor_total;
    }

    public String getPromocao() {
        return promocao;
    }

    public void setPromocao(String promocao) {
        this.promocao = promocao;
    }

    public String getItem_aux() {
        return item_aux;
    }

    public void setItem_aux(String item_aux) {
        this.item_aux = item_aux;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public Integer getId() {

        return id == null ? 0 : id;

    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getValorSt() {
        return valorSt == null ? 0.0 : valorSt;
    }

    public void setValorSt(Double valorSt) {
        this.valorSt = valorSt;
    }

    public Double getValorIpi() {
        return valorIpi == null ? 0.0 : valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    public String getPermiteDescFechamento() {
        // Null reads as "S", but writeToParcel writes the raw field, so null stays null across a
        // parcel.
        return permiteDescFechamento == null? "S" : permiteDescFechamento;
    }

    public void setPermiteDescFechamento(String permiteDescFechamento) {
        this.permiteDescFechamento = permiteDescFechamento;
    }

    /**
     * Read order must match writeToParcel exactly. In the parcel, valor_unt_bruto follows
     * valor_total rather than its declaration position, and id comes after
     * permiteDescFechamento, followed by valorSt and valorIpi.
     */
    public ParcelableItensPedido(Parcel source) {
        pedido_id = source.readString();
        produto_id = source.readString();
        // readInt and readDouble give primitives, so numero_item, id and the eight Double fields
        // are non-null after reading.
        numero_item = source.readInt();
        preco_unitario = source.readDouble();
        quantidade = source.readDouble();
        valor_desconto = source.readDouble();
        percentual_desconto = source.readDouble();
        valor_total = source.readDouble();
        valor_unt_bruto = source.readDouble();
        promocao = source.readString();
        item_aux = source.readString();
        nomeProduto = source.readString();
        permiteDescFechamento = source.readString();
        id = source .readInt();
        valorSt = source.readDouble();
        valorIpi = source.readDouble();
    }

    /**
     * Starts with every field null. The seven numeric fields that are written without getters need
     * values before writeToParcel is called.
     */
    public ParcelableItensPedido() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pedido_id);
        dest.writeString(this.produto_id);
        // numero_item through valor_unt_bruto are unboxed with no fallback. All seven must be
        // non-null, or NullPointerException is thrown partway through writing.
        dest.writeInt(this.numero_item);
        dest.writeDouble(this.preco_unitario);
        dest.writeDouble(this.quantidade);
        dest.writeDouble(this.valor_desconto);
        dest.writeDouble(this.percentual_desconto);
        dest.writeDouble(this.valor_total);
        dest.writeDouble(this.valor_unt_bruto);
        dest.writeString(this.promocao);
        dest.writeString(this.item_aux);
        dest.writeString(this.nomeProduto);
        dest.writeString(this.permiteDescFechamento);
        // The last three go through getters, so a null id, valorSt or valorIpi is written as 0,
        // 0.0 or 0.0 instead of failing.
        dest.writeInt(getId());
        dest.writeDouble(getValorSt());
        dest.writeDouble(getValorIpi());
    }

    /**
     * createFromParcel delegates to the reading constructor, and newArray returns an array of the
     * given size with every slot null.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ParcelableItensPedido createFromParcel(Parcel source) {
            return new ParcelableItensPedido(source);
        }

        @Override
        public ParcelableItensPedido[] newArray(int size) {
            return new ParcelableItensPedido[size];
        }
    };

}
