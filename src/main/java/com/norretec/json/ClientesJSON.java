/*
 * Converts client records between the sales server's REST JSON and the local store, and sends new
 * clients to the server. atualizar builds a paged request URL and calls getListaJSON on a helper
 * instance to turn each response into Clientes objects with their Contatos. It saves them through
 * ControleClientes and ControleContatos, and repeats while the parsed PaginasRestantes stays above
 * zero. atualizarClienteByID follows the same path for one id, and enviarCliente posts a client
 * and saves it locally as sent when the server answers OK. The two backup methods rebuild clients
 * from server or file backup JSON, and progress is reported through Util's shared progress calls.
 */
package com.norretec.json;

import android.app.Activity;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleContatos;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.Contatos;
import com.norretec.model.Parametros;
import com.norretec.util.AtributosWhere;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging state lives in the instance that parsed the response, so the update methods read
 * PaginasRestantes from the same helper object they passed the JSON to.
 */
public class ClientesJSON implements JsonAndroid {
    /**
     * Read once when the instance is built; every URL, company id and seller id below comes from
     * this object.
     */
    private Parametros parametros = ControleParametros.getParametros();
    /**
     * Counted only by gravarJSONServidorBackup and never reset, so repeated calls on one instance
     * keep adding to the total.
     */
    private Integer totalRegistros = 0;
    private Activity context;
    /**
     * Written by getListaJSON and gravarJSONServidorBackup from each result entry; the last entry
     * read wins, and atualizar keeps requesting while it is above zero.
     */
    private Integer PaginasRestantes;
    /**
     * Used by the backup methods to save clients.
     */
    private InterfaceControle ic = ControleClientes.getInstance();
    /**
     * Passed to ControleAtualizacao.getDataAtualizacao when atualizar builds its URL; it is null
     * until setAtualizar is called.
     */
    private String atualizar;

    private final String URL_ALL_CLIENTES = "/datasnap/rest/TServerMethodsCisVenda/getAllCliente/";
    private final String URL_INSERECLIENTE = "/datasnap/rest/TServerMethodsCisVenda/InsereCliente";
    private final String URL_CLIENTE_BYID= "/datasnap/rest/TServerMethodsCisVenda/getClienteId";
    /**
     * format reads and writes dd/MM/yyyy, the server's date form; formatImp uses yyyy-MM-dd for
     * dates kept locally.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat formatImp = new SimpleDateFormat("yyyy-MM-dd");

    public ClientesJSON() {

    }

    @Override
    public Activity getContext() {
        return context;
    }

    @Override
    public void setContext(Activity context) {
        this.context = context;
    }

    @Override
    public Integer getPaginasRestantes() {
        return PaginasRestantes;
    }
    @Override
    public void setPaginasRestantes(Integer paginasRestantes){
        PaginasRestantes = paginasRestantes;
    }


    @Override
    public Iterator getListaJSON(String json, Activity context) {

        Clientes pclientes;
        Contatos contatos;
        JSONObject jMain;
        List array;
        JSONObject itemPedido;
        JSONObject vmCliente = null;

        JSONArray ListaMain;
        try {

            // Collects every client built from all result entries; the returned iterator walks
            // this list in server order.
            array = new ArrayList();

            jMain = new JSONObject(json);
            ListaMain = jMain.getJSONArray("result");

            for (int i = 0; i < ListaMain.length(); i++) {

                itemPedido = new JSONObject(ListaMain.getString(i));

                // Sem "fields" no item, permanece o objeto lido anteriormente
                JSONObject fMain = vmCliente;
                JSONArray ListaItens;

                try {
                    fMain = itemPedido.getJSONObject("fields");
                    JSONObject listaClientes = fMain.getJSONObject("ListaClientes");


                    // PaginasRestantes arrives as JSON text or number and goes through toString,
                    // so "3" and 3 both give 3. With org.json, get throws on a missing key, which
                    // lands in the single-client catch below.
                    setPaginasRestantes((fMain.get("PaginasRestantes") == null ? 0
                            : Integer.valueOf(fMain.get("PaginasRestantes")
                            .toString())));
                    vmCliente = listaClientes.getJSONObject("fields");

                    ListaItens = vmCliente.getJSONArray("FItems");

                } catch (Exception e){
                    // Sem lista paginada: o próprio objeto é tratado como único cliente
                    vmCliente = fMain;
                    ListaItens = new JSONArray();
                    ListaItens.put(fMain);
                }

                // Reused for every contact of every client; it is cleared before each query so
                // conditions never pile up.
                ArrayList<AtributosWhere> listaAtributos = new ArrayList<AtributosWhere>();
                for (int l = 0; l < ListaItens.length(); l++) {
                    // Advances the shared progress once per client parsed; atualizar advances it
                    // again for each client it saves.
                    Util.setAtualProgress(1, "AT");
                    JSONObject jCliente = new JSONObject(ListaItens.getString(l));
                    JSONObject JclienteContato;
                    JSONObject fields;
                    JSONArray  ListaContatos;
                    // After each client vmCliente is reset to null, so from the second item on the
                    // client's data comes from the item's own fields.
                    if (vmCliente == null) {
                        vmCliente = jCliente.getJSONObject("fields");
                    }

                    pclientes = new Clientes();
                    // For the first item of a paged list vmCliente still holds the list container,
                    // which has no ContatoCliente, so the catch switches to the item's own fields;
                    // in the flat-client case vmCliente already is the client.
                    try{
                        JclienteContato = vmCliente.getJSONObject("ContatoCliente");
                    }catch(Exception e){
                        vmCliente = jCliente.getJSONObject("fields");
                        JclienteContato = vmCliente.getJSONObject("ContatoCliente");
                    }

                    fields = JclienteContato.getJSONObject("fields");
                    ListaContatos = fields.getJSONArray("FItems");

                    int idcontatos = 0;
                    // Looked up before the contacts are built so that origin and registration date
                    // can later be taken from the stored copy instead of the server.
                    Clientes verificarCliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", Util.jsonGetString(vmCliente,"CodigoCliente",""), Util.getWhereCtrl());

                    for (int j = 0; j < ListaContatos.length(); j++) {

                        try {
                            // Entries that are the literal text null are skipped without using up
                            // a contact id, so ids stay consecutive.
                            if (ListaContatos.getString(j).trim().equals("null")) {
                                continue;
                            }else{
                                JSONObject jContato = new JSONObject(ListaContatos.getString(j)).getJSONObject("fields");
                                contatos = new Contatos();
                                // Ids start at 0 for each client and rise by one per real contact;
                                // a stored contact with the same cadastroid and nome replaces this
                                // id below.
                                contatos.setId(idcontatos);
                                idcontatos++;
                                contatos.setCadastroid(Util.jsonGetString(jContato, "CadastroId", ""));
                                contatos.setDepartamento(Util.jsonGetString(jContato, "Departamento", ""));
                                contatos.setCargo(Util.jsonGetString(jContato, "Cargo", ""));
                                contatos.setTelefonecomercial(Util.jsonGetString(jContato, "TelefoneComercial", ""));
                                contatos.setTelefoneresidencial(Util.jsonGetString(jContato, "TelefoneResidencial", ""));
                                contatos.setStatus(Util.jsonGetString(jContato, "Status", ""));
                                contatos.setEmailcontato(Util.jsonGetString(jContato, "EmailContato", ""));
                                contatos.setHobby(Util.jsonGetString(jContato, "Hobby", ""));
                                contatos.setTime(Util.jsonGetString(jContato, "Time", ""));
                                contatos.setRamal(Util.jsonGetString(jContato, "Ramal", ""));
                                contatos.setDataaniversario(Util.jsonGetString(jContato, "DataAniversario", ""));
                                contatos.setComplementoid(Util.jsonGetString(jContato, "ComplementoId", ""));
                                contatos.setNome(Util.jsonGetString(jContato, "Nome", ""));
                                contatos.setTelefonecelular(Util.jsonGetString(jContato, "TelefoneCelular", ""));



                                // Matches a stored contact on both cadastroid and nome; only the
                                // first match, ordered by nome, gives its id.
                                listaAtributos.clear();

                                listaAtributos.add(new AtributosWhere("cadastroid", contatos.getCadastroid(), AtributosWhere.Where.IGUAL));
                                listaAtributos.add(new AtributosWhere("nome", contatos.getNome(), AtributosWhere.Where.IGUAL));
                                Iterator<Contatos> listarContatos = ControleContatos.getInstance().getListarWhere(listaAtributos, "nome", false, Util.getWhereCtrl());
                                if (listarContatos != null && listarContatos.hasNext()) {
                                    // Example: with cadastroid 45 and a stored contact of id 2,
                                    // the key starts with 452, followed by the logged company.
                                    contatos.setId(listarContatos.next().getId());
                                }
                                // The contact key combines its client, its id and Util.getEmpresaLogada().
                                contatos.setIdContato(contatos.getCadastroid()+contatos.getId()+Util.getEmpresaLogada());
                                contatos.setEmpresaId(parametros.getEmpresa_id());
                                contatos.setEmpresaId(parametros.getEmpresa_id());
                                pclientes.getContatos().add(contatos);
                            }
                        } catch (JSONException e) {
                            // A bad contact is logged and skipped; the client and its other
                            // contacts are still built.
                            Log.e("NGVL", "Erro ao alimentar pclientes.getContatos()", e);
                        }
                    }

                    pclientes.setCodigocliente(Util.jsonGetString(vmCliente, "CodigoCliente", ""));
                    pclientes.setCadcgcid(Util.jsonGetString(vmCliente, "CadCGCId", ""));
                    // Missing names default to the text Vazio, while most other text fields
                    // default to an empty string.
                    pclientes.setRazaosocial(Util.jsonGetString(vmCliente, "RazaoSocial", "Vazio"));
                    pclientes.setNomefantasia(Util.jsonGetString(vmCliente, "NomeFantasia", "Vazio"));
                    // getString throws JSONException when DataVencAlvara is absent, which ends the
                    // whole parse and makes this method return null.
                    String DataVenAlvara = vmCliente.getString("DataVencAlvara");

                    // Empty or 0 means no expiry date and gives null; any other value is parsed as
                    // dd/MM/yyyy into a java.sql.Date, and an unparseable value also gives null.
                    if(!DataVenAlvara.trim().isEmpty() && !DataVenAlvara.trim().equals("0")) {
                        try {
                            java.util.Date data = format.parse(vmCliente.getString("DataVencAlvara"));

                            pclientes.setDatavencalvara(new java.sql.Date(data.getTime()));

                        } catch (ParseException e) {
                            pclientes.setDatavencalvara(null);
                        }
                    }else{
                        pclientes.setDatavencalvara(null);
                    }
                    pclientes.setTabelapreco(Util.jsonGetString(vmCliente, "TabelaPreco", ""));
                    pclientes.setLimitecredito(Util.jsonGetDouble(vmCliente,"LimiteCredito",0.0));
                    pclientes.setEndereco(Util.jsonGetString(vmCliente, "Endereco", ""));
                    pclientes.setBairro(Util.jsonGetString(vmCliente, "Bairro", ""));
                    pclientes.setCidadeid(Util.jsonGetString(vmCliente, "CidadeId", ""));
                    pclientes.setCep(Util.jsonGetString(vmCliente, "CEP", ""));
                    pclientes.setTelefone(Util.jsonGetString(vmCliente, "Telefone", ""));
                    pclientes.setFax(Util.jsonGetString(vmCliente, "FAX", ""));
                    pclientes.setEmail(Util.jsonGetString(vmCliente, "EMAIL", ""));
                    pclientes.setPortadorid(Util.jsonGetString(vmCliente, "PortadorId", ""));
                    pclientes.setCodigogrupo(Util.jsonGetString(vmCliente, "CodigoGrupo", ""));
                    pclientes.setCondicaoid(Util.jsonGetString(vmCliente, "CondicaoId", ""));
                    pclientes.setDescontopadrao(Util.jsonGetDouble(vmCliente,"DescontoPadrao",0.0));
                    pclientes.setHospital(Util.jsonGetString(vmCliente, "Hospital", ""));
                    pclientes.setSuspenso(Util.jsonGetString(vmCliente, "Suspenso", ""));
                    pclientes.setOrgaopublico(Util.jsonGetString(vmCliente, "OrgaoPublico", ""));
                    pclientes.setCelular(Util.jsonGetString(vmCliente, "FoneDados", ""));
                    pclientes.setStatuscliente(Util.jsonGetString(vmCliente, "StatusCliente", ""));
                    pclientes.setSituacao(Util.jsonGetString(vmCliente, "Situacao", ""));
                    pclientes.setObservacao(Util.jsonGetString(vmCliente, "Observacao", ""));
                    pclientes.setAvisovendas(Util.jsonGetString(vmCliente, "AvisoVendas", ""));
                    pclientes.setCliaux1(Util.jsonGetString(vmCliente, "CliAux1", ""));
                    pclientes.setCliaux2(Util.jsonGetString(vmCliente, "CliAux2", ""));
                    pclientes.setPromocao(Util.jsonGetString(vmCliente, "Promocao", ""));
                    pclientes.setPortado2id(Util.jsonGetString(vmCliente, "Portado2Id", ""));
                    pclientes.setCondicao2id(Util.jsonGetString(vmCliente, "Condicao2Id", ""));
                    pclientes.setPercentualmaxima(Util.jsonGetDouble(vmCliente,"PercentualMaxima",0.0));
                    pclientes.setDescricaoregiao(Util.jsonGetString(vmCliente, "DescricaoRegiao", ""));
                    pclientes.setPercentualpadrao(Util.jsonGetDouble(vmCliente,"PercentualPadrao",0.0));
                    pclientes.setInscricaoEstadual(Util.jsonGetString(vmCliente, "InscricaoEstadual", ""));
                    pclientes.setCodigoClienteSistema(Util.jsonGetString(vmCliente, "CodigoClienteSistema", ""));
                    pclientes.setCodigoClienteGestor(Util.jsonGetString(vmCliente, "CodigoClienteGestor", ""));

                    // OverPrice defaults to 1, unlike the other numeric fields, which default to
                    // 0.0.
                    pclientes.setOverPrice(Util.jsonGetDouble(vmCliente,"OverPrice",1d));

                    pclientes.setTipoPessoa(Util.jsonGetString(vmCliente,"TipoPessoa",""));

                    pclientes.setVendedorExterno(Util.jsonGetString(vmCliente,"VendedorExterno",""));

                    // Dots are removed from the route id, so 1.234 is stored as 1234.
                    pclientes.setRotaId(Util.jsonGetString(vmCliente,"RotaId","").replace(".",""));

                    pclientes.setRegiaoId(Util.jsonGetString(vmCliente,"RegiaoId",""));

                    pclientes.setTipoVenda(Util.jsonGetString(vmCliente,"TipoVenda","0"));

                    pclientes.setPossuiDebito(Util.jsonGetString(vmCliente,"PossuiDebito","N"));

                    // Only when StatusCliente is F is the person type derived: 11 characters from
                    // Util.SomenteNumero of CadCGCId give F, 14 give J, and any other length keeps
                    // the server's TipoPessoa.
                    if((pclientes.getStatuscliente().equals("F")) && (Util.SomenteNumero(pclientes.getCadcgcid()).trim().length()==11)){
                        pclientes.setTipoPessoa("F");
                    }else if((pclientes.getStatuscliente().equals("F")) && (Util.SomenteNumero(pclientes.getCadcgcid()).trim().length()==14)){
                        pclientes.setTipoPessoa("J");
                    }
                    // A client already stored keeps its local origin and registration date. The
                    // date is first normalised as yyyy-MM-dd, then converted from dd/MM/yyyy, and
                    // only if both parse attempts fail is the server's DataCadastro used.
                    if(verificarCliente!=null) {
                        pclientes.setOrigemProspeccao(verificarCliente.getOrigemProspeccao());
                        try {
                            pclientes.setDataCadastro(formatImp.format(formatImp.parse(verificarCliente.getDataCadastro())));
                        } catch (Exception e) {
                            try {
                                pclientes.setDataCadastro(formatImp.format(format.parse(verificarCliente.getDataCadastro())));
                            }catch(Exception es){
                                pclientes.setDataCadastro(Util.jsonGetString(vmCliente, "DataCadastro", ""));
                            }
                        }
                    }else{
                        // Clients new to this device get origin N and the server's registration
                        // date as sent.
                        pclientes.setOrigemProspeccao("N");
                        pclientes.setDataCadastro(Util.jsonGetString(vmCliente, "DataCadastro", ""));

                    }
                    // Every client except type P is marked as already persisted on the server.
                    if(!pclientes.getTipoPessoa().equals("P")) {
                        pclientes.setPersistidoNoServidor("S");
                    }else{
                        pclientes.setPersistidoNoServidor("N");
                    }
                    // The local key joins the server code with the logged company, so the same
                    // code under two companies gives two records.
                    pclientes.setIdCliente(pclientes.getCodigocliente()+Util.getEmpresaLogada());

                    pclientes.setEmpresaId(parametros.getEmpresa_id());
                    array.add(pclientes);
                    // Cleared so the next item is read from its own fields.
                    vmCliente = null;
                }
                // Restored so a following result entry that has no fields starts from this entry's
                // object.
                vmCliente = fMain;
            }
        } catch (JSONException e) {
            Log.e("NGVL", "Erro no parsing do JSON", e);
            // A JSON error anywhere discards every client parsed so far; callers must handle a
            // null iterator.
            return null;
        }
        return array.iterator();
    }

    @Override
    public void atualizar() throws Exception {
        // A fresh instance carries the paging state for this run, while messages use this
        // instance's context.
        ClientesJSON json = new ClientesJSON();
        // The company id has / replaced by = so it stays one path segment; the last segment is the
        // last update date stored for CLIENTE.
        String url = parametros.getURLServidorRest() + URL_ALL_CLIENTES +
                parametros.getEmpresa_id().replace("/","=") + "/"+
                parametros.getSenhaServidorRest() + "/"+
                ControleParametros.getDeviceInformation().SerialDevice() + "/="+
                parametros.getVendedor_id() + "/"+
                ControleAtualizacao.getInstance().getDataAtualizacao(atualizar,"CLIENTE", parametros.getEmpresa_id());
        Iterator it;

        // Starting at zero makes the first pass count the expected records for the progress
        // display.
        json.setPaginasRestantes(0);

        Util.setAtualProgress(0, "");

        do {
            String jcontastring = new RestClient(url).getRESTFileContent();
            // A null response ends the update with the progress bar closed at its current value,
            // without recording an update date.
            if (jcontastring == null) {
                Util.setMaxProgress(Util.getAtualProgress(), false);
                Util.setMensProgress(getContext().getString(R.string.msg_cliente));
                return;
            }

            if (json.getPaginasRestantes() <=0) {
                Util.qtdeRegistros(jcontastring.toString(), getContext().getString(R.string.msg_cliente));
            }

            if (Util.getMaxProgress() > 0) {
                Util.setMensProgress("Atualizando clientes...");
            }

            // getListaJSON returns null on a JSON error; the hasNext call then throws, and the
            // catch below ends the update the same way as an empty page.
            it = json.getListaJSON(jcontastring.toString(), getContext());

            try{

                if (!it.hasNext()) {
                    Util.setMaxProgress(Util.getAtualProgress(), false);
                    Util.setMensProgress(getContext().getString(R.string.msg_cliente));
                    return;
                }

            }catch (Exception e){
                Util.setMaxProgress(Util.getAtualProgress(), false);
                Util.setMensProgress(getContext().getString(R.string.msg_cliente));
                return;
            }

            InterfaceControle ic = ControleClientes.getInstance();
            while (it.hasNext()) {
                Clientes pcliente = null;
                try {
                    pcliente = (Clientes) it.next();
                    // The state comes from the stored city; when no city matches, UF stays as
                    // parsed, which leaves it unset.
                    Cidades cidade = ControleCidades.getInstance()
                            .getWhereEqualsUnique("cidadeid", pcliente.getCidadeid().toString(), Util.getWhereCtrl());
                    if(cidade!=null){
                        pcliente.setUf(cidade.getEstadoid().toString());
                    }
                    // Every client received from the server is stored as active.
                    pcliente.setAtivo("S");
                    ic.inserirOuAtualizar(pcliente);

                    InterfaceControle iclientescontatos = ControleContatos.getInstance();
                    Iterator itcontato;
                    try {
                        // Stored contacts of this client are deleted before the new list is
                        // inserted, so contacts removed on the server disappear locally; a failure
                        // here is ignored and insertion still runs.
                        itcontato = iclientescontatos.getWhereLike("cadastroid", pcliente.getCodigocliente(), Util.getWhereCtrl());
                        if (itcontato != null) {
                            while (itcontato.hasNext()) {
                                iclientescontatos.deletar(itcontato.next());
                            }
                        }
                    } catch (Exception e) {

                    }

                    if (pcliente.getContatos().size() > 0) {
                        Iterator contatos = pcliente.getContatos().iterator();
                        while (contatos.hasNext()) {
                            Contatos pcontatos = (Contatos) contatos.next();

                            iclientescontatos.inserirOuAtualizar(pcontatos);
                        }
                    }
                    Util.setAtualProgress(1, "AT");
                } catch (Exception e){
                    Util.setMensProgress("Erro ao atualizar cliente!"+(pcliente != null ? pcliente.getCadcgcid() : ""));
                    Thread.sleep(500);
                    Util.setMaxProgress(Util.getAtualProgress(), false);
                }
            }
        } while (json.getPaginasRestantes() > 0);

        // The update date is stored only when the shared progress counter is above zero.
        if(Util.getAtualProgress() > 0) {
            ControleAtualizacao.getInstance().gravarDataAtualizacao(parametros.getEmpresa_id(), "CLIENTE");
        }
    }

    /**
     * Fetches one client by id and saves it with its contacts. Unlike atualizar, existing local
     * contacts are not deleted first. A failed request, an empty or unreadable response, or an
     * empty list is thrown as an exception.
     */
    public void atualizarClienteByID(String idCliente, String caption) throws Exception {
        ClientesJSON json = new ClientesJSON();
        Iterator it;
        // Built like the full update URL, but the last two segments are the requested id and the
        // caption instead of a date.
        String url = parametros.getURLServidorRest() + URL_CLIENTE_BYID+"/" +
                parametros.getEmpresa_id().replace("/", "=") + "/"+
                parametros.getSenhaServidorRest() + "/"+
                ControleParametros.getDeviceInformation().SerialDevice() + "/="+
                idCliente + "/"+caption;

        json.setPaginasRestantes(0);
        do {

            RestClient cliente = new RestClient(url);
            try {
                // A request failure is logged under Venda+ and rethrown to the caller unchanged.
                cliente.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e1) {
                Log.e("Venda+", e1.getMessage());
                throw e1;
            }
            StringBuilder jcontastring = new StringBuilder();
            // A null response is appended as the text null, which is not empty. The JSON parse of
            // that text then fails, getListaJSON returns null, and the no-clients exception below
            // is thrown.
            jcontastring.append(cliente.getResponse());

            if (jcontastring.toString().trim().equals("")) {
                throw new Exception("O servidor não retornou nenhum dado!");
            }

            it = json.getListaJSON(jcontastring.toString(), getContext());

            if (it == null || !it.hasNext()) {
                throw new Exception("O servidor não retornou clientes!");
            }

            InterfaceControle ic = ControleClientes.getInstance();

            // Stored contacts are not removed first, so contacts are only added or updated by
            // their ids.
            while (it.hasNext()) {
                Clientes pcliente = null;
                pcliente = (Clientes) it.next();
                ic.inserirOuAtualizar(pcliente);

                if (pcliente.getContatos().size() > 0) {
                    InterfaceControle iclientescontatos = ControleContatos.getInstance();
                    Iterator contatos = pcliente.getContatos().iterator();
                    while (contatos.hasNext()) {
                        Contatos pcontatos = (Contatos) contatos.next();
                        iclientescontatos.inserirOuAtualizar(pcontatos);
                    }
                }
            }
        } while (json.getPaginasRestantes() > 0);
    }

    public String enviarCliente(Clientes Clientes){

        ClientesJSONSerealization modelClientes = new ClientesJSONSerealization();
        // The stored yyyy-MM-dd date is kept so it can be restored after the send; the object sent
        // carries dd/MM/yyyy.
        String dataVenc=Clientes.getDataCadastro();

        try{
            // java.sql.Date.valueOf accepts only the yyyy-mm-dd form; anything else throws and the
            // date is sent as it is.
            Clientes.setDataCadastro(format.format(java.sql.Date.valueOf(dataVenc)));
        }catch(Exception e){
            Clientes.setDataCadastro(Clientes.getDataCadastro());
        }

        modelClientes.setVendedor_id(parametros.getVendedor_id());

        modelClientes.setDevice_id(parametros.getVendedor_id());

        modelClientes.setEmpresa_id(parametros.getEmpresa_id());

        modelClientes.setSenha_servidor(parametros.getSenhaServidorRest());

        modelClientes.setCliente(Clientes);

        String url = parametros.getURLServidorRest()+URL_INSERECLIENTE;

        RestClient cliente = new RestClient(url);

        // The client object goes out wrapped with seller, company and server password from the
        // parameters.
        String responsePost = cliente.executePost(modelClientes);

        // Only the exact text OK Cod: 200 counts as success; any other answer leaves the local
        // record unchanged and the caller's object holding the dd/MM/yyyy date.
        if(responsePost.toString().equals("OK Cod: 200")) {
            InterfaceControle ic = ControleClientes.getInstance();

            Clientes.setDataCadastro(dataVenc);
            // As in parsing, type P clients are marked as not sent, while all others are marked as
            // sent.
            if(!Clientes.getTipoPessoa().equals("P")) {
                Clientes.setEnviadoServidor("S");
            }else{
                Clientes.setEnviadoServidor("N");
            }

            ic.inserirOuAtualizar(Clientes);

        }

        // The raw response is returned so the caller can show or check it.
        return responsePost;
    }

    @Override
    public ArrayList getPedidos() {
        return null;
    }

    @Override
    public void enviar() {

    }

    @Override
    public void gravarJSONServidorBackup(JSONObject json, Util.Mensagem msg) throws Exception {

        JSONArray ListaMain;

        // Expects result, then fields, then ListaVmClientes, then fields and FItems, with each
        // client's values under F-prefixed keys inside its own fields.
        ListaMain = json.getJSONArray("result");

        for (int i = 0; i < ListaMain.length(); i++) {

            JSONObject itemPedido = new JSONObject(ListaMain.getString(i));
            JSONObject fMain = itemPedido.getJSONObject("fields");

            JSONObject listaVmClientes = fMain.getJSONObject("ListaVmClientes");

            // opt returns null for a missing key, so a backup without PaginasRestantes gives zero
            // pages left.
            this.setPaginasRestantes((fMain.opt("PaginasRestantes") == null ? 0
                    : Integer.valueOf(fMain.get("PaginasRestantes")
                    .toString())));
            JSONObject vmcliente = listaVmClientes.getJSONObject("fields");

            JSONArray ListaItens = vmcliente.getJSONArray("FItems");

            for (int y = 0; y < ListaItens.length(); y++) {

                vmcliente = new JSONObject(ListaItens.getString(y));

                JSONObject jClientes = vmcliente.getJSONObject("fields");

                Clientes clientes = new Clientes();

                clientes.setCodigocliente(Util.jsonGetString(jClientes, "FCodigocliente", ""));
                clientes.setCadcgcid(Util.jsonGetString(jClientes, "FCadcgcid", ""));
                clientes.setUf(Util.jsonGetString(jClientes, "FUf", ""));
                clientes.setRazaosocial(Util.jsonGetString(jClientes, "FRazaosocial", ""));
                clientes.setNomefantasia(Util.jsonGetString(jClientes, "FNomefantasia", ""));
                clientes.setPersistidoNoServidor(Util.jsonGetString(jClientes, "FPersistidonoservidor", "N"));
                clientes.setEndereco(Util.jsonGetString(jClientes, "FEndereco", ""));
                clientes.setBairro(Util.jsonGetString(jClientes, "FBairro", ""));
                clientes.setCidadeid(Util.jsonGetString(jClientes, "FCidadeid", ""));
                clientes.setCep(Util.jsonGetString(jClientes, "FCep", ""));
                clientes.setTelefone(Util.jsonGetString(jClientes, "FTelefone", ""));
                clientes.setCelular(Util.jsonGetString(jClientes, "FCelular", ""));
                clientes.setFax(Util.jsonGetString(jClientes, "FFax", ""));
                clientes.setEmail(Util.jsonGetString(jClientes, "FEmail", ""));
                clientes.setCondicaoid(Util.jsonGetString(jClientes, "FCondicaoid", ""));
                // Status, active flag and seller are read back, as the client search filters on them.
                clientes.setStatuscliente(Util.jsonGetString(jClientes, "FStatuscliente", ""));
                clientes.setAtivo(Util.jsonGetString(jClientes, "FAtivo", ""));
                clientes.setVendedorExterno(Util.jsonGetString(jClientes, "FVendedorexterno", ""));
                clientes.setSituacao(Util.jsonGetString(jClientes, "FSituacao", ""));
                clientes.setObservacao(Util.jsonGetString(jClientes, "FObservacao", ""));
                clientes.setInscricaoEstadual(Util.jsonGetString(jClientes, "FInscricaoestadual", ""));
                clientes.setEmpresaId(Util.jsonGetString(jClientes, "FEmpresa_id", ""));
                // The key uses Util.SomenteNumero of the backup's company id, not the logged
                // company used when parsing server updates.
                clientes.setIdCliente(clientes.getCodigocliente()+Util.SomenteNumero(clientes.getEmpresaId()));
                clientes.setSuspenso(Util.jsonGetString(jClientes, "FSuspenso",""));

                // The boolean result is not checked here, so every item is counted even if a save
                // reports false.
                ic.inserirOuAtualizar(clientes);

                totalRegistros++;
            }
        }

        // The total includes records counted by earlier calls on this instance.
        msg.setRegistros(totalRegistros);

        msg.setMsg("Clientes: ");
    }

    @Override
    public void gravarJSONArquivoBackup(JSONObject json, Util.Mensagem msg) throws Exception {

        JSONArray ListaMain;
        Integer registros = 0;

        // The file format is a flat listaItens array whose objects use the lowercase model field
        // names.
        ListaMain = json.getJSONArray("listaItens");

        for (int i = 0; i < ListaMain.length(); i++) {

            JSONObject jClientes = new JSONObject(ListaMain.getString(i));

            Clientes clientes = new Clientes();

            clientes.setCodigocliente(Util.jsonGetString(jClientes, "codigocliente", ""));
            clientes.setCadcgcid(Util.jsonGetString(jClientes, "cadcgcid", ""));
            clientes.setUf(Util.jsonGetString(jClientes, "uf", ""));
            clientes.setRazaosocial(Util.jsonGetString(jClientes, "razaosocial", ""));
            clientes.setNomefantasia(Util.jsonGetString(jClientes, "nomefantasia", ""));
            clientes.setPersistidoNoServidor(Util.jsonGetString(jClientes, "persistidoNoServidor", ""));
            clientes.setEndereco(Util.jsonGetString(jClientes, "endereco", ""));
            clientes.setBairro(Util.jsonGetString(jClientes, "bairro", ""));
            clientes.setCidadeid(Util.jsonGetString(jClientes, "cidadeid", ""));
            clientes.setCep(Util.jsonGetString(jClientes, "cep", ""));
            clientes.setTelefone(Util.jsonGetString(jClientes, "telefone", ""));
            clientes.setCelular(Util.jsonGetString(jClientes, "celular", ""));
            clientes.setFax(Util.jsonGetString(jClientes, "fax", ""));
            clientes.setEmail(Util.jsonGetString(jClientes, "email", ""));
            clientes.setCondicaoid(Util.jsonGetString(jClientes, "condicaoid", ""));
            clientes.setStatuscliente(Util.jsonGetString(jClientes, "statuscliente", ""));
            clientes.setAtivo(Util.jsonGetString(jClientes, "ativo", ""));
            clientes.setVendedorExterno(Util.jsonGetString(jClientes, "vendedorExterno", ""));
            clientes.setSituacao(Util.jsonGetString(jClientes, "situacao", ""));
            clientes.setObservacao(Util.jsonGetString(jClientes, "observacao", ""));
            clientes.setInscricaoEstadual(Util.jsonGetString(jClientes, "inscricaoEstadual", ""));
            clientes.setEmpresaId(Util.jsonGetString(jClientes, "empresaId", ""));
            clientes.setIdCliente(clientes.getCodigocliente() + Util.SomenteNumero(clientes.getEmpresaId()));
            clientes.setSuspenso(Util.jsonGetString(jClientes, "suspenso",""));

            // A false result stops the import with an exception, so the count and the message are
            // not set for this call.
            if (!ic.inserirOuAtualizar(clientes))
                throw new Exception("Erro ao gravar cliente!");

            registros++;
        }

        // Unlike the server backup, the count is local to this call and is placed in the message
        // text itself.
        msg.setMsg("Clientes: "+registros.toString());
    }

    @Override
    public void setAtualizar(String atualizar) {
       this.atualizar = atualizar;
    }
}
