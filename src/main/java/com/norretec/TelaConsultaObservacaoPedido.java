/*
 * Lists a sales order's notes on one Android screen, filtered by order number, a date period and
 * by type, status and viewed state chosen in spinners. pesquisarObservacao reads every filter,
 * builds a list of AtributosWhere conditions, fetches the notes through ControleObservacaopedido,
 * resolves each note's order and date, and refills mylist, the list behind the SimpleAdapter. Date
 * changes, spinner selections, Enter in the order field and returning from another screen all call
 * that search again. A row tap opens TelaObservacaoPedido. A missing or unknown order number sends
 * the user to TelaConsultaPedidos, whose PEDIDO_ID result fills the field and runs the search
 * again.
 */
package com.norretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretec.control.ControleObservacaopedido;
import com.norretec.control.ControlePedido;
import com.norretec.model.ObservacaoPedido;
import com.norretec.model.Pedido;
import com.norretec.util.AtributosWhere;
import com.norretec.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Acts as its own click listener for the search button and its own selection listener for all
 * three filter spinners, so both callbacks below tell the sources apart by view id or by spinner
 * reference.
 */
public class TelaConsultaObservacaoPedido extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private int month;
    private int day;
    private int year;
    private final int TAREFA = 1;
    private final int INFORMACAO = 2;
    private final int EXECUTADO = 1;
    private final int NEXECUTADO = 2;
    private final int VISUALIZADO = 1;
    private final int NVISUALIZADO = 2;
    /**
     * These labels are both the spinner contents and the values the search compares the selection
     * against, so reordering them changes which condition each choice builds.
     */
    private static final String[] FILTROS_TIPO = {"Todos", "Tarefa", "Informação"};
    private static final String[] FILTROS_STATUS = {"Todos", "Executado", "Não executado"};
    private static final String[] FILTROS_VISUALIZADO = {"Todos", "Visualizado", "Não visualizado"};
    private Spinner spinnerTipo;
    private Spinner spinnerStatus;
    private Spinner spinnerVisualizado;
    private EditText edtPedidoFlw;
    private ImageButton btnConsultaFlw;
    private ListView gridViewObservacao;
    private ListView list;
    private SimpleAdapter mSchedule;
    private Date dataInicio;
    private Date dataFim;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    private DatePicker timePickerIni;
    private DatePicker timePickerFim;
    private Calendar cal;

    /**
     * Backing list of mSchedule: pesquisarObservacao empties it and refills it, one map per note
     * row, keyed by the same strings given to the adapter.
     */
    private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    /**
     * Reassigned to a new map for each row, because mylist keeps references and reusing one map
     * would make every row show the last note.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xmlconsultaobservacaopedido);
        edtPedidoFlw = (EditText) findViewById(R.id.edtPedidoFlw);
        edtPedidoFlw.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        btnConsultaFlw = (ImageButton) findViewById(R.id.btnConsultaFlw);
        gridViewObservacao = (ListView) findViewById(R.id.squeduleObservacaoFlw);

        timePickerIni = (DatePicker) findViewById(R.id.datePickerIni);
        timePickerFim = (DatePicker) findViewById(R.id.datePickerFim);

        //Setando data atual
        day = timePickerIni.getDayOfMonth();
        month = timePickerIni.getMonth() + 1;
        year = timePickerIni.getYear();

        // dataInicio and dataFim set here are recomputed by pesquisarObservacao before they are
        // read.
        cal = Calendar.getInstance();
        cal.set(year, month, day);
        dataInicio = cal.getTime();

        day = timePickerFim.getDayOfMonth();
        month = timePickerFim.getMonth() + 1;
        year = timePickerFim.getYear();
        cal.set(year, month, day);

        dataFim = cal.getTime();

        TextView colunaVisualizado = (TextView) findViewById(R.id.colunaVisualizadoFlw);
        TextView colunaExecutado = (TextView) findViewById(R.id.colunaExecutadoFlw);
        TextView colunaPedido = (TextView) findViewById(R.id.colunaPedidoFlw);
        TextView colunaData = (TextView) findViewById(R.id.colunaDataFlw);
        TextView colunaFuncionario = (TextView) findViewById(R.id.colunaFuncionarioFlw);
        TextView colunaCodObservacao = (TextView) findViewById(R.id.colunaCodObservacaoFlw);

        colunaVisualizado.setText("Vis.");
        colunaExecutado.setText("Exec.");
        colunaPedido.setText("Pedido");
        colunaData.setText("Data");
        colunaFuncionario.setText("Funcionário");
        colunaCodObservacao.setText("Cód. observação");

        // The key array and the view-id array pair up by position: key i is shown in view i of
        // each listviewconsultaobservacaopedido row.
        mSchedule = new SimpleAdapter(this, mylist,
                R.layout.listviewconsultaobservacaopedido, new String[]{"ConsultaVisualizadoFlw",
                "ConsultaExecutadoFlw", "ConsultaPedidoFlw", "ConsultaDataFlw", "ConsultaFuncionarioFlw",
                "ConsultaCodObservacaoFlw"}, new int[]{R.id.ConsultaVisualizadoFlw,
                R.id.ConsultaExecutadoFlw, R.id.ConsultaPedidoFlw, R.id.ConsultaDataFlw, R.id.ConsultaFuncionarioFlw,
                R.id.ConsultaCodObservacaoFlw});

        list = (ListView) findViewById(R.id.squeduleObservacaoFlw);
        list.setAdapter(mSchedule);

        spinnerStatus = (Spinner) findViewById(R.id.spinnerStatusFlw);
        ArrayAdapter<String> adapterStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS_STATUS);
        adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(adapterStatus);
        spinnerStatus.setOnItemSelectedListener(this);


        spinnerTipo = (Spinner) findViewById(R.id.spinnerTipoObservacaoFlw);
        ArrayAdapter<String> adapterTipo = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS_TIPO);
        adapterTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapterTipo);
        spinnerTipo.setOnItemSelectedListener(this);

        spinnerVisualizado = (Spinner) findViewById(R.id.spinnerVisualizadoFlw);
        ArrayAdapter<String> adapterVisualizado = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FILTROS_VISUALIZADO);
        adapterVisualizado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVisualizado.setAdapter(adapterVisualizado);
        spinnerVisualizado.setOnItemSelectedListener(this);

        btnConsultaFlw.setOnClickListener(this);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is the HashMap stored in mylist; ConsultaPedidoFlw holds the order's
                // visible id, not its internal pedido_id.
                HashMap<String, String> item = (HashMap<String, String>) list
                        .getAdapter().getItem(position);
                VisualizarObservacao(item.get("ConsultaPedidoFlw"), item.get("ConsultaCodObservacaoFlw"));
            }
        });

        edtPedidoFlw.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press runs one search instead of one
                // for the press and one for the release; returning false lets the field process
                // the key as well.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            pesquisarObservacao();
                            break;
                    }
                }
                return false;
            }
        });

        Util.setIndexSpinner(spinnerTipo, "Todos");
        Util.setIndexSpinner(spinnerStatus, "Todos");
        // init keeps the picker's current date and only attaches the listener; from now on any
        // change in either picker runs the search.
        timePickerIni.init(timePickerIni.getYear(), timePickerIni.getMonth(), timePickerIni.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                pesquisarObservacao();
            }
        });

        timePickerFim.init(timePickerFim.getYear(), timePickerFim.getMonth(), timePickerFim.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                pesquisarObservacao();
            }
        });
        //Focus dataFim
        timePickerFim.requestFocus();

    }

    /**
     * Returns false when the start date is after the end date or when the typed order number
     * matches no order; callers use false to open the order lookup or to refocus the field. It
     * returns true otherwise, even if the note query gives null and the list is left as it was.
     */
    private boolean pesquisarObservacao() {
        int c;
        //*************  data inicial  **************
        day = timePickerIni.getDayOfMonth();
        // The picker month is zero-based, which is what Calendar.set expects.
        month = timePickerIni.getMonth();
        year = timePickerIni.getYear();

        // Both dates come from the same Calendar instance with only year, month and day changed,
        // so their time-of-day parts match and the comparison comes down to the day.
        cal = Calendar.getInstance();
        cal.set(year, month, day);
        dataInicio = cal.getTime();
        //*************  data final  **************
        day = timePickerFim.getDayOfMonth();
        month = timePickerFim.getMonth();
        year = timePickerFim.getYear();

        cal.set(year, month, day);
        dataFim = cal.getTime();
        //Verificando se data inicial é maior que final
        c = dataInicio.compareTo(dataFim);
        // Date.compareTo returns a positive value only when dataInicio is later than dataFim, e.g.
        // a start one day after the end, which shows the warning and stops the search.
        if (c == 1) {
            Util.showMessageDialog(Util.Avisos.ATENCAO, "Período informado é inválido!", this);
            return false;
        }
        ArrayList<AtributosWhere> lWhere = new ArrayList<AtributosWhere>();
        // Deleted notes keep their row with ativo "N"; only active ones are listed.
        lWhere.add(new AtributosWhere("ativo", "S", AtributosWhere.Where.IGUAL));
        Pedido pedido = null;
        Iterator<ObservacaoPedido> iteObsFlw = null;
        if (edtPedidoFlw.getText().toString().length() > 0) {
            // The typed text is matched against the order's "id" column, and the note filter then
            // uses that order's internal pedido_id.
            pedido = ControlePedido.getInstance().getWhereEqualsUnique("id", edtPedidoFlw.getText().toString(), Util.getWhereCtrl());
            //Pedido informado não encontrado
            if (pedido == null) {
                // No message is shown here; onClick reacts to the false result by opening the
                // order lookup.
                return false;
            }
            lWhere.add(new AtributosWhere("pedido_id", pedido.getPedido_id().toString(), AtributosWhere.Where.IGUAL));
        }
        //Setando status
        if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[EXECUTADO]) {
            // "Não executado" uses DIFERENTE "S", so it matches any stored value other than "S",
            // not only "N".
            lWhere.add(new AtributosWhere("tarefaExecutada", "S", AtributosWhere.Where.IGUAL));
        } else if (spinnerStatus.getSelectedItem().toString() == FILTROS_STATUS[NEXECUTADO]) {
            lWhere.add(new AtributosWhere("tarefaExecutada", "S", AtributosWhere.Where.DIFERENTE));
        }

        //Setando tipo
        if (spinnerTipo.getSelectedItem().toString() == FILTROS_TIPO[TAREFA]) {
            // The tipoObservacao codes follow this mapping: "0" for Tarefa, "1" for Informação.
            lWhere.add(new AtributosWhere("tipoObservacao", "0", AtributosWhere.Where.IGUAL));
        } else if (spinnerTipo.getSelectedItem().toString() == FILTROS_TIPO[INFORMACAO]) {
            lWhere.add(new AtributosWhere("tipoObservacao", "1", AtributosWhere.Where.IGUAL));
        }


        //Setando visualizado
        if (spinnerVisualizado.getSelectedItem().toString() == FILTROS_VISUALIZADO[VISUALIZADO]) {
            lWhere.add(new AtributosWhere("visualizado", "S", AtributosWhere.Where.IGUAL));
        } else if (spinnerVisualizado.getSelectedItem().toString() == FILTROS_VISUALIZADO[NVISUALIZADO]) {
            lWhere.add(new AtributosWhere("visualizado", "S", AtributosWhere.Where.DIFERENTE));
        }

        // dataCadastro is dd/MM/yyyy text, which does not sort by date, so the period is checked
        // per row below on its yyyy-MM-dd form.
        String inicio = Util.formatoDataYMD.format(dataInicio), fim = Util.formatoDataYMD.format(dataFim);
        // Fetches the matching notes with sequencialObs as the ordering column; a null result
        // leaves the current rows on screen.
        iteObsFlw = ControleObservacaopedido.getInstance().getListarWhere(lWhere, "sequencialObs", false, Util.getWhereCtrl());

        if (iteObsFlw != null) {
            for (int i = 0; i < mylist.size(); i++) {
                mylist.remove(i);
            }
            // Emptied before refilling and the adapter notified, so the old rows disappear even
            // when no note passes the filters.
            mylist.clear();
            mSchedule.notifyDataSetChanged();
            while (iteObsFlw.hasNext()) {
                final ObservacaoPedido obs = iteObsFlw.next();
                //Buscando pedido
                pedido = ControlePedido.getInstance().getWhereEqualsUnique("pedido_id", obs.getPedido_id(), Util.getWhereCtrl());
                if (pedido == null)// buscando pedido através do id do servidor
                {
                    pedido = ControlePedido.getInstance().getWhereEqualsUnique("pedidoIDServidor", obs.getPedido_id(), Util.getWhereCtrl());
                }
                String data = Util.prepareYearMonthDateFromString(obs.getDataCadastro());
                //Se existir pedido
                if (pedido != null && data.compareTo(inicio) >= 0 && data.compareTo(fim) <= 0) {
                    map = new HashMap<String, String>();
                    map.put("ConsultaVisualizadoFlw", obs.getVisualizado());
                    map.put("ConsultaExecutadoFlw", obs.getTarefaExecutada());
                    // The visible order id is stored rather than pedido_id, and
                    // VisualizarObservacao passes it on as CODIGO_PEDIDO.
                    map.put("ConsultaPedidoFlw", pedido.getId().toString());
                    map.put("ConsultaDataFlw", obs.getDataCadastro());
                    map.put("ConsultaFuncionarioFlw", obs.getFuncionario_id() + " - " + obs.getNomeFuncionario());
                    map.put("ConsultaCodObservacaoFlw", obs.getCodigoObservacao());
                    mylist.add(map);
                }
            }
            mSchedule.notifyDataSetChanged();
            // Called after the adapter is notified so the height is worked out from the new rows.
            Util.setListViewHeightBasedOnChildren(gridViewObservacao);
        }
        return true;
    }

    /**
     * With an order number typed, the search runs first and the lookup screen opens only if the
     * search returns false; with an empty field the search button opens the lookup at once.
     */
    @Override
    public void onClick(View view) {
        //Se tiver código do pedido
        if (edtPedidoFlw.getText().toString().trim().length() > 0) {
            //Se não pesquisou follow
            if (pesquisarObservacao() == false) {
                if (view.getId() == R.id.btnConsultaFlw) {
                    //Chamando tela de consulta de pedidos
                    this.startActivityForResult(new Intent(this, TelaConsultaPedidos.class), 0);
                }
            }
        } else if (view.getId() == R.id.btnConsultaFlw) {
            //Chamando tela de consulta de pedidos
            this.startActivityForResult(new Intent(this, TelaConsultaPedidos.class), 0);
        }
    }

    //Função para abrir a tela de observacao
    private void VisualizarObservacao(String codigoPedido, String codigoObservacao) {

        // Opens the note screen only when both codes are non-empty, passing them as CODIGO_PEDIDO
        // and CODIGO_OBSERVACAO with request code 0, so the return is handled by onActivityResult.
        if ((codigoPedido.toString() != null && codigoPedido.toString().length() > 0) &&
                (codigoObservacao.toString() != null && codigoObservacao.toString().length() > 0)) {
            Bundle bundle = new Bundle();
            bundle.putString("CODIGO_PEDIDO", codigoPedido);
            bundle.putString("CODIGO_OBSERVACAO", codigoObservacao);
            Intent intent = new Intent(getApplicationContext(), TelaObservacaoPedido.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        //SE CLICOU NO TIPO
        if (parent.equals(spinnerTipo)) {
            //Se filtrou por informação
            if (parent.getAdapter().getItem(position).toString().equals("Informação")) {
                Util.setIndexSpinner(spinnerStatus, "Todos");
                spinnerStatus.setEnabled(false);
                //Se filtrou por tarefa ou todos
            } else {
                //Habilitando status
                spinnerStatus.setEnabled(true);
            }
            pesquisarObservacao();
        } else if (parent.equals(spinnerStatus)) {
            //Se está habilitado(se o tipo é diferente de informação)
            if (spinnerStatus.isEnabled()) {
                pesquisarObservacao();
            }
        } else {
            // The only remaining source is the viewed spinner, which always runs the search.
            pesquisarObservacao();
        }
    }//Fim onItemSelected

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen needs confirmation: finish runs only on "Sim", and "Não" has no
        // listener, so it just closes the dialog.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Fechar")
                .setMessage(
                        "Tem certeza que deseja sair da tela de consulta de follow up?")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("Não", null).show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
    }

    // Função para pegar valor retornado da tela de consulta de pedido
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both screens opened from here use request code 0, so requestCode is not checked. Only
        // RESULT_CANCELED is handled: a non-empty PEDIDO_ID extra fills the order field and
        // searches, a return with no extras just refreshes the list, and other result codes are
        // ignored.
        Bundle bundle = null;
        String codigoPedido;
        if (resultCode == RESULT_CANCELED) {
            if (data != null)
                bundle = data.getExtras();
            if (bundle != null) {
                codigoPedido = bundle.getString("PEDIDO_ID");
                if (bundle != null && codigoPedido != null && codigoPedido.toString().length() > 0) {
                    edtPedidoFlw.setText(codigoPedido);
                    //Se não pesquisou
                    if (pesquisarObservacao() == false) {
                        // If the returned order cannot be searched, focus goes back to the field
                        // so the number can be corrected.
                        edtPedidoFlw.requestFocus();
                    }
                }
            } else {
                pesquisarObservacao();
            }
        }
    }


}
