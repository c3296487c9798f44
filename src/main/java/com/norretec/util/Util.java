/*
 * Gathers static helpers for the sales app. It covers progress counters for data loads, Android
 * dialogs, list sizing, input filters and fragment transactions, Brazilian CPF, CNPJ and barcode
 * check-digit validation, pt-BR number and date conversion, tolerant JSON field readers and file
 * and image storage. Most methods work only on their arguments. The shared mutable state is the
 * set of static fields: progress message, current and maximum, the increment toggle, the
 * selected-id list and the operacao and mostrarJson flags. Any caller can read or overwrite these.
 * qtdeRegistros sets the progress maximum from a server reply and setAtualProgress accumulates the
 * current value, both in the same static fields. getWhereCtrl and the getEmpresaLogada methods
 * read the company id from ControleParametros.getParametros().
 */
package com.norretec.util;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.gallaria.components.visuais.EditTextCNPJ;
import com.gallaria.components.visuais.EditTextCPF;
import com.norretec.R;
import com.norretec.control.ControleParametros;
import com.norretec.dao.CidadesDao;
import com.norretec.dao.ClientesDao;
import com.norretec.dao.CondicaopagamentoDao;
import com.norretec.dao.ContatosDao;
import com.norretec.dao.ParametrosDao;
import com.norretec.dao.ProdutosDao;
import com.norretec.dao.VendedoresDao;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Parametros;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    /**
     * Toggle used only by setAtualProgress for origin "AT", so that only every second such call
     * actually adds to the progress.
     */
    private static boolean increment;
    /**
     * The progress fields are process-wide statics, so two loads running together share one
     * message, one current value and one maximum.
     */
    private static String mensProgress;
    private static int atualProgress;
    private static int maxProgress;
    /**
     * CRLF, for text that needs Windows-style line endings rather than Android's default LF.
     */
    public static final String LINE_BREAK = "\r\n";
    public static final String TITULOS = "Títulos";
    public static final String PEDIDO_RAPIDO = "Pedido rápido";
    public static final String TABELA_PRECOS = "Tabela de Preços";
    public static final String PRINCIPAL = "Principal";
    public static final String NEGOCIOS = "Negócios";
    public static final String ITENS = "Itens";
    public static final String CONFIGURACOES = "Configurações";
    public static final String HISTORICO = "Histórico";
    public static final String UTIL = "Útil";
    public static final String EMPTY_STRING = "";
    public static final String APP_NAME = "Venda+";

    /**
     * Locale.US keeps the digits ASCII whatever the device language is; both formats are single
     * shared instances reused by every caller.
     */
    public static final SimpleDateFormat formatoDataYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat formatoDataDMY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    private static boolean mostrarJson = false;
    /**
     * Defaults to "cadastro" until setOperacao changes it.
     */
    private static String operacao = "cadastro";

    public static void setIncrement(boolean value) {
        increment = value;
    }

    public static boolean getIncrement() {
        return increment;
    }

    /**
     * Public and mutable: setSelectedUpdateAll swaps the whole list reference, while
     * setSelectedupdate appends to whichever list is current, duplicates included.
     */
    public static ArrayList<Integer> selectedupdate = new ArrayList<Integer>();

    public static void setSelectedUpdateAll(ArrayList<java.lang.Integer> value) {
        selectedupdate = value;
    }

    public static ArrayList<java.lang.Integer> getSelectedupdate() {
        return selectedupdate;
    }

    public static void setSelectedupdate(Integer id) {
        Util.selectedupdate.add(id);
    }

    /**
     * Reads a reply shaped as {"result":[ "...", ... ]}, where each element is a JSON string
     * holding an object with a "fields" object. The progress maximum is overwritten on every
     * iteration, so the last element's QuantidadeRetorno wins. A null reply, malformed JSON or a
     * missing key all end with a maximum of 0.
     */
    public static void qtdeRegistros(String response, String sProgress) throws JSONException {
        if (response == null) setMaxProgress(0, false);
        else {
            try {
                JSONObject jObj = new JSONObject(response);
                JSONArray jArray = jObj.getJSONArray("result");
                for (int i = 0; i < jArray.length(); i++) {
                    // Each array entry is read with getString and parsed again, because entries
                    // arrive as JSON text rather than nested objects.
                    JSONObject object = new JSONObject(jArray.getString(i));
                    object = object.getJSONObject("fields");
                    // org.json's get throws on a missing key instead of returning null, so a
                    // missing QuantidadeRetorno is handled by the catch below, not by the null
                    // test.
                    setMaxProgress(object.get("QuantidadeRetorno") == null ? 0 : Integer.valueOf(object.get("QuantidadeRetorno").toString()), false);
                }

            } catch (Exception e) {
                setMaxProgress(0, false);
            }
        }
        // With nothing to count, the caller's text becomes the progress message so the UI still
        // shows something.
        if (getMaxProgress() == 0) {
            setMensProgress(sProgress);
        }
    }

    public static void setMensProgress(String value) {
        mensProgress = value;
    }

    public static String getMensProgress() {
        return mensProgress;
    }

    public static int getAtualProgress() {
        return atualProgress;
    }

    /**
     * A value of 0 always resets the counter. Origin "AT" adds only on alternate calls: starting
     * with the toggle false, three calls of 5 first flip it to true with no add, then add 5 and
     * flip it back, then flip it to true again, for a total of 5. Any other origin adds every
     * time.
     */
    public static void setAtualProgress(int value, String origem) {
        if (value == 0) atualProgress = 0;
        else
            if (origem.equals("AT")) {
                if (getIncrement()) {
                    Util.atualProgress = Util.atualProgress + value;
                   setIncrement(false);
                } else
                    setIncrement(true);

            } else
                Util.atualProgress = Util.atualProgress + value;
    }

    public static int getMaxProgress() {
        return maxProgress;
    }

    /**
     * With increment true the value accumulates across calls, e.g. 10 then 5 gives 15. Otherwise
     * it replaces the maximum outright.
     */
    public static void setMaxProgress(int value, boolean increment) {
        if (increment) {
            Util.maxProgress = Util.maxProgress + value;
        } else
            Util.maxProgress = value;
    }

    public static String getOperacao() {
        return operacao;
    }

    public static void setOperacao(String value) {
        operacao = value;

    }
    public static boolean isMostrarJson() {
        return mostrarJson;
    }

    public static void setbMostrarJson(boolean value) {
        mostrarJson = value;
    }

    /**
     * Mensagem is a non-static inner class, so it needs an enclosing Util instance; this is how
     * callers get one.
     */
    public Mensagem getNewMsg() {
        return new Mensagem();
    }

    /**
     * Maps each DAO type to its singleton. PEDIDO, ITENS_PEDIDO and a null type fall through to
     * the null return, so callers must check the result before using it.
     */
    public static InterfaceDAO<?> factoryMethodDAO(DAOType type) {
        if (type == DAOType.PRODUTOS) return ProdutosDao.getInstance();
        else if (type == DAOType.CLIENTES) return ClientesDao.getInstance();
        else if (type == DAOType.PARAMETROS) return ParametrosDao.getInstance();
        else if (type == DAOType.CONTATOS) return ContatosDao.getInstance();
        else if (type == DAOType.VENDEDORES) return VendedoresDao.getInstance();
        else if (type == DAOType.CIDADES) return CidadesDao.getInstance();
        else if (type == DAOType.FORMA_PGT) return CondicaopagamentoDao.getInstance();
        else
            return null;
    }

    /**
     * Carries the outcome of a data operation back to the UI: how many records it touched plus a
     * text to show.
     */
    public class Mensagem {
        Integer registros; //recebe a quantidade de registro(s) influenciado(s)
        String msg; //recebe uma mensagem de aviso ou informação

        public Integer getRegistros() {
            return registros;
        }

        public void setRegistros(Integer registros) {
            this.registros = registros;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * ATENCAO keeps the default "Atenção" title, as the switch only overrides INFORMACAO and ERRO.
     * The dialog has one neutral OK button with no listener, so it just closes.
     */
    public static void showMessageDialog(Avisos aviso,String mensagem, Context ctx){
        String title = "Atenção";
        switch (aviso){
            case INFORMACAO:
                title = "Informação";
                break;
            case ERRO:
                title = "Erro";
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(mensagem);
        builder.setNeutralButton("OK", null);
        builder.show();
    }

    public static void showmessage(String mensagem, Context ctx){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Informação");
        builder.setMessage(mensagem);
        builder.setNeutralButton("OK", null);
        builder.show();
    }

    /**
     * Left-pads with a single zero when the trimmed text is shorter than two characters, e.g. "5"
     * becomes "05". The original untrimmed value is what gets padded, and longer values are
     * returned unchanged.
     */
    public static String corrigeCompl(String value) {
        String sVal = value;
        if (sVal.trim().length() < 2) {
            sVal = "0" + value;
        }
        return sVal;
    }

    public static enum Avisos {
        ATENCAO, ERRO, INFORMACAO
    }

    /**
     * Only boxed primitives are recognised; a String, despite the STRING constant, and any other
     * object, including null, yield DESCONHECIDO.
     */
    public Types getType(Object value) {
        if (value instanceof Boolean) return Types.BOOLEAN;
        else if (value instanceof Byte) return Types.BYTE;
        else if (value instanceof Character) return Types.CHARACTER;
        else if (value instanceof Short) return Types.SHORT;
        else if (value instanceof Integer) return Types.INTEGER;
        else if (value instanceof Long) return Types.LONG;
        else if (value instanceof Float) return Types.FLOAT;
        else if (value instanceof Double) return Types.DOUBLE;
        else return Types.DESCONHECIDO;
    }

    public static enum Types {
        STRING, BOOLEAN, BYTE, CHARACTER, SHORT, INTEGER, LONG, FLOAT, DOUBLE, DESCONHECIDO;
    }

    public static enum DAOType {
        CLIENTES, FORMA_PGT, PRODUTOS, VENDEDORES, CIDADES, PARAMETROS, CONTATOS, PEDIDO, ITENS_PEDIDO;
    }

    public static enum Action {
        UPPER, LOWER, CLEAR;
    }

    /**
     * The positive "Sim" button runs the caller's listener; "Não" has no listener and only closes
     * the dialog.
     */
    public static void mensagemSimNao(Context ctx, String titulo, String mensagem, DialogInterface.OnClickListener metodo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setNegativeButton("Não", null);
        builder.setPositiveButton("Sim", metodo);
        builder.show();
    }

    /**
     * Sizes the list to show every row at once, e.g. for a list inside a ScrollView. Each row is
     * built through the adapter and measured at the list's current width, then the heights are
     * summed with one divider between rows. For example, 3 rows of 50 px with 2 px dividers give
     * 154 px.
     */
    public static void setListViewHeightBasedOnChildrenNew(ListView listView){//altera tamanho a list dynamicamente
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null){return;}
        // EXACTLY forces each row to the list's full width; setListViewHeightBasedOnChildren
        // differs only in using AT_MOST here, which lets rows measure narrower.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        View view = null;
        for(int i = 0; i < listAdapter.getCount(); i++){
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }



    /**
     * Same height calculation as the New variant, but rows are measured with an AT_MOST width
     * spec, so wrap-content rows keep their natural width.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView){//altera tamanho a list dynamicamente
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null){  return; }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for(int i = 0; i < listAdapter.getCount(); i++){
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static int validaDivisor(Double valor) {
        if (valor != null && valor == 0) ;
        return 1;
    }

    /**
     * 11 characters are masked as CPF (123.456.789-01 from "12345678901") and 14 as CNPJ
     * (##.###.###/####-##). Any other length, including already formatted text, is returned
     * untouched. The input must be digits only for the mask to line up.
     */
    public String formatarCNPJCPF(String cnpjOuCpf) {
        String cnpjOuCpfFormatado;
        if (cnpjOuCpf.length() == 11) {
            cnpjOuCpfFormatado = cnpjOuCpf.substring(0, 3) +
                    "." + cnpjOuCpf.substring(3, 6) + "." + cnpjOuCpf.substring(6, 9)
                    + "-" + cnpjOuCpf.substring(9, 11);
        } else if (cnpjOuCpf.length() == 14) {
            cnpjOuCpfFormatado = cnpjOuCpf.substring(0, 2) + "."
                    + cnpjOuCpf.substring(2, 5) + "." + cnpjOuCpf.substring(5, 8) + "/"
                    + cnpjOuCpf.substring(8, 12) + "-" + cnpjOuCpf.substring(12, 14);
        } else {
            cnpjOuCpfFormatado = cnpjOuCpf;
        }
        return (cnpjOuCpfFormatado);
    }

    /**
     * Strips '.', '/', '-' and spaces, then recomputes both check digits from the first 12
     * characters and compares the rebuilt 14-character string with the input. Input shorter than
     * 12 characters throws in substring, and that exception is turned into false by the catch.
     */
    public static boolean validaCNPJ(String cnpj) {
        if (cnpj.equals("")) {
            return (false);
        } else {
            try {
                String CalcularCNPJ = cnpj.replace('.', ' ');
                CalcularCNPJ = CalcularCNPJ.replace('/', ' ');
                CalcularCNPJ = CalcularCNPJ.replace('-', ' ');
                CalcularCNPJ = CalcularCNPJ.replaceAll(" ", "");

                int soma = 0, dig;
                String cnpj_calc = CalcularCNPJ.substring(0, 12);

                if (CalcularCNPJ.length() != 14)
                    return false;

                char[] chr_cnpj = CalcularCNPJ.toCharArray();

                /* Primeira parte */
                for (int i = 0; i < 4; i++)
                    if (chr_cnpj[i] - 48 >= 0 && chr_cnpj[i] - 48 <= 9)
                        soma += (chr_cnpj[i] - 48) * (6 - (i + 1));

                for (int i = 0; i < 8; i++)
                    if (chr_cnpj[i + 4] - 48 >= 0 && chr_cnpj[i + 4] - 48 <= 9)
                        soma += (chr_cnpj[i + 4] - 48) * (10 - (i + 1));
                // A result of 10 or 11 (remainder 1 or 0) becomes digit 0; otherwise the digit is
                // 11 minus the remainder.
                dig = 11 - (soma % 11);

                cnpj_calc += (dig == 10 || dig == 11) ?
                        "0" : Integer.toString(dig);

                /* Segunda parte */
                soma = 0;
                // Second check digit: the first five digits are weighted 6 down to 2 and the
                // following eight, which include the first check digit at index 12, 9 down to 2.
                for (int i = 0; i < 5; i++)
                    if (chr_cnpj[i] - 48 >= 0 && chr_cnpj[i] - 48 <= 9)
                        soma += (chr_cnpj[i] - 48) * (7 - (i + 1));
                for (int i = 0; i < 8; i++)
                    if (chr_cnpj[i + 5] - 48 >= 0 && chr_cnpj[i + 5] - 48 <= 9)
                        soma += (chr_cnpj[i + 5] - 48) * (10 - (i + 1));
                dig = 11 - (soma % 11);
                cnpj_calc += (dig == 10 || dig == 11) ?
                        "0" : Integer.toString(dig);

                return CalcularCNPJ.equals(cnpj_calc);
            } catch (Exception ex) {
                return false;

            }
        }
    }

    /**
     * Strips '.', '-' and spaces, then weights every digit except the last two. The first check
     * digit uses weights 10 down to 2 and the second 11 down to 3, plus twice the first check
     * digit. For "11144477735" the sums are 162 and 198 + 6 = 204. Their remainders 8 and 6 give
     * digits 3 and 5, so the result is true. Any non-digit left inside throws and yields false.
     */
    public static boolean validaCPF(String cpf) {

        if (cpf.equals("")) {
            return (false);
        } else {
            try{
                cpf = cpf.replace('.', ' ');
                cpf = cpf.replace('-', ' ');
                cpf = cpf.replaceAll(" ", "");
                int primDig = 0;
                int segunDig = 0;
                for (int i = 1; i < cpf.length() - 1; i++) {
                    int digito = Integer.valueOf(cpf.substring(i - 1, i));
                    primDig += ((11 - i) * digito);
                    segunDig += ((12 - i) * digito);
                }
                int resto = primDig % 11;
                // A remainder below 2 maps to 0, otherwise 11 minus the remainder, following the
                // CPF rule.
                int PrimDigito = (resto < 2 ? 0 : 11 - resto);
                resto = (segunDig + (2 * (PrimDigito))) % 11;
                int segunDigito = (resto < 2 ? 0 : 11 - resto);

                String digitoVerificador = cpf.substring(cpf.length() - 2, cpf.length());

                String cpfVerificador = String.valueOf(PrimDigito) + String.valueOf(segunDigito);

                return digitoVerificador.equals(cpfVerificador);
            }catch (Exception e){
                return false;
            }
        }
    }

    /**
     * Replaces every filter already on the field, so any earlier filter is lost. Input is capped
     * at tamanho characters and upper-cased as typed.
     */
    public static void setFilter(EditText edt, int tamanho) {
        InputFilter[] fArray = new InputFilter[2];
        fArray[0] = new InputFilter.LengthFilter(tamanho);
        fArray[1] = new InputFilter.AllCaps();
        edt.setFilters(fArray);
    }

    /**
     * Requires the spinner's adapter to be an ArrayAdapter, or the cast throws. The match uses the
     * adapter's equals lookup on the item objects.
     */
    public static void setIndexSpinner(Spinner spn, String oValue) {
        ArrayAdapter adp = (ArrayAdapter) spn.getAdapter();
        int position = adp.getPosition(oValue);
        spn.setSelection(position);
    }

    /**
     * Accepts either '.' or ',' as decimal mark before parsing as pt-BR. "1.234,56" (length ≥ 8,
     * so dots are treated as thousands) becomes "1234,56" and gives 1234.56. "12.5" (shorter)
     * becomes "12,5" and gives 12.5. Any parse failure or null input returns 0.0.
     */
    public static double parseDouble(String value) {
        NumberFormat nf = NumberFormat.getInstance(new Locale("pt", "BR"));
        try {
            if (value.indexOf(".") > 0) {
                if (value.length() >= 8) {
                    int vpo = value.lastIndexOf(",");
                    // With no ',' present, vpo is -1, so the whole string becomes the decimal
                    // part: "12345.67" turns into "12345,67".
                    String spoint = value.substring(vpo == -1 ? 0 : value.lastIndexOf(","), value.length());
                    value = value.substring(0, vpo == -1 ? 0 : vpo).replace(".", "") + spoint.replace(".", ",");
                }
                else {
                    value = value.replace(".", ",");
                }
            }

            return nf.parse(value).doubleValue();
        } catch (Exception n) {
            return 0.00;
        }
    }


    /**
     * A blank value or the text "0" is treated as absent and replaced by valorPadrao, the same as
     * a missing key.
     */
    public static String jsonGetString(JSONObject obj, String name, String valorPadrao) {
        try {
            String sValor = obj.getString(name);
            if(sValor.trim().equals("")||sValor.trim().equals("0")) sValor = valorPadrao;
            return sValor;
        } catch(Exception E) {
            return valorPadrao.toString();
        }
    }

    /**
     * The typed readers below return their default whenever org.json cannot find the key or coerce
     * the value.
     */
    public static Double jsonGetDouble(JSONObject obj, String name, Double valorPadrao) {
        try {
            return obj.getDouble(name);
        } catch(Exception E) {
            return valorPadrao;
        }
    }

    public static int jsonGetInt(JSONObject obj, String name, int valorPadrao) {
        try {
            return obj.getInt(name);
        } catch(Exception E) {
            return valorPadrao;
        }
    }

    public static Boolean jsonGetBool(JSONObject obj, String name, Boolean valorPadrao) {
        try {
            return obj.getBoolean(name);
        } catch(Exception E) {
            return valorPadrao;
        }
    }


    public static Long jsonGetLong(JSONObject obj, String name, Long valorPadrao) {
        try {
            return obj.getLong(name);
        } catch(Exception E) {
            return valorPadrao;
        }
    }

    /**
     * The value must be in dd/MM/yyyy or dd/MM/yy form. Unparseable text does not reach the
     * default, because converterData substitutes its own fallback date; the default is returned
     * only when the key is missing or the value is not a string.
     */
    public static Date jsonGetDate(JSONObject obj, String name, Date valorPadrao) {
        try {
            String sValue;
            sValue = obj.getString(name);
            return converterData(sValue);
        } catch(Exception E) {
            return valorPadrao;
        }
    }

    /**
     * DecimalFormat parses with the device's default decimal symbols and stops at the first
     * character it cannot use. Trailing text is ignored and input that does not start with a
     * number returns 0.0.
     */
    public static Double convertStringDecimal(String value) {
        try {
            String sstring = value.toString();
            DecimalFormat df = new DecimalFormat("0.00");
            Number n = df.parse(sstring);
            return n.doubleValue();
        } catch (Exception e) {
            return 0.00;
        }
    }

    /**
     * Strings of eight characters or fewer are read with a two-digit year (dd/MM/yy), longer ones
     * with dd/MM/yyyy. Unparseable input is logged and replaced by the fixed date in the fallback
     * string, so the ParseException is only thrown if that fallback itself fails. A null value
     * throws before the try block.
     */
    public static Date converterData(String value) throws ParseException {
        String svalue = value.toString();
        String gDate = "dd/MM/yyyy";
        if (value.length() <= 8) gDate = "dd/MM/yy";
        SimpleDateFormat sdf;
        Date dValue;
        try {
            sdf = new SimpleDateFormat(gDate);
            dValue = sdf.parse(svalue);
        } catch (Exception e) {
            sdf = new SimpleDateFormat(gDate);
            dValue = sdf.parse("01/01/2001");
            e.printStackTrace();
        }

        return dValue;
    }

    /**
     * Rounds half up rather than cutting off. Going through String.valueOf keeps the decimal
     * digits as printed, so 2.345 at precision 2 gives 2.35 instead of being affected by the
     * binary expansion of the double.
     */
    public static Double truncateDecimal(double x, int precision) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(x)).setScale(precision, BigDecimal.ROUND_HALF_UP);

        return bigDecimal.doubleValue();
    }

    /**
     * Encodes characters that could break a request or query into numbered tokens wrapped in '¬',
     * e.g. "a/b" becomes "a¬2¬b" and "<x>" becomes "¬9¬x¬10¬". The receiving side has to apply the
     * reverse mapping with the same numbers.
     */
    public static String ajustarObservacaoEnvio(String sString) {
        String sSubstring = "";
        char sChar[] = sString.toCharArray();
        for (int i = 0; i < sString.toString().length(); i++) {
            if (sChar[i] == '\\') {
                sSubstring += '¬' + "1" + '¬';
            } else if (sChar[i] == '/') {
                sSubstring += '¬' + "2" + '¬';
            } else if (sChar[i] == '%') {
                sSubstring += '¬' + "3" + '¬';
            } else if (sChar[i] == '&') {
                sSubstring += '¬' + "4" + '¬';
            } else if (sChar[i] == '$') {
                sSubstring += '¬' + "5" + '¬';
            } else if (sChar[i] == '\'') {
                sSubstring += '¬' + "6" + '¬';
            } else if (sChar[i] == '"') {
                sSubstring += '¬' + "7" + '¬';
            } else if (sChar[i] == '=') {
                sSubstring += '¬' + "8" + '¬';
            } else if (sChar[i] == '<') {
                sSubstring += '¬' + "9" + '¬';
            } else if (sChar[i] == '>') {
                sSubstring += '¬' + "10" + '¬';
            } else
                sSubstring += sChar[i];
        }

        return sSubstring;
    }

    /**
     * Swaps an existing LengthFilter for the new limit, or appends one while keeping the other
     * filters. This differs from setFilter, which discards every existing filter.
     */
    public static void setMaxLength(EditText edtText, int max_lenght) {
        InputFilter curInputFilter[] = edtText.getFilters();
        int idx = -1;
        InputFilter.LengthFilter curFilter = new InputFilter.LengthFilter(max_lenght);
        if (curInputFilter != null) {
            for (int i = 0; i < curInputFilter.length; i++) {
                if (curInputFilter[i] instanceof InputFilter.LengthFilter) {
                    idx = i;
                    break;
                }
            }
            if (idx >= 0) {
                curInputFilter[idx] = curFilter;
                return;
            }
            // The filter array is copied into a longer one because Java arrays cannot grow;
            // setFilters then installs the new array.
            InputFilter newFilters[] = new InputFilter[curInputFilter.length + 1];
            System.arraycopy(curInputFilter, 0, newFilters, 0, curInputFilter.length);
            newFilters[curInputFilter.length] = curFilter;
            edtText.setFilters(newFilters);
        } else {
            edtText.setFilters(new InputFilter[]{
                    curFilter
            });
        }
    }

    /**
     * Returns everything from the first non-'0' character on, e.g. "00120" gives "120". A string
     * made only of zeros, or an empty one, yields "" rather than "0".
     */
    public static String retirarZerosEsquerda(String string) {
        String contador = "";
        for (int i = 0; i < string.length(); i++) {
            if (!string.substring(i, i + 1).equals("0")) {
                contador += string.substring(i, string.length());
                break;
            }
        }
        return contador;
    }

    /**
     * Only '(', ')' and '-' are removed, so spaces still count towards the length, e.g.
     * "(11)2345-6789" becomes "1123456789", 10 characters. An empty result returns "" so callers
     * can treat the field as optional.
     */
    public static String verificaTelefone(String telefone, int tamanho) {
        telefone = telefone.replace("(", "").replace(")", "").replace("-", "");
        if (telefone.trim().equals("")) return "";
        if (telefone.trim().length() < tamanho)
            return "Inválido";
        else
            return "Válido";
    }

    /**
     * Same rule as verificaTelefone with the minimum fixed at 11 characters after removing '(',
     * ')' and '-'.
     */
    public static String verificaCelular(String celular) {
        celular = celular.replace("(", "").replace(")", "").replace("-", "");
        if (celular.trim().equals("")) return "";

        if (celular.trim().length() < 11)
            return "Inválido";
        else
            return "Válido";
    }

    /**
     * Reports true only when there is an active network that is both available and connected. With
     * no active network (airplane mode, for example) getActiveNetworkInfo returns null and the
     * result is false.
     */
    public static boolean verificaConexao(Context context) {
        boolean conectado;
        ConnectivityManager conectivtyManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivtyManager.getActiveNetworkInfo() != null
                && conectivtyManager.getActiveNetworkInfo().isAvailable()
                && conectivtyManager.getActiveNetworkInfo().isConnected()) {
            conectado = true;
        } else {
            conectado = false;
        }
        return conectado;
    }

    /**
     * All fragments go into the R.id.layout_fragments container. Adding to the back stack means
     * the Back button undoes the replace.
     */
    public static void replaceFragment(Fragment fragment, FragmentManager fm, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.layout_fragments, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Unlike replace, add stacks the new fragment over any already in the container, so both stay
     * attached.
     */
    public static void addFragment(Fragment fragment, FragmentManager fm, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.layout_fragments, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * show and hide are also put on the back stack, so Back reverses each visibility change one
     * transaction at a time.
     */
    public static void showFragment(Fragment fragment, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void hideFragment(Fragment fragment, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Switches between the "Pedido" and "Itens" fragments, which must already be added under those
     * tags. Each switch commits two back-stack entries, a hide and a show; any other name does
     * nothing.
     */
    public static void setFragmento (String sFragmento, FragmentManager fm){
        if (sFragmento.equals("Pedido")) {
            Fragment fi = fm.findFragmentByTag("Itens");
            hideFragment(fi, fm);
            Fragment fp = fm.findFragmentByTag("Pedido");
            showFragment(fp,fm);
        }
        if (sFragmento.equals("Itens")) {
            Fragment fp = fm.findFragmentByTag("Pedido");
            hideFragment(fp, fm);
            Fragment fi = fm.findFragmentByTag("Itens");
            showFragment(fi,fm);
        }
    }
    /**
     * Removes both order fragments in separate transactions that are not added to the back stack,
     * so Back cannot bring them back.
     */
    public static void deleteFragmento(FragmentManager fm){
        Fragment fragment = fm.findFragmentByTag("Itens");
        Fragment fragment1 = fm.findFragmentByTag("Pedido");
        fm.beginTransaction().remove(fragment).commit();
        fm.beginTransaction().remove(fragment1).commit();
    }

    /**
     * Accepts only digit strings of length 8, 12, 13 or 14 (EAN-8, UPC-A, EAN-13, GTIN-14) and
     * checks the final digit. For "4006381333931", the even positions weighted 3 give 69 and the
     * odd positions give 20, for a total of 89. Rounding up to 90 leaves a check digit of 1, which
     * matches.
     */
    public static boolean isCodigoBarra(String codigo) {
        for (int i = 0; i < codigo.length(); i++) {
            if ((codigo.charAt(i) < 48) || (codigo.charAt(i) > 57))
                return false;
        }
        if (((codigo.length() != 8) && (codigo.length() != 12)) && (codigo.length() != 13) && (codigo.length() != 14))
            return false;

        int soma = 0;
        int ndxchar = 0;
        for (Character ch : codigo.toCharArray()) {
            ndxchar += 1;
            if (ndxchar < codigo.length()) {
                int intchar = Integer.parseInt(new Character(ch).toString());
                // For 13 digits the even 1-based positions carry weight 3; for every other
                // accepted length the odd positions do. This keeps weight 3 on the digit before
                // the check digit in each layout.
                if (codigo.length() == 13 && ndxchar % 2 == 0) {
                    soma += intchar * 3;
                } else if (codigo.length() != 13 && ndxchar % 2 != 0) {
                    soma += intchar * 3;
                } else
                    soma += intchar * 1;
            }
        }
        // Raises the sum to the next multiple of ten; a sum already on a multiple gives a check
        // digit of 0.
        int dezena = 0;
        if (soma % 10 != 0) {
            dezena = soma;
            while (dezena % 10 != 0) {
                dezena += 1;
            }
        } else
            dezena = soma;

        int digito = dezena - soma;

        return (digito == Integer.parseInt(new Character(codigo.charAt(codigo.length() - 1)).toString()));
    }

    /**
     * Builds throwaway EditTextCPF and EditTextCNPJ widgets and returns the text read back from
     * one of them. Exactly 11 characters use the CPF widget, anything else the CNPJ one, so the
     * result depends on how those widgets transform text set on them.
     */
    public static String formatCnpjCpf(String text, Context ctx) {
        EditTextCNPJ edtCNPJ = new EditTextCNPJ(ctx);
        EditTextCPF edtCPF = new EditTextCPF(ctx);
        edtCNPJ.setText(text);
        edtCPF.setText(text);
        if (text.length() == 11)
            return edtCPF.getText().toString();
        else
            return edtCNPJ.getText().toString();
    }

    /* isExternalStorageWritable
       Método utilizado para verificar se existe um external disponível
     */
    public static boolean isExternalStorageWritable() {
        // MEDIA_MOUNTED is the only state with write access; MEDIA_MOUNTED_READ_ONLY and unmounted
        // states return false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /*isExternalStorageReadable
      Método utilizado para verificar se o external pode ser lido
     */
    public static boolean isExternalStorageReadable() {
        // Reading also works on read-only media, so this accepts one more state than
        // isExternalStorageWritable.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }



    /*SaveImage
    * Método usado para salvar imagem em um local definido. Utilizando o método de leitura e gravação do external
    * caso não exista external a imagem é salva no local interno do celular
    * @param finalBitmap - Bitmap da imagem a ser salva
    * @param FolderName - Nome da pasta onde a imagem deverá ficar salva
    * @param ImageName - Nome do arquivo de imagem
    * @param context - Activity onde o código está sendo executado
    *
    * @result - retorna uma string com o caminho da imagem para salvar no banco
    * */
    public static String SaveImage(Bitmap finalBitmap, String FolderName, String ImageName, Context context) {

        String path = "";
        String extr;
        // Any storage state that passes the write check also passes the read check, so this branch
        // is taken exactly when external storage is mounted writable.
        if (isExternalStorageWritable() && (isExternalStorageReadable())) {
            try {
                extr = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir = new File(extr + "/" + FolderName);
                // The mkdirs result is ignored; if the folder cannot be created the
                // FileOutputStream below throws and the catch reports failure as an empty path.
                myDir.mkdirs();

                String fname = ImageName + ".jpeg";

                File file = new File(myDir, fname);
                path = myDir + "/" + fname;

                // Opening the stream truncates any existing file with the same name, so saving
                // again under the same ImageName overwrites the old image. The finally block
                // closes the stream even if compress throws.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }

            } catch (Exception e) {
                // Callers detect failure by the empty string; a partly written file may still be
                // left on disk.
                path = "";
                e.printStackTrace();
            }
        } else {
            try {
                String foutDir;
                // Internal app storage is private to the app and needs no storage permission,
                // which makes it the fallback when external media is missing or read-only.
                foutDir = context.getFilesDir().getPath();
                File myDir = new File(foutDir + "/" + FolderName);
                myDir.mkdirs();

                String fname = ImageName + ".jpeg";

                File file = new File(myDir, fname);
                path = myDir + "/" + fname;

                FileOutputStream out = new FileOutputStream(file);
                try {
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }

            } catch (Exception e) {
                path = "";
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Deletes depth-first: children first, then the directory itself, since a directory must be
     * empty to delete. Failures on individual children are ignored, so the return value only says
     * whether the top-level entry was removed. If list() returns null the resulting exception
     * yields false.
     */
    public static boolean deleteDir(File dir) {
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    try {
                        boolean success = deleteDir(new File(dir, children[i]));
                    } catch (Exception e) {

                    }
                }
            }
            return dir.delete();
        } catch (
                Exception e)

        {
            return false;
        }

    }

    /**
     * Returns false both when the file does not exist and when deletion fails; directories are
     * removed only if already empty.
     */
    public static boolean deleteFile(String caminho) {
        File file = new File(caminho);
        boolean deleted = file.delete();
        return deleted;
    }

    /**
     * Checks only the dd/MM/yyyy shape, not that the date exists: "99/99/9999" passes.
     */
    public static boolean isDateValidString(String date) {
        if (date.matches("([0-9]{2})/([0-9]{2})/([0-9]{4})")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rearranges dd/MM/yyyy into yyyy-MM-dd by fixed character positions. Anything that fails the
     * shape check returns "" instead of throwing.
     */
    public static String prepareYearMonthDateFromString(String date) {
        try {
            if (date.length() == 10 && isDateValidString(date)) {
                String day = date.substring(0, 2);
                String month = date.substring(3, 5);
                String year = date.substring(6, 10);
                return year + "-" + month + "-" + day;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The number is formatted to 2 decimals with ',' as decimal mark and then read back with the
     * pt-BR parser, so the result is the value rounded to cents.
     */
    public static Double formatarNumero(Double value) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator('.');
        dfs.setDecimalSeparator(',');
        df.setDecimalFormatSymbols(dfs);
        // Traced: 1234.5 is formatted as "1.234,50", then parseDouble removes the grouping dot and
        // reads "1234,50" as 1234.5.
        return parseDouble(df.format(value));
    }

    /**
     * Only the grouping separator is forced to '.'. The decimal separator comes from the device's
     * default locale, so the same value can print as "1.234,50" or "1.234.50" depending on the
     * locale.
     */
    public static String format(Double value) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return df.format(value);
    }

    /**
     * Returns a one-condition filter, empresaId equal to the logged company's id, so DAO queries
     * are scoped to the current company. The parameters must already be loaded, since a null
     * Parametros throws here.
     */
    public static ArrayList<AtributosWhere> getWhereCtrl(){
        ArrayList<AtributosWhere> attributoses = new ArrayList<>();
        Parametros parametros = ControleParametros.getParametros();
        AtributosWhere atributo = new AtributosWhere("empresaId",parametros.getEmpresa_id(), AtributosWhere.Where.IGUAL);
        attributoses.add(atributo);
        return attributoses;
    }

    /**
     * Gives the company id with '.', '/' and '-' removed, e.g. a masked CNPJ reduced to its
     * digits. Returns "" when no parameters are loaded.
     */
    public static String getEmpresaLogada(){
        String empresaId = "";
        Parametros parametros = ControleParametros.getParametros();
        if(parametros != null)
            empresaId = parametros.getEmpresa_id().replace(".", "").replace("/", "").replace("-","");
        return empresaId;
    }
    /**
     * Same source as getEmpresaLogada but with the stored formatting kept.
     */
    public static String getEmpresaLogadaForm(){
        String empresaId = "";
        Parametros parametros = ControleParametros.getParametros();
        if(parametros != null)
            empresaId = parametros.getEmpresa_id();
        return empresaId;
    }

    /**
     * Linear search returning the first map whose value under keyBusca equals the wanted text. An
     * empty search text returns null at once. A map without that key throws, and the catch then
     * returns null for the whole search, even if a later map would have matched.
     */
    public static HashMap<String,String> findItemChave(List<HashMap<String,String>> collection,String itemBuscadoChave, String keyBusca) {
        if( "".equals(itemBuscadoChave)) return null;
        HashMap<String,String> objCrtl = null;

        try{
            for (HashMap<String, String> ctrl : collection) {
                if (ctrl.get(keyBusca).equals(itemBuscadoChave)) {
                    objCrtl = ctrl;
                    break;
                }
            }
        }catch (Exception e){
            objCrtl = null;
        }

        return objCrtl;
    }

    /**
     * Drops every character that is not 0-9, e.g. "12.345-6" becomes "123456".
     */
    public static String SomenteNumero(String input){
        String pattern = "[^0-9]";
        return input.replaceAll(pattern, "");
    }

    public static String SomenteNumeroLetras(String input){
        String pattern = "[^a-zA-Z0-9]";
        return input.replaceAll(pattern, "");
    }

    /**
     * NFD splits accented letters into base letter plus combining mark, and the regex then removes
     * the marks, e.g. "Negócios" becomes "Negocios". Any other non-ASCII character, such as '¬',
     * is removed too.
     */
    public static String removerAcentos(String input){
        return Normalizer.normalize(input, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]","");
    }

    /**
     * Prefixes the input with a random number from 0 to 9999, not zero-padded, then the current
     * time as HHmmss. With 42 and 13:05:09, "X" becomes "42130509X", so the prefix length varies
     * from 7 to 10 characters.
     */
    public static String TratarChave(String input) {
        String date = new SimpleDateFormat("HHmmss").format(new Date());
        String rnd = String.valueOf(new Random().nextInt(10000));
        input = rnd.concat(date).concat(input);
        return input;
    }

    /**
     * Today's date at 00:00:00.000 in the device's default time zone, so it can be compared with
     * stored dates that carry no time part.
     */
    public static Date getDate(){
        Date data = new Date();
        Calendar d = Calendar.getInstance();
        d.setTime(data);
        d.set(Calendar.HOUR_OF_DAY,0);
        d.set(Calendar.MINUTE,0);
        d.set(Calendar.SECOND,0);
        d.set(Calendar.MILLISECOND,0);

        return d.getTime();
    }
}
