/*
 * Downloads product photos from the DataSnap REST server and stores them on the device. atualizar
 * requests paged JSON from a URL ending in the last photo update date, getListaJSON turns each
 * page into FotoProduto records, and each image is fetched, saved to disk and recorded through
 * ControleFotoProduto. The flag given to setAtualizar picks the mode: "S" replaces photos product
 * by product, and anything else wipes every photo first. Nothing is uploaded, and both backup
 * restores do nothing.
 */
package com.norretec.json;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.norretec.R;
import com.norretec.control.ControleAtualizacao;
import com.norretec.control.ControleFotoProduto;
import com.norretec.control.ControleParametros;
import com.norretec.interfaces.JsonAndroid;
import com.norretec.model.FotoProduto;
import com.norretec.model.Parametros;
import com.norretec.util.RestClient;
import com.norretec.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FotoProdutoJSON implements JsonAndroid {
    private final String URL_ALL_FOTO = "/datasnap/rest/TServerMethodsCisVenda/getAllFoto/";
    private Activity context;
    Parametros parametros = ControleParametros.getParametros();
    @Override
    public Activity getContext() {
        return context;
    }

    @Override
    public void setContext(Activity contexto) {
        context = contexto;
    }

    /**
     * Uses the same envelope as the other feeds: result elements are JSON strings holding
     * fields.ListaFoto.fields.FItems. Padrao defaults to "N" and ids default to "0", and idFoto is
     * the photo id followed by Util.getEmpresaLogada(). A parse error is logged and null is
     * returned, which atualizar turns into an exception.
     */
    @Override
    public Iterator<FotoProduto> getListaJSON(String resultado, Activity activity) {
        Iterator<FotoProduto> lista = null;
        JSONObject obj;
        JSONArray jsonArr;

        try {
            List<FotoProduto> listaFotos = new ArrayList();
            JSONObject jsonObj = new JSONObject(resultado);
            jsonArr = jsonObj.getJSONArray("result");

            for (int i = 0; i < jsonArr.length(); i++) {
                obj = new JSONObject(jsonArr.getString(i));
                obj = obj.getJSONObject("fields");
                JSONObject ListaFoto = obj.getJSONObject("ListaFoto");
                setPaginasRestantes((obj.opt("PaginasRestantes")) == null ? 0 :( Integer.valueOf(obj.get("PaginasRestantes").toString())));
                ListaFoto = ListaFoto.getJSONObject("fields");
                JSONArray fotoList = ListaFoto.getJSONArray("FItems");
                FotoProduto fotoPro;

                for (int f = 0; f < fotoList.length(); f++) {
                    JSONObject objFotos = new JSONObject(fotoList.getString(f));
                    objFotos = objFotos.getJSONObject("fields");
                    fotoPro = new FotoProduto();
                    fotoPro.setFotoId(Util.jsonGetString(objFotos, "FotoID", "0"));
                    fotoPro.setEndereco(Util.jsonGetString(objFotos, "Endereco", ""));
                    fotoPro.setPadrao(Util.jsonGetString(objFotos, "Padrao", "N"));
                    fotoPro.setProdutoId(Util.jsonGetString(objFotos, "Produto", "0"));
                    fotoPro.setIdFoto(fotoPro.getFotoId() + Util.getEmpresaLogada());
                    fotoPro.setEmpresaId(parametros.getEmpresa_id());
                    listaFotos.add(fotoPro);
                }
            }
            lista = listaFotos.iterator();
        } catch (JSONException e) {
            Log.e("VendaMais", e.getMessage());
        }
        return lista;
    }

    @Override
    public void enviar() {
        //não há envio de fotos do produto
    }

    /**
     * setAtualizar must be called first, because a null flag throws at the equals checks. The same
     * flag is passed when looking up the stored update date.
     */
    @Override
    public void atualizar() throws Exception {
        JsonAndroid json = new FotoProdutoJSON();
        String URL;

        URL = parametros.getURLServidorRest() + URL_ALL_FOTO + parametros.getEmpresa_id().replace("/", "=") +
                    "/" + parametros.getSenhaServidorRest() + "/" + ControleParametros.getDeviceInformation().SerialDevice() +
                    "/" + ControleAtualizacao.getInstance().getDataAtualizacao(this.atualizar, "PRODUTO_FOTO", parametros.getEmpresa_id());

        json.setPaginasRestantes(0);
        Util.setAtualProgress(0, "");

        // Any flag other than "S" means a full rebuild, performed once, on the first page.
        boolean apagarTodos = !this.atualizar.equals("S");

        // Products already cleared during this run, across all pages, so each one's earlier
        // records are deleted once and its later photos in the same run are kept.
        ArrayList<String> produtosId = new ArrayList<>();

        // Counts across all pages to keep saved file names unique: product 42 arriving as the
        // third photo overall is saved as "42-3".
        int contador = 1;
        do {
            RestClient cli = new RestClient(URL);
            String resposta = cli.getRESTFileContent();

            if(json.getPaginasRestantes() <= 0)
                Util.qtdeRegistros(resposta.toString(), getContext().getString(R.string.msg_foto_produto));

            if (Util.getMaxProgress() > 0) {
                Util.setMensProgress("Atualizando fotos...");
            }

            Iterator<FotoProduto> fotos = json.getListaJSON(resposta, context);
            // getListaJSON returns null on malformed JSON.
            if (fotos == null)
                throw new Exception("Resposta inválida do servidor ao obter as fotos dos produtos.");

            // A full rebuild deletes every stored image and photo record once the first page is
            // read, using external storage only when it is both writable and readable, else the
            // app's files directory.
            if (apagarTodos) {
                if (Util.isExternalStorageWritable() && Util.isExternalStorageReadable())
                    Util.deleteDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMG_PRODUTOS"));
                else
                    Util.deleteDir(new File(context.getFilesDir().getPath() + "/IMG_PRODUTOS"));

                ControleFotoProduto.getInstance().deleteAll(Util.getWhereCtrl());
                apagarTodos = false;
            }
            FotoProduto fotoProduto;

            while (fotos.hasNext()) {
                fotoProduto = fotos.next();
                // The feed's Endereco is a server path appended to the REST base URL.
                cli = new RestClient(parametros.getURLServidorRest() + fotoProduto.getEndereco());
                Bitmap bitmap = cli.DownloadImage();

                // After a successful download, the record's address becomes whatever
                // Util.SaveImage returns; otherwise the server path stays in the record.
                if(bitmap != null)
                    fotoProduto.setEndereco(Util.SaveImage(bitmap, "IMG_PRODUTOS", fotoProduto.getProdutoId() + "-" + contador, context));

                if(this.atualizar.equals("S")) {
                    if(!produtosId.contains(fotoProduto.getProdutoId())) {
                        produtosId.add(fotoProduto.getProdutoId());
                        ControleFotoProduto.getInstance().deleteWhere("produtoId",
                                fotoProduto.getProdutoId(), Util.getWhereCtrl());
                    }
                }

                ControleFotoProduto.getInstance().inserirOuAtualizar(fotoProduto);
                Util.setAtualProgress(1,"");
                contador++;
            }
        } while(json.getPaginasRestantes() > 0);

        // The update date is recorded only when the progress counter, reset to 0 above and
        // advanced once per stored photo, is above zero.
        if(Util.getAtualProgress() > 0)
            ControleAtualizacao.getInstance().gravarDataAtualizacao(parametros.getEmpresa_id(), "PRODUTO_FOTO");
    }

    @Override
    public ArrayList getPedidos() {
        return null;
    }

    @Override
    public void gravarJSONServidorBackup(JSONObject jsonObject, Util.Mensagem mensagem) throws Exception {

    }

    @Override
    public void gravarJSONArquivoBackup(JSONObject jsonObject, Util.Mensagem mensagem) throws Exception {

    }

    /**
     * Null until set; atualizar sets it to 0 on the paging instance before its loop compares it.
     */
    private Integer PaginasRestantes;

    @Override
    public Integer getPaginasRestantes() {
        return PaginasRestantes;
    }

    @Override
    public void setPaginasRestantes(Integer paginasRestantes) {
        PaginasRestantes = paginasRestantes;
    }

    @Override
    public void setAtualizar(String atualizar) {
        this.atualizar = atualizar;
    }

    private String atualizar;
}
