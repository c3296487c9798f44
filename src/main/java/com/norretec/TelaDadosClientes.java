/*
 * Android screen for creating, editing, deleting and sending one client record, kept locally
 * through ControleClientes and posted with ClientesJSON. onCreate binds the views and, when a
 * CLIENTE_ID extra is given, looks the record up by document, then by system code, then by client
 * code. It then fills the form and picks the CPF, CNPJ or prospect layout. The options menu drives
 * the rest: gravar checks the form with validarDados, builds a Clientes from the fields and saves
 * it, and enviarCliente sends a saved record. The fields cadastro, cadastroID, cidadeId,
 * origemProspeccao and persistidoNoServidor carry the loaded record's state between these steps,
 * and limpar resets the first four.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gallaria.components.visuais.EditTextCEP;
import com.gallaria.components.visuais.EditTextCelular;
import com.gallaria.components.visuais.EditTextTelefone;
import com.norretec.control.ControleCidades;
import com.norretec.control.ControleClientes;
import com.norretec.control.ControleVendedor;
import com.norretec.json.ClientesJSON;
import com.norretec.model.Cidades;
import com.norretec.model.Clientes;
import com.norretec.model.Vendedores;
import com.norretec.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own listener for the person-type radio group, both spinners and the four
 * image buttons, so every callback below runs on this one instance.
 */
public class TelaDadosClientes extends Activity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

    private EditText edtRazaoSocial, edtInscricao, edtEndereco, edtBairro, edtCidade;
    private EditTextTelefone edtTelefone;
    private EditText edtFax, edtEmail, edtAviso, edtCondicao;
    private EditText edtObservacao, edtFantasia, edtProspeccao;
    private EditText edtcpf;
    private EditText edtcnpj;
    private EditTextCEP edtCEP;
    private EditTextCelular edtCelular;
    private Spinner spinnerStatus;
    private Spinner spinnerEstados;
    private RadioGroup rgTipoPessoa;
    private RadioButton rbFisica;
    private RadioButton rbJuridica;
    private RadioButton rbProspeccao;
    private TextView lblCpfCnpj;
    private TextView lblCelular;
    private ImageButton btnConsultarFrmPag, btnConsultarCidades, btnTelefone, btnCelular;
    /**
     * Choices for the client's situation. gravar saves the selected text as situacao, and a loaded
     * situacao is matched back to an entry after its accents are removed.
     */
    private static final String[] STATUS = new String[]{"Normal", "So A vista", "So Cheque","So Duplicata", "So Boleta", "So Contra Apresentacao", "Suspenso", "Inativo" };
    /**
     * State codes for the state spinner. Index 0, "Selecione", means no state, and validarDados
     * rejects it for CPF and CNPJ clients. The spinner is disabled, so it only moves when a city
     * is picked or loaded.
     */
    private static final String[] ESTADOS = new String[]{"Selecione", "AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA", "MT", "MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SC", "SP", "SE", "TO"};

    /**
     * Read once when the activity object is constructed. The new-form CRM checks and the saved
     * vendedorExterno use this copy, while the permission checks ask ControleVendedor again each
     * time.
     */
    private Vendedores vend = ControleVendedor.getVendedor();
    /**
     * Holds the record loaded as a CPF or CNPJ client, or the record re-read after a send. When it
     * is non-null, gravar skips the duplicate check and the menu follows its server flags.
     */
    private Clientes cadastro;
    /**
     * True when the loaded record has either server flag set to "S". It is passed to habilitaCPF
     * and habilitaCNPJ to lock the document field and the person-type radios.
     */
    private Boolean persistidoNoServidor = false;
    /**
     * Client code of the loaded record. gravar and onCreateOptionsMenu use it to find the record
     * again, enviarCliente uses it as the prospect key, and mostrarContatos passes it to the
     * contacts screen.
     */
    private String cadastroID;
    /**
     * Id of the city chosen in the lookup or loaded with the record. When it is null, gravar falls
     * back to a lookup by the city name in the text field.
     */
    private String cidadeId;

    /**
     * Kept so their enabled state can change after the menu is built. They stay null until
     * onCreateOptionsMenu has run.
     */
    private MenuItem itemGravar;
    private MenuItem itemEnviar;
    private MenuItem itemExcluir;
    /**
     * "N" marks a record that did not start as a prospect. Any other value makes gravar reuse
     * cadastroID as the client code instead of generating a new one.
     */
    private String origemProspeccao = "N";



    private int radioCheckedId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmldadosclientes);

        edtRazaoSocial = (EditText)findViewById(R.id.edtRazaoSocial);
        // Length limits are applied field by field through Util.setFilter. The CPF, CNPJ, phone,
        // fax and CEP fields get none here.
        Util.setFilter(edtRazaoSocial,40);
        edtcnpj = (EditText)findViewById(R.id.edtcnpj);
        edtcpf = (EditText) findViewById(R.id.edtcpf);
        edtInscricao = (EditText)findViewById(R.id.edtInscricao);
        Util.setFilter(edtInscricao,30);
        edtEndereco = (EditText)findViewById(R.id.edtEndereco);
        Util.setFilter(edtEndereco,40);
        edtBairro = (EditText)findViewById(R.id.edtBairro);
        Util.setFilter(edtBairro,30);
        edtCidade = (EditText)findViewById(R.id.edtCidade);
        Util.setFilter(edtCidade,40);
        edtCEP = (EditTextCEP)findViewById(R.id.edtcep);
        edtTelefone = (EditTextTelefone)findViewById(R.id.edtTelefone);
        edtCelular = (EditTextCelular) findViewById(R.id.edtCelular);
        edtFax = (EditText)findViewById(R.id.edtFax);
        edtEmail = (EditText)findViewById(R.id.edtEmail);
        Util.setFilter(edtEmail,80);
        edtAviso = (EditText)findViewById(R.id.edtAviso);
        Util.setFilter(edtAviso,160);
        edtCondicao = (EditText)findViewById(R.id.edtCondicao);
        Util.setFilter(edtCondicao,10);
        spinnerStatus = (Spinner)findViewById(R.id.spinnerStatus);
        spinnerEstados = (Spinner)findViewById(R.id.spinnerEstados);
        edtObservacao = (EditText)findViewById(R.id.edtObservacao);
        Util.setFilter(edtObservacao,168);
        rgTipoPessoa = (RadioGroup)findViewById(R.id.rgTipoPessoa);
        rbFisica = (RadioButton)findViewById(R.id.rbFisica);
        rbJuridica = (RadioButton)findViewById(R.id.rbJuridica);
        lblCpfCnpj = (TextView)findViewById(R.id.lblCpfCnpj);
        edtFantasia = (EditText)findViewById(R.id.edtFantasia);
        Util.setFilter(edtFantasia,40);
        btnConsultarFrmPag = (ImageButton)this.findViewById(R.id.btnConsultarFPag);
        btnConsultarCidades = (ImageButton)this.findViewById(R.id.btnConsultarCidades);
        btnTelefone = (ImageButton)findViewById(R.id.btnTelefone);
        btnCelular = (ImageButton)findViewById(R.id.btnCelular);
        edtProspeccao = (EditText)findViewById(R.id.edtProspeccao);
        rbProspeccao = (RadioButton)findViewById(R.id.rbProspeccao);
        lblCelular = (TextView)findViewById(R.id.textViewcpfcelular);




        // City and payment condition are filled only from the lookup screens opened by the two
        // image buttons, so typing into them is blocked.
        edtCidade.setEnabled(false);
        edtCondicao.setEnabled(false);

        rgTipoPessoa.setOnCheckedChangeListener(this);
        // CLIENTE_ID may hold a document number, a system code or a client code; the lookup below
        // tries all three.
        Bundle bundle = getIntent().getExtras();
        String clienteId = "";
        if (bundle != null) clienteId = bundle.getString("CLIENTE_ID");

        spinnerStatus = (Spinner)findViewById(R.id.spinnerStatus);
        // Adapter positions follow STATUS, so Util.setIndexSpinner can select an entry by its
        // text.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, STATUS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(adapter);
        spinnerStatus.setOnItemSelectedListener(this);


        spinnerEstados = (Spinner)findViewById(R.id.spinnerEstados);
        ArrayAdapter<String> adapterEstados = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, ESTADOS);
        adapterEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstados.setAdapter(adapterEstados);
        spinnerEstados.setOnItemSelectedListener(this);
        // The state follows the chosen city (see onActivityResult), so the user cannot choose it
        // directly.
        spinnerEstados.setEnabled(false);

        btnConsultarFrmPag.setOnClickListener(this);
        btnConsultarCidades.setOnClickListener(this);
        btnTelefone.setOnClickListener(this);
        btnCelular.setOnClickListener(this);
        edtRazaoSocial.requestFocus();

        persistidoNoServidor = false;
        lblCelular.setText("Celular");

        // When the device reports no phone type, both dial buttons are hidden.
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            btnTelefone.setVisibility(View.GONE);
            btnCelular.setVisibility(View.GONE);

        } else {
            btnTelefone.setVisibility(View.VISIBLE);
            btnCelular.setVisibility(View.VISIBLE);

        }

        // Without extras, clienteId keeps the literal "" assigned above, and the blank form starts
        // in CPF mode. The prospect radio is shown only when the seller's CRM flag is "S".
        if (clienteId == "") {

            if (vend.getUtilizaCrm().equals("S")) {
                rbProspeccao.setVisibility(View.VISIBLE);
            } else {
                rbProspeccao.setVisibility(View.GONE);
            }
            habilitaCPF(false);
            edtRazaoSocial.requestFocus();

        } else {
            Clientes cliente = null;

            // Uses the same order as BuscarCliente: document number first, then system code, then
            // client code, stopping at the first match.
            if (clienteId.toString().trim().length() > 0) {
                cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", clienteId.toString(), Util.getWhereCtrl());
                if (cliente == null) {
                    cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", clienteId.toString(), Util.getWhereCtrl());
                }
                if (cliente == null) {
                    cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", clienteId.toString(), Util.getWhereCtrl());
                }
            }

            // If no record matches, the form keeps its initial state and no type layout is
            // applied.
            if(cliente != null){
                cadastroID =  cliente.getCodigocliente();
                origemProspeccao = cliente.getOrigemProspeccao();
                edtRazaoSocial.setText(cliente.getRazaosocial());
                // The status of an existing record is shown but cannot be changed on this screen.
                spinnerStatus.setEnabled(false);



                persistidoNoServidor = cliente.getPersistidoNoServidor().equals("S") || cliente.getEnviadoServidor().equals("S");
                // A record with an empty document is shown as a prospect even if its tipoPessoa is
                // not "P". Only the CPF and CNPJ branches assign cadastro, so prospects leave it
                // null.
                if (cliente.getTipoPessoa().equals("P") || cliente.getCadcgcid().length() == 0) {
                    habilitaProspeccao();
                    rbProspeccao.setVisibility(View.VISIBLE);

                    edtProspeccao.setText(cliente.getCadcgcid());
                } else {
                    // An 11-character document is handled as a CPF. Any other non-empty length,
                    // such as the 14 characters of a CNPJ, goes to the CNPJ layout.
                    if (cliente.getCadcgcid().length() == 11) {
                        habilitaCPF(persistidoNoServidor);
                        edtcpf.setText(cliente.getCadcgcid());

                        if (vend.getUtilizaCrm().equals("S") && cliente.getTipoPessoa().equals("P")) {
                            rbProspeccao.setVisibility(View.VISIBLE);
                        } else {
                            rbProspeccao.setVisibility(View.GONE);
                        }

                    } else {
                        habilitaCNPJ(persistidoNoServidor);
                        edtcnpj.setText(cliente.getCadcgcid());
                        if (vend.getUtilizaCrm().equals("S") && cliente.getTipoPessoa().equals("P")) {
                            rbProspeccao.setVisibility(View.VISIBLE);
                        } else {
                            rbProspeccao.setVisibility(View.GONE);
                        }

                    }
                    cadastro = cliente;
                }

                edtInscricao.setText(cliente.getInscricaoEstadual());
                edtEndereco.setText(cliente.getEndereco());
                edtBairro.setText(cliente.getBairro());
                edtFantasia.setText(cliente.getNomefantasia());

                // Any exception in this block, including one raised by a null lookup result,
                // blanks the city text and leaves cidadeId and the state spinner unchanged.
                try {
                    Cidades cidade = ControleCidades.getInstance().getWhereEqualsUnique("cidadeid", cliente.getCidadeid(), Util.getWhereCtrl());
                    edtCidade.setText(cidade.getNomecidade());
                    cidadeId = cidade.getCidadeid();
                    Util.setIndexSpinner(spinnerEstados, cidade.getEstadoid());
                    spinnerEstados.setEnabled(false);

                } catch (Exception e) {
                    edtCidade.setText("");
                }

                // Stored phone numbers are reduced to their digits before they fill the phone
                // fields.
                String celular = cliente.getCelular().replaceAll("[^0-9]*", "");
                String telefone = cliente.getTelefone().replaceAll("[^0-9]*", "");
                String fax = cliente.getFax().replaceAll("[^0-9]*", "");

                // A mobile number longer than 11 digits loses its first digit and keeps the next
                // 11; for example, 011987654321 becomes 11987654321. Landline and fax numbers are
                // cut the same way to 10 digits.
                if (celular.length() > 11)
                    celular = celular.substring(1, 12);
                if (telefone.length() > 10)
                    telefone = telefone.substring(1, 11);
                if (fax.length() > 10)
                    fax = fax.substring(1, 11);

                // A 3-digit value keeps only its last two digits; for example, 011 becomes 11.
                celular = celular.length() == 3? celular.substring(1,3):celular;
                telefone = telefone.length() == 3? telefone.substring(1,3):telefone;
                fax = fax.length() == 3? fax.substring(1,3):fax;


                edtTelefone.setText(telefone);
                edtCelular.setText(celular);
                edtFax.setText(fax);
                edtCEP.setText(cliente.getCep());

                edtEmail.setText(cliente.getEmail());
                edtAviso.setText(cliente.getAvisovendas());
                edtCondicao.setText(cliente.getCondicaoid());
                // Accents are removed from the stored situation before matching, because the
                // STATUS entries are written without accents.
                Util.setIndexSpinner(spinnerStatus, Util.removerAcentos(cliente.getSituacao()));
                edtObservacao.setText(cliente.getObservacao());


            }

        }
    }

    @Override
    public void onClick(View v) {

        // Both lookups use request code 0, which onActivityResult reads. The dial intents use 1,
        // which it ignores.
        if (v.getId() == R.id.btnConsultarFPag) {
            startActivityForResult(new Intent(this, TelaConsultaFormaPagamento.class), 0);
        } else if (v.getId() == R.id.btnConsultarCidades) {
            startActivityForResult(new Intent(this, TelaConsultaCidades.class), 0);
        } else if (v.getId() == R.id.btnTelefone) {
            // Dialing requires Util.verificaTelefone with 10 to return exactly "Válido". Any other
            // answer shows an error and focuses the field. The mobile button below applies the
            // same rule with Util.verificaCelular.
            if (!Util.verificaTelefone(edtTelefone.getText().toString(), 10).equals("Válido")) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Número inválido!", this);
                edtTelefone.requestFocus();
                return;
            }
            Uri uri = Uri.parse("tel:" + edtTelefone.getText().toString());
            startActivityForResult(new Intent(Intent.ACTION_DIAL, uri), 1);
        } else if (v.getId() == R.id.btnCelular) {

            if (Util.verificaCelular(edtCelular.getText().toString()).equals("Válido")) {
                Uri uri = Uri.parse("tel:" + edtCelular.getText().toString());
                startActivityForResult(new Intent(Intent.ACTION_DIAL, uri), 1);

            } else {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Número inválido!", this);
                edtCelular.requestFocus();
                return;
            }
        }
    }


    /**
     * Walks only the TableRow children of tableLayoutClientes and the EditTexts placed directly in
     * those rows. Fields nested deeper, or outside a row, are not touched. UPPER installs an
     * all-caps filter on every such field except e-mail, replacing its filter array. CLEAR empties
     * the text.
     */
    void setEditAction(Util.Action action) {
        TableLayout t = (TableLayout)findViewById(R.id.tableLayoutClientes);
        for (int i = 0, l = t.getChildCount(); i < l; i++) {
            View v = t.getChildAt(i);
            if (v instanceof TableRow) {
                TableRow tr = (TableRow) v;
                for (int tri = 0, trl = tr.getChildCount(); tri < trl; tri++) {
                    View trc = tr.getChildAt(tri);
                    if (trc instanceof EditText) {
                        if (action == Util.Action.UPPER) {
                            EditText edt = (EditText)trc;
                            if (edt.getId() != R.id.edtEmail) {
                                edt.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
                            }
                        }
                        if (action == Util.Action.CLEAR) {
                            EditText edt = (EditText)trc;
                            edt.getText().clear();
                        }
                    }
                }
            }
        }
    }
    /**
     * Data is read only when resultCode is RESULT_CANCELED. Either extra may be present, so one
     * result can fill the condition, the city or both. A city result also moves the state spinner
     * and stores cidadeId for gravar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_CANCELED) {
                Bundle dados = null;
                if (data != null)
                    dados = data.getExtras();
                if (dados != null) {
                    String condicao = dados.getString("CONDICAO_ID");
                    String cidade = dados.getString("CIDADE_ID");
                    if (condicao != null && (condicao.toString().length() > 0)) {
                        edtCondicao.setText(condicao);
                        edtCondicao.requestFocus();
                    }
                    if (cidade != null && (cidade.toString().length() > 0)) {
                        Cidades cid = ControleCidades.getInstance().getWhereEqualsUnique("cidadeid", cidade, Util.getWhereCtrl());
                        edtCidade.setText(cid.getNomecidade());
                        cidadeId = cidade;
                        Util.setIndexSpinner(spinnerEstados, cid.getEstadoid());
                        edtCidade.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation before leaving. "Sim" finishes the activity, and "Não" just closes the
     * dialog, so the form keeps its contents.
     */
    @Override
    public void onBackPressed () {
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Fechar")
        .setMessage("Tem certeza que deseja sair da tela de cadastro de clientes?")
        .setPositiveButton("Sim", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                TelaDadosClientes.this.finish();

            }

        })
                .setNegativeButton("Não", null)
                .show();
    }


    /**
     * Shows only the CPF field and checks the Física radio. With persistidoNoServidor true, the
     * CPF field and all three type radios are disabled, so a record already on the server cannot
     * change its document or type.
     */
    private void habilitaCPF(boolean persistidoNoServidor){
        edtcnpj.setVisibility(View.GONE);
        edtcpf.setVisibility(View.VISIBLE);
        edtProspeccao.setVisibility(View.GONE);
        edtcpf.setEnabled(!persistidoNoServidor);
        rbJuridica.setChecked(false);
        rbFisica.setChecked(true);
        rbProspeccao.setChecked(false);
        rbFisica.setEnabled(!persistidoNoServidor);
        rbJuridica.setEnabled(!persistidoNoServidor);
        rbProspeccao.setEnabled(!persistidoNoServidor);
        lblCpfCnpj.setText("CPF");
        edtcpf.requestFocus();
    }

    /**
     * Mirror of habilitaCPF for the CNPJ field and the Jurídica radio, with the same locking rule.
     */
    private void habilitaCNPJ(boolean persistidoNoServidor){
        edtcnpj.setVisibility(View.VISIBLE);
        edtcpf.setVisibility(View.GONE);
        edtcnpj.setEnabled(!persistidoNoServidor);
        edtProspeccao.setVisibility(View.GONE);
        rbFisica.setChecked(false);
        rbJuridica.setChecked(true);
        rbProspeccao.setChecked(false);
        rbFisica.setEnabled(!persistidoNoServidor);
        rbJuridica.setEnabled(!persistidoNoServidor);
        rbProspeccao.setEnabled(!persistidoNoServidor);
        lblCpfCnpj.setText("CNPJ");
        edtcnpj.requestFocus();

    }

    /**
     * Does not change any enabled state, so the radios keep whatever an earlier habilitaCPF or
     * habilitaCNPJ call set.
     */
    private void habilitaProspeccao(){
        edtcnpj.setVisibility(View.GONE);
        edtcpf.setVisibility(View.GONE);
        edtProspeccao.setVisibility(View.VISIBLE);
        rbFisica.setChecked(false);
        rbJuridica.setChecked(false);
        rbProspeccao.setChecked(true);
        lblCpfCnpj.setText("CPF/CNPJ");
        edtProspeccao.requestFocus();
    }

    /**
     * Opens TelaLeitorJson with the given text in the CLIENTE extra. enviarCliente calls this
     * after a successful send, passing "document - company name".
     */
    public void enviarEmail(Activity a, String cliente) {
        Intent telaLeitor = new Intent(a, TelaLeitorJson.class);
        telaLeitor.putExtra("CLIENTE", cliente);
        a.startActivity(telaLeitor);
    }


    /**
     * Validates the form again, then posts the record. The argument comes from gravar(true) or
     * from the save dialog. When it is null, the record is looked up by the document of the
     * checked type, or by cadastroID for a prospect.
     */
    private void enviarCliente(Clientes cliente){
        try {

            if(validarDados()){

                String cadgcid = "";
                cliente = cliente != null? cliente: null;

                // When a record is given, its own document, stripped of punctuation, becomes the
                // key for the re-read below.
                cadgcid = cliente != null? retirarCaracteresCNPJCPF(cliente.getCadcgcid()) : "";

                if(cliente == null){
                    switch (rgTipoPessoa.getCheckedRadioButtonId()) {

                        case R.id.rbFisica:
                            cadgcid = retirarCaracteresCNPJCPF(edtcpf.getText().toString());
                            break;

                        case R.id.rbJuridica:
                            cadgcid = retirarCaracteresCNPJCPF(edtcnpj.getText().toString());
                            break;

                        default:
                            cadgcid = cadastroID;
                            break;

                    }
                    cliente = BuscarCliente(cadgcid);
                }

                String retorno = new ClientesJSON().enviarCliente(cliente);

                // The re-read happens whatever the reply, so cadastro and the menu follow the
                // stored flags even after a failed send.
                cadastro = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", cadgcid, Util.getWhereCtrl());
                if (cadastro != null) {
                    // When either server flag is "S", Enviar and Gravar stay enabled only for
                    // sellers allowed to update clients, and Excluir is disabled.
                    if (cadastro.getPersistidoNoServidor().equals("S") || cadastro.getEnviadoServidor().equals("S")) {
                            itemEnviar.setEnabled(ControleVendedor.getVendedor().getPermitir_atualizar_cliente().equals("S"));
                            itemExcluir.setEnabled(false);
                            itemGravar.setEnabled(ControleVendedor.getVendedor().getPermitir_atualizar_cliente().equals("S"));
                    }
                }

                // Only this exact reply counts as success. Any other reply, and any exception from
                // the steps above, is shown to the user in a dialog.
                if (retorno.equals("OK Cod: 200")) {

                        persistidoNoServidor = true; // Setando para bloquear a edição

                        // For example, "12345678909 - MERCADO CENTRAL" for a CPF client.
                        String dados = cadgcid + " - " + edtRazaoSocial.getText().toString();
                            enviarEmail(this, dados);
                        Util.showMessageDialog(Util.Avisos.INFORMACAO, "Dados do cliente enviados para o servidor com sucesso!", this);


                } else {
                    Util.showMessageDialog(Util.Avisos.ATENCAO, "Não foi possível enviar os dados do cliente para o servidor!\n" + retorno, this);
                }
            }
        } catch (Exception e) {
            Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível enviar os dados do cliente para o servidor!\n" + e.getMessage(), this);
        }



    }



    /**
     * Adds the five items, using the ids declared at the end of the class, then sets their
     * starting state. For CPF or CNPJ, an invalid document disables Excluir and Enviar. For a
     * prospect, the state depends on the stored record.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        itemGravar = menu.add(0, GRAVAR, 0, "Gravar");
        itemGravar.setIcon(R.drawable.save);
        menu.add(0, CANCELAR, 0, "Cancelar").setIcon(R.drawable.cancel);
        itemExcluir = menu.add(0, EXCLUIR, 0, "Excluir");
        itemExcluir.setIcon(R.drawable.excluir);
        itemEnviar = menu.add(0, ENVIAR, 0, "Enviar");
        itemEnviar.setIcon(R.drawable.outros);
        menu.add(0, CONTATOS, 0, "Contatos").setIcon(R.drawable.contacts);

        if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbFisica) {
            if (!Util.validaCPF(edtcpf.getText().toString())){
                itemExcluir.setEnabled(false);
                itemEnviar.setEnabled(false);
            }
        }else if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbJuridica) {
            if (!Util.validaCNPJ(edtcnpj.getText().toString())) {
                itemExcluir.setEnabled(false);
                itemEnviar.setEnabled(false);
            }

        }else if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbProspeccao) {
            // A stored prospect with statuscliente "P" can be sent, and can be deleted only while
            // not yet sent. A stored record with another status can be neither sent nor deleted.
            // With no stored record, both stay enabled.
            Clientes cliente = BuscarCliente(cadastroID);

            if(cliente != null){
                if(cliente.getStatuscliente().equals("P")){
                    if(cliente.getEnviadoServidor().equals("S")){
                        itemExcluir.setEnabled(false);
                    } else {
                        itemExcluir.setEnabled(true);
                    }
                } else {
                    itemEnviar.setEnabled(false);
                    itemExcluir.setEnabled(false);
                }

            } else {
                itemExcluir.setEnabled(true);
            }
            itemEnviar.setEnabled(cliente == null || cliente.getStatuscliente().equals("P"));



        }

        // Applied last, so for records already on the server it overrides the choices above.
        if (cadastro != null) {
            if (cadastro.getPersistidoNoServidor().equals("S") || cadastro.getEnviadoServidor().equals("S")) {
                itemEnviar.setEnabled(ControleVendedor.getVendedor().getPermitir_atualizar_cliente().equals("S"));
                itemExcluir.setEnabled(false);
                itemGravar.setEnabled(ControleVendedor.getVendedor().getPermitir_atualizar_cliente().equals("S"));
            }
        }

        return true;
    }

    /**
     * Tries the same key against three columns in order and returns the first match or null. A
     * prospect can be found through its generated code, which gravar stores as both client code
     * and system code.
     */
    public Clientes BuscarCliente(String cadastroId){
        Clientes cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", cadastroId, Util.getWhereCtrl());
        if (cliente == null) {
            cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigoClienteSistema", cadastroId, Util.getWhereCtrl());
        }
        if (cliente == null) {
            cliente = ControleClientes.getInstance().getWhereEqualsUnique("codigocliente", cadastroId, Util.getWhereCtrl());
        }
        return cliente;
    }

    /**
     * Resets the form for a new record. It clears every row EditText, writes the empty phone masks
     * back, selects "Selecione" and "Normal", and forgets the loaded record, id, city and prospect
     * origin, so the next gravar builds a new record.
     */
    private void limpar() {
        setEditAction(Util.Action.CLEAR);
        // The mobile mask has one more space than the landline and fax masks, for its extra digit.
        edtTelefone.setText("(   )    -    ");
        edtCelular.setText("(   )     -    ");
        edtFax.setText("(   )    -    ");
        edtRazaoSocial.requestFocus();
        Util.setIndexSpinner(spinnerEstados, "Selecione");
        Util.setIndexSpinner(spinnerStatus, "Normal");
        cadastro = null;
        cadastroID = null;
        cidadeId = null;
        origemProspeccao = "N";

        // The menu items are null until the menu has been created.
        if(itemEnviar != null){
            itemEnviar.setEnabled(true);
            itemExcluir.setEnabled(true);
            itemGravar.setEnabled(true);


        }

    }

    /**
     * The form is cleared only after the user confirms in the yes/no dialog.
     */
    private void cancelar() {
        Util.mensagemSimNao(
                this,
                "Aviso",
                "Tem certeza que deseja limpar todos os dados do formulário?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        limpar();
                    }
                });
    }

    /**
     * For a form that has not loaded a record, cadastroID is null, and the contacts screen
     * receives a null extra.
     */
    private void mostrarContatos() {
        Intent intent = new Intent(this, TelaConsultaContatos.class);
        intent.putExtra("CADASTROID", cadastroID);
        startActivity(intent);
    }

    // Quando o usuário clicar no menu, execute a ação do item escolhido.
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // ENVIAR saves without the follow-up dialog. It hands the saved record, or null after a
        // failed save, to enviarCliente, which validates again.
        switch (item.getItemId()) {
            case GRAVAR:
                gravar(false);
                return true;

            case CANCELAR:
                cancelar();
                return true;

            case EXCLUIR:
                excluir();
                return true;

            case ENVIAR:
                enviarCliente(gravar(true));
                return true;

            case CONTATOS:
                mostrarContatos();
                return true;

            default:
                return true;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which is shown in a dialog and usually
     * focuses the field. Prospects need a company name and at least one usable phone. CPF and CNPJ
     * clients need a state, name, address, district, city, condition and a valid document, plus
     * state registration for CNPJ. Seller permissions are then checked against whether the
     * document already exists.
     */
    private boolean validarDados() {
        String idCliente = "";
        if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbFisica) {
            idCliente = retirarCaracteresCNPJCPF(edtcpf.getText().toString());
        }else if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbJuridica) {
            idCliente = retirarCaracteresCNPJCPF(edtcnpj.getText().toString());

        }else {
            // The prospect key is taken as typed, without stripping punctuation.
            idCliente = edtProspeccao.getText().toString();
        }


        if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbProspeccao) {
            if (edtRazaoSocial.getText().toString().trim().equals("")) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Favor informe a razão social!", this);
                edtRazaoSocial.requestFocus();
                return false;
            } else {
                // prospec stays true until a phone, mobile or fax check returns something other
                // than "" or "Inválido". For example, blank phone and fax with a valid mobile
                // passes, while all three blank fails with the "Favor Informar telefone!" message.
                boolean prospec = true;
                if (!Util.verificaTelefone(edtTelefone.getText().toString(), 10).equals(""))
                    if (Util.verificaTelefone(edtTelefone.getText().toString(), 10).equals("Inválido")) {

                        Util.showMessageDialog(Util.Avisos.ATENCAO, "Telefone inválido!", this);
                        edtTelefone.requestFocus();
                        return false;
                    } else {
                        prospec = false;
                    }
                if (!Util.verificaCelular(edtCelular.getText().toString()).equals(""))
                    if (Util.verificaCelular(edtCelular.getText().toString()).equals("Inválido")) {

                        Util.showMessageDialog(Util.Avisos.ATENCAO, "Celular inválido!", this);
                        edtCelular.requestFocus();
                        return false;
                    } else {
                        prospec = false;
                    }

                if (!Util.verificaTelefone(edtFax.getText().toString(), 10).equals(""))
                    if (Util.verificaTelefone(edtFax.getText().toString(), 10).equals("Inválido")) {

                        Util.showMessageDialog(Util.Avisos.ATENCAO, "Fax inválido!", this);
                        edtFax.requestFocus();
                        return false;
                    } else
                        prospec = false;


                if (prospec) {
                    Util.showMessageDialog(Util.Avisos.ATENCAO, "Favor Informar telefone!", this);
                    return false;
                }

            }

        } else {

            // Only the first missing item is reported. The CPF or CNPJ is checked only once every
            // address and condition field is filled.
            if (spinnerEstados.getSelectedItem().toString().equals("Selecione")) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Favor selecione um estado!", this);
                return false;

            } else if (edtRazaoSocial.getText().toString().trim().equals("")) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Favor informe a razão social!", this);
                edtRazaoSocial.requestFocus();
                return false;

            } else if (edtEndereco.getText().toString().trim().equals("")) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Favor informe o endereço!", this);
                edtEndereco.requestFocus();
                return false;

            } else if (edtBairro.getText().toString().trim().equals("")) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Favor informe o bairro!", this);
                edtBairro.requestFocus();
                return false;

            } else if (edtCidade.getText().toString().trim().equals("")) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Favor informe a cidade!", this);
                edtCidade.requestFocus();
                return false;

            } else if (edtCondicao.getText().toString().length() <= 0) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Favor informe a condição de pagamento!", this);
                return false;

            } else if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbFisica) {
                if (!Util.validaCPF(edtcpf.getText().toString())) {
                    Util.showMessageDialog(Util.Avisos.ATENCAO, "CPF inválido!", this);
                    edtcpf.requestFocus();
                    return false;
                }
            } else if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbJuridica) {
                if (edtInscricao.getText().toString().trim().equals("")) {
                    Util.showMessageDialog(Util.Avisos.ATENCAO, "Favor informe a inscrição estadual!", this);
                    edtInscricao.requestFocus();
                    return false;

                } else if (!Util.validaCNPJ(edtcnpj.getText().toString())) {
                    Util.showMessageDialog(Util.Avisos.ATENCAO, "CNPJ inválido!", this);
                    edtcnpj.requestFocus();
                    return false;
                }
            }
        }

        Clientes cliente = null;

        // An existing record with this document means an update, which requires
        // Permitir_atualizar_cliente to be "S".
        cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", idCliente, Util.getWhereCtrl());

        if(cliente != null){
            if (ControleVendedor.getVendedor() == null) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor não encontrado, atualizar vendedor!", this);
                return false;
            }
            if ( ! ControleVendedor.getVendedor().getPermitir_atualizar_cliente().equals("S") ) {
                Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor sem permissão para alterar dados cadastrais!", this);
                edtcnpj.requestFocus();
                return false;

            }
        }

        // Without permission to register clients, only documents already stored pass. This repeats
        // the lookup above.
        if (!ControleVendedor.getVendedor().getPermitir_cadastrar_cliente().equals("S")) {
            cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", idCliente, Util.getWhereCtrl());
            if(cliente == null){

                Util.showMessageDialog(Util.Avisos.ATENCAO, "Vendedor sem permissão para cadastrar clientes!", this);
                edtcnpj.requestFocus();
                return false;

            }
        }

        return true;
    }


    /**
     * Removes only dots, dashes and slashes; for example, 12.345.678/0001-95 becomes
     * 12345678000195. Spaces and any other characters remain.
     */
    private String retirarCaracteresCNPJCPF(String cadcgcid){
        return cadcgcid.replace(".", "").replace("-", "").replace("/", "");
    }

    /**
     * After confirmation, deletes the stored record whose document matches the visible field for
     * the checked type, and clears the form on success. If no record matches, nothing is shown.
     */
    private void excluir() {
        Util.mensagemSimNao(
                this,
                "Aviso",
                "Tem certeza que deseja excluir o registro?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String idCliente = "";


                         if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbFisica) {
                            idCliente = edtcpf.getText().toString();

                        } else if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbJuridica) {
                            idCliente = edtcnpj.getText().toString();
                        } else {
                             idCliente = edtProspeccao.getText().toString();
                         }

                        Clientes cliente = ControleClientes.getInstance().getWhereEqualsUnique("cadcgcid", retirarCaracteresCNPJCPF(idCliente), Util.getWhereCtrl());

                        if(cliente != null) {
                            if (ControleClientes.getInstance().deletar(cliente)) {
                                Util.showMessageDialog(Util.Avisos.INFORMACAO, "Registro excluído com sucesso!", TelaDadosClientes.this);
                                limpar();
                            } else {
                                Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível excluir o registro!", TelaDadosClientes.this);
                            }
                        }
                    }
                });
    }

    /**
     * Validates the form, then fills either the record found through cadastroID or a new Clientes
     * from the form, and saves it with inserirOuAtualizar. With enviando false, a success dialog
     * offers to send; with enviando true, the caller sends. Returns the saved object, the unsaved
     * object when a duplicate exists, or null when validation or the save fails.
     */
    private Clientes gravar(final boolean enviando) {

        if (!validarDados()) return null;

        Clientes cliente = null;
        if (cadastroID != null && !cadastroID.isEmpty()) {
            cliente = BuscarCliente(cadastroID);
        }

        Clientes cliSalvar = new Clientes();
        if (cliente != null){
            cliSalvar = cliente;
        }

        // The same object as cliSalvar, held in a final variable so the dialog's send button can
        // use it.
        final Clientes finalCliente = cliSalvar;

        String empresa =  Util.getEmpresaLogadaForm();
        cliSalvar.setEmpresaId(empresa);
        cliSalvar.setRazaosocial(edtRazaoSocial.getText().toString());
        cliSalvar.setAtivo("S");
        cliSalvar.setVendedorExterno(vend.getVendedor_id());

        // A blank trade name falls back to the company name.
        if (edtFantasia.getText().toString().trim().equals("")) {
            cliSalvar.setNomefantasia(edtRazaoSocial.getText().toString());
        } else {
            cliSalvar.setNomefantasia(edtFantasia.getText().toString());
        }
        // New codes are set only for records not found through cadastroID: CPF or CNPJ digits plus
        // "01" (12345678909 gives 1234567890901), or for a prospect a 12-digit yyMMddHHmmss stamp
        // used as both codes. A loaded record keeps its document and codes.
        if (origemProspeccao.equals("N")) {

            if (cliente == null) {

                if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbFisica) {

                    cliSalvar.setCadcgcid(retirarCaracteresCNPJCPF(edtcpf.getText().toString()));
                    cliSalvar.setCodigocliente(retirarCaracteresCNPJCPF(edtcpf.getText().toString()) + "01");
                    cliSalvar.setTipoPessoa("F");
                } else if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbJuridica) {
                    cliSalvar.setCadcgcid(retirarCaracteresCNPJCPF(edtcnpj.getText().toString()));
                    cliSalvar.setCodigocliente(retirarCaracteresCNPJCPF(edtcnpj.getText().toString()) + "01");
                    cliSalvar.setTipoPessoa("J");
                } else { // Prospecção
                    cliSalvar.setCadcgcid(retirarCaracteresCNPJCPF(edtProspeccao.getText().toString()));
                    SimpleDateFormat myFmt = new SimpleDateFormat("yyMMddHHmmss");
                    cliSalvar.setCodigocliente(myFmt.format(new Date()));
                    cliSalvar.setCodigoClienteSistema(cliSalvar.getCodigocliente());
                    cliSalvar.setOrigemProspeccao("S");
                    cliSalvar.setTipoPessoa("P");
                }
            }

        } else {
            // A record that came from a prospect keeps cadastroID as both codes, while its
            // document and type follow the checked radio. This lets a prospect be saved as an F or
            // J client.
            if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbFisica) {
                cliSalvar.setCadcgcid(retirarCaracteresCNPJCPF(edtcpf.getText().toString()));
                cliSalvar.setCodigocliente(cadastroID);
                cliSalvar.setCodigoClienteSistema(cadastroID);
                cliSalvar.setOrigemProspeccao("S");
                cliSalvar.setTipoPessoa("F");
            } else if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbJuridica) {
                cliSalvar.setCadcgcid(retirarCaracteresCNPJCPF(edtcnpj.getText().toString()));
                cliSalvar.setCodigocliente(cadastroID);
                cliSalvar.setCodigoClienteSistema(cadastroID);
                cliSalvar.setOrigemProspeccao("S");
                cliSalvar.setTipoPessoa("J");
            } else { // Prospecção
                cliSalvar.setCadcgcid(retirarCaracteresCNPJCPF(edtProspeccao.getText().toString()));
                cliSalvar.setCodigocliente(cadastroID);
                cliSalvar.setCodigoClienteSistema(cadastroID);
                cliSalvar.setOrigemProspeccao("S");
                cliSalvar.setTipoPessoa("P");
            }
        }

        cliSalvar.setInscricaoEstadual(edtInscricao.getText().toString());
        cliSalvar.setEndereco(edtEndereco.getText().toString());
        cliSalvar.setBairro(edtBairro.getText().toString());
        try {
            // The id of the chosen city is used when known. Otherwise a failed lookup by city name
            // leaves cidadeid as it was: the stored value for an existing client, or unset for a new one.
            cliSalvar.setCidadeid(cidadeId != null ? cidadeId : ControleCidades.getInstance().getWhereEqualsUnique("nomecidade", edtCidade.getText().toString(), Util.getWhereCtrl()).getCidadeid());
          }catch (Exception e) {

        }


        cliSalvar.setCep(edtCEP.getText().toString());
        cliSalvar.setTelefone(edtTelefone.getText().toString().trim());
        cliSalvar.setCelular(edtCelular.getText().toString().trim());
        cliSalvar.setFax(edtFax.getText().toString().trim());
        cliSalvar.setEmail(edtEmail.getText().toString());
        cliSalvar.setAvisovendas(edtAviso.getText().toString());
        cliSalvar.setCondicaoid(edtCondicao.getText().toString());
        // A new record starts with status "P" when saved as a prospect and "F" otherwise. A loaded
        // record keeps its own status, send flag, registration date, persisted flag and
        // suspension.
        if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbProspeccao) {
            cliSalvar.setStatuscliente( cliente != null? cliente.getStatuscliente() : "P"); // 'P' = Prospecção

        }else{
            cliSalvar.setStatuscliente( cliente != null? cliente.getStatuscliente() : "F");

        }
        cliSalvar.setEnviadoServidor( cliente != null? cliente.getEnviadoServidor() : "N"); // 'N' = Ainda não enviado
        // New records get today's date in yyyy-MM-dd form.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        cliSalvar.setDataCadastro(cliente != null? cliente.getDataCadastro() : dateFormat.format(new Date()));
        cliSalvar.setSituacao(spinnerStatus.getSelectedItem().toString());
        // The saved state is the spinner's text, so a prospect, which skips the state check, can
        // be saved with "Selecione".
        cliSalvar.setUf(spinnerEstados.getSelectedItem().toString());
        cliSalvar.setObservacao(edtObservacao.getText().toString());
        cliSalvar.setPersistidoNoServidor(cliente != null ? cliente.getPersistidoNoServidor(): "N");
        cliSalvar.setSuspenso(cliente != null ? cliente.getSuspenso(): "N");


        // The local id is the client code followed by Util.SomenteNumero of the logged-in company.
        cliSalvar.setIdCliente(cliSalvar.getCodigocliente() + Util.SomenteNumero(empresa));




        // The duplicate check is skipped when an existing record was loaded. In that
        // case the save is meant to overwrite it.
        if (cadastro == null && cliente == null) {
            // Looks up the composed id. On a match, the message for the checked person type is
            // shown and the object is returned without being written.
            Clientes c = ControleClientes.getInstance().getByid(cliSalvar.getIdCliente());
            if (c != null) {
                if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbFisica) {
                    Util.showMessageDialog(Util.Avisos.ATENCAO, "Já existe um cliente cadastrado com este cpf!", this);
                } else if (rgTipoPessoa.getCheckedRadioButtonId() == R.id.rbJuridica) {
                    Util.showMessageDialog(Util.Avisos.ATENCAO, "Já existe um cliente cadastrado com este cnpj!", this);
                } else {
                    Util.showMessageDialog(Util.Avisos.ATENCAO, "Já existe um cliente cadastrado com este código!", this);
                }
                return cliSalvar;
            }
        }

        // A false result from inserirOuAtualizar shows an error and returns null.
        if (ControleClientes.getInstance().inserirOuAtualizar(cliSalvar)) {
            if (!enviando) {

            AlertDialog.Builder  msg = new AlertDialog.Builder(this);
                msg.setTitle("Aviso");
                msg.setMessage("Dados gravados com sucesso! \nDeseja enviar o cadastro? ");

                // "Não" clears the form. "Sim" sends the just-saved record and then clears the
                // form.
                msg.setNegativeButton("Não",

                        new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                              limpar();

                            }

                        }
                );

                msg.setPositiveButton("Sim",

                        new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialog, int which) {

                                enviarCliente(finalCliente);
                                limpar();


                            }

                        }

                );

                msg.show();
            }

            return cliSalvar;
        } else {
            Util.showMessageDialog(Util.Avisos.ERRO, "Não foi possível gravar os dados!", this);
            return null;
        }

    }


    /**
     * Switches the document layout when the person type changes. The current persistidoNoServidor
     * value keeps a server record's CPF or CNPJ field locked.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        radioCheckedId = checkedId;

        if (radioCheckedId == R.id.rbFisica) {
            habilitaCPF(persistidoNoServidor);
        }else if (radioCheckedId == R.id.rbJuridica) {
            habilitaCNPJ(persistidoNoServidor);
        }else{
            habilitaProspeccao();
        }
    }

    /**
     * gravar and validarDados read the spinner values directly, so selection events need no
     * handling here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Item ids for the options menu, used both when adding the items and in onMenuItemSelected.
     */
    public static final int GRAVAR = 0;
    public static final int CANCELAR = 1;
    public static final int EXCLUIR = 2;
    public static final int ENVIAR = 3;
    public static final int CONTATOS = 4;
}
